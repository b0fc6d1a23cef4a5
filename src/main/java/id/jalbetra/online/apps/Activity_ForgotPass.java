/*
 * Lets the user set a new password. A checkbox toggles masking of the field, and the button posts
 * the typed text with the stored bearer token. Only a reply whose "error" flag is false leads to
 * Activity_Login. Every other outcome shows the password_new_failed string and stays on this
 * screen. Back, whether from the key or the system callback, also goes to Activity_Login through
 * aa.startForwardAndFinish.
 */
package id.jalbetra.online.apps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import id.jalbetra.online.apps.kelas.DriverSH;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ForgotPass extends ParentActivity {
    private static final String TAG = Activity_ForgotPass.class.getSimpleName();
    private RelativeLayout brr_changepass;
    private EditText ETpassword_new;
    private CheckBox cbShowpass_forgot;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpass);

        ETpassword_new =(EditText)findViewById(R.id.ETpassword_new);
        brr_changepass=(RelativeLayout)findViewById(R.id.BRV_ChangePass);
        brr_changepass.setOnClickListener(b_changepass);
        cbShowpass_forgot=(CheckBox)findViewById(R.id.cb_forgot_showpassword);
        cbShowpass_forgot.setOnCheckedChangeListener(cb_Forgot);

    }
    CompoundButton.OnCheckedChangeListener cb_Forgot=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When unchecked, the text is masked. When checked, HideReturnsTransformationMethod
            // shows it as plain text.
            if (isChecked == false) {
                ETpassword_new.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                ETpassword_new.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    };
    /*
        LISTENER
     */
    View.OnClickListener b_changepass=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The password is sent exactly as typed: it is not trimmed or checked for empty input,
            // so an empty field still posts "".
            String password_baru=ETpassword_new.getText().toString();
            changePassword(password_baru);
        }
    };

    private void changePassword(String new_pass){
        final ProgressDialog pd = new ProgressDialog(Activity_ForgotPass.this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("Change Password...");
        pd.setCancelable(false);
        pd.show();
        Map<String,String> change=new HashMap<>();
        change.put("new_password",new_pass);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, API.DRIVER_CHANGE_PASSWORD, new JSONObject(change), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("RESPONSE FOR "+response);
                // error starts as true, so a reply without a readable boolean "error" counts as a
                // failure.
                boolean error=true;
                try{
                    error= response.getBoolean("error");
                    System.out.println("ERROR FALSE "+error);
                    // getJSONObject throws when "message" is a plain string. That exception is
                    // caught, and the check below still runs.
                    st.show(String.valueOf(response.getJSONObject("message")));

                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Only a reply whose "error" flag is false goes to login. Any other reply shows the
                // failure text and the user stays on this screen.
                if (error) {
                    st.show(getString(R.string.password_new_failed));
                } else {
                    Intent pindah=new Intent(Activity_ForgotPass.this,Activity_Login.class);
                    aa.startForwardAndFinish(pindah);
                }
                pd.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                VolleyLog.d(TAG, " Error : " + volleyError.getMessage());
                try{
                    // A null networkResponse ends in the catch, which shows the same failure
                    // text. The user stays on this screen.
                    JSONObject error=new JSONObject(new String(volleyError.networkResponse.data));
                    System.out.println("ERROR Response "+error);
                    st.show(getString(R.string.password_new_failed));

                }catch (Exception e){
                    e.printStackTrace();
                    st.show(getString(R.string.password_new_failed));
                }
                pd.dismiss();

            }
        })  {
            /* AuthFailureError
             *  Passing some request headers*/

            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                // The header map is rebuilt on each send, with the token taken from DriverSH at
                // that time.
                Map<String,String> map=new HashMap<String, String>();
                DriverSH driverToken=DriverSH.getInstance(c);
                String authoriz="bearer "+driverToken.getData("token");
                map.put("X-Authorization","YOUR_X_AUTHORIZATION_KEY");
                map.put("Authorization", authoriz);
                return map;
            }
        };

        /* Add the request to the RequestQueue.*/
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        // Volley uses a 30000 ms first timeout, then one retry at 60000 ms, and that retry can
        // resend this POST.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }



    /**
     * Build.VERSION.SDK is the API level as a string. For example, on API 21 "21" parses to 21 >
     * 5, so a first back press with repeat count 0 is handled here and sent to onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /*
                Fungsi Tombol Back Untuk VERSION LEBIH TINGGI
         */
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            System.out.println("ONKEYDOWN berjalan");
            onBackPressed();

            // Returning true consumes the key so the default back handling does not also run.
            // Repeated presses and other keys fall through to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed()
    {   System.out.println("ONBACKPRESSED Berjalan");
        // Back always leads to Activity_Login instead of the previous screen.
        Intent setIntent = new Intent(this, Activity_Login.class);
        aa.startForwardAndFinish(setIntent);

    }
}
