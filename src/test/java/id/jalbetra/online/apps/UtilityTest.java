/*
 * Unit-tests Utility's number formatting and blank-text check, and SessionChecker's stored flags
 * and thirty-minute timer, all using the Robolectric application context.
 */
package id.jalbetra.online.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
  private final Utility ut = new Utility(RuntimeEnvironment.getApplication());

  @Test
  public void formatsPricesAndDistancesTheIndonesianWay() {
    // Groups thousands with dots and uses a decimal comma; prices keep all three fraction digits
    // here while distances keep two, so 3.14159 gives 3,14, and text that is not a number comes
    // back unchanged.
    assertEquals("1.234.567,891", ut.getFormattedPrice("1234567.891"));
    assertEquals("1.500", ut.getFormattedPrice("1500"));
    assertEquals("3,14", ut.getFormattedDistance("3.14159"));
    assertEquals("abc", ut.getFormattedPrice("abc"));
    assertEquals("abc", ut.getFormattedDistance("abc"));
  }

  @Test
  public void isKosongSemuaOnlyWhenEveryTextIsBlank() {
    TextView blank = new TextView(RuntimeEnvironment.getApplication());
    blank.setText("  ");
    TextView filled = new TextView(RuntimeEnvironment.getApplication());
    filled.setText("x");
    // Whitespace-only text counts as blank and a new TextView has empty text, so two blank views
    // give true, while one filled view is enough for false.
    assertTrue(ut.isKosongSemua(blank, new TextView(RuntimeEnvironment.getApplication())));
    assertFalse(ut.isKosongSemua(blank, filled));
  }

  @Test
  public void sessionCheckerKeepsFlagsAndTheThirtyMinuteRule() {
    SessionChecker sc = new SessionChecker(RuntimeEnvironment.getApplication());
    // These are the values a new checker reports before any setter runs.
    assertTrue(sc.isBelumNgecekSession());
    assertTrue(sc.isSessionStatusOn());
    assertTrue(sc.isSudah30menit());
    sc.setIsSudahNgeCekSession(true);
    sc.setMustUpdate(true);
    sc.setSessionStatus("off");
    sc.setEndPointApi("http://localhost:8080/");
    assertFalse(sc.isBelumNgecekSession());
    assertTrue(sc.isMustUpdate());
    assertFalse(sc.isSessionStatusOn());
    assertEquals("http://localhost:8080/", sc.getEndPointApi());

    long now = Calendar.getInstance().getTimeInMillis();
    // The thirty minutes are measured from the stored last check to now: 29 minutes ago is still
    // inside the window, 31 minutes ago is past it, and exactly 30 is not tested.
    sc.setLastTimeCheck(now - 29 * 60 * 1000);
    assertFalse(sc.isSudah30menit());
    sc.setLastTimeCheck(now - 31 * 60 * 1000);
    assertTrue(sc.isSudah30menit());
  }
}
