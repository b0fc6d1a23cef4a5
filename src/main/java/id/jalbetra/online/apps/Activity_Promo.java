/*
 * Shows one promo post from the server and then leaves to the order list or the login screen.
 * onCreate binds the close icon, the image and the two text views, then calls ShowPromo, which
 * sends a GET to API.POST_DETAIL_PROMO_DRIVER with the stored bearer token. A "200" reply fills
 * the title, the HTML body and the picture, and failures are reported by message instead. A
 * blocking spinner covers the screen until either listener runs. Closing, by the icon or the back
 * key, goes through tutup, which picks the next screen from the login state and finishes this
 * activity.
 */
package id.jalbetra.online.apps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Promo extends BaseActivity {

    private static final String TAG = Activity_Promo.class.getSimpleName();
    /**
     * Holds the helper that gets the promo photo and ivPromo through displayImage. It is created
     * in onCreate before ShowPromo, so it exists when the response arrives.
     */
    private ImageApik imageApik;
    private ImageView ivPromo;
    private TextView tvJudulPromo;
    private TextView tvIsiPromo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promo);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutup();
            }
        });
        imageApik = new ImageApik(c);

        // The views are looked up before ShowPromo runs, because the response listener writes into
        // these fields.
        ivPromo = (ImageView) findViewById(R.id.iv_promo);
        tvJudulPromo = (TextView) findViewById(R.id.tv_judul_promo);
        tvIsiPromo = (TextView) findViewById(R.id.tv_konten_promo);

        gf.gantiFontLayout(findViewById(R.id.root_promo));
        ShowPromo();


    }

    private void ShowPromo() {
        // The spinner is not cancelable, so the user stays on it until a listener dismisses it.
        // Every path through both listeners ends in pd.dismiss.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("Promo...");
        pd.setCancelable(false);
        pd.show();

        String urlgetOrder = API.POST_DETAIL_PROMO_DRIVER;
        System.out.println("DETAIL PROMO" + urlgetOrder);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                urlgetOrder,
                (String) null,
                new Response.Listener<JSONObject>() {
                    ArrayList<ItemLiveOrder> trans;

                    @Override
                    public void onResponse(JSONObject response) {
                        trans = new ArrayList<>();
                        try {
                            // The reply must carry "error", "code" and "data". A missing key
                            // throws JSONException, which skips the rendering but still reaches
                            // pd.dismiss. "data" and its "post" field arrive as strings and are
                            // parsed again as JSON objects.
                            boolean serror = response.getBoolean("error");
                            String code = response.getString("code");
                            String datao = response.getString("data");
                            System.out.println("RESPONSE PROMO " + response.toString());
                            // The code is compared as text, so a code sent as the string "200" and
                            // one sent as the number 200 both match after getString.
                            if (code.equalsIgnoreCase("200")) {
                                JSONObject mainObject = new JSONObject(datao);
                                String POSTv = mainObject.getString("post");

                                JSONObject postObject = new JSONObject(POSTv);

                                String PJudul = postObject.getString("judul");
                                String PKonten = postObject.getString("kontent");
                                String PFoto = postObject.getString("foto");
                                // The body is HTML. Html.fromHtml renders its markup, and
                                // LinkMovementMethod makes any links in it tappable.
                                tvIsiPromo.setText(Html.fromHtml(PKonten));
                                tvIsiPromo.setMovementMethod(LinkMovementMethod.getInstance());
                                tvJudulPromo.setText(PJudul);
                                imageApik.displayImage(PFoto, ivPromo);
                                System.out.println("POSTOBJECT " + postObject);

                            }

                        } catch (JSONException e) {
                        }
                        // This runs after the try/catch, so the spinner also closes when parsing
                        // fails or when the code is not "200".
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                volleyError.printStackTrace();
                pd.dismiss();
                // A missing connection gets its own short message. Every other failure tries to
                // read the server's JSON error body.
                if (volleyError instanceof NoConnectionError) {
                    String serror = "Tidak ada Koneksi Internet, Mohon Cek Koneksi Internet Anda.";

                    st.show_short(serror);
                } else {
                    // When no HTTP response arrived, such as on a timeout, networkResponse is
                    // null. The resulting exception is caught below, which shows the generic
                    // message.
                    try {
                        JSONObject error = new JSONObject(new String(volleyError.networkResponse.data));
                        String codee = error.getString("code");
                        String datae = error.getString("data");
                        System.out.println("ERROR Response " + error);
                        // A "406" reply carries a user-facing text in data.app_message, which is
                        // shown as is. Any other code shows the generic failure text.
                        if (codee.equalsIgnoreCase("406")) {
                            JSONObject OB = new JSONObject(datae);
                            String app_message = OB.getString("app_message");
                            st.show_short(app_message);
                        } else {
                            st.show("Tidak Bisa Load Promo");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        st.show("Tidak Bisa Load Promo");
                    }
                }
            }
        }

        ) {
            // The headers are built on each send, so the bearer part uses whatever token DriverSH
            // holds at that moment.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                DriverSH dri = DriverSH.getInstance(c);
                Map<String, String> map = new HashMap<String, String>();
                map.put("X-Authorization", "YOUR_X_AUTHORIZATION_KEY");
                map.put("Authorization", "bearer " + dri.getData("token"));

                return map;
            }


        };
        // The timeout is 30 s with one retry. Volley grows the timeout by the timeout times the
        // multiplier, so the retry waits 60 s, and a dead connection reaches the error listener
        // after about 90 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) and routed through tutup. It therefore leads to
        // the order list or to login, not to the previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tutup();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picks the next screen from the DriverSH login state: Activity_Daftar_Order when logged in,
     * Activity_Login otherwise. Both branches finish this activity, so going back does not return
     * to the promo.
     */
    private void tutup() {
        if (DriverSH.getInstance(c).isLogin()) {
            Intent OrderActivity = new Intent(this, Activity_Daftar_Order.class);
            startActivity(OrderActivity);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.scale_out);
            finish();
        } else {
            Intent LogActivity = new Intent(this, Activity_Login.class);
            startActivity(LogActivity);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.scale_out);
            finish();
        }
    }
}
