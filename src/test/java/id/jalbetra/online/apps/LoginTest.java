package id.jalbetra.online.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import id.jalbetra.online.apps.kelas.DriverSH;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestBase {

  /**
   * Opens a fresh login screen, types both fields and taps the login button. The server's reply
   * arrives asynchronously, so callers wait through nextStarted or awaitToast.
   */
  private Activity_Login fill(String antarId, String password) {
    Activity_Login a = Robolectric.setupActivity(Activity_Login.class);
    ((EditText) a.findViewById(R.id.et_antar_id)).setText(antarId);
    ((EditText) a.findViewById(R.id.et_password)).setText(password);
    a.findViewById(R.id.BRV_Login).performClick();
    return a;
  }

  @Test
  public void theSeededDriverLogsInAndReachesTheOrderList() {
    Activity_Login a = fill("ANT001", "rahasia123");
    Intent next = nextStarted(a);
    assertEquals(Activity_Daftar_Order.class.getName(), next.getComponent().getClassName());
    assertTrue(DriverSH.getInstance(app).isLogin());
    assertEquals("ANT001", DriverSH.getInstance(app).getData(DriverSH.ANTAR_ID));
  }

  @Test
  public void aWrongPasswordOrAnEmptyFormShowsTheServersMessageAndStoresNothing() {
    fill("ANT001", "salah");
    assertEquals("Antar ID atau password salah", awaitToast());
    assertFalse(DriverSH.getInstance(app).isLogin());
    // Clears the first toast. Otherwise awaitToast would return the earlier message at once
    // instead of waiting for the empty form's message.
    ShadowToast.reset();
    fill("", "");
    assertEquals("Antar ID dan password harus diisi", awaitToast());
    assertFalse(DriverSH.getInstance(app).isLogin());
  }
}
