package id.jalbetra.online.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsAndServicesTest extends ServerTestBase {

  /**
   * The preferences where the list screens record berita_count and rating_count. A key's presence
   * marks that the response was handled.
   */
  private SharedPreferences counts() {
    return app.getSharedPreferences("jalbetra_pref_n", Context.MODE_PRIVATE);
  }

  private static String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  /**
   * Images load asynchronously, so this runs the main looper until the view has a drawable. It
   * fails after waitFor's 10 s limit.
   */
  private static void awaitImage(Activity a, int id) {
    waitFor(() -> ((ImageView) a.findViewById(id)).getDrawable() != null);
  }

  /**
   * Mirrors the extras a news card sends: did, djudul, dkontent, dstatus "active", and dfoto.
   * dfoto is the current endpoint with the relative path, such as "img/pelatihan.png", appended.
   */
  private Intent withPost(Class<?> screen, String id, String judul, String kontent, String foto) {
    return new Intent(app, screen).putExtra("did", id).putExtra("djudul", judul)
        .putExtra("dkontent", kontent).putExtra("dstatus", "active")
        .putExtra("dfoto", new SessionChecker(app).getEndPointApi() + foto);
  }

  @Test
  public void newsListShowsOnlyDriverNewsAndACardOpensItsPost() {
    login();
    Activity_List_Berita_Antar a = Robolectric.setupActivity(Activity_List_Berita_Antar.class);
    waitFor(() -> counts().contains("berita_count"));
    LinearLayout list = a.findViewById(R.id.ll_inflate_listberita);
    // Two cards are expected, since only driver news is listed. Their order is fixed by the two
    // titles asserted below.
    assertEquals(2, list.getChildCount());
    assertEquals("Jadwal pelatihan driver baru", text(list.getChildAt(0), R.id.tv_ls_judul_berita));
    assertEquals("Aplikasi driver versi terbaru", text(list.getChildAt(1), R.id.tv_ls_judul_berita));
    // The time is shown relative to now, so only its "yang lalu" ending is stable.
    assertTrue(text(list.getChildAt(1), R.id.tv_ls_waktu_berita).endsWith("yang lalu"));
    // The count is stored as a string, so it is read with getString.
    assertEquals("2", counts().getString("berita_count", null));

    // The click listener sits on the card view inside the inflated row, so the click goes there
    // rather than to the row root.
    list.getChildAt(1).findViewById(R.id.cv_list_berita).performClick();
    Intent next = nextStarted(a);
    assertEquals(Activity_Detail_Berita_Antar.class.getName(), next.getComponent().getClassName());
    assertEquals("12", next.getStringExtra("did"));
    assertEquals("Aplikasi driver versi terbaru", next.getStringExtra("djudul"));
    assertTrue(next.getStringExtra("dkontent").contains("<b>konfirmasi top-up</b>"));
    assertTrue(next.getStringExtra("dfoto").endsWith("/img/update.png"));
    assertEquals("active", next.getStringExtra("dstatus"));
  }

  @Test
  public void newsDetailShowsThePostAndBothBackWaysOpenTheList() {
    Intent in = withPost(Activity_Detail_Berita_Antar.class, "11", "Jadwal pelatihan driver baru",
        "<p>Pelatihan driver baru diadakan setiap <b>Sabtu pukul 09.00</b> di kantor pusat.</p>",
        "img/pelatihan.png");
    Activity_Detail_Berita_Antar a =
        Robolectric.buildActivity(Activity_Detail_Berita_Antar.class, in).setup().get();
    assertEquals("Jadwal pelatihan driver baru", text(a.getWindow().getDecorView(), R.id.tv_judul_detail));
    // The HTML tags are gone from the shown content. trim allows for whitespace that the rendered
    // paragraph leaves around the text.
    assertEquals("Pelatihan driver baru diadakan setiap Sabtu pukul 09.00 di kantor pusat.",
        text(a.getWindow().getDecorView(), R.id.tv_kontent_detail).trim());
    awaitImage(a, R.id.iv_foto_detail_berita);

    // The Back key must open the news list and finish this screen. A second instance, b, is built
    // to test the back view, because a is already finishing.
    pressBack(a);
    assertEquals(Activity_List_Berita_Antar.class.getName(), nextStarted(a).getComponent().getClassName());
    assertTrue(a.isFinishing());
    Activity_Detail_Berita_Antar b =
        Robolectric.buildActivity(Activity_Detail_Berita_Antar.class, in).setup().get();
    b.findViewById(R.id.back).performClick();
    assertEquals(Activity_List_Berita_Antar.class.getName(), nextStarted(b).getComponent().getClassName());
  }

  @Test
  public void thankYouShowsBothBannersWhichOpenTheirPostAndBackOpensTheOrderList() {
    login();
    Activity_ThankYou a = Robolectric.setupActivity(Activity_ThankYou.class);
    // Both banner images must have loaded before the taps. This shows that the banner posts were
    // fetched from the server.
    awaitImage(a, R.id.iv_banner_1);
    awaitImage(a, R.id.iv_banner_2);
    a.findViewById(R.id.iv_banner_1).performClick();
    Intent first = nextStarted(a);
    assertEquals(Activity_Detail_Banner_Antar.class.getName(), first.getComponent().getClassName());
    // The seeded banner posts have ids 16 and 17, and each tap opens the banner detail with its
    // own post's extras.
    assertEquals("16", first.getStringExtra("did"));
    assertEquals("Selamat datang mitra Antar", first.getStringExtra("djudul"));
    a.findViewById(R.id.iv_banner_2).performClick();
    Intent second = nextStarted(a);
    assertEquals("17", second.getStringExtra("did"));
    assertEquals("Utamakan keselamatan", second.getStringExtra("djudul"));
    assertTrue(second.getStringExtra("dfoto").endsWith("/img/banner-keselamatan.png"));

    // Back from the thank-you screen opens the order list and finishes the screen.
    pressBack(a);
    assertEquals(Activity_Daftar_Order.class.getName(), nextStarted(a).getComponent().getClassName());
    assertTrue(a.isFinishing());
  }

  @Test
  public void bannerDetailShowsTitleContentAndImageFromItsExtras() {
    Intent in = withPost(Activity_Detail_Banner_Antar.class, "17", "Utamakan keselamatan",
        "Selalu gunakan helm", "img/banner-keselamatan.png");
    Activity a = Robolectric.buildActivity(Activity_Detail_Banner_Antar.class, in).setup().get();
    assertEquals("Utamakan keselamatan", text(a.getWindow().getDecorView(), R.id.tv_judul_detail));
    assertEquals("Selalu gunakan helm", text(a.getWindow().getDecorView(), R.id.tv_kontent_detail));
    awaitImage(a, R.id.iv_foto_detail_berita);
    // Showing the banner detail must not start any other screen by itself.
    assertNull(shadowOf(a).getNextStartedActivity());
  }

  @Test
  public void finishedServicesListEachCompletedOrderWithRouteDateAndRating() {
    login();
    // Seed order 6 becomes the second card. Changing its kota_tujuan before the screen loads shows
    // that each card reads its own order's destination.
    server.state().getAsJsonArray("orders").get(6).getAsJsonObject().addProperty("kota_tujuan", "Gresik");
    Activity a = Robolectric.setupActivity(Activity_List_Layanan_Selesai.class);
    waitFor(() -> counts().contains("rating_count"));
    LinearLayout list = a.findViewById(R.id.ll_inflate_orderselesai);
    assertEquals(3, list.getChildCount());
    // The dates are the orders' timestamps formatted as "dd MMM yyyy, HH:mm". The ratings are the
    // stars each card must show, with 0 for the third.
    String[] dates = {"02 Feb 2026, 07:30", "05 Feb 2026, 17:00", "08 Feb 2026, 12:00"};
    float[] ratings = {5f, 4.5f, 0f};
    for (int i = 0; i < 3; i++) {
      View card = list.getChildAt(i);
      assertNotNull(card.findViewById(R.id.cv_completedorder));
      assertEquals("Surabaya", text(card, R.id.tv_cv_asal_os));
      assertEquals(i == 1 ? "Gresik" : "Surabaya", text(card, R.id.tv_cv_tujuan_os));
      assertEquals(dates[i], text(card, R.id.tv_cv_tanggal_os));
      assertEquals(ratings[i], ((RatingBar) card.findViewById(R.id.ratingBar_OrderSelesai)).getRating(), 0.01);
    }
    assertEquals("3", counts().getString("rating_count", null));
  }

  @Test
  public void aFinishedServiceWithoutARatingShowsNoStarsAndTheListGoesOn() {
    login();
    // A rating that the server sends as null reads as the text "null".
    server.state().getAsJsonArray("orders").get(5).getAsJsonObject().addProperty("rating_order", "null");
    Activity a = Robolectric.setupActivity(Activity_List_Layanan_Selesai.class);
    waitFor(() -> counts().contains("rating_count"));
    LinearLayout list = a.findViewById(R.id.ll_inflate_orderselesai);
    assertEquals(3, list.getChildCount());
    // The first card shows zero stars and all three cards still render, so the text rating "null"
    // neither breaks the card nor stops the list.
    assertEquals(0f, ((RatingBar) list.getChildAt(0).findViewById(R.id.ratingBar_OrderSelesai)).getRating(), 0.01);
  }

  @Test
  public void finishedServicesWithAnExpiredSessionShowTheServersMessageAndNoCards() {
    // No login is done here, so the request carries no valid session. The server's expiry message
    // appears as a toast, no card is added and rating_count is never written.
    Activity a = Robolectric.setupActivity(Activity_List_Layanan_Selesai.class);
    assertEquals("Sesi Anda tidak berlaku, silakan login kembali", awaitToast());
    assertEquals(0, ((LinearLayout) a.findViewById(R.id.ll_inflate_orderselesai)).getChildCount());
    assertFalse(counts().contains("rating_count"));
  }
}
