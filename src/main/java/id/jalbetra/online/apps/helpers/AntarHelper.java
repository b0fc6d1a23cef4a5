/*
 * Renews the driver's bearer token. refreshToken posts the antar_id and password kept in DriverSH
 * to API.DRIVER_REFRESH_TOKEN and also sends the current token as a header. On code "200", the
 * reply's data.token replaces the stored token and the caller's RTCallback runs, so the caller can
 * repeat its refused request. Any other code or a failed parse ends with no callback and no
 * message, while a network or HTTP error shows a toast. The URL comes from a static field of API,
 * so setAPI must already have run.
 */
package id.jalbetra.online.apps.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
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
import id.jalbetra.online.apps.ShowToast;
import id.jalbetra.online.apps.kelas.DriverSH;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the driver a new token with the antar_id and password stored at login.
 */
public class AntarHelper {

	/**
	 * Called only after the new token is stored, so a retried request reads the fresh value from
	 * DriverSH.
	 */
	public interface RTCallback {
		void handleNewToken();
	}

	private Activity activity;
	private String tag;

	public AntarHelper(Activity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	/**
	 * Stores the new token, then calls back so the caller can send its request again.
	 */
	public void refreshToken(boolean showProgress, final RTCallback callback) {
		final DriverSH dsh = DriverSH.getInstance(activity);
		final ShowToast st = new ShowToast(activity);
		final ProgressDialog pd = new ProgressDialog(activity);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("Refresh Token ...");
		pd.setCancelable(false);
		// The dialog is built either way so that both listeners can dismiss it; dismissing a
		// dialog that was never shown does nothing.
		if (showProgress) {
			pd.show();
		}

		HashMap<String, String> body = new HashMap<>();
		body.put("antar_id", dsh.getData(DriverSH.ANTAR_ID));
		body.put("password", dsh.getData(DriverSH.PASSWORD));
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, API.DRIVER_REFRESH_TOKEN, new JSONObject(body), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Dismissed before parsing, so the spinner closes even when the reply has no
				// usable code.
				pd.dismiss();
				try {
					if (response.getString("code").equalsIgnoreCase("200")) {
						dsh.setData(DriverSH.TOKEN, response.getJSONObject("data").getString("token"));
						// Never reached on an error, a non-200 code or a parse failure, so in
						// those cases the caller's original request is simply dropped.
						callback.handleNewToken();
					}
				} catch (JSONException e) {
					Log.i(tag, e.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				VolleyLog.d(tag, " Error : " + volleyError.getMessage());
				pd.dismiss();
				st.showError(volleyError, "Tidak Bisa Refresh Token");
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("X-Authorization", "YOUR_X_AUTHORIZATION_KEY");
				// The old token goes in the header, read from DriverSH when Volley builds the
				// headers.
				map.put("Authorization", "bearer " + dsh.getData(DriverSH.TOKEN));
				return map;
			}
		};
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(jsonObjectRequest);
	}
}
