/*
 * The login screen. Its button posts the trimmed antar ID and the password as JSON to
 * API.DRIVER_LOGIN through the shared Volley queue, behind a spinner that cannot be cancelled. A
 * reply whose code is "200" writes the token, ID and password to DriverSH and replaces this screen
 * with the order list using the forward transition. A reply with any other code only closes the
 * spinner and leaves the screen as it is. A network or HTTP error closes the spinner and shows a
 * toast through ShowToast.
 */
package id.jalbetra.online.apps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import id.jalbetra.online.apps.kelas.DriverSH;
import id.jalbetra.online.apps.kelas.LoginItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the driver in. The token, antar_id and password are stored (the last two for the token
 * refresh), then the order list opens.
 */
public class Activity_Login extends BaseActivity {

    private static final String TAG = Activity_Login.class.getSimpleName();
    private EditText etAntarId, etPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The URL fields are static and null until set, so they are built here before the button
        // can send anything.
        API.setAPI(this);

        etAntarId = (EditText) findViewById(R.id.et_antar_id);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.BRV_Login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the ID is trimmed; the password is sent exactly as typed.
                login(etAntarId.getText().toString().trim(), etPassword.getText().toString());
            }
        });
    }

    private void login(final String antarId, final String password) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("Login ...");
        pd.setCancelable(false);
        pd.show();

        JSONObject body;
        try {
            // Gson turns LoginItem into JSON text, which is parsed into the request body; if that
            // parse fails, the spinner closes and no request is sent.
            body = new JSONObject(new Gson().toJson(new LoginItem(antarId, password)));
        } catch (JSONException e) {
            pd.dismiss();
            return;
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, API.DRIVER_LOGIN, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The status is read from the body's "code" field as text, ignoring case. A
                    // missing "code", "data" or "token" throws JSONException, which is only
                    // logged, so the screen stays.
                    if (response.getString("code").equalsIgnoreCase("200")) {
                        DriverSH dsh = DriverSH.getInstance(c);
                        dsh.setData(DriverSH.TOKEN, response.getJSONObject("data").getString("token"));
                        dsh.setData(DriverSH.ANTAR_ID, antarId);
                        dsh.setData(DriverSH.PASSWORD, password);
                        // Finishing the login screen means back from the order list does not
                        // return to it.
                        aa.startForwardAndFinish(new Intent(Activity_Login.this, Activity_Daftar_Order.class));
                    }
                } catch (JSONException e) {
                    Log.i(TAG, e.getMessage());
                }
                // Reached on the 200 path, on other codes and after a parse failure, so the
                // spinner never stays open after a reply.
                pd.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                pd.dismiss();
                st.showError(volleyError, "Tidak Bisa Login");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("X-Authorization", "YOUR_X_AUTHORIZATION_KEY");
                return map;
            }
        };
        // 30-second timeout, one retry and a backoff multiplier of 1.0, the same policy that the
        // token refresh and push-token requests use.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
