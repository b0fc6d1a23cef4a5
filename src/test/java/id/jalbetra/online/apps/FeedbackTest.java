/*
 * Robolectric tests of three helpers: ShowToast's short and long toasts, PesanError's three
 * messages and RunAnimations' show and hide animations. They need no server and run on a bare
 * Activity. The PesanError calls are made from a worker thread, and the test expects nothing to
 * show until the main looper is idled.
 */
package id.jalbetra.online.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
  private final Activity activity = Robolectric.setupActivity(Activity.class);

  /**
   * Reads the text from the toast's view, which must be a TextView.
   */
  private static String text(Toast t) {
    return ((TextView) t.getView()).getText().toString();
  }

  @Test
  public void showToastShowsItsTextShortOrLong() {
    ShowToast st = new ShowToast(RuntimeEnvironment.getApplication());
    st.show("Pendek");
    assertEquals("Pendek", text(ShadowToast.getLatestToast()));
    assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    st.show_long("Panjang");
    assertEquals("Panjang", text(ShadowToast.getLatestToast()));
    assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
  }

  @Test
  public void pesanErrorFromABackgroundThreadToastsOnTheMainLooper() throws Exception {
    PesanError pe = new PesanError(activity);
    Thread t = new Thread(() -> {
      pe.showMessageErrorKoneksi();
      pe.showMessageErrorServer();
      pe.showMessageButuhKoneksi();
    });
    t.start();
    t.join();
    // Nothing has shown yet, because the calls from the worker thread only queued work on the main
    // looper.
    assertEquals(0, ShadowToast.shownToastCount());
    shadowOf(Looper.getMainLooper()).idle();
    List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
    // Idling the looper showed all three toasts, in the order they were called.
    assertEquals(3, shown.size());
    assertEquals("Connection error, Please check your internet connection", text(shown.get(0)));
    assertEquals("Error occured when retrieve data from server, please try again", text(shown.get(1)));
    assertEquals("This process needs internet connection, please check your internet connection",
        text(shown.get(2)));
  }

  /**
   * Starts the view in the opposite visibility, so the checks prove that the call both set an
   * animation and changed the visibility.
   */
  private void animates(Consumer<View> run, int expected) {
    View v = new View(activity);
    v.setVisibility(expected == View.GONE ? View.VISIBLE : View.GONE);
    run.accept(v);
    assertNotNull(v.getAnimation());
    assertEquals(expected, v.getVisibility());
  }

  @Test
  public void runAnimationsStartsEachAnimationAndSetsTheVisibility() {
    RunAnimations ra = new RunAnimations(activity);
    View plain = new View(activity);
    // loadAnimation on its own animates the view and leaves it VISIBLE.
    ra.loadAnimation(plain);
    assertNotNull(plain.getAnimation());
    assertEquals(View.VISIBLE, plain.getVisibility());
    animates(ra::hideAndAnimate, View.GONE);
    animates(ra::hideOutToLeft, View.GONE);
    animates(ra::hideOutToRight, View.GONE);
    animates(ra::showAnAnimate, View.VISIBLE);
    animates(ra::showInfromLeft, View.VISIBLE);
    animates(ra::showInfromRight, View.VISIBLE);
  }
}
