/*
 * Fetches the post list from the server and shows one tappable card for each post whose kategori
 * is "berita driver". onCreate inflates the screen and calls ListBerita, which shows a blocking
 * spinner and queues an authorized GET through AppController. The success listener parses
 * data.post, adds one card per matching post and stores the running count of shown posts under
 * "berita_count". The error listener picks a message from the kind of failure. Both listeners
 * close the spinner. Tapping a card passes that post's fields to Activity_Detail_Berita_Antar.
 */
package id.jalbetra.online.apps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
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

public class Activity_List_Berita_Antar extends ParentActivity {
    private static final String TAG = Activity_List_Berita_Antar.class.getSimpleName();
    /**
     * Container that receives the news cards. Nothing here clears it, so each response's cards are
     * appended after any already present.
     */
    private LinearLayout LL_list_berita;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_list_berita_antar);
        setJudul("Daftar Berita");

        LL_list_berita = (LinearLayout) findViewById(R.id.ll_inflate_listberita);
        // Must run after LL_list_berita is bound, because the response handler adds cards to it.
        ListBerita();
    }
    private void ListBerita() {
        final DriverSHN DSHN = new DriverSHN(c);
        // The dialog cannot be cancelled and closes only in one of the two listeners, so the
        // screen stays blocked until the request succeeds or fails.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("List Berita...");
        pd.setCancelable(false);
        pd.show();

        String urlgetOrder = API.POST_LIST;

        System.out.println("LIST BERITA"+urlgetOrder);
        // GET with a null body. Volley hands the parsed JSON object to one of the two listeners
        // below on the main thread, which is why they can touch views directly.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,urlgetOrder, (String) null,
                new Response.Listener<JSONObject>() {
                    ArrayList<ItemLiveOrder> trans;
                    @Override
                    public void onResponse(JSONObject response) {
                        trans = new ArrayList<>();
                        try {
                            // getBoolean and getString throw JSONException when a key is missing,
                            // so a response without error, code or data goes straight to the catch
                            // block. Only code, not the error flag, decides what happens next.
                            boolean err = response.getBoolean("error");
                            String code = response.getString("code");
                            // data is read as text and parsed again below, so this works whether
                            // the server sends data as a nested object or as a string holding
                            // JSON.
                            String datao = response.getString("data");
                            System.out.println("RESPONSE LIST BERITA "+response.toString());
                            // Any code other than "200" (case does not matter) adds no cards and
                            // stores no count. Only the spinner is closed.
                            if (code.equalsIgnoreCase("200")) {
                                JSONObject mainObject = new JSONObject(datao);
                                JSONArray POSTv = mainObject.getJSONArray("post");
                                System.out.println("CODE "+POSTv);
                                // Counts only the posts that get a card, not every post in the
                                // array.
                                int jums=0;
                                for (int i = 0; i < POSTv.length(); i++) {
                                    JSONObject p = (JSONObject) POSTv.get(i);
                                    // Every field is read with getString, so a post missing any of
                                    // these keys, even one that is never shown, stops the loop in
                                    // the catch block.
                                    final String Did = p.getString("id");
                                    final String Djudul = p.getString("judul");
                                    final String Dkontent = p.getString("kontent");
                                    final String Dkategori = p.getString("kategori");
                                    final String Dfoto = p.getString("foto");
                                    final String Dstatus = p.getString("status");
                                    final String Dcreated_at = p.getString("created_at");
                                    final String Dupdated_at = p.getString("updated_at");
                                    final String Ddeleted_at = p.getString("deleted_at");
                                    // Matching ignores case, so "Berita Driver" is shown too.
                                    // Posts in any other category get no card.
                                    if (Dkategori.equalsIgnoreCase("berita driver")) {
                                        // Inflated without a parent and then added below, so the
                                        // container supplies the card's layout parameters.
                                        View v = getLayoutInflater().inflate(R.layout.item_listberita,null);
                                        CardView view = (CardView) v.findViewById(R.id.cv_list_berita);
                                        TextView tvJudul = (TextView) v.findViewById(R.id.tv_ls_judul_berita);
                                        TextView tvWaktuCreateberita = (TextView) v.findViewById(R.id.tv_ls_waktu_berita);
                                        jums += 1;
                                        String fDate = GeneralUtils.getTimeAgo(Dcreated_at);
                                        tvJudul.setText(Djudul);
                                        tvWaktuCreateberita.setText(fDate);
                                        // The listener captures this post's final values, so each
                                        // card opens its own post.
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent detber = new Intent(Activity_List_Berita_Antar.this, Activity_Detail_Berita_Antar.class);
                                                detber.putExtra("did",Did);
                                                detber.putExtra("djudul",Djudul);
                                                detber.putExtra("dkontent",Dkontent);
                                                detber.putExtra("dfoto",Dfoto);
                                                detber.putExtra("dstatus",Dstatus);
                                                startActivity(detber);
                                                overridePendingTransition(R.anim.slide_in_from_right,R.anim.scale_out);
                                            }
                                        });
                                        // Cards are added in array order, so the screen keeps the
                                        // server's ordering.
                                        LL_list_berita.addView(v);
                                    }else{
                                        System.out.println("BUKAN BERITA BANNER");
                                    }
                                    // This runs for every post, shown or not, so the stored count
                                    // is refreshed on each pass. For example, with categories
                                    // "berita driver", "banner" and "Berita Driver", the stored
                                    // values go "1", "1", "2". An empty array stores nothing and
                                    // leaves any earlier value in place.
                                    String jumlahberita = String.valueOf(jums);
                                    DSHN.setData("berita_count",jumlahberita);
                                }
                            }
                        } catch (JSONException e) {
                            // When a post fails to parse, the cards already added stay on screen
                            // and the count stored on the last full pass is kept.
                            st.show("Tidak Bisa Ambil Berita");
                        }
                        // Closes the spinner after a full parse and after a parse failure alike.
                        pd.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                        volleyError.printStackTrace();
                        pd.dismiss();
                        // A NoConnectionError gets the fixed no-internet message. Every other
                        // failure tries to read the server's JSON error body.
                        if (volleyError instanceof NoConnectionError) {
                            String err = "Tidak ada Koneksi Internet, Mohon Cek Koneksi Internet Anda.";
                            st.show_short(err);
                        } else {
                            try {
                                // networkResponse can be null, for example on a timeout. The
                                // resulting exception, like any parse failure, lands in the catch
                                // below.
                                JSONObject error = new JSONObject(new String(volleyError.networkResponse.data));
                                String codee = error.getString("code");
                                String datae = error.getString("data");
                                System.out.println("ERROR Response " + error);
                                // Only code 406 carries a server message in data.app_message.
                                // Every other code, no response or an unreadable body gets a
                                // fixed message.
                                if (codee.equalsIgnoreCase("406")) {
                                    JSONObject jreg = new JSONObject(datae);
                                    String app_message = jreg.getString("app_message");

                                    st.show_short(app_message);
                                } else {
                                    st.show("Tidak Bisa Ambil Berita");
                                }

                            } catch (
                                    Exception e) {
                                e.printStackTrace();
                                st.show("Tidak Bisa Ambil Berita");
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
                // Sends the stored "token" value after the "bearer " prefix.
                map.put("Authorization", "bearer "+dri.getData("token"));
                return map;
            }
        };

        // Gives each attempt a 30 000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Nothing goes over the network until the request is added to the shared queue.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
