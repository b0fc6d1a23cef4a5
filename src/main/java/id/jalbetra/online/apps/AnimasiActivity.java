/*
 * Wraps one Activity so that screens start and finish with fixed transitions. Going forward, the
 * new screen slides in from the right; finishThis slides the current screen out to the right.
 * startForwardAndFinish starts the next screen before finishing this one.
 */
package id.jalbetra.online.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Screen changes with the app's transitions. The context must be an Activity.
 */
public class AnimasiActivity {

	private Activity activity;

	public AnimasiActivity(Context context) {
		// A context that is not an Activity throws ClassCastException here, at construction.
		this.activity = (Activity) context;
	}

	public void startForward(Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.scale_out);
	}

	public void startForwardAndFinish(Intent intent) {
		startForward(intent);
		activity.finish();
	}

	public void finishThis() {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
}
