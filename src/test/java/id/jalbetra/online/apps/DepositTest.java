/*
 * Robolectric tests of the top-up screen, run against the fake server. open starts
 * Activity_Deposit, turns the GPS provider on or off, and waits until the method label reads
 * "transfer". submit types an amount and presses the top-up button. A good amount with GPS on must
 * create top-up 8 for driver 1 as a pending transfer, store its id under "tp_id" and open the
 * thank-you screen. Bad input or GPS off must leave the server's seven top-ups as they are, and a
 * stale token must be refreshed with the top-up still made.
 */
package id.jalbetra.online.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonObject;
import id.jalbetra.online.apps.kelas.DriverSH;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DepositTest extends ServerTestBase {

  private Activity_Deposit open(boolean gps) {
    Activity_Deposit a = Robolectric.setupActivity(Activity_Deposit.class);
    shadowOf(a.getSystemService(LocationManager.class))
        .setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
    TextView method = a.findViewById(R.id.tvpilih_metode_tp);
    waitFor(() -> "transfer".contentEquals(method.getText()));
    return a;
  }

  private static EditText submit(Activity_Deposit a, String amount) {
    EditText et = a.findViewById(R.id.et_jumlah_topup);
    et.setText(amount);
    a.findViewById(R.id.BCV_TopUp_Driver).performClick();
    return et;
  }

  /**
   * Finds a top-up in the server state by its id, or returns null when there is none.
   */
  private JsonObject topup(String id) {
    for (com.google.gson.JsonElement t : server.state().getAsJsonArray("topups")) {
      if (id.equals(t.getAsJsonObject().get("id").getAsString())) {
        return t.getAsJsonObject();
      }
    }
    return null;
  }

  private void assertMadeAndThanked(Activity_Deposit a, String amount) {
    assertEquals(Activity_ThankYou_TopUp.class.getName(), nextStarted(a).getComponent().getClassName());
    JsonObject t = topup("8");
    assertEquals("1", t.get("driver_id").getAsString());
    assertEquals(amount, t.get("jumlah").getAsString());
    assertEquals("pending", t.get("status").getAsString());
    assertEquals("transfer", t.get("metode_topup").getAsString());
    assertEquals("8", DriverSH.getInstance(app).getData("tp_id"));
    // Eight where there were seven proves that exactly one top-up was created.
    assertEquals(8, server.state().getAsJsonArray("topups").size());
  }

  @Test
  public void opensWithTheBalanceAndAGoodAmountWithGpsOnMakesTheTopUp() {
    login();
    Activity_Deposit a = open(true);
    TextView saldo = a.findViewById(R.id.tv_jum_saldo_deposit);
    // The balance shows with a dot as the thousands separator: 225000 reads "Rp 225.000".
    waitFor(() -> "Rp 225.000".contentEquals(saldo.getText()));
    submit(a, "50000");
    assertMadeAndThanked(a, "50000");
  }

  @Test
  public void anEmptyOrBadAmountOrGpsOffSendsNothing() {
    login();
    Activity_Deposit a = open(false);
    int dialogs = ShadowDialog.getShownDialogs().size();
    // An empty amount gets a toast rather than a field error.
    assertNull(submit(a, "").getError());
    assertEquals("Isi Jumlah TopUP!!", awaitToast());
    // Zero, a decimal and a negative number each get a field error.
    for (String bad : new String[] {"0", "12.5", "-5"}) {
      assertNotNull(bad, submit(a, bad).getError());
    }
    // None of the bad inputs opened a dialog.
    assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    // A valid amount passes the field check, but GPS is off, so an alert, not a progress dialog,
    // asks for GPS to be turned on.
    assertNull(submit(a, "50000").getError());
    Dialog asked = ShadowDialog.getLatestDialog();
    assertTrue(asked instanceof AlertDialog && !(asked instanceof ProgressDialog));
    assertTrue(asked.isShowing());
    assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    // Still the starting seven top-ups, so nothing was sent.
    assertEquals(7, server.state().getAsJsonArray("topups").size());
    assertNull(shadowOf(a).peekNextStartedActivity());
    assertFalse(a.isFinishing());
  }

  @Test
  public void aStaleTokenIsRefreshedAndTheRequestMadeAgain() {
    login();
    // The server refuses this token, so the top-up must go through the token refresh before it
    // succeeds.
    DriverSH.getInstance(app).setData(DriverSH.TOKEN, "stale-token");
    Activity_Deposit a = open(true);
    submit(a, "20000");
    assertMadeAndThanked(a, "20000");
    String token = DriverSH.getInstance(app).getData(DriverSH.TOKEN);
    // The stale token has been replaced by the one the server now holds.
    assertNotEquals("stale-token", token);
    assertEquals(server.state().getAsJsonObject("driver").get("token").getAsString(), token);
  }
}
