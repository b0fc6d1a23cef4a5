package id.jalbetra.online.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import apistub.ApiServer;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import id.jalbetra.online.apps.gcm.GCMPreference;
import id.jalbetra.online.apps.gcm.MyGcmListenerService;
import id.jalbetra.online.apps.gcm.MyInstanceIdListenerService;
import id.jalbetra.online.apps.gcm.RegistrationIntentService;
import id.jalbetra.online.apps.kelas.DriverSH;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends ServerTestBase {
  /**
   * Collects every intent received on "progress" during the test.
   */
  private final List<Intent> broadcasts = new ArrayList<>();

  /**
   * Registers a receiver and starts the listener service with the message as its intent. The main
   * looper is then idled so that LocalBroadcastManager, which delivers on the main thread, has
   * handed over the broadcast before any assert.
   */
  private void push(Intent message) {
    LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        broadcasts.add(intent);
      }
    }, new IntentFilter("progress"));
    Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private List<Notification> notifications() {
    return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
  }

  /**
   * The last intent saved in the first notification's PendingIntent is the screen its tap opens.
   */
  private Intent latestOpens() {
    Intent[] saved = shadowOf(notifications().get(0).contentIntent).getSavedIntents();
    return saved[saved.length - 1];
  }

  /**
   * Every test message carries gcm_code and the text "Pesan <code>".
   */
  private static Intent message(String code) {
    return new Intent().putExtra("gcm_code", code).putExtra("message", "Pesan " + code);
  }

  /**
   * Builds a new_order message from the seed's first order, with the seed's first customer
   * embedded. That customer is given total_order {picked_up "0", all_order "4"}, and all_order is
   * what must reach dallorder as "4".
   */
  private static Intent newOrder() {
    JsonObject seed = ApiServer.readSeed();
    JsonObject order = seed.getAsJsonArray("orders").get(0).getAsJsonObject();
    JsonObject customer = seed.getAsJsonArray("customers").get(0).getAsJsonObject();
    JsonObject total = new JsonObject();
    total.addProperty("picked_up", "0");
    total.addProperty("all_order", "4");
    customer.add("total_order", total);
    order.add("customer", customer);
    return message("new_order").putExtra("id_order", "1").putExtra("order", order.toString());
  }

  @Test
  public void aNewOrderIsBroadcastAndItsNotificationOpensTheOrder() {
    login();
    Intent msg = newOrder();
    push(msg);
    // The listener must send exactly one broadcast and pass the order JSON through unchanged.
    assertEquals(1, broadcasts.size());
    assertEquals("new_order", broadcasts.get(0).getStringExtra("gcm_code"));
    assertEquals(msg.getStringExtra("order"), broadcasts.get(0).getStringExtra("order"));
    assertEquals(1, notifications().size());
    Intent open = latestOpens();
    assertEquals(Activity_Detail_Order.class.getName(), open.getComponent().getClassName());
    assertEquals("1", open.getStringExtra("did"));
    // The coordinates, addresses, tarif, name and phone below come from the seed's first order and
    // first customer.
    assertEquals("-7.2760,112.7580", open.getStringExtra("ddari"));
    assertEquals("-7.2575,112.7521", open.getStringExtra("dke"));
    assertEquals("Jl. Manyar Kertoarjo No. 45, Mojoarjo, Gubeng, Surabaya",
        open.getStringExtra("dalamat_penjemputan"));
    assertEquals("Jl. Kenjeran No. 300, Gading, Tambaksari, Surabaya", open.getStringExtra("dalamat_tujuan"));
    assertEquals("12000", open.getStringExtra("destimasi_tarif"));
    assertEquals("Siti Rahmawati", open.getStringExtra("dnamacus"));
    assertEquals("081331234567", open.getStringExtra("dtelponcus"));
    assertEquals("4", open.getStringExtra("dallorder"));

    // The same order without its customer still opens the detail with its id. The customer fields
    // are then absent from the intent rather than empty.
    JsonObject noCustomer = JsonParser.parseString(msg.getStringExtra("order")).getAsJsonObject();
    noCustomer.remove("customer");
    push(message("new_order").putExtra("id_order", "2").putExtra("order", noCustomer.toString()));
    assertEquals("2", latestOpens().getStringExtra("did"));
    assertNull(latestOpens().getStringExtra("dnamacus"));
    assertNull(latestOpens().getStringExtra("dallorder"));
  }

  @Test
  public void newsOpensTheNewsDetailAndOtherCodesTheOrderList() {
    login();
    push(message("new_berita").putExtra("post_id", "12").putExtra("judul", "Aplikasi driver versi terbaru")
        .putExtra("kontent", "<p>Perbarui aplikasi</p>").putExtra("foto", "http://x/img/update.png")
        .putExtra("status", "active"));
    Intent open = latestOpens();
    assertEquals(Activity_Detail_Berita_Antar.class.getName(), open.getComponent().getClassName());
    assertEquals("12", open.getStringExtra("did"));
    assertEquals("Aplikasi driver versi terbaru", open.getStringExtra("djudul"));
    assertEquals("<p>Perbarui aplikasi</p>", open.getStringExtra("dkontent"));
    assertEquals("http://x/img/update.png", open.getStringExtra("dfoto"));
    assertEquals("active", open.getStringExtra("dstatus"));

    // A code that is neither new_order nor new_berita opens the order list.
    push(message("kode_baru"));
    assertEquals(Activity_Daftar_Order.class.getName(), latestOpens().getComponent().getClassName());
  }

  @Test
  public void aLoggedOutDriverGetsNeitherBroadcastNorNotification() {
    // There is no login, so the listener must neither broadcast nor notify.
    push(newOrder());
    assertTrue(broadcasts.isEmpty());
    assertTrue(notifications().isEmpty());
  }

  @Test
  public void theOrderListRegistersForPushesUntilTheServerHasTheToken() {
    login();
    Robolectric.setupActivity(Activity_Daftar_Order.class);
    // The registered flag is unset, so opening the order list starts the registration service.
    assertEquals(RegistrationIntentService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
    // Once the flag is set, a second order list starts no service.
    new GCMPreference(app).setIsRegisteredInServer(true);
    Robolectric.setupActivity(Activity_Daftar_Order.class);
    assertNull(shadowOf(app).getNextStartedService());
  }

  @Test
  public void aTokenRefreshRegistersThisInstallsTokenWithTheServer() {
    login();
    GCMPreference pref = new GCMPreference(app);
    pref.setIsRegisteredInServer(true);
    DriverSH.getInstance(app).setData(DriverSH.GCM_TOKEN, "old");
    // A token refresh must clear both the registered flag and the saved token, then start the
    // registration service.
    Robolectric.buildService(MyInstanceIdListenerService.class).create().startCommand(0, 1);
    assertFalse(pref.isRegisteredInServer());
    assertEquals("", DriverSH.getInstance(app).getData(DriverSH.GCM_TOKEN));
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());

    // The service is run with the intent it was started with. InstanceID is then asked with the
    // same arguments to learn the token value the service must have stored.
    Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
    String token = InstanceID.getInstance(app).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
    assertEquals(token, DriverSH.getInstance(app).getData(DriverSH.GCM_TOKEN));
    // The token reaches the server asynchronously, so the test waits for the flag before checking
    // the driver's gcm_token in the server state.
    waitFor(() -> new GCMPreference(app).isRegisteredInServer());
    assertEquals(token, server.state().getAsJsonObject("driver").get("gcm_token").getAsString());
  }
}
