/*
 * Robolectric tests, run against the fake server from ServerTestBase, of changing the password,
 * logging in, and the controls of three screens. changeTo logs in, opens Activity_ForgotPass,
 * types a new password and presses change. logIn types ANT001 and a password on a fresh login
 * screen and presses login. The tests check which activity starts next, whether the screen is
 * finishing, the toast text and the driver state the server holds, whose starting password is
 * rahasia123.
 */
package id.jalbetra.online.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import id.jalbetra.online.apps.kelas.DriverSH;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ServerTestBase {

  private Activity_ForgotPass changeTo(String password) {
    // login() from the base class runs first, so the change is made as a logged-in driver.
    login();
    Activity_ForgotPass a = Robolectric.setupActivity(Activity_ForgotPass.class);
    ((EditText) a.findViewById(R.id.ETpassword_new)).setText(password);
    a.findViewById(R.id.BRV_ChangePass).performClick();
    return a;
  }

  private Activity_Login logIn(String password) {
    Activity_Login a = Robolectric.setupActivity(Activity_Login.class);
    ((EditText) a.findViewById(R.id.et_antar_id)).setText("ANT001");
    ((EditText) a.findViewById(R.id.et_password)).setText(password);
    a.findViewById(R.id.BRV_Login).performClick();
    return a;
  }

  @Test
  public void aNewPasswordIsSentThenTheLoginScreenOpensAndOnlyItLogsIn() {
    Activity_ForgotPass a = changeTo("baru456");
    assertEquals(Activity_Login.class.getName(), nextStarted(a).getComponent().getClassName());
    assertTrue(a.isFinishing());

    // Clearing DriverSH logs the driver out, so the isLogin check at the end proves that the
    // second login stored a session.
    DriverSH.getInstance(app).clear();
    ShadowToast.reset();
    Activity_Login old = logIn("rahasia123");
    // After the change the old password is refused: the error toast shows and no screen starts.
    assertEquals("Antar ID atau password salah", awaitToast());
    assertNull(shadowOf(old).getNextStartedActivity());
    Activity_Login fresh = logIn("baru456");
    assertEquals(Activity_Daftar_Order.class.getName(), nextStarted(fresh).getComponent().getClassName());
    assertTrue(DriverSH.getInstance(app).isLogin());
  }

  @Test
  public void aRefusedPasswordShowsTheFailureAndStays() {
    // An empty password is refused: the failure toast shows, the screen stays, and the server
    // keeps the old password.
    Activity_ForgotPass a = changeTo("");
    assertEquals(app.getString(R.string.password_new_failed), awaitToast());
    assertFalse(a.isFinishing());
    assertNull(shadowOf(a).getNextStartedActivity());
    assertEquals("rahasia123", server.state().getAsJsonObject("driver").get("password").getAsString());
  }

  @Test
  public void aReplyWithTheErrorFlagSetShowsTheFailureAndStays() throws Exception {
    // Every request is answered with error true and code 400, so this checks that such a reply
    // makes the change fail.
    answerEveryRequestWith("{\"error\":true,\"code\":\"400\",\"message\":{\"app_message\":\"Gagal\"}}");
    Activity_ForgotPass a = changeTo("baru456");
    // Polls until the failure toast's text appears.
    waitFor(() -> app.getString(R.string.password_new_failed).equals(toastText()));
    assertFalse(a.isFinishing());
    assertNull(shadowOf(a).getNextStartedActivity());
  }

  @Test
  public void theCheckboxShowsAndHidesThePassword() {
    Activity_ForgotPass a = Robolectric.setupActivity(Activity_ForgotPass.class);
    EditText field = a.findViewById(R.id.ETpassword_new);
    CheckBox show = a.findViewById(R.id.cb_forgot_showpassword);
    // The first click shows the password as plain text, and the second click hides it again.
    show.performClick();
    assertTrue(field.getTransformationMethod() instanceof HideReturnsTransformationMethod);
    show.performClick();
    assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
  }

  @Test
  public void theRunningServiceFabOpensTheToolbarItsButtonOrBackCloseItThenBackLeaves() {
    Activity_Detail_Layanan_Taken a = Robolectric.setupActivity(Activity_Detail_Layanan_Taken.class);
    View fab = a.findViewById(R.id.fabtoolbar_fab);
    View close = a.findViewById(R.id.FB_fabtoolbar_fab);
    assertFalse(close.isShown());
    fab.performClick();
    assertEquals(View.GONE, fab.getVisibility());
    assertTrue(close.isShown());
    close.performClick();
    assertTrue(fab.isShown());
    assertFalse(close.isShown());
    fab.performClick();
    pressBack(a);
    assertTrue(fab.isShown());
    assertFalse(close.isShown());
    assertFalse(a.isFinishing());
    pressBack(a);
    assertTrue(a.isFinishing());
  }

  @Test
  public void directionOrderOpensWithTheHeader() {
    // Only checks that the screen inflates with its header bar and title and does not finish at
    // once.
    Activity a = Robolectric.setupActivity(Activity_DirectionOrder.class);
    assertNotNull(a.findViewById(R.id.rlheaderbar));
    assertNotNull(a.findViewById(R.id.judul));
    assertFalse(a.isFinishing());
  }
}
