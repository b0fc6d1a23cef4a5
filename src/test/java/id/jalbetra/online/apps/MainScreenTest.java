/*
 * Tests the order list and the order detail screen. The list test logs in, opens the Komentar tab
 * and waits for the server's orders. It then lays out the RecyclerView so its rows exist and
 * compares each row with the live server state. Tapping a row must open the detail with that order
 * as JSON, while the berita button opens the detail without it. The detail test feeds push-style
 * extras and checks which labelled lines appear.
 */
package id.jalbetra.online.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends ServerTestBase {

  /**
   * Looks up an order by id in the live server state, so expectations follow any change a test
   * makes. An unknown id fails the test with that id as the message.
   */
  private JsonObject order(String id) {
    for (JsonElement o : server.state().getAsJsonArray("orders")) {
      if (o.getAsJsonObject().get("id").getAsString().equals(id)) {
        return o.getAsJsonObject();
      }
    }
    throw new AssertionError(id);
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /**
   * Builds the detail screen from the intent and collects the text of every child of its detail
   * container, in order. Each child is cast to TextView.
   */
  private static List<String> lines(Intent intent) {
    Activity_Detail_Order d = Robolectric.buildActivity(Activity_Detail_Order.class, intent).setup().get();
    ViewGroup ll = d.findViewById(R.id.ll_detail_order);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < ll.getChildCount(); i++) {
      out.add(((TextView) ll.getChildAt(i)).getText().toString());
    }
    return out;
  }

  @Test
  public void komentarListsNearOrdersNearestFirstARowOpensItsDetailAndBeritaOpensTheDetail() throws Exception {
    login();
    Activity_Daftar_Order a = Robolectric.setupActivity(Activity_Daftar_Order.class);
    RecyclerView rv = a.findViewById(R.id.rv_listorder);
    a.findViewById(R.id.BRL_Komentar_fragment).performClick();
    waitFor(() -> rv.getAdapter().getItemCount() > 0);
    assertEquals(3, rv.getAdapter().getItemCount());
    // Measuring and laying out the RecyclerView makes it create view holders. Without this,
    // findViewHolderForAdapterPosition has no rows to return.
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    rv.layout(0, 0, 1080, 1920);
    // The expected order, nearest first: order 1, then 3, then 2, checked against the seed's route
    // and date fields.
    String[] nearestFirst = {"1", "3", "2"};
    for (int i = 0; i < nearestFirst.length; i++) {
      View row = rv.findViewHolderForAdapterPosition(i).itemView;
      JsonObject o = order(nearestFirst[i]);
      assertEquals(o.get("dari").getAsString(), text(row, R.id.tv_cv_asal));
      assertEquals(o.get("ke").getAsString(), text(row, R.id.tv_cv_tujuan));
      assertEquals(o.get("waktu_antar").getAsString(), text(row, R.id.tv_cv_tanggal));
    }

    // Position 1 holds order 3 in that ranking, which is why the json extra must carry id "3".
    rv.findViewHolderForAdapterPosition(1).itemView.performClick();
    Intent detail = shadowOf(a).getNextStartedActivity();
    assertEquals(Activity_Detail_Order.class.getName(), detail.getComponent().getClassName());
    assertEquals("3", new JSONObject(detail.getStringExtra("json")).getString("id"));
    List<String> shown = lines(detail);
    assertTrue(shown.contains("alamat penjemputan: " + order("3").get("alamat_penjemputan").getAsString()));
    // The waktu antar and tarif literals are the seed's values for order 3.
    assertTrue(shown.contains("waktu antar: 2026-02-14 09:00:00"));
    assertTrue(shown.contains("estimasi tarif: 15000"));

    // The berita button opens the same detail screen, but with no order JSON attached.
    a.findViewById(R.id.BRV_berita_fragment).performClick();
    Intent berita = shadowOf(a).getNextStartedActivity();
    assertEquals(Activity_Detail_Order.class.getName(), berita.getComponent().getClassName());
    assertFalse(berita.hasExtra("json"));
  }

  @Test
  public void theDetailShowsAPushsExtrasAndWithoutDataOnlyTheHeader() {
    // Only d-prefixed keys are set. The expected list shows the empty dstatus giving no line. The
    // others appear as "name: value" with the d dropped, in an order fixed by the screen rather
    // than by the put order.
    Intent push = new Intent(app, Activity_Detail_Order.class)
        .putExtra("dalamat_penjemputan", "Jl. Ijen No. 25")
        .putExtra("ddari", "-7.9666,112.6326")
        .putExtra("dnamacus", "Siti")
        .putExtra("dstatus", "");
    List<String> shown = lines(push);
    assertEquals(List.of("dari: -7.9666,112.6326", "alamat penjemputan: Jl. Ijen No. 25", "namacus: Siti"),
        shown);
    // An intent with no extras puts no line at all into the detail container.
    assertEquals(List.of(), lines(new Intent(app, Activity_Detail_Order.class)));
  }
}
