package id.jalbetra.online.apps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Root of every screen. It hands subclasses the context, the toast, the screen transitions and
 * the font helper; aa and gf are the short names of animasiActivity and gantiFont.
 */
public class BaseActivity extends FragmentActivity {

	protected Context c;
	protected ShowToast st;
	protected AnimasiActivity aa, animasiActivity;
	protected GantiFont gantiFont, gf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c = this;
		st = new ShowToast(this);
		aa = animasiActivity = new AnimasiActivity(this);
		gf = gantiFont = new GantiFont(this);
	}
}
