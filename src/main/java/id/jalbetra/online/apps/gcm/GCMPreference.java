/*
 * Stores one boolean in a private SharedPreferences file: whether the device's push token is
 * recorded on the server. An unset flag reads as false; the token refresh service resets it, and
 * the registration service reads it.
 */
package id.jalbetra.online.apps.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public class GCMPreference {
	private SharedPreferences shpref;

	private static final String GCM_SERVER_REGISTRATION = "gcm_server_registration";
	private static final String IS_REGISTERED_IN_SERVER = "is_registered_in_server";

	public GCMPreference(Context c) {
		shpref = c.getSharedPreferences(GCM_SERVER_REGISTRATION, Context.MODE_PRIVATE);
	}

	public boolean isRegisteredInServer() {
		return shpref.getBoolean(IS_REGISTERED_IN_SERVER, false);
	}

	public void setIsRegisteredInServer(boolean isRegistered) {
		// commit() writes before returning, so a service that reads the flag right afterwards sees
		// the new value.
		shpref.edit().putBoolean(IS_REGISTERED_IN_SERVER, isRegistered).commit();
	}

	public void clear() {
		shpref.edit().clear().commit();
	}

}
