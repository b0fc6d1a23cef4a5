/*
 * Lets the user pick one of two base endpoints with radio buttons, stores the choice through
 * API.setBaseEndPoint and restarts at Activity_SplashScreen. onRadioButtonClicked fills endpoint
 * and the save view's click uses it, so saving does nothing until a radio button has been checked.
 */
package id.jalbetra.online.apps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import id.jalbetra.online.apps.API;
import id.jalbetra.online.apps.BaseActivity;
import id.jalbetra.online.apps.Activity_SplashScreen;
import id.jalbetra.online.apps.R;

public class Activity_ChangeEndPoint extends BaseActivity implements View.OnClickListener {
  private RelativeLayout BRV_SaveEndpoint;
  private View save;
  private String endpoint;

  @Override protected void onCreate(Bundle b) {
    super.onCreate(b);
    setContentView(R.layout.ganti_endpoint);
    save = findViewById(R.id.save_endpoint);
    save.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    // An empty or null endpoint, meaning no radio button has been checked yet, skips saving and
    // keeps this screen open.
    if (v == save)
      if (!TextUtils.isEmpty(endpoint)) {
        // Forces a trailing slash, so a chosen value "abc" is stored as "abc/", while "abc/" is
        // kept as it is.
        if (endpoint.charAt(endpoint.length() - 1) != '/') {
          endpoint = endpoint + "/";
        }
        API.setBaseEndPoint(this, endpoint);
        startActivity(new Intent(this, Activity_SplashScreen.class));
        finish();
      }
  }

  /**
   * Back also returns to the splash screen, but nothing is saved.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    startActivity(new Intent(this, Activity_SplashScreen.class));
    finish();
  }

  public void onRadioButtonClicked(View view) {
    // Is the button now checked?
    boolean checked = ((RadioButton) view).isChecked();

    // Check which radio button was clicked
    switch (view.getId()) {
      case R.id.radio_live:
        if (checked) endpoint = getString(R.string.endpoint_live);
        break;
      case R.id.radio_dev:
        if (checked) endpoint = getString(R.string.endpoint_dev);
        break;
    }
  }
}
