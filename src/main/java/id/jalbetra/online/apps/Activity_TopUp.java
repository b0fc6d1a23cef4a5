/*
 * Collects a top-up confirmation form with the top-up id, the sender's account number and name,
 * and a note, and posts it to API.TOPUP_CONFIRM. onCreate prefills the id from the stored "tp_id"
 * value and makes the account-name fields upper case. The button calls submitForm, which checks
 * the account number and name before makeTopUPConfirm sends the request. A spinner covers the
 * request and both listeners dismiss it. A "200" reply passes an intent for Activity_Daftar_Order
 * to aa.startForwardAndFinish, while any failure leaves the form filled in.
 */
package id.jalbetra.online.apps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import id.jalbetra.online.apps.helpers.ManagerUtils;
import id.jalbetra.online.apps.kelas.DriverSH;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Activity_TopUp extends ParentActivity {

    private static final String TAG = Activity_TopUp.class.getSimpleName();

    private RelativeLayout BRV_TPConfirm;
    private EditText etId_TP,etNoRekening_P,etNoRekening_T,etNamaPemilikRek_P,etNamaPemilikRek_T,etKeterangan_Con;

    /**
     * Read from DriverSH under "tp_id" in onCreate; it reaches the request only through the text
     * of etId_TP.
     */
    private String InPidTP;
    private String InPJumlah,InpMetode,InpKeterangan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_topup);

        setJudul("Top Up Confirm");

        DriverSH dri = new DriverSH(c);
        InPidTP = dri.getData("tp_id");




        etId_TP = (EditText) findViewById(R.id.et_id_tp);
        // The submitted topup_id is read back from this field's text, trimmed, and not from
        // InPidTP.
        etId_TP.setText(InPidTP);
        etNoRekening_P        = (EditText) findViewById(R.id.et_no_rekening_dari_tp);
        etNamaPemilikRek_P    = (EditText) findViewById(R.id.ET_NM_Pemilik_Rekening);
        // setFilters replaces the field's whole filter array, so AllCaps becomes its only filter
        // and typed letters are stored in upper case.
        etNamaPemilikRek_P.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etNamaPemilikRek_T    = (EditText) findViewById(R.id.ET_NM_Pemilik_Rekening_T);
        etNamaPemilikRek_T.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etKeterangan_Con    = (EditText) findViewById(R.id.ET_TP_Keterangan);


        BRV_TPConfirm = (RelativeLayout) findViewById(R.id.BRV_TP_Confirm);
        BRV_TPConfirm.setOnClickListener(TPConfirm);
    }

    View.OnClickListener TPConfirm = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every tap validates again and may start a new request; the spinner that cannot be
            // cancelled blocks further taps while one is running.
            submitForm();

        }
    };

    private void submitForm() {
        // All four values are trimmed, so a field holding only spaces becomes an empty string.
        // Only the account number and name are validated; the id and the note may be empty.
        final String IDTP        = etId_TP.getText().toString().trim();
        final String TPNoRek     = etNoRekening_P.getText().toString().trim();
        final String TPNamaRek = etNamaPemilikRek_P.getText().toString().trim();
        final String TPKeterangan    = etKeterangan_Con.getText().toString().trim();

        ManagerUtils m = new ManagerUtils();
        // && short-circuits: if validateNoRekening returns false, validateNamaRekening is not
        // called, so the name is checked only once the number passes.
        if ((m.validateNoRekening(etNoRekening_P,TPNoRek)&& m.validateNamaRekening(etNamaPemilikRek_P,TPNamaRek))){
            makeTopUPConfirm(IDTP,TPNoRek,TPNamaRek,TPKeterangan);
        }
    }

    /**
     * Sends the four values as a JSON body under topup_id, rekening_dari, rekening_nama_dari and
     * keterangan. Every value is a String, so the server receives JSON strings, even for the
     * account number.
     */
    private void makeTopUPConfirm(String sid,String stpnorek,String stpnamarek,String stpKeterangan){
        DriverSH dri = DriverSH.getInstance(c);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Confirm ...");
        // Back cannot dismiss it; only the listeners close it, after the reply has been handled.
        progressDialog.setCancelable(false);
        progressDialog.show();

        HashMap<String, String> requesttp = new HashMap<>();
        requesttp.put("topup_id",sid);
        requesttp.put("rekening_dari",stpnorek);
        requesttp.put("rekening_nama_dari",stpnamarek);
        requesttp.put("keterangan",stpKeterangan);



        System.out.println("TOPUP CONFIRM HASHMAP "+requesttp);
        // TopUp
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, API.TOPUP_CONFIRM, new JSONObject(requesttp), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean error = response.getBoolean("error");
                    String code = response.getString("code");

                    System.out.println("RESPON CONFIRM "+response);
                    System.out.println("CODE CONFIRM "+code);

                    // Only a "200" reply counts as confirmed. Any other code, or a body missing a
                    // field, shows the failure text and stays on this form.
                    if (code.equalsIgnoreCase("200")) {
                        // This read comes before the success text and the navigation, so a "200"
                        // reply whose "message" is not a JSON object never leaves the form.
                        JSONObject jsondat      = response.getJSONObject("message");
                        st.show_short("Berhasil Top Up");
                        Intent pindah = new Intent(Activity_TopUp.this,Activity_Daftar_Order.class);
                        aa.startForwardAndFinish(pindah);

                    }else {
                        System.out.println("RESPON GAGAL TOPUP " + response);
                        st.show("Gagal Top Up");
                    }
                } catch (Exception e) {
                    Log.i(TAG, e.getMessage());
                    st.show("Gagal Top Up");
                }
                // Runs after the success path and after the catch, which takes any Exception, so
                // the spinner always closes here.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                volleyError.printStackTrace();

                try {
                    // The error body is parsed from the raw response bytes.
                    JSONObject error = new JSONObject(new String(volleyError.networkResponse.data));
                    System.out.println("ERROR "+error);

                    // Error bodies are expected to carry a top-level "message". Without one, or
                    // with no response at all, the catch shows the failure text.
                    st.show(error.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                    st.show("Gagal Top Up");
                }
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

        // Each attempt times out after 30000 ms, with one retry. With a multiplier of 1.0, Volley
        // grows the timeout by its own value, so the retry waits 60000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }



}
