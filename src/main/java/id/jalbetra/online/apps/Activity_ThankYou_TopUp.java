/*
 * Fetches the driver's balance and shows it on a thank-you screen after a top-up, with a button
 * that leads on to the deposit confirmation screen. onCreate binds the views, wires the button and
 * then starts getSaldo. getSaldo sends an authenticated GET while a spinner the user cannot cancel
 * blocks the screen. The success listener writes the formatted amount into tvSaldo. The success
 * and error listeners both dismiss the spinner as their last step, so every reply path closes it.
 */
package id.jalbetra.online.apps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import id.jalbetra.online.apps.kelas.DriverSH;
import id.jalbetra.online.apps.kelas.ItemLiveOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ThankYou_TopUp extends ParentActivity {

    private static final String TAG = Activity_ThankYou_TopUp.class.getSimpleName();

    /**
     * Created in onCreate from c and used here only to format the balance before it is displayed.
     */
    private Utility ut;
    private RelativeLayout bMenuKonfirmasi;
    /**
     * Bound in onCreate before getSaldo runs, because the reply listener writes the balance text
     * into it.
     */
    private TextView tvSaldo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_thankyou_topup);

        setJudul("Terima Kasih");
        ut  = new Utility(c);

        tvSaldo = (TextView) findViewById(R.id.tv_jumlahSaldo);


        bMenuKonfirmasi = (RelativeLayout) findViewById(R.id.BRV_Menu_Konfirmasi);
        bMenuKonfirmasi.setOnClickListener(MNFRS);

        // Called last so that tvSaldo and ut are set before any reply can arrive; the request runs
        // asynchronously and onCreate returns straight away.
        getSaldo();
    }

    /**
     * Opens the deposit confirmation screen and finishes this one, so pressing Back there does not
     * come back to this thank-you screen.
     */
    View.OnClickListener MNFRS = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent Konfirm = new Intent(Activity_ThankYou_TopUp.this,Activity_Konfirmasi_Deposit.class);
            startActivity(Konfirm);
            // Must come right after startActivity so that the slide and scale animations apply to
            // this transition.
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.scale_out);
            finish();


        }
    };

    private void getSaldo(){

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Request ...");
        // Back cannot dismiss it, so only the two listeners below close it, once a reply or an
        // error arrives.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Asks the endpoint in API.TOKEN_SALDO_DRIVER for the page with start=1 and limit=20; only
        // the balance from the reply is shown here.
        String urlgetOrder = API.TOKEN_SALDO_DRIVER+"?start=1&limit=20";
        System.out.println("GET SALDO "+urlgetOrder);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlgetOrder, (String) null, new Response.Listener<JSONObject>() {

            ArrayList<ItemLiveOrder> trans;
            @Override
            public void onResponse(JSONObject response) {
                trans = new ArrayList<>();
                try {
                    System.out.println("RESPON SALDO " + response.toString());
                    boolean error = response.getBoolean("error");
                    String code = response.getString("code");
                    String datao = response.getString("data");

                    // Only code "200" updates the balance; any other code leaves tvSaldo unchanged
                    // but still dismisses the spinner below.
                    if (code.equalsIgnoreCase("200")) {

                        // "data" is read as text and parsed again, so it must hold a JSON object
                        // with "saldo" and a "token" array. A missing key throws a JSONException,
                        // which is caught and logged, and the old text stays.
                        JSONObject mainObject = new JSONObject(datao);

                        String jsaldo = ut.getFormattedPrice(mainObject.getString("saldo"));
                        JSONArray jArrayToken = mainObject.getJSONArray("token");

                        tvSaldo.setText("Rp "+jsaldo);


                    }

                } catch (JSONException e) {
                    Log.i(TAG, e.getMessage());
                }

                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                volleyError.printStackTrace();

                // NoConnectionError means no request reached the server. Every other error goes on
                // to parse the server's JSON error body.
                if (volleyError instanceof NoConnectionError) {
                    String serror = "Tidak ada Koneksi Internet, Mohon Cek Koneksi Internet Anda.";
                    st.show_short(serror);
                }else {
                    try {
                        // networkResponse is null for timeouts and similar failures. The resulting
                        // exception is caught below, which shows the generic message.
                        JSONObject error = new JSONObject(new String(volleyError.networkResponse.data));
                        String codee = error.getString("code");
                        String datae = error.getString("data");
                        System.out.println("ERROR Response " + error);
                        // Only a 406 body carries a message for the user: its "data" string is
                        // parsed again and its "app_message" is passed to st. Any other code falls
                        // back to "ERROR".
                        if (codee.equalsIgnoreCase("406")){
                            JSONObject errordetail= new JSONObject(datae);
                            String app_message = errordetail.getString("app_message");
                            st.show_short(app_message);
                        }else{
                            st.show("ERROR");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        st.show("ERROR");
                    }
                }
                // Runs after either branch, including the catch, so the spinner closes on every
                // failure.
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                DriverSH dri    = DriverSH.getInstance(c);
                String driToken = dri.getData("token");

                Map<String, String> map = new HashMap<>();
                map.put("X-Authorization", "YOUR_X_AUTHORIZATION_KEY");
                map.put("Authorization", "bearer "+driToken);
                return map;
            }
        };
        // Adding request to request queue
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        // Each attempt times out after 30000 ms, with one retry. With a multiplier of 1.0, Volley
        // adds the current timeout to itself, so the retry waits 60000 ms.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

}
