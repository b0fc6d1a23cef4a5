package id.jalbetra.online.apps;

import android.content.Intent;
import android.os.Bundle;

import id.jalbetra.online.apps.fragments.ListOrderFragment;
import id.jalbetra.online.apps.gcm.GCMPreference;
import id.jalbetra.online.apps.gcm.RegistrationIntentService;

/**
 * The main screen: the nav-menu header over the live order list.
 */
public class Activity_Daftar_Order extends ParentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentq(R.layout.activity_daftar_order);
        setJudul("Daftar Order");

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_daftar_order, new ListOrderFragment())
                    .commit();
        }
        // Until the server has this install's push token, opening this screen registers it again.
        if (!new GCMPreference(c).isRegisteredInServer()) {
            startService(new Intent(c, RegistrationIntentService.class));
        }
    }
}
