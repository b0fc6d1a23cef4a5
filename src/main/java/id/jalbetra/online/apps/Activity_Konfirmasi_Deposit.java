/*
 * Lets a driver confirm a bank-transfer deposit. On creation it fetches the driver's top-ups for
 * the transfer method and fills a spinner, and choosing an entry copies that id into a text view.
 * Submitting reads that id with the sender account number, account name, date and note, validates
 * them, and posts them as JSON to the confirm endpoint. Both requests read the stored token as a
 * bearer header when sent and share one error-handling shape. On a 406 invalid-token reply to the
 * confirm call, the token is refreshed and the confirm is sent again with the values saved by the
 * last submit.
 */
package id.jalbetra.online.apps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import id.jalbetra.online.apps.helpers.AntarHelper;
import id.jalbetra.online.apps.helpers.ManagerUtils;
import id.jalbetra.online.apps.helpers.utils.GeneralUtils;
import id.jalbetra.online.apps.kelas.DriverSH;
import id.jalbetra.online.apps.kelas.ItemLiveOrder;
import id.jalbetra.online.apps.kelas.LTopUp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The date picker opened by AmbilTanggal reports back through onDateSet because this activity is
 * passed to it as the listener; onTimeSet comes from the time picker interface and writes the same
 * date field.
 */
public class Activity_Konfirmasi_Deposit extends ParentActivity
        implements DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener {
    private static final String TAG = Activity_Konfirmasi_Deposit.class.getSimpleName();

    private RelativeLayout BRV_TPConfirm;
    private CardView BCV_TPConfirm;
    private EditText etId_TP;
    private TextView tviRTP;
    private EditText etNoRekening_P,etNamaPemilikRek_P,etTGLTopUp,etKeterangan_Con,etNoRekening_T,etNamaPemilikRek_T;
    private Spinner spinnerListTopup;
    /*Utility*/
    private Utility ut;
    /*Include*/
    private String IDTP,TPNoRek,TPNamaRek,TPTanggal,TPKeterangan;
    private String InPidTP,InPJumlah,InpMetode,InpKeterangan;
    /**
     * Static, so the value is shared by every instance of this activity in the process and kept
     * between them; each onTimeSet call appends to whatever it already holds.
     */
    private static String date = "";

    /**
     * topuplist_id, topuplist_jumlah and topuplist_status get one entry per list_topup item, in
     * the same order, and MySPNRAdapter reads all three at the same position, so they must stay
     * the same length. topup keeps the full LTopUp for each of those items.
     */
    ArrayList<LTopUp> topup;
    ArrayList<String> topuplist;
    ArrayList<String> topuplist_id;
    ArrayList<String> topuplist_jumlah;
    ArrayList<String> topuplist_status;
    String[] mydata_jumlah;
    String mydata_id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_topup);
        setJudul("Konfirmasi Deposit");

        /*Get String ID TP*/
        DriverSH dhs = new DriverSH(c);
        // The confirm request takes its id from tviRTP, the spinner choice, not from this stored
        // value.
        InPidTP = dhs.getData("tp_id");

        /*Include*/
        etTGLTopUp          = (EditText) findViewById(R.id.et_tanggal_tp);
        etTGLTopUp.setOnClickListener(TanggalTP);

        etNoRekening_P      = (EditText) findViewById(R.id.et_no_rekening_dari_tp);
        etNamaPemilikRek_P  = (EditText) findViewById(R.id.ET_NM_Pemilik_Rekening);
        // AllCaps upper-cases text as it is entered, so the owner name posted as
        // rekening_nama_dari is in capitals.
        etNamaPemilikRek_P.setFilters(new InputFilter[]{
                new InputFilter.AllCaps()});
        etKeterangan_Con    = (EditText) findViewById(R.id.ET_TP_Keterangan);
        // Holds the top-up id picked in the spinner; submitForm reads the id from here, so before
        // any pick it sends whatever text the view already has.
        tviRTP              = (TextView) findViewById(R.id.tvid_RTP);

        BCV_TPConfirm    = (CardView) findViewById(R.id.BCV_TP_Confirm);
        BCV_TPConfirm.setOnClickListener(TPConfirm);


        // Called last, once the views are bound, because its response handler writes into the
        // spinner and tviRTP.
        ListTopUP();
    }

    /**
     * Presets the picker to today from Calendar; Calendar.MONTH is zero-based and is passed
     * through unchanged, and onDateSet adds the one back.
     */
    private void AmbilTanggal() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                Activity_Konfirmasi_Deposit.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setAccentColor(Color.parseColor("#009688"));
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    View.OnClickListener TanggalTP=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AmbilTanggal();
        }
    };

    View.OnClickListener TPConfirm=new View.OnClickListener() {
        @Override
        public void onClick(View v) {submitForm();}
    };

    private void submitForm() {
        // Kept in fields rather than locals because the token-refresh retry in makeTopUPConfirm's
        // error handler reuses them.
        IDTP            = tviRTP.getText().toString().trim();
        TPNoRek         = etNoRekening_P.getText().toString().trim();
        TPNamaRek       = etNamaPemilikRek_P.getText().toString().trim();
        TPTanggal       = etTGLTopUp.getText().toString().trim();
        TPKeterangan    = etKeterangan_Con.getText().toString().trim();

        ManagerUtils m = new ManagerUtils();
        // Each ManagerUtils check takes the field and its trimmed text, and a false result ends
        // the submit, so only the first failing check, in the order account number, date, name, is
        // reached. The id and the note are not checked here.
        if (!m.validateNoRekening(etNoRekening_P,TPNoRek)) {return;}
        if (!m.validateTanggal(etTGLTopUp,TPTanggal)) {return;}
        if (!m.validateNamaRekening(etNamaPemilikRek_P,TPNamaRek)) {return;}
        if (!m.validateNamaRekening(etNamaPemilikRek_P,TPNamaRek)) {return;}

        makeTopUPConfirm(IDTP, TPTanggal, TPNoRek, TPNamaRek, TPKeterangan);
    }

    /**
     * The parameters become the JSON body keys topup_id, tgl_topup, rekening_dari,
     * rekening_nama_dari and keterangan. A non-cancelable progress dialog blocks the form until
     * one of the two listeners dismisses it.
     */
    private void makeTopUPConfirm(final String sid, final String stptgl, final String stpnorek, final String stpnamarek, final String stpKeterangan) {
        DriverSH.getInstance(c);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Konfirmasi ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        HashMap<String, String> requesttp = new HashMap<>();
        requesttp.put("topup_id", sid);
        requesttp.put("tgl_topup", stptgl);
        requesttp.put("rekening_dari", stpnorek);
        requesttp.put("rekening_nama_dari", stpnamarek);
        requesttp.put("keterangan", stpKeterangan);

        System.out.println("TOPUP CONFIRM HASHMAP "+requesttp);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, API.TOPUP_CONFIRM, new JSONObject(requesttp),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The value is discarded, but a reply with no boolean error field
                            // throws here and lands in the catch with the failure text.
                            response.getBoolean("error");
                            String code = response.getString("code");
                            System.out.println("RESPON CONFIRM "+response);
                            System.out.println("CODE CONFIRM "+code);

                            // Only a "200" reply counts as confirmed. Any other code, or a body
                            // missing a field, shows the failure text and stays on this form.
                            if (code.equalsIgnoreCase("200")) {

                                // Nothing from this object is used, but a 200 reply whose message
                                // is not a JSON object throws here and is treated as a failure,
                                // with no move to the thank-you screen.
                                response.getJSONObject("message");
                                st.show_short("Berhasil Top Up");

                                Intent pindah = new Intent(Activity_Konfirmasi_Deposit.this,Activity_ThankYou_TopUp_Confirm.class);
                                aa.startForwardAndFinish(pindah);
                            }else {
                                System.out.println("RESPON GAGAL TOPUP "+response);
                                st.show("Tidak Bisa Konfirmasi Deposit");
                            }
                        } catch (Exception e) {
                            Log.i(TAG, e.getMessage());
                            st.show("Tidak Bisa Konfirmasi Deposit");
                        }

                        // Placed after the try/catch so the dialog closes on every path through
                        // the success listener.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                volleyError.printStackTrace();

                // Checked first because with no connection there is no networkResponse to parse
                // below.
                if (volleyError instanceof NoConnectionError) {
                    String serror = "Tidak ada Koneksi Internet, Mohon Cek Koneksi Internet Anda.";
                    st.show_short(serror);
                } else {
                    try {

                        // The error body is expected to be JSON with code, data and message, where
                        // data is itself a JSON string. Any parse failure, or no response at all,
                        // shows the generic failure text from the catch.
                        JSONObject error = new JSONObject(new String(volleyError.networkResponse.data));
                        final String codee = error.getString("code");
                        final String datae = error.getString("data");
                        final String sMessage = error.getString("message");
                        System.out.println("ERROR Response " + error);

                        // app_message is read before the code is checked. An error body whose data
                        // lacks it skips every branch below and ends in the catch.
                        JSONObject donat_obj = new JSONObject(datae);
                        String app_message = donat_obj.getString("app_message");

                        if (codee.equalsIgnoreCase("406")) {
                            // A 406 whose message matches neither text below shows nothing, and
                            // only closes the dialog.
                            if (sMessage.equalsIgnoreCase("Validation Failed")) {
                                st.show_short(app_message);
                            } else if (sMessage.equalsIgnoreCase("Driver not found. Invalid Access Token")) {
                                // handleNewToken calls makeTopUPConfirm again with the fields
                                // saved by the last submitForm, which opens a new progress dialog;
                                // the current one is still dismissed at the end of this handler.
                                new AntarHelper(Activity_Konfirmasi_Deposit.this, TAG)
                                        .refreshToken(true, new AntarHelper.RTCallback() {
                                            @Override
                                            public void handleNewToken() {
                                                makeTopUPConfirm(IDTP, TPTanggal, TPNoRek, TPNamaRek, TPKeterangan);
                                            }
                                        });
                            }
                        }else {
                            // Any code other than 406 shows the generic failure, even when
                            // app_message was read.
                            st.show("Tidak Bisa Konfirmasi Deposit");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        st.show("Tidak Bisa Konfirmasi Deposit");
                    }
                }
                // Runs after every branch of the error handler, including when a token refresh has
                // only been started.
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for headers when it performs the request, so the token is read from
                // DriverSH at send time, not when the request object is built.
                DriverSH dri = DriverSH.getInstance(c);
                Map<String, String> map = new HashMap<>();
                map.put("X-Authorization", "YOUR_X_AUTHORIZATION_KEY");
                map.put("Authorization", "bearer " + dri.getData("token"));

                return map;
            }
        };
        // 30000 ms timeout, one retry, multiplier 1.0: Volley adds timeout times multiplier on
        // each retry, so the first try waits 30 s and the second 60 s. Since the confirm is a
        // POST, a timed-out first try can reach the server twice.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Lists are recreated on each call, so a reload starts empty instead of appending to earlier
     * results.
     */
    private void ListTopUP() {
        topup = new ArrayList<LTopUp>();
        topuplist = new ArrayList<String>();
        topuplist_id = new ArrayList<String>();
        topuplist_jumlah = new ArrayList<String>();
        topuplist_status = new ArrayList<String>();
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("List Top Up...");
        pd.setCancelable(false);
        pd.show();

        // The metode=transfer query limits the list to transfer top-ups, the only kind this
        // confirmation form handles.
        String urlgetOrder = API.TOPUP_LIST +"?metode=transfer";
        System.out.println("LIST TOPUP"+urlgetOrder);

        // The cast picks the JsonObjectRequest constructor that takes a String body; the GET is
        // sent with no body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlgetOrder, (String) null, new Response.Listener<JSONObject>() {
            ArrayList<ItemLiveOrder> trans;
            @Override
            public void onResponse(JSONObject response) {
                trans = new ArrayList<>();

                try {
                    response.getBoolean("error");
                    String code = response.getString("code");
                    String datao = response.getString("data");

                    // Only code 200 fills the lists; data arrives as a JSON string and is parsed a
                    // second time to reach list_topup.
                    if (code.equalsIgnoreCase("200")) {
                        JSONObject obi = new JSONObject(datao);
                        JSONArray POSTv = obi.getJSONArray("list_topup");
                        System.out.println("CODE "+POSTv);

                        // With an empty list_topup this loop never runs, so no adapter or listener
                        // is set and tviRTP keeps its earlier text.
                        for (int i = 0; i < POSTv.length(); i++) {
                            JSONObject p = (JSONObject) POSTv.get(i);

                            LTopUp topuppop = new LTopUp();
                            // optString returns an empty string for a missing key, so an entry
                            // with absent fields is still added, with blanks in its place.
                            topuppop.setId(p.optString("id"));
                            topuppop.setDriver_id(p.optString("driver_id"));
                            topuppop.setMetode_topup(p.optString("metode_topup"));
                            topuppop.setJumlah(p.optString("jumlah"));
                            topuppop.setKeterangan(p.optString("keterangan"));
                            topuppop.setStatus(p.optString("status"));
                            topuppop.setRekening_dari(p.optString("rekening_dari"));
                            topuppop.setRekening_nama_dari(p.optString("rekening_nama_dari"));
                            topuppop.setRekening_tujuan(p.optString("rekening_tujuan"));
                            topuppop.setRekening_nama_tujuan(p.optString("rekening_nama_tujuan"));
                            topuppop.setCreated_at(p.optString("created_at"));
                            topuppop.setUpdated_at(p.optString("updated_at"));
                            topuppop.setDeleted_at(p.optString("deleted_at"));
                            topuppop.setNama_driver(p.optString("nama_driver"));
                            topuppop.setAntar_id(p.optString("antar_id"));

                            topup.add(topuppop);

                            ut = new Utility(c);
                            topuplist_status.add(p.optString("status"));

                            topuplist_id.add(p.optString("id"));
                            // The amount is shown with an "Rp " prefix ahead of the formatted
                            // value; the raw jumlah string is kept only in the LTopUp object.
                            topuplist_jumlah.add("Rp "+ut.getFormattedPrice(p.optString("jumlah")));

                            spinnerListTopup = (Spinner) findViewById(R.id.spnr_idlisttopup);
                            // The adapter wraps topuplist_id itself, so it shows every id added so
                            // far, and the other two lists give the row's amount and status.
                            spinnerListTopup.setAdapter(new MySPNRAdapter(Activity_Konfirmasi_Deposit.this,
                                    R.layout.custom_spinner, topuplist_id));
                            spinnerListTopup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                    String selState = (String) spinnerListTopup.getSelectedItem();
                                    System.out.println("SELSTATE "+selState);

                                    // The chosen id lands in tviRTP, which submitForm later sends
                                    // as topup_id.
                                    tviRTP.setText(selState);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

                                }
                            });
                        }
                    }

                } catch (JSONException e) {

                }
                // Also reached after malformed JSON, with the lists holding only the items added
                // before the failure.
                pd.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                volleyError.printStackTrace();

                if (volleyError instanceof NoConnectionError) {
                    String serror = "Tidak ada Koneksi Internet, Mohon Cek Koneksi Internet Anda.";
                    st.show_short(serror);
                } else {
                    try {

                        JSONObject error = new JSONObject(new String(volleyError.networkResponse.data));
                        final String codee = error.getString("code");
                        final String datae = error.getString("data");
                        System.out.println("ERROR Response " + error);

                        // Unlike the confirm handler, app_message is read only after the code is
                        // 406, so other codes skip it and show the generic text.
                        if (codee.equalsIgnoreCase("406")) {
                            JSONObject donat_obj = new JSONObject(datae);
                            String app_message = donat_obj.getString("app_message");
                            st.show_short(app_message);
                        }else {
                            st.show("Tidak Bisa Konfirmasi");
                        }
                    } catch (Exception e) {
                        // Also reached with no response at all, such as on a timeout.
                        e.printStackTrace();
                        st.show("Tidak Bisa Konfirmasi");
                    }
                }

                pd.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                DriverSH dri = DriverSH.getInstance(c);
                Map<String, String> map = new HashMap<>();
                map.put("X-Authorization", "YOUR_X_AUTHORIZATION_KEY");
                map.put("Authorization", "bearer " + dri.getData("token"));

                return map;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String s = "You picked the following date: " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

        String mnt = (monthOfYear + 1) + "";
        // Month comes zero-based from the picker, so one is added, and no zero-padding is applied:
        // a month index of 2 with day 5 gives year-3-5.
        String datec = year + "-" + mnt + "-" + dayOfMonth;

        etTGLTopUp.setText(datec);

    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Appends the picked time as hour:minute:second with no zero-padding, then passes the
        // result through the GeneralUtils formatters before it is shown in the date field.
        date = date + " " + hourOfDay + ":" + minute + ":" + second;

        date = GeneralUtils.dateFormatter(date);
        etTGLTopUp.setText(GeneralUtils.TBTFormatter(date));
    }

    /**
     * Closed and drop-down views are both built by getCustomView, which inflates a fresh row on
     * every call and fills it from the three parallel lists at the given position.
     */
    public class MySPNRAdapter extends ArrayAdapter<String> {
        public MySPNRAdapter(Context ctx, int txtViewResourceId, ArrayList<String> objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.custom_spinner, parent, false);
            /*Selection and Below*/
            View vw_SPinner = row.findViewById(R.id.vw_SPNR_below);
            /*Parameter One*/
            TextView tvID_SPNR = (TextView) row.findViewById(R.id.tv_Id_SPNR);
            tvID_SPNR.setText(topuplist_id.get(position));
            /*Parameter Two*/
            TextView tvJumlahSPNR = (TextView) row.findViewById(R.id.tv_JumlahTP_SPNR);
            tvJumlahSPNR.setText(topuplist_jumlah.get(position));
            /*Parameter Three*/
            TextView tvStatusSPNR = (TextView) row.findViewById(R.id.tv_Status_SPNR);
            tvStatusSPNR.setText(topuplist_status.get(position));
            /*Status Handeling*/
            String statusnya = tvStatusSPNR.getText().toString().trim();
            // Compared case-insensitively after trim; for approved or confirmed rows the status,
            // amount and divider view are hidden so only the id shows, while any other status
            // shows all three.
            if (statusnya.equalsIgnoreCase("approved")) {
                tvStatusSPNR.setVisibility(View.GONE);
                tvJumlahSPNR.setVisibility(View.GONE);
                vw_SPinner.setVisibility(View.GONE);
            }else if (statusnya.equalsIgnoreCase("confirmed")){
                tvStatusSPNR.setVisibility(View.GONE);
                tvJumlahSPNR.setVisibility(View.GONE);
                vw_SPinner.setVisibility(View.GONE);
            }
            /*REturn Variabel*/
            return row;
        }
    }
}
