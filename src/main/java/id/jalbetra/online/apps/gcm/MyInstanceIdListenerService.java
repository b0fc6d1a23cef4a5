/*
 * When the instance ID token is refreshed, it marks the device unregistered, blanks the stored
 * gcm_token, and starts RegistrationIntentService to fetch and upload a new token.
 */
package id.jalbetra.online.apps.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import id.jalbetra.online.apps.kelas.DriverSH;

public class MyInstanceIdListenerService extends InstanceIDListenerService {
	@Override
	public void onTokenRefresh() {
		GCMPreference mgcmpref = new GCMPreference(this);
		mgcmpref.setIsRegisteredInServer(false);
		DriverSH dsh = new DriverSH(this);
		dsh.setData("gcm_token","");

		Intent intent = new Intent(this, RegistrationIntentService.class);
		startService(intent);
	}

}
