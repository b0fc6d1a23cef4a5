package id.jalbetra.online.apps;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Puts the app's one typeface on text views. No font file is shipped, so it is the system's sans
 * serif.
 */
public class GantiFont {

	private static final Typeface FONT = Typeface.SANS_SERIF;

	public GantiFont(Context context) {
	}

	/**
	 * Walks the whole tree below view.
	 */
	public void gantiFontLayout(View view) {
		if (view instanceof TextView) {
			gantiFontTV((TextView) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				gantiFontLayout(group.getChildAt(i));
			}
		}
	}

	public void gantiFontTV(TextView tv) {
		tv.setTypeface(FONT);
	}
}
