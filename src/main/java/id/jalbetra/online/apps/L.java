package id.jalbetra.online.apps;

import android.util.Log;

/**
 * A debug log line under one tag.
 */
public class L {

	public static void x(String message) {
		Log.d("L", message);
	}
}
