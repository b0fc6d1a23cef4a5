/*
 * Forces the given Activity into portrait by setting its requested screen orientation.
 */
package id.jalbetra.online.apps.kelas;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class LockScreen {
	
	public void lockPortrait(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
