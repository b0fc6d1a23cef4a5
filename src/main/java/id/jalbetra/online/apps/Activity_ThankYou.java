/*
 * Thank-you screen that shows two banners taken from posts 16 and 17 and returns to the order list
 * when closed. onCreate sets the layout and title, binds the back icon, then starts showBanner and
 * showBanner2. These send independent GET requests to API.POST_DETAIL with the stored bearer
 * token. Each "200" reply loads the post photo into its ImageView and makes that image open
 * Activity_Detail_Banner_Antar, with the post fields passed as extras. Only the first request
 * shows a spinner, and only the second reports failures by message. Both back paths go through
 * onBackPressed to Activity_Daftar_Order.
 */
package id.jalbetra.online.apps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ThankYou  extends ParentActivity {

    private static final String TAG = Activity_ThankYou.class.getSimpleName();
         private LinearLayout LL_Banner;
        /**
         * These are looked up only inside the response handlers, so they stay null until the
         * matching banner reply arrives.
         */
        private ImageView ivBanner_1;
        private ImageView ivBanner_2;
        /**
         * Created in onCreate before the requests are queued, since both response handlers use it.
         */
        private ImageApik imageApik;
        @Override
        public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_thankyou);

        // Sets the API endpoints before the banner requests read API.POST_DETAIL.
        API.setAPI(this);
        setJudul("Terima Kasih");
        imageApik = new ImageApik(c);

        // The back icon and the system back key share one path, onBackPressed.
        iv_back.setOnClickListener(IVBACK);

       // The two requests are queued back to back without waiting on each other, so either banner
       // may appear first.
       showBanner();
       showBanner2();
        }

        View.OnClickListener IVBACK = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        onBackPressed();
        }
        };



    private void  showBanner() {
        // This non-cancelable spinner is tied only to post 16. It closes when that request ends,
        // whatever state post 17 is in.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("Load Banner...");
        pd.setCancelable(false);
        pd.show();

        // Post 16 is requested as an id query parameter on the detail endpoint. showBanner2 sends
        // the same request with id 17.
        String urlgetOrder = API.POST_DETAIL + "?id=16";
        System.out.println("LIST BERITA" + urlgetOrder);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                urlgetOrder,
                (String) null,
                new Response.Listener<JSONObject>() {
                    ArrayList<ItemLiveOrder> trans;

                    @Override
                    public void onResponse(final JSONObject response) {
                        trans = new ArrayList<>();
                        try {
                            // Every getString below throws JSONException when its key is missing.
                            // So one absent field, including "kategori", means no image and no
                            // click handler, while pd.dismiss still runs.
                            boolean serror = response.getBoolean("error");
                            String code = response.getString("code");
                            String datao = response.getString("data");
                            if (code.equalsIgnoreCase("200")) {
                                // "data" and its "post" value come as strings and are parsed again
                                // as JSON before the fields are read.
                                JSONObject mainObject = new JSONObject(datao);
                                String Post = mainObject.getString("post");


                                JSONObject datapost = new JSONObject(Post);

                                // The fields are final so that the click listener below can
                                // capture them for the extras.
                                final String Did = datapost.getString("id");
                                final String Djudul = datapost.getString("judul");
                                final String Dkontent = datapost.getString("kontent");
                                String Dkategori = datapost.getString("kategori");
                                final String Dfoto = datapost.getString("foto");
                                final String Dstatus = datapost.getString("status");
                                final String Dcreated_at = datapost.getString("created_at");
                                final String Dupdate_at = datapost.getString("updated_at");
                                final String Ddeleted_at = datapost.getString("deleted_at");


                                ivBanner_1 = (ImageView) findViewById(R.id.iv_banner_1);
                                imageApik.displayImage(Dfoto, ivBanner_1);

                                // The listener is set only after a "200" reply, so until then
                                // tapping the banner does nothing.
                                ivBanner_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent detber = new Intent(Activity_ThankYou.this, Activity_Detail_Banner_Antar.class);
                                        // Each value is passed under a lowercase key starting with
                                        // "d". "updated_at" travels as "dupdate_at", and
                                        // "kategori" is not passed.
                                        detber.putExtra("did", Did);
                                        detber.putExtra("djudul", Djudul);
                                        detber.putExtra("dkontent", Dkontent);
                                        detber.putExtra("dfoto", Dfoto);
                                        detber.putExtra("dstatus", Dstatus);
                                        detber.putExtra("dcreated_at", Dcreated_at);
                                        detber.putExtra("dupdate_at", Dupdate_at);
                                        detber.putExtra("ddeleted_at", Ddeleted_at);
                                        startActivity(detber);
                                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.scale_out);

                                    }
                                });

                            }


                        } catch (JSONException e) {
                        }
                        // This is outside the try, so the spinner closes both after a parsed reply
                        // and after a JSON failure.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                volleyError.printStackTrace();
                // An error for post 16 only closes the spinner, and no message is shown.
                pd.dismiss();

            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                DriverSH dri = DriverSH.getInstance(c);
                Map<String, String> map = new HashMap<String, String>();
                // Uses the same headers as the other requests: built on each send, with the token
                // currently stored in DriverSH.
                map.put("X-Authorization", "YOUR_X_AUTHORIZATION_KEY");
                map.put("Authorization", "bearer " + dri.getData("token"));

                return map;
            }


        };
        // The timeout is 30 s with one retry and a multiplier of 1.0, so the retry waits 60 s. On
        // a dead connection the spinner can stay up for about 90 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void showBanner2() {
        // Post 17 runs without a spinner, and its reply only fills the second banner.
        String urlgetOrder = API.POST_DETAIL + "?id=17";
        System.out.println("LIST BERITA" + urlgetOrder);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                urlgetOrder,
                (String) null,
                new Response.Listener<JSONObject>() {
                    ArrayList<ItemLiveOrder> trans;

                    @Override
                    public void onResponse(final JSONObject response) {
                        trans = new ArrayList<>();
                        try {
                            boolean serror = response.getBoolean("error");
                            String code = response.getString("code");
                            String datao = response.getString("data");
                            if (code.equalsIgnoreCase("200")) {
                                JSONObject mainObject = new JSONObject(datao);
                                String Post = mainObject.getString("post");


                                JSONObject datapost = new JSONObject(Post);
                                System.out.println("POST POST POST " +Post);

                                final String Did = datapost.getString("id");
                                final String Djudul = datapost.getString("judul");
                                final String Dkontent = datapost.getString("kontent");
                                String Dkategori = datapost.getString("kategori");
                                final String Dfoto = datapost.getString("foto");
                                final String Dstatus = datapost.getString("status");
                                final String Dcreated_at = datapost.getString("created_at");
                                final String Dupdate_at = datapost.getString("updated_at");
                                final String Ddeleted_at = datapost.getString("deleted_at");


                                // Uses the same rendering and click wiring as showBanner, aimed at
                                // iv_banner_2.
                                ivBanner_2 = (ImageView) findViewById(R.id.iv_banner_2);
                                imageApik.displayImage(Dfoto, ivBanner_2);

                                ivBanner_2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent detber = new Intent(Activity_ThankYou.this, Activity_Detail_Banner_Antar.class);
                                        detber.putExtra("did", Did);
                                        detber.putExtra("djudul", Djudul);
                                        detber.putExtra("dkontent", Dkontent);
                                        detber.putExtra("dfoto", Dfoto);
                                        detber.putExtra("dstatus", Dstatus);
                                        detber.putExtra("dcreated_at", Dcreated_at);
                                        detber.putExtra("dupdate_at", Dupdate_at);
                                        detber.putExtra("ddeleted_at", Ddeleted_at);
                                        startActivity(detber);
                                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.scale_out);

                                    }
                                });

                            }


                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                volleyError.printStackTrace();
                // Unlike post 16, failures here are reported. No connection gets a short message,
                // a "406" body shows its data.app_message, and anything else shows "ERROR".
                if (volleyError instanceof NoConnectionError) {
                    String serror = "Tidak ada Koneksi Internet, Mohon Cek Koneksi Internet Anda.";
                    st.show_short(serror);
                } else {
                    try {
                        // networkResponse is null when no HTTP response arrived. The exception is
                        // caught below, which shows the generic message.
                        JSONObject error = new JSONObject(new String(volleyError.networkResponse.data));
                        String codee = error.getString("code");
                        String datae = error.getString("data");

                        System.out.println("ERROR Response " + error);
                        if (codee.equalsIgnoreCase("406")) {
                            JSONObject OB = new JSONObject(datae);
                            String app_message = OB.getString("app_message");
                            st.show_short(app_message);
                        } else {
                            st.show("ERROR");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        st.show("ERROR");
                    }
                }

            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                DriverSH dri = DriverSH.getInstance(c);
                Map<String, String> map = new HashMap<String, String>();
                map.put("X-Authorization", "YOUR_X_AUTHORIZATION_KEY");
                map.put("Authorization", "bearer " + dri.getData("token"));

                return map;
            }


        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Forwards to Activity_Daftar_Order through aa.startForwardAndFinish instead of the default
     * back behavior, for both the icon and the system back key.
     */
    @Override
    public void onBackPressed() {
        Intent intentMenuUtama = new Intent(Activity_ThankYou.this, Activity_Daftar_Order.class);
        aa.startForwardAndFinish(intentMenuUtama);
    }

}
