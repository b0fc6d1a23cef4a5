/*
 * Shows the splash layout, then a background thread waits 3000 ms, opens Activity_Daftar_Order and
 * finishes this activity.
 */
package id.jalbetra.online.apps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import id.jalbetra.online.apps.Activity_Daftar_Order;
import id.jalbetra.online.apps.ParentActivity;
import id.jalbetra.online.apps.R;

public class Activity_SplashScreenl extends ParentActivity {
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState); setContent(R.layout.splashscreen);
    Thread logoTimer = new Thread() {
      public void run() {
        try {
          sleep(3000);
        } catch (InterruptedException e) {
          Log.d("Exception", "Exception" + e);
        } finally {
          startActivity(new Intent(Activity_SplashScreenl.this, Activity_Daftar_Order.class));
        }
        finish();
      }
    };
    logoTimer.start();
  }
}
