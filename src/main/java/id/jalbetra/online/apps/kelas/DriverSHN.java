package id.jalbetra.online.apps.kelas;

import android.content.Context;

/**
 * Like DriverSH, for counters, in a preferences file of its own.
 */
public class DriverSHN {

	private Context c;

	public DriverSHN(Context cx) {
		c = cx;
	}

	public void setData(String k, String v) {
		c.getSharedPreferences("jalbetra_pref_n", Context.MODE_PRIVATE).edit().putString(k, v).commit();
	}
}
