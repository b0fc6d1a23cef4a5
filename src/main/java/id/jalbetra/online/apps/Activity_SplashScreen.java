/*
 * Splash screen that starts a promo check and then, after a fixed 4 second wait, decides where to
 * go. ShowPromo queries the promo endpoint and records the answer in DriverSH under "promo_ada":
 * "ada" on a "200" reply, "tidak" on a request error. When the device is online, the session
 * checker's stored state is reset. A background thread sleeps, reads "promo_ada" and opens the
 * promo, the order list or the login screen, then finishes the splash.
 */
package id.jalbetra.online.apps;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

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

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_SplashScreen extends ParentActivity{

    private static final String TAG = Activity_SplashScreen.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        final DriverSH DSH = DriverSH.getInstance(c);
        // API.setAPI has to run before ShowPromo, which reads API.POST_DETAIL_PROMO_DRIVER.
        API.setAPI(this);

        ShowPromo();


        if (new CekInternet(c).isOnline()) {
            // Resets the checker so the session check starts fresh: the checked flag is cleared,
            // the last check time is set to 0, the version is marked current, no update is forced
            // and the status is set to "on". Offline launches keep the previous values.
            SessionChecker svn = new SessionChecker(c);
            svn.setIsSudahNgeCekSession(false);
            svn.setLastTimeCheck(0L);
            svn.setIsVersiTerbaru(true);
            svn.setMustUpdate(false);

            svn.setSessionStatus("on");
        }

        // The request and this timer run in parallel. The promo decision uses whatever "promo_ada"
        // holds when the 4 s are up.
        Thread logoTimer = new Thread() {
            @Override
            public void run() {
                // The navigation sits in finally, so an interrupted sleep still leads to the next
                // screen.
                try {
                    sleep(4000);
                } catch (InterruptedException e) {
                    Log.d("Exception", "Exception" + e);
                } finally {
                    // Any value other than "ada", including none yet on a first launch whose
                    // promo request is still open, skips the promo.
                    if (DSH.getData("promo_ada").equalsIgnoreCase("ada")) {
                        Intent promoActivity = new Intent(Activity_SplashScreen.this, Activity_Promo.class);
                        startActivity(promoActivity);
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.scale_out);
                    } else {
                        // With no promo, this makes the same login-based choice as
                        // Activity_Promo.tutup.
                        if (DriverSH.getInstance(c).isLogin()) {
                            Intent OrderActivity = new Intent(Activity_SplashScreen.this, Activity_Daftar_Order.class);
                            startActivity(OrderActivity);
                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.scale_out);
                        } else {
                            Intent LogActivity = new Intent(Activity_SplashScreen.this, Activity_Login.class);
                            startActivity(LogActivity);
                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.scale_out);
                        }
                    }
                }
                // Finishes the splash on every path, so going back never returns to it.
                finish();
            }
        };
        logoTimer.start();
    }

    /**
     * Only records whether a promo exists. Activity_Promo calls the same endpoint again to display
     * it.
     */
    private void ShowPromo() {
       final DriverSH DSH = DriverSH.getInstance(c);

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
                            boolean serror = response.getBoolean("error");
                            String code = response.getString("code");
                            String datao = response.getString("data");
                            System.out.println("RESPONSE PROMO AWAL" + response.toString());
                            // Only a "200" code writes "ada". A reply with another code, or a body
                            // that cannot be parsed, leaves the value stored earlier unchanged.
                            if (code.equalsIgnoreCase("200")) {
                                DSH.setData("promo_ada","ada");
                                JSONObject mainObject = new JSONObject(datao);
                                String POSTv = mainObject.getString("post");

                                JSONObject postObject = new JSONObject(POSTv);

                                String PJudul = postObject.getString("judul");
                                String PKonten = postObject.getString("kontent");
                                String PFoto = postObject.getString("foto");

                                System.out.println("POSTOBJECT " + postObject);
                            }

                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                volleyError.printStackTrace();
                // Any Volley error, including no connection or a timeout after the retry, stores
                // "tidak", so the timer skips the promo.
                DSH.setData("promo_ada","tidak");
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
        // Uses the same 30 s timeout and single retry as Activity_Promo, so a reply or failure can
        // arrive after the 4 s timer has already read the flag.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

}
