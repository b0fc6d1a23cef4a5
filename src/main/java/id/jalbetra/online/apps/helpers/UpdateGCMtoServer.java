/*
 * Reports the device's push token to the server. update builds the URLs, then posts the GCM token
 * stored in DriverSH to API.DRIVER_UPDATE_GCM with the driver's bearer token. On code "200" it
 * marks GCMPreference as registered. Until that flag is set, Activity_Daftar_Order starts the
 * registration service again each time it opens, so a failed or refused send is retried on a later
 * visit. Errors are only logged; the driver sees nothing.
 */
package id.jalbetra.online.apps.helpers;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import id.jalbetra.online.apps.API;
import id.jalbetra.online.apps.AppController;
import id.jalbetra.online.apps.gcm.GCMPreference;
import id.jalbetra.online.apps.kelas.DriverSH;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the stored push token to the server under the driver's token. Once the server has it,
 * GCMPreference says registered.
 */
public class UpdateGCMtoServer {

	private static final String TAG = UpdateGCMtoServer.class.getSimpleName();

	public void update(final Context c) {
		// The URL fields are static and null until setAPI runs, so they are built here rather than
		// relying on a screen having done it.
		API.setAPI(c);
		final DriverSH dsh = new DriverSH(c);
		HashMap<String, String> body = new HashMap<>();
		body.put("gcm_token", dsh.getData(DriverSH.GCM_TOKEN));
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, API.DRIVER_UPDATE_GCM, new JSONObject(body), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Any other code leaves the flag false, so the next time the order list opens
					// it tries again.
					if (response.getString("code").equalsIgnoreCase("200")) {
						new GCMPreference(c).setIsRegisteredInServer(true);
					}
				} catch (JSONException e) {
					Log.i(TAG, e.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// There is no callback or toast; a failure leaves the flag false and is only
				// logged.
				VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("X-Authorization", "YOUR_X_AUTHORIZATION_KEY");
				map.put("Authorization", "bearer " + dsh.getData(DriverSH.TOKEN));
				return map;
			}
		};
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(jsonObjectRequest);
	}
}
