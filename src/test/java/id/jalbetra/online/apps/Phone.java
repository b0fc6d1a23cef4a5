package id.jalbetra.online.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's part of starting the app (`mvn test -Dtest=Phone`, not part of `mvn test`): points
 * the endpoint at the API stand-in on this machine, launches the launcher screen, waits out its
 * 4 s and prints the screen it opened.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
  @Test
  public void start() {
    Application app = RuntimeEnvironment.getApplication();
    API.setBaseEndPoint(app, app.getString(R.string.endpoint_dev));
    Activity_SplashScreen splash = Robolectric.setupActivity(Activity_SplashScreen.class);
    ServerTestBase.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
    Intent opened = shadowOf(splash).getNextStartedActivity();
    System.out.println("Opened screen: " + opened.getComponent().getClassName());
  }
}
