package id.jalbetra.online.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import apistub.ApiServer;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import id.jalbetra.online.apps.kelas.DriverSH;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the API stand-in on a free port for each test and points the app's endpoint at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
  protected static final String TOKEN = "seed-token-1";
  protected ApiServer server;
  protected Application app;
  private HttpServer fixed;

  @Before
  public void startServer() {
    DriverSH.me = null;
    app = RuntimeEnvironment.getApplication();
    server = new ApiServer(seed());
    API.setBaseEndPoint(app, "http://127.0.0.1:" + server.start(0) + "/");
  }

  @After
  public void stopServer() {
    server.stop();
    if (fixed != null) {
      fixed.stop(0);
    }
  }

  /** Points the app at a server that answers every request with HTTP 200 and this body. */
  protected void answerEveryRequestWith(String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    fixed.createContext("/", ex -> {
      ex.getResponseHeaders().set("Content-Type", "application/json");
      ex.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(bytes);
      }
    });
    fixed.start();
    API.setBaseEndPoint(app, "http://127.0.0.1:" + fixed.getAddress().getPort() + "/");
  }

  /** The state the server starts from; a test may change it first. */
  protected JsonObject seed() {
    return ApiServer.readSeed();
  }

  /** A logged-in driver: the seed's open session and the login that made it. */
  protected void login() {
    DriverSH dsh = DriverSH.getInstance(app);
    dsh.setData(DriverSH.TOKEN, TOKEN);
    dsh.setData(DriverSH.ANTAR_ID, "ANT001");
    dsh.setData(DriverSH.PASSWORD, "rahasia123");
  }

  /** Runs the main looper, where Volley answers, until the condition holds (10 s at most). */
  protected static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** The next screen that the activity starts, once it has started one. */
  protected static Intent nextStarted(Activity activity) {
    waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    return shadowOf(activity).getNextStartedActivity();
  }

  /** Presses the Back key on the screen: a key down and a key up through the activity. */
  protected static void pressBack(Activity activity) {
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  /** The text of the latest toast (ShowToast's toasts are a TextView), or null. */
  protected static String toastText() {
    Toast toast = ShadowToast.getLatestToast();
    if (toast == null) {
      return null;
    }
    return toast.getView() instanceof TextView
        ? ((TextView) toast.getView()).getText().toString()
        : ShadowToast.getTextOfLatestToast();
  }

  /** Waits for a toast and returns its text. */
  protected static String awaitToast() {
    waitFor(() -> ShadowToast.getLatestToast() != null);
    return toastText();
  }
}
