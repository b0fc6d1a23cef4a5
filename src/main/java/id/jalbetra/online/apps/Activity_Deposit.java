/*
 * Sends a top-up amount and method to the server and shows the "saldo" value from a second
 * endpoint. onCreate wires the views, fills the method spinner and starts getSaldo at once.
 * Tapping the card runs submitForm, which checks the amount and then calls makeTopUPRequest. On a
 * 200 reply the returned topup id is stored in DriverSH and Activity_ThankYou_TopUp replaces this
 * screen. A 406 reply naming an invalid access token calls AntarHelper.refreshToken, whose
 * callback resends using the values submitForm stored in fields. Both requests read their bearer
 * token from DriverSH when Volley sends them.
 */
package id.jalbetra.online.apps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import id.jalbetra.online.apps.helpers.AntarHelper;
import id.jalbetra.online.apps.helpers.ManagerUtils;
import id.jalbetra.online.apps.kelas.DriverSH;
import id.jalbetra.online.apps.kelas.ItemLiveOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Deposit extends ParentActivity {
    private static final String TAG = Activity_Deposit.class.getSimpleName();
    private EditText etJumlahTopUp,etMetodeTopUp;
    private Spinner spnrmetode;
    private CardView BCV_TopUpDriver;
    private RelativeLayout BRV_TopUpDriver;
    /**
     * Last amount and method read by submitForm. The token-refresh callback in makeTopUPRequest
     * resends these fields rather than its own arguments, so they must be set before any request
     * goes out.
     */
    private String JUMLAHTOPUP;private String METODETOPUP;
    /**
     * The spinner has a single entry, so "transfer" is the only method the user can pick.
     */
    private String[] state={"transfer"};
    private TextView tvMetodeTransfer,tvSaldoSekarang;
    private Utility ut;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_topup_request);
        setJudul("Deposit");
        // ut is used only to format the value that getSaldo shows.
        ut=new Utility(c);
        etJumlahTopUp=(EditText)findViewById(R.id.et_jumlah_topup);
        spnrmetode=(Spinner)findViewById(R.id.spnr_metode);
        tvMetodeTransfer=(TextView)findViewById(R.id.tvpilih_metode_tp);
        BCV_TopUpDriver=(CardView)findViewById(R.id.BCV_TopUp_Driver);
        tvSaldoSekarang=(TextView)findViewById(R.id.tv_jum_saldo_deposit);
        BCV_TopUpDriver.setOnClickListener(BTopUP);

        ArrayAdapter<String> adapter_state=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,state);
        adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrmetode.setAdapter(adapter_state);
        spnrmetode.setOnItemSelectedListener(SPNRT);
        // The balance request is sent every time onCreate runs, including when the activity is
        // recreated.
        getSaldo();
    }
    AdapterView.OnItemSelectedListener SPNRT=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Copies the chosen text into tvMetodeTransfer, and submitForm reads the method from
            // that view, not from the spinner. A Spinner also reports its initial selection, so
            // the view gets "transfer" without any tap.
            String selState=(String)spnrmetode.getSelectedItem();
            tvMetodeTransfer.setText(selState);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    View.OnClickListener BTopUP=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitForm();
        }
    };

    /*
        JUMLAH TOP UP
     */
    private void submitForm() {
        // The amount is trimmed, so input made only of whitespace counts as empty below.
        JUMLAHTOPUP=etJumlahTopUp.getText().toString().trim();
        METODETOPUP=tvMetodeTransfer.getText().toString().trim();
        ManagerUtils managerUtils=new ManagerUtils();
        LocationManager locationManager = (LocationManager)  getSystemService(Context.LOCATION_SERVICE);

        // Three checks run in order: a non-empty amount, then ManagerUtils.validateTopUp on the
        // field, then cekGPSStatus. The request goes out only when all three pass. If a later
        // check fails, the method ends here without sending anything.
        if (JUMLAHTOPUP.equals("")){
            st.show_short("Isi Jumlah TopUP!!");
        }else if(managerUtils.validateTopUp(etJumlahTopUp,JUMLAHTOPUP) ){
            if(managerUtils.cekGPSStatus(this)){
                System.out.println("JUMLAH dan METODE TOPUP "+JUMLAHTOPUP+" "+METODETOPUP);
                makeTopUPRequest(JUMLAHTOPUP,METODETOPUP);
                return;
            }

        }
    }
    private void getSaldo() {
        System.out.println("HITUNG SALDO BERJALAN ");
        // The dialog cannot be cancelled, so it blocks the screen until one of the two listeners
        // below dismisses it.
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Hitung Saldo ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Fixed paging query: start=1, limit=20.
        String urlgetOrder= API.TOKEN_SALDO_DRIVER+"?start=1&limit=20";
        System.out.println("GET SALDO "+urlgetOrder);
        // The (String) null cast selects the constructor that takes a String body, so the GET is
        // sent with no body.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET,urlgetOrder,(String) null,new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                ArrayList<ItemLiveOrder> trans=new ArrayList<>();
                try{

                    System.out.println("RESPON SALDO "+response.toString());
                    boolean error=response.getBoolean("error");
                    String code=response.getString("code");
                    // "data" is read as text and parsed again, which works whether the server
                    // sends an object or a string that holds one.
                    String datao=response.getString("data");
                    // Status comes from the body's "code" string, compared without regard to case.
                    // Any code other than "200" leaves the balance text unchanged.
                    if(code.equalsIgnoreCase("200")){
                        JSONObject mainObject=new JSONObject(datao);
                        String jsaldo=ut.getFormattedPrice(mainObject.getString("saldo"));
                        JSONArray jsonArray=mainObject.getJSONArray("token");

                        tvSaldoSekarang.setText("Rp "+jsaldo);
                    }


                }catch (JSONException e){
                    // A missing key ends up here and is only logged. The dialog is still dismissed
                    // below.
                    Log.i(TAG,e.getMessage());
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                String serror = "";
                VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                // A missing connection gets its own short message. Every other error is read from
                // the response body.
                if(volleyError instanceof NoConnectionError){
                    serror = "Tidak ada Koneksi Internet, Mohon Cek Koneksi Internet Anda.";
                    st.show_short(serror);
                }else {
                    try {
                        // For other errors networkResponse can be null. The resulting exception
                        // lands in the catch, which shows the generic message.
                        JSONObject error = new JSONObject(new String(volleyError.networkResponse.data));
                        String codee = error.getString("code");
                        String datae = error.getString("data");

                        System.out.println("ERROR Response "+error);

                        // Only 406 shows the server's app_message from "data". Any other code gets
                        // the generic text.
                        if(codee.equalsIgnoreCase("406")){
                            JSONObject mainObject = new JSONObject(datae);
                            String emailotp = mainObject.getString("app_message");
                            st.show_short(emailotp);

                        }else {
                            st.show("Tidak Bisa Cek Deposit");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        st.show("Tidak Bisa Cek Deposit");
                    }
                }
                // This runs after every error branch, including the catch.
                progressDialog.dismiss();
            }
        }) {
            /* AuthFailureError
             *  Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls getHeaders when it sends the request, so the token is read from
                // DriverSH at that moment, not when the request is built.
                DriverSH dri=DriverSH.getInstance(c);
                /*Cara 1 Get Token from String Helper Driver */
                Map<String, String> map = new HashMap<String, String>();
                map.put("X-Authorization","YOUR_X_AUTHORIZATION_KEY");
                map.put("Authorization", "bearer "+dri.getData("token"));
                return map;
            }

        };
        /* Add the request to the RequestQueue.*/
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
    /*
        Melakukan Request Top UP
     */
    private void makeTopUPRequest(String jumlah,String metodetopup){
        DriverSH driverSH=DriverSH.getInstance(c);

        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Request ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The body is sent as the JSON object {"jumlah": amount, "metode_topup": method}.
        HashMap<String, String> requesttp = new HashMap<String,String>();              //HashMap untuk parameter json

        requesttp.put("jumlah", jumlah);
        requesttp.put("metode_topup",metodetopup);
        System.out.println("TOPUPREQUEST HASHMAP "+requesttp);
        /*
            Request
         */
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST,API.TOPUP_REQUEST, new JSONObject(requesttp), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean error = response.getBoolean("error");
                    String code = response.getString("code");
                    if (code.equalsIgnoreCase("200")) {
                        // Success needs data.topup.id. A missing key throws, is only logged, and
                        // leaves the user on this form.
                        JSONObject dat = response.getJSONObject("data");
                        JSONObject datatp = dat.getJSONObject("topup");
                        System.out.println("DATA TP "+dat);
                        System.out.println("TOP UP JALAN "+response);

                        DriverSH dshc=DriverSH.getInstance(c);
                        // The new topup id is stored under "tp_id" in DriverSH before the screen
                        // changes.
                        dshc.setData("tp_id",datatp.getString("id"));
                        Intent tppindah=new Intent(Activity_Deposit.this,Activity_ThankYou_TopUp.class);
                        startActivity(tppindah);
                        overridePendingTransition(R.anim.slide_in_from_right,R.anim.scale_out);
                        // finish takes this form off the back stack, so pressing back on the
                        // thank-you screen does not return here.
                        finish();

                    } else {
                        // A non-200 code in a successful response is only printed. The dialog is
                        // dismissed and the form stays open.
                        System.out.println("RESPON GAGAL TOPUP "+response);
                    }


                } catch (Exception e) {
                    Log.i(TAG, e.getMessage());
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                String serror = "";
                VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                try {
                    // A null networkResponse ends in the catch, which shows the generic message.
                    // The dialog is still dismissed.
                    JSONObject error = new JSONObject(new String(volleyError.networkResponse.data));
                    // "code", "data" and "message" are all required. A missing one goes to the
                    // catch and shows the generic message.
                    String codee = error.getString("code");
                    String datae = error.getString("data");

                    serror = error.getString("message");
                    System.out.println("ERROR Response "+error);
                    // "data" is parsed before the code is checked. A body whose data is not a JSON
                    // object therefore gets the generic message from the catch.
                    JSONObject mainObject = new JSONObject(datae);
                    String app_message = mainObject.getString("app_message");

                    // Within 406, "message" picks the action. "Validation Failed" shows
                    // app_message, the invalid-token text refreshes and resends, and any other
                    // message shows nothing.
                    if(codee.equalsIgnoreCase("406")){
                        if(serror.equalsIgnoreCase("Validation Failed")){
                            st.show_short(app_message);

                        }else if(serror.equalsIgnoreCase("Driver not found. Invalid Access Token")){
                            AntarHelper antarHelper = new AntarHelper(Activity_Deposit.this, TAG);
                            // This request's dialog is dismissed at the end of this method, and
                            // the resent request opens its own. For example, a failed amount
                            // "50000" is sent again with JUMLAHTOPUP still "50000" once
                            // handleNewToken runs.
                            antarHelper.refreshToken(true, new AntarHelper.RTCallback() {
                                @Override
                                public void handleNewToken() {
                                    makeTopUPRequest(JUMLAHTOPUP, METODETOPUP);
                                }
                            });

                        }
                    }else {
                        st.show("Tidak Bisa Request Deposit");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    st.show("Tidak Bisa Request Deposit");
                }
                progressDialog.dismiss();
            }
        }) {
            /* AuthFailureError
             *  Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                DriverSH dri=DriverSH.getInstance(c);
                /*Cara 1 Get Token from String Helper Driver */
                Map<String, String> map = new HashMap<String, String>();
                // The header map is built again on every send, so a resend after refreshToken uses
                // whatever token DriverSH then holds.
                map.put("X-Authorization","YOUR_X_AUTHORIZATION_KEY");
                map.put("Authorization", "bearer "+dri.getData("token"));
                return map;
            }

        };
        /* Add the request to the RequestQueue.*/
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        // Uses the same retry policy as getSaldo, and Volley applies the single retry to this POST
        // on timeout as well.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
