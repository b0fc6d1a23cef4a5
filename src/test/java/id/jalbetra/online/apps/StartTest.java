/*
 * Tests the launch path. The splash screen chooses between promo, login and order list from the
 * server's posts and the saved login. It resets the SessionChecker flags only while online. The
 * promo screen's two exits are checked, and so is the endpoint chooser, which saves a choice and
 * restarts the splash.
 */
package id.jalbetra.online.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.JsonElement;
import id.jalbetra.online.apps.activity.Activity_ChangeEndPoint;
import id.jalbetra.online.apps.activity.Activity_SplashScreenl;
import java.net.ServerSocket;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends ServerTestBase {

  /**
   * Marks every post in the live server state inactive, so the splash finds no promo.
   */
  private void noPromo() {
    for (JsonElement p : server.state().getAsJsonArray("posts")) {
      p.getAsJsonObject().addProperty("status", "inactive");
    }
  }

  /**
   * Sets the three SessionChecker flags away from their reset values, so a test can see whether
   * the splash reset them.
   */
  private SessionChecker dirtyFlags() {
    SessionChecker sc = new SessionChecker(app);
    sc.setIsSudahNgeCekSession(true);
    sc.setMustUpdate(true);
    sc.setSessionStatus("off");
    return sc;
  }

  private static void assertOpens(Class<?> screen, Activity from) {
    assertEquals(screen.getName(), nextStarted(from).getComponent().getClassName());
  }

  @Test
  public void loggedOutWithoutPromoGoesToLoginAndOnlineResetsTheFlags() {
    noPromo();
    SessionChecker sc = dirtyFlags();
    Activity a = Robolectric.setupActivity(Activity_SplashScreen.class);
    // Online, the splash resets all three flags before choosing the next screen.
    assertTrue(sc.isBelumNgecekSession());
    assertFalse(sc.isMustUpdate());
    assertTrue(sc.isSessionStatusOn());
    assertOpens(Activity_Login.class, a);
  }

  @Test
  public void aPromoOnTheServerOpensThePromoAndOfflineLeavesTheFlags() {
    // With no active network, the flags must stay as set. The Promo screen still opens here.
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    SessionChecker sc = dirtyFlags();
    Activity a = Robolectric.setupActivity(Activity_SplashScreen.class);
    assertFalse(sc.isBelumNgecekSession());
    assertTrue(sc.isMustUpdate());
    assertFalse(sc.isSessionStatusOn());
    assertOpens(Activity_Promo.class, a);
  }

  @Test
  public void loggedInWithoutPromoBothSplashesOpenTheOrderList() {
    noPromo();
    login();
    Activity a = Robolectric.setupActivity(Activity_SplashScreen.class);
    // Both splashes are launched before either is waited on, and each must open the order list
    // because DriverSH holds a login.
    Activity alt = Robolectric.setupActivity(Activity_SplashScreenl.class);
    assertOpens(Activity_Daftar_Order.class, alt);
    assertOpens(Activity_Daftar_Order.class, a);
  }

  @Test
  public void aFirstLaunchWhosePromoIsNotAnsweredInTimeStillOpensTheLogin() throws Exception {
    // This socket never answers a request, so the promo check gets no reply. The splash must still
    // open the login screen.
    try (ServerSocket silent = new ServerSocket(0)) {
      API.setBaseEndPoint(app, "http://127.0.0.1:" + silent.getLocalPort() + "/");
      Activity a = Robolectric.setupActivity(Activity_SplashScreen.class);
      assertOpens(Activity_Login.class, a);
    }
  }

  @Test
  public void thePromoShowsTheServersPostAndClosingFollowsTheLogin() {
    Activity_Promo a = Robolectric.setupActivity(Activity_Promo.class);
    TextView judul = a.findViewById(R.id.tv_judul_promo);
    ImageView foto = a.findViewById(R.id.iv_promo);
    // The title and image arrive asynchronously, so the test waits for both.
    waitFor(() -> judul.length() > 0 && foto.getDrawable() != null);
    assertEquals("Bonus 20% top-up via transfer", judul.getText().toString());
    assertEquals("Dapatkan bonus saldo 20% untuk setiap top-up via transfer sampai akhir Februari.",
        ((TextView) a.findViewById(R.id.tv_konten_promo)).getText().toString().trim());
    // Closing the promo without a login opens the login screen and finishes the promo.
    a.findViewById(R.id.iv_close).performClick();
    assertOpens(Activity_Login.class, a);
    assertTrue(a.isFinishing());

    login();
    Activity_Promo b = Robolectric.setupActivity(Activity_Promo.class);
    // onKeyDown must report the Back key as handled. With a login, it opens the order list.
    assertTrue(b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertOpens(Activity_Daftar_Order.class, b);
  }

  @Test
  public void theDevChoiceIsSavedAndUsedThenTheSplashRestarts() {
    Activity_ChangeEndPoint a = Robolectric.setupActivity(Activity_ChangeEndPoint.class);
    a.findViewById(R.id.radio_dev).performClick();
    a.findViewById(R.id.save_endpoint).performClick();
    String dev = new SessionChecker(app).getEndPointApi();
    assertEquals("http://localhost:8080/", dev);
    assertTrue(API.POST_LIST.startsWith(dev));
    assertOpens(Activity_SplashScreen.class, a);
    assertTrue(a.isFinishing());
  }

  @Test
  public void saveWithoutChoiceDoesNothingAndBackStoresNothing() {
    String before = new SessionChecker(app).getEndPointApi();
    Activity_ChangeEndPoint a = Robolectric.setupActivity(Activity_ChangeEndPoint.class);
    // Saving with no option chosen must neither start a screen nor finish the chooser.
    a.findViewById(R.id.save_endpoint).performClick();
    assertNull(shadowOf(a).getNextStartedActivity());
    assertFalse(a.isFinishing());

    a.findViewById(R.id.radio_dev).performClick();
    // Back after picking dev restarts the splash, but the endpoint and API's URLs stay as they
    // were.
    a.onBackPressed();
    assertOpens(Activity_SplashScreen.class, a);
    assertEquals(before, new SessionChecker(app).getEndPointApi());
    assertTrue(API.POST_LIST.startsWith(before));
  }
}
