/*
 * Shows orders near a fixed location in a list. onCreateView builds the adapter on an empty list
 * and wires two buttons: one opens Activity_Detail_Order with a slide animation, the other calls
 * LiveOrder. LiveOrder shows a blocking progress dialog and sends an authorized Volley GET through
 * the shared AppController queue. On a "200" code it replaces the adapter's rows with
 * ItemLiveOrder objects parsed from the "order" array. A non-200 code, a JSONException and a
 * network error all end with the dialog dismissed.
 */
package id.jalbetra.online.apps.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import id.jalbetra.online.apps.API;
import id.jalbetra.online.apps.Activity_Daftar_Order;
import id.jalbetra.online.apps.Activity_Detail_Order;
import id.jalbetra.online.apps.AnimasiActivity;
import id.jalbetra.online.apps.AppController;
import id.jalbetra.online.apps.CekInternet;
import id.jalbetra.online.apps.R;
import id.jalbetra.online.apps.Utility;
import id.jalbetra.online.apps.adapter.LiveOrderAdapter;
import id.jalbetra.online.apps.kelas.DriverSH;
import id.jalbetra.online.apps.kelas.ItemLiveOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOrderFragment extends Fragment {
    protected int page = 1;
    protected Context c;
    protected CekInternet cekInternet;
    protected LiveOrderAdapter liveor;
    private LinearLayoutManager layoutManager;
    protected SwipeRefreshLayout swipe;
    protected View load_more;
    protected AnimasiActivity animasiActivity;
    /**
     * The log tag is taken from Activity_Daftar_Order's simple name, not this fragment's.
     */
    private static final String TAG = Activity_Daftar_Order.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_listorder, container, false);
        // The adapter, the click handlers and the request callbacks all read c, so it is null
        // until onCreateView has run.
        c = getContext();
        // The adapter starts on an empty list, and rows appear only after LiveOrder succeeds.
        ArrayList<ItemLiveOrder> trans = new ArrayList<>();
        animasiActivity = new AnimasiActivity(c);
        liveor = new LiveOrderAdapter(trans, c);
        layoutManager = new LinearLayoutManager(c);
        RecyclerView rvOrder = (RecyclerView) v.findViewById(R.id.rv_listorder);
        rvOrder.setLayoutManager(layoutManager);
        rvOrder.setAdapter(liveor);
        cekInternet = new CekInternet(c);
        load_more = v.findViewById(R.id.layout_load_more);
        RelativeLayout bRL_berita = (RelativeLayout) v.findViewById(R.id.BRV_berita_fragment);
        bRL_berita.setOnClickListener(bBerita);
        RelativeLayout bRL_Komentar = (RelativeLayout) v.findViewById(R.id.BRL_Komentar_fragment);
        bRL_Komentar.setOnClickListener(bKoment);
        new Utility(c).getPixelByDP(10);
        return v;
    }




    /**
     * Opens Activity_Detail_Order with no extras, unlike a row click in the adapter, which passes
     * the order JSON.
     */
    View.OnClickListener bBerita = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), Activity_Detail_Order.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.scale_out);
        }
    };
    View.OnClickListener bKoment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LiveOrder();
        }
    };


    private void LiveOrder() {
        // Not cancelable, so the dialog blocks the screen until one of the response callbacks
        // dismisses it.
        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("Get Orders...");
        pd.setCancelable(false);
        pd.show();
        String dbLongi = "112.7654609";
        String dbLati = "-7.2849017";


        // The query puts latitude, a comma and longitude, then "&radius=10", so with the values
        // above the URL ends "-7.2849017,112.7654609&radius=10".
        String urlgetOrder = API.ORDER_BY_RADIUS + dbLati + "," + dbLongi + "&" + "radius=10";
        System.out.println("GET URL ORDER " + urlgetOrder);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlgetOrder, (String) null, new Response.Listener<JSONObject>() {
            ArrayList<ItemLiveOrder> trans;
            @Override
            public void onResponse(JSONObject response) {
                // A fresh list is built for each response, and addAll later copies its items into
                // the adapter's own list.
                trans = new ArrayList<ItemLiveOrder>();

                try {
                    Boolean error = response.getBoolean("error");
                    String code = response.getString("code");
                    // The data field is read as a string and parsed into a JSONObject below.
                    String datao = response.getString("data");
                    // Only code "200", compared ignoring case, updates the list; any other code
                    // leaves the current rows as they are.
                    if (code.equalsIgnoreCase("200")) {
                        System.out.println("JALAN ");
                        JSONObject mainObject = new JSONObject(datao);
                        JSONArray ORDERv = mainObject.getJSONArray("order");
                        for (int i = 0; i < ORDERv.length(); i++) {
                            // Every key read here must be present, or JSONException is thrown. The
                            // adapter is updated only after the loop, so one bad order drops the
                            // whole batch and keeps the old rows.
                            JSONObject p = (JSONObject) ORDERv.get(i);
                            String CustomerID = p.getString("customer_id");
                            trans.add(new ItemLiveOrder(c,
                                    p.getString("id"),
                                    p.getString("customer_id"),
                                    p.getString("driver_id"),
                                    p.getString("dari"),
                                    p.getString("ke"),
                                    p.getString("jenis_kendaraan"),
                                    p.getString("jenis_waktu_order"),
                                    p.getString("jenis_order"),
                                    p.getString("keterangan_customer"),
                                    p.getString("waktu_order"),
                                    p.getString("waktu_antar"),
                                    p.getString("waktu_order_diambil"),
                                    p.getString("estimasi_jarak_tempuh"),
                                    p.getString("estimasi_waktu_tempuh"),
                                    p.getString("estimasi_tarif"),
                                    p.getString("waktu_complete"),
                                    p.getString("waktu_cancel"),
                                    p.getString("keterangan_driver"),
                                    p.getString("rating_order"),
                                    p.getString("komentar_order"),
                                    p.getString("status"),
                                    p.getString("alamat_penjemputan"),
                                    p.getString("alamat_tujuan"),
                                    p.getString("jenis_pembayaran"),
                                    p.getString("created_at"),
                                    p.getString("update_at"),
                                    p.getString("deleted_at"),
                                    p.getString("distance"),
                                    p.toString()));
                            System.out.println("CUSTOMER ID " + CustomerID);
                        }
                        // Clearing before adding replaces the rows; calling only addLiveOrder
                        // would duplicate the orders on every refresh.
                        liveor.clearLiveOrder();
                        liveor.addLiveOrder(trans);

                        System.out.println("RESPONSE " + response.toString());
                        System.out.println("CODE " + code);
                        System.out.println("DATA ORDERa " + datao);
                        System.out.println("GET JSON DATA " + mainObject);
                        System.out.println("ORDERV " + ORDERv);
                    }
                } catch (JSONException e) {
                    Log.i(TAG, e.getMessage());
                }
                // Placed after the catch, so the dialog closes on success, on a non-200 code and
                // on a JSONException alike.
                pd.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                volleyError.printStackTrace();

                try {
                    // With no network response, as on a timeout, networkResponse is null and the
                    // resulting exception is caught here, so the dismissal below still runs.
                    JSONObject data = new JSONObject(new String(volleyError.networkResponse.data));
                } catch (Exception e) {
                    e.printStackTrace();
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
        // Sets a 30000 ms timeout per attempt and keeps Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs on the app-wide queue, and Volley delivers both callbacks on the main
        // thread, where the adapter and dialog can be changed.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
