/*
 * Lists the driver's completed orders, each shown as a card with origin city, destination city,
 * formatted delivery date and a star rating. onCreate binds the container and calls OrderComplete,
 * which shows a blocking spinner and queues an authorized GET filtered to completed orders. The
 * success listener clears the container, checks that each order carries every expected field, adds
 * a card per order and, if all orders parse, stores the order count under "rating_count". The
 * error listener chooses a message by failure type. Both listeners close the spinner.
 */
package id.jalbetra.online.apps;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import id.jalbetra.online.apps.helpers.utils.GeneralUtils;
import id.jalbetra.online.apps.kelas.DriverSH;
import id.jalbetra.online.apps.kelas.DriverSHN;
import id.jalbetra.online.apps.kelas.ItemLiveOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_List_Layanan_Selesai extends ParentActivity {
    private static final String TAG = Activity_List_Layanan_Selesai.class.getSimpleName();
    /**
     * Container for the order cards. It is emptied before each successful response is drawn.
     */
    private LinearLayout layout_order_completed;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_list_order_selesai);
        setJudul("Layanan Selesai");

        layout_order_completed = (LinearLayout)findViewById(R.id.ll_inflate_orderselesai);

        // Must run after the container is bound, because the response handler clears it and adds
        // to it.
        OrderComplete();
    }
    private void OrderComplete() {
        final DriverSHN DSHN = new DriverSHN(c);
        // Not cancellable and closed only by one of the listeners, so the screen is blocked until
        // the request finishes.
        final ProgressDialog progressBar = new ProgressDialog(this);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setMessage("Request ...");
        progressBar.setCancelable(false);
        progressBar.show();

        // The query value is URL-encoded, with %20 standing for the space in "order completed", so
        // the server returns only completed orders.
        String urlgetOrder = API.DRIVER_MYLIST_ORDER+"?status_order=order%20completed";
        System.out.println("GET My ORDER "+urlgetOrder);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,urlgetOrder, (String) null,
                new Response.Listener<JSONObject>() {
                    ArrayList<ItemLiveOrder> trans;
                    @Override
                    public void onResponse(JSONObject response) {
                        trans = new ArrayList<>();
                        try {
                            System.out.println("RESPON MYORDER "+response.toString());
                            // A missing error, code or data key throws JSONException and skips to
                            // the catch, which only logs, so no cards change.
                            boolean err = response.getBoolean("error");
                            String code = response.getString("code");
                            String datao = response.getString("data");
                            // Only code "200" draws cards. Any other code leaves the screen as it
                            // was and just closes the spinner.
                            if(code.equalsIgnoreCase("200")){
                                JSONObject mainObject = new JSONObject(datao);
                                JSONArray ORDERv = mainObject.getJSONArray("order");
                                // The count is taken from the full array before the loop. It is
                                // stored only if every order parses, because a JSONException skips
                                // the store after the loop. For example, 4 orders give
                                // rating_count "4".
                                int jums = ORDERv.length();
                                // Clears earlier cards so the screen shows exactly the orders in
                                // this response.
                                layout_order_completed.removeAllViews();
                                for (int i = 0; i < ORDERv.length(); i++) {
                                    JSONObject p = (JSONObject) ORDERv.get(i);
                                    // customer is read as text and parsed again, so it may come as
                                    // a nested object or as a JSON string. It must contain nama,
                                    // no_hp and total_order, and total_order must in turn contain
                                    // all_order.
                                    String CustomerData = p.getString("customer");
                                    JSONObject DataCusObject = new JSONObject(CustomerData);
                                    System.out.println("NAMA CUSTOMER "+DataCusObject.getString("nama"));
                                    final String TotalOrderCustomer = DataCusObject.getString("total_order");
                                    JSONObject DataTotOrderCustomer = new JSONObject(TotalOrderCustomer);
                                    System.out.println("ALL ORDER CUS "+DataTotOrderCustomer.getString("all_order"));
                                    final String Dkota_asal = p.getString("kota_asal");
                                    final String Dkota_tujuan = p.getString("kota_tujuan");
                                    final String Dwaktu_antar = p.getString("waktu_antar");
                                     // These reads keep no value, but getString throws when a key
                                     // is absent. An order missing any of them stops the loop.
                                     // Cards already added stay, and the count is not stored.
                                     p.getString("id");
                                    p.getString("alamat_penjemputan");
                                    p.getString("alamat_tujuan");
                                    // optString does not throw, so distance may be absent without
                                    // stopping the loop.
                                    p.optString("distance");
                                    p.getString("jenis_order");
                                    p.getString("estimasi_tarif");
                                    p.getString("keterangan_customer");
                                    p.getString("dari");
                                    p.getString("ke");
                                    p.getString("status");
                                    // rating_order must be present for the loop to go on, although
                                    // the star value below is read separately with optDouble.
                                    final String DRating = p.getString("rating_order");
                                    DataCusObject.getString("nama");
                                    DataCusObject.getString("no_hp");
                                    DataTotOrderCustomer.getString("all_order");
                                    // Inflated without a parent. The container supplies layout
                                    // parameters when the card is added.
                                    View v = getLayoutInflater().inflate(R.layout.item_list_order_selesai,null);
                                    CardView view = (CardView) v.findViewById(R.id.cv_completedorder);
                                    TextView tvAsal = (TextView)v.findViewById(R.id.tv_cv_asal_os);
                                    TextView tvTujuan = (TextView)v.findViewById(R.id.tv_cv_tujuan_os);
                                    TextView tvWaktu_Antar = (TextView)v.findViewById(R.id.tv_cv_tanggal_os);
                                    RatingBar rbRute = (RatingBar) v.findViewById(R.id.ratingBar_OrderSelesai);
                                    // tint the filled stars of the rating bar
                                    LayerDrawable stars = (LayerDrawable) rbRute.getProgressDrawable();
                                    stars.getDrawable(2).setColorFilter(Color.parseColor("#FFFDEC00"), PorterDuff.Mode.SRC_ATOP);
                                    // waktu_antar is passed in raw, and the converted text is what
                                    // the card shows.
                                    String fDate = GeneralUtils.convertDateToHumanFormat(Dwaktu_antar);
                                    // A rating that is not a number, such as an empty or null
                                    // rating_order, shows 0 stars. Otherwise "4.5" gives 4.5 stars.
                                    float fRat = (float) p.optDouble("rating_order", 0);
                                    System.out.println("FLOAT FRAT "+fRat);
                                    tvAsal.setText(Dkota_asal);
                                    tvTujuan.setText(Dkota_tujuan);
                                    tvWaktu_Antar.setText(fDate);
                                    // The value comes straight from rating_order. How it is
                                    // rounded or capped depends on the RatingBar's own step and
                                    // star settings.
                                    rbRute.setRating(fRat);
                                    // Cards follow the array order of the response.
                                    layout_order_completed.addView(v);
                                }

                                String jumlahberita = String.valueOf(jums);
                                DSHN.setData("rating_count", jumlahberita);
                            }
                        } catch (JSONException e) {
                            // Only logs the message. Cards added before the bad order remain, and
                            // rating_count keeps its earlier value.
                            Log.i(TAG, e.getMessage());
                        }
                        // Closes the spinner after both a full parse and a parse failure.
                        progressBar.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                        volleyError.printStackTrace();
                        progressBar.dismiss();
                        // No connection gets the fixed no-internet text. Other failures try to
                        // read the server's error body.
                        if (volleyError instanceof NoConnectionError) {
                            String err = "Tidak ada Koneksi Internet, Mohon Cek Koneksi Internet Anda.";
                            st.show_short(err);
                        } else {
                            try {
                                // A null networkResponse, for example after a timeout, throws here
                                // and is handled by the catch below, like any unreadable body.
                                JSONObject error = new JSONObject(new String(volleyError.networkResponse.data));
                                String codee = error.getString("code");
                                String datae = error.getString("data");
                                System.out.println("ERROR Response " + error);
                                // Only code 406 carries a server message in data.app_message. Any
                                // other code, no response or an unreadable body gets a fixed
                                // message.
                                if (codee.equalsIgnoreCase("406")) {
                                    JSONObject jreg = new JSONObject(datae);
                                    String app_message = jreg.getString("app_message");
                                    st.show_short(app_message);
                                } else {
                                    st.show("Tidak Bisa Lihat Layanan Selesai");
                                }

                            } catch (
                                    Exception e) {
                                e.printStackTrace();
                                st.show("Tidak Bisa Lihat Layanan Selesai");
                            }
                        }
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                DriverSH dri = DriverSH.getInstance(c);
                Map<String, String> map = new HashMap<>();
                map.put("X-Authorization", "YOUR_X_AUTHORIZATION_TOKEN");
                map.put("Authorization", "bearer "+dri.getData("token"));
                return map;
            }
        };

        // 30 000 ms per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
