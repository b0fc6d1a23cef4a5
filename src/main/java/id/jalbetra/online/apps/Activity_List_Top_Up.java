/*
 * Shows the driver's top-ups made by transfer, one card per entry with method, sender account
 * name, amount, creation time and status. onCreate binds the container and calls ListTopUP. That
 * method blocks the screen with a spinner and queues an authorized GET for the first 20 entries.
 * The success listener checks each entry for every expected field and adds a card with raw values.
 * The error listener shows Volley's own error message. Both listeners close the spinner.
 */
package id.jalbetra.online.apps;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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

public class Activity_List_Top_Up extends ParentActivity {
    private static final String TAG = Activity_List_Top_Up.class.getSimpleName();

    /**
     * Container for the top-up cards. Nothing here clears it, so cards are only appended.
     */
    private LinearLayout LL_list_TopUp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_list_topup);
        setJudul("List Top Up");

        LL_list_TopUp = (LinearLayout) findViewById(R.id.ll_inflate_list_topup);
        ListTopUP();
    }
    /**
     * The dialog cannot be cancelled, so the screen stays blocked until one of the listeners
     * closes it.
     */
    private void ListTopUP(){
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("List Top Up...");
        pd.setCancelable(false);
        pd.show();

        // Asks only for transfer top-ups, with start=1 and limit=20. This screen never requests
        // further pages.
        String urlgetOrder = API.TOPUP_LIST+"?metode=transfer&start=1&limit=20";

        System.out.println("LIST TOPUP"+urlgetOrder);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,urlgetOrder, (String) null,
                new Response.Listener<JSONObject>() {
                    ArrayList<ItemLiveOrder> trans;
                    @Override
                    public void onResponse(JSONObject response) {
                        trans = new ArrayList<>();
                        try {
                            // A missing error, code or data key throws JSONException and ends in
                            // the empty catch, so the screen shows nothing more and gives no
                            // message.
                            boolean err = response.getBoolean("error");
                            String code = response.getString("code");
                            String datao = response.getString("data");
                            // Only code "200" draws cards. Any other code just closes the spinner.
                            if(code.equalsIgnoreCase("200")){
                                JSONObject mainObject = new JSONObject(datao);
                                // data is parsed again from text, and its list_topup array is what
                                // gets drawn.
                                JSONArray POSTv = mainObject.getJSONArray("list_topup");
                                System.out.println("CODE "+POSTv);
                                for (int i = 0; i < POSTv.length(); i++) {
                                    JSONObject p = (JSONObject) POSTv.get(i);
                                     // These values are discarded, but getString throws when a key
                                     // is missing. An entry lacking any of them stops the loop,
                                     // and earlier cards stay.
                                     p.getString("id");
                                     p.getString("driver_id");
                                    final String DTransferMetode = p.getString("metode_topup");
                                    final String DJumlah = p.getString("jumlah");
                                     p.getString("keterangan");
                                    final String DStatus = p.getString("status");
                                     p.getString("rekening_dari");
                                    final String DNamaRekPeng = p.getString("rekening_nama_dari");
                                     p.getString("rekening_tujuan");
                                     p.getString("rekening_nama_tujuan");
                                    final String DCreated_at = p.getString("created_at");
                                     p.getString("updated_at");
                                     p.getString("deleted_at");
                                     p.getString("nama_driver");
                                     p.getString("antar_id");
                                    // Inflated without a parent. The container provides layout
                                    // parameters when the card is added.
                                    View v = getLayoutInflater().inflate(R.layout.item_list_topup,null);
                                    CardView view = (CardView) v.findViewById(R.id.cv_list_top_up);
                                    TextView tvMetodeTransfer = (TextView)v.findViewById(R.id.tv_MetodeTransfer);
                                    TextView tvNMPengerimTP = (TextView)v.findViewById(R.id.tv_namRekeningPeng);
                                    TextView tvJumlahTP = (TextView)v.findViewById(R.id.tv_JumlahTP);
                                    TextView tvDateCreatedTP = (TextView)v.findViewById(R.id.tv_created_datetp);
                                    TextView tvStatusTP = (TextView)v.findViewById(R.id.tv_statusTopUP);
                                    // All five fields are shown exactly as the server sent them.
                                    // Amount and time are not formatted.
                                    tvMetodeTransfer.setText(DTransferMetode);
                                    tvNMPengerimTP.setText(DNamaRekPeng);
                                    tvJumlahTP.setText(DJumlah);
                                    tvDateCreatedTP.setText(DCreated_at);
                                    tvStatusTP.setText(DStatus);
                                    // Cards are added in the server's order.
                                    LL_list_TopUp.addView(v);
                                }
                            }
                        } catch (JSONException e) {
                        }
                        // Closes the spinner whether the list parsed fully or the empty catch
                        // swallowed a parse error.
                        pd.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyLog.d(TAG," Error : " + volleyError.getMessage());
                        volleyError.printStackTrace();
                        pd.dismiss();
                        // Every failure, including no connection, shows Volley's own error message
                        // in a short toast. Unlike the other list screens, there is no check for
                        // connection errors and no parsing of the server's body.
                        Toast.makeText(Activity_List_Top_Up.this, volleyError.getMessage(),Toast.LENGTH_SHORT).show();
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

        // Each attempt may take up to 30 000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
