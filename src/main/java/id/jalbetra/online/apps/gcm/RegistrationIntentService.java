/*
 * Runs on IntentService's worker thread. It obtains an instance ID token, saves it as gcm_token
 * through DriverSH, and calls UpdateGCMtoServer.update. Both branches of the registration flag do
 * these same steps and differ only in what they print. InstanceID.getToken makes a network request
 * and must not run on the main thread, which this worker thread satisfies. Any exception from
 * these steps is caught and logged.
 */
package id.jalbetra.online.apps.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import id.jalbetra.online.apps.helpers.UpdateGCMtoServer;
import id.jalbetra.online.apps.kelas.DriverSH;

public class RegistrationIntentService extends IntentService {

	private static final String TAG = "RegIntentService";

	public RegistrationIntentService() {
		// IntentService uses this name for its worker thread.
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			GCMPreference mgcmpref = new GCMPreference(this);

			// The flag is false on first run and after onTokenRefresh resets it.
			if (mgcmpref.isRegisteredInServer() == false) {
				InstanceID instanceID = InstanceID.getInstance(this);
				// The first argument is the sender ID whose messages this token may receive, under
				// the "GCM" scope.
				String token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
				System.out.println("GCM REGISTRATION TOKEN: " + token);

				DriverSH dsh = new DriverSH(this);
				dsh.setData("gcm_token", token);
				// A fresh DriverSH instance reads the value back, so the print shows what was
				// actually stored.
				DriverSH asem = new DriverSH(this);
				System.out.println("GCMTOKEN " + asem.getData("gcm_token"));


				UpdateGCMtoServer mver = new UpdateGCMtoServer();
				// This runs only after setData, so the new token is saved before the update call
				// is made.
				mver.update(this);

			} else if (mgcmpref.isRegisteredInServer() == true) {
				InstanceID instanceID = InstanceID.getInstance(this);
				String token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
				System.out.println("EXCEPT GCM REGISTRATION TOKEN: " + token);

				DriverSH dsh = new DriverSH(this);
				dsh.setData("gcm_token", token);

				UpdateGCMtoServer mver = new UpdateGCMtoServer();
				mver.update(this);

			} else {
				System.out.println("ERROR REGISTERED GCM!!");
			}
		} catch (Exception e) {
			// A failed fetch or upload is logged here. The flag then still says unregistered, so the
			// order list starts this service again when it next opens.
			Log.d(TAG, "Failed to complete token refresh", e);
			System.out.println("FAILED TO REGISTER GCM TOKEN");
		}
	}
}
