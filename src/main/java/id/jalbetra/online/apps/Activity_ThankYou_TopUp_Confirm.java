/*
 * Shows the driver's current balance on the screen reached after a top-up has been confirmed.
 * onCreate binds the balance field and at once calls getSaldo. getSaldo blocks the screen with a
 * spinner and sends an authenticated GET. It writes the formatted "saldo" from a "200" reply into
 * that field. The spinner is dismissed at the end of both the success and error listeners,
 * whatever the outcome.
 */
package id.jalbetra.online.apps;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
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

public class Activity_ThankYou_TopUp_Confirm extends ParentActivity {

    private static final String TAG = Activity_ThankYou_TopUp_Confirm.class.getSimpleName();

    private Utility ut;
    /**
     * Must be bound before getSaldo runs, because the reply listener sets its text.
     */
    private TextView tvSaldo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_thankyou_topup_confirm);

        setJudul("Terima Kasih Telah Konfirmasi Top Up");
        ut  = new Utility(c);

        tvSaldo = (TextView) findViewById(R.id.tv_jumlahSaldo_thank_tpconfirm);

        // Runs after the views are bound; the reply comes back asynchronously on the main thread.
        getSaldo();
    }

    private void getSaldo(){

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Request ...");
        // Back cannot close it, so the user waits until a listener dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Requests the first page, start=1 and limit=20, from the balance endpoint in
        // API.TOKEN_SALDO_DRIVER.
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

                    // Any code other than "200" leaves the field as it was.
                    if (code.equalsIgnoreCase("200")) {

                        // "data" comes back as text and is parsed into an object. It must contain
                        // "saldo" and a "token" array; otherwise the JSONException is logged and
                        // the balance is not shown.
                        JSONObject mainObject = new JSONObject(datao);

                        // The raw "saldo" string is formatted by ut and then prefixed with "Rp "
                        // before it is displayed.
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

                // NoConnectionError gets the fixed no-connection text, and all other errors go to
                // the body parsing below.
                if (volleyError instanceof NoConnectionError) {
                    String serror = "Tidak ada Koneksi Internet, Mohon Cek Koneksi Internet Anda.";
                    st.show_short(serror);
                }else {
                    try {
                        // With no HTTP response, such as on a timeout, networkResponse is null.
                        // That exception is caught below, which shows the generic message.
                        JSONObject error = new JSONObject(new String(volleyError.networkResponse.data));
                        String codee = error.getString("code");
                        String datae = error.getString("data");
                        System.out.println("ERROR Response " + error);
                        // A 406 body nests a second JSON object in "data", whose "app_message" is
                        // passed to st. Any other code gets the generic "ERROR".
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
                // Reached from both branches and from the catch, so the spinner never stays open
                // after an error.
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
        // A 30000 ms timeout with one retry. The backoff multiplier of 1.0 doubles the timeout, so
        // the second attempt gets 60000 ms.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

}
