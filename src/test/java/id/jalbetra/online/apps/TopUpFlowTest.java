/*
 * Drives the top-up screens under Robolectric against the server held by ServerTestBase, checking
 * both what each screen shows and what it leaves in the server's stored top-ups. Each test calls
 * login first, builds an activity, waits for its asynchronous load, then acts on views and reads
 * the server state back through the topup and transfers helpers. Screens load their data after
 * setup, so checks on loaded content go through waitFor rather than asserting straight away.
 */
package id.jalbetra.online.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import id.jalbetra.online.apps.kelas.DriverSH;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TopUpFlowTest extends ServerTestBase {

  /**
   * Keeps the rows of the given state's topups array that belong to driver 1 and were paid by
   * transfer, in array order; the list test compares cards by index against this list, so the
   * screen must add cards in the same order.
   */
  private List<JsonObject> transfers(JsonObject state) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : state.getAsJsonArray("topups")) {
      JsonObject t = e.getAsJsonObject();
      if (str(t, "driver_id").equals("1") && str(t, "metode_topup").equals("transfer")) {
        out.add(t);
      }
    }
    return out;
  }

  /**
   * Returns null, not an empty string, for a missing key, so an assertion can tell an absent field
   * from an empty one.
   */
  private static String str(JsonObject o, String k) {
    return o.has(k) ? o.get(k).getAsString() : null;
  }

  /**
   * Reads server.state() afresh on each call, so a check made after a click sees whatever the
   * request changed; gives null when no row has that id.
   */
  private JsonObject topup(String id) {
    for (JsonElement e : server.state().getAsJsonArray("topups")) {
      if (id.equals(str(e.getAsJsonObject(), "id"))) {
        return e.getAsJsonObject();
      }
    }
    return null;
  }

  /**
   * The cast is to TextView, so this also reads EditText fields, which extend it.
   */
  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /**
   * Sets the source account number and account holder fields, which the top-up form and the
   * deposit confirmation screen share; passing an empty string is how the validation test blanks
   * one of them.
   */
  private static void fill(Activity a, String norek, String nama) {
    ((EditText) a.findViewById(R.id.et_no_rekening_dari_tp)).setText(norek);
    ((EditText) a.findViewById(R.id.ET_NM_Pemilik_Rekening)).setText(nama);
  }

  @Test
  public void thankYouScreensShowTheBalanceAndTheRequestOneLeadsToConfirmation() {
    login();
    Activity_ThankYou_TopUp a = Robolectric.setupActivity(Activity_ThankYou_TopUp.class);
    Activity_ThankYou_TopUp_Confirm b = Robolectric.setupActivity(Activity_ThankYou_TopUp_Confirm.class);
    // Both screens load the balance asynchronously, so the test polls until each shows the
    // formatted amount.
    waitFor(() -> text(a, R.id.tv_jumlahSaldo).equals("Rp 225.000")
        && text(b, R.id.tv_jumlahSaldo_thank_tpconfirm).equals("Rp 225.000"));
    // Only the first screen's menu button is clicked; the intent it starts must target the deposit
    // confirmation activity.
    a.findViewById(R.id.BRV_Menu_Konfirmasi).performClick();
    assertEquals(Activity_Konfirmasi_Deposit.class.getName(), nextStarted(a).getComponent().getClassName());
  }

  @Test
  public void confirmDepositListsTransferTopUpsTakesTheDateAndConfirmsTheChosenOne() {
    login();
    Activity_Konfirmasi_Deposit a = Robolectric.setupActivity(Activity_Konfirmasi_Deposit.class);
    Spinner spinner = a.findViewById(R.id.spnr_idlisttopup);
    // The spinner gets its adapter only after the list request answers, and five is the number of
    // transfer top-ups the test expects for this driver.
    waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 5);
    Adapter ad = spinner.getAdapter();
    String[] ids = {"1", "2", "4", "5", "6"};
    // For each id in spinner order, the amount and status text its row should show; null means
    // both labels must be hidden, which the loop checks as visibility GONE.
    String[] shown = {null, null, "Rp 100.000 pending", null, "Rp 30.000 rejected"};
    for (int i = 0; i < 5; i++) {
      assertEquals(ids[i], ad.getItem(i));
      // Checks both the closed view and the drop-down view, because an adapter builds them through
      // separate methods and either could differ.
      for (View row : new View[] {ad.getView(i, null, spinner),
          ((android.widget.SpinnerAdapter) ad).getDropDownView(i, null, spinner)}) {
        TextView jumlah = row.findViewById(R.id.tv_JumlahTP_SPNR);
        TextView status = row.findViewById(R.id.tv_Status_SPNR);
        assertEquals(ids[i], ((TextView) row.findViewById(R.id.tv_Id_SPNR)).getText().toString());
        assertEquals(shown[i] == null, jumlah.getVisibility() == View.GONE);
        assertEquals(shown[i] == null, status.getVisibility() == View.GONE);
        if (shown[i] != null) {
          assertEquals(shown[i], jumlah.getText() + " " + status.getText());
        }
      }
    }
    a.findViewById(R.id.et_tanggal_tp).performClick();
    // Runs the work queued by the click so the date picker fragment is added before it is looked
    // up by its tag.
    shadowOf(Looper.getMainLooper()).idle();
    DatePickerDialog dpd =
        (DatePickerDialog) a.getFragmentManager().findFragmentByTag("Datepickerdialog");
    assertNotNull(dpd);
    // Months passed to onDateSet are zero-based, so month 2 becomes March and the field reads
    // 2026-3-5, with no zero padding on month or day.
    a.onDateSet(dpd, 2026, 2, 5);
    assertEquals("2026-3-5", text(a, R.id.et_tanggal_tp));
    fill(a, "0987654321", "budi santoso");
    ((EditText) a.findViewById(R.id.ET_TP_Keterangan)).setText("via ATM");
    // Position 2 holds id 4 in the ids array; waiting until tvid_RTP shows 4 makes sure the
    // selection was applied before confirming.
    spinner.setSelection(2);
    waitFor(() -> text(a, R.id.tvid_RTP).equals("4"));
    a.findViewById(R.id.BCV_TP_Confirm).performClick();
    assertEquals(Activity_ThankYou_TopUp_Confirm.class.getName(),
        nextStarted(a).getComponent().getClassName());
    JsonObject t = topup("4");
    assertEquals("confirmed", str(t, "status"));
    assertEquals("0987654321", str(t, "rekening_dari"));
    // The name was entered as budi santoso, so this checks it is upper-cased somewhere on its way
    // to the stored row.
    assertEquals("BUDI SANTOSO", str(t, "rekening_nama_dari"));
    assertEquals("2026-3-5", str(t, "tgl_topup"));
    assertEquals("via ATM", str(t, "keterangan"));
  }

  @Test
  public void confirmDepositWithAMissingFieldMarksItAndSendsNothing() {
    login();
    Activity_Konfirmasi_Deposit a = Robolectric.setupActivity(Activity_Konfirmasi_Deposit.class);
    // Waits for the first top-up id to appear, so the form has an id and only the blanked field
    // can make it fail.
    waitFor(() -> text(a, R.id.tvid_RTP).equals("1"));
    // Counts dialogs already shown so the final check proves no new dialog opened during the
    // failed attempts.
    int dialogs = ShadowDialog.getShownDialogs().size();
    // Row i blanks exactly one field, fields[i], in the order account number, date, holder name;
    // the date sits in the middle column, unlike fill's argument order, and is set separately
    // below.
    String[][] forms = {{"", "2026-3-5", "BUDI"}, {"123", "", "BUDI"}, {"123", "2026-3-5", ""}};
    int[] fields = {R.id.et_no_rekening_dari_tp, R.id.et_tanggal_tp, R.id.ET_NM_Pemilik_Rekening};
    for (int i = 0; i < 3; i++) {
      fill(a, forms[i][0], forms[i][2]);
      ((EditText) a.findViewById(R.id.et_tanggal_tp)).setText(forms[i][1]);
      a.findViewById(R.id.BCV_TP_Confirm).performClick();
      for (int f = 0; f < 3; f++) {
        // Only this round's blank field may carry an error; the message i/f names the round and
        // field when it fails.
        assertEquals(i + "/" + f, f == i, ((EditText) a.findViewById(fields[f])).getError() != null);
      }
    }
    assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    // Top-up 4 still pending shows that none of the three attempts changed the server's row.
    assertEquals("pending", str(topup("4"), "status"));
    assertNull(shadowOf(a).peekNextStartedActivity());
  }

  @Test
  public void confirmDepositAnsweredWithAnotherCodeShowsTheFailureAndStays() throws Exception {
    login();
    Activity_Konfirmasi_Deposit a = Robolectric.setupActivity(Activity_Konfirmasi_Deposit.class);
    waitFor(() -> text(a, R.id.tvid_RTP).equals("1"));
    ((EditText) a.findViewById(R.id.et_tanggal_tp)).setText("2026-3-5");
    fill(a, "0987654321", "budi santoso");
    // Every answer from here on is an error envelope with code 500, so the screen's handling of a
    // non-success reply is what gets tested.
    answerEveryRequestWith("{\"error\":true,\"code\":\"500\",\"message\":{},\"data\":{}}");
    a.findViewById(R.id.BCV_TP_Confirm).performClick();
    assertEquals("Tidak Bisa Konfirmasi Deposit", awaitToast());
    assertNull(shadowOf(a).peekNextStartedActivity());
  }

  @Test
  public void topUpFormAnsweredWithoutItsFieldsShowsTheFailureAndStays() throws Exception {
    login();
    Activity_TopUp a = Robolectric.setupActivity(Activity_TopUp.class);
    fill(a, "111222333", "siti aminah");
    // An empty object lacks every field the screen reads from a reply, and this must still end in
    // the failure toast with no navigation.
    answerEveryRequestWith("{}");
    a.findViewById(R.id.BRV_TP_Confirm).performClick();
    assertEquals("Gagal Top Up", awaitToast());
    assertNull(shadowOf(a).peekNextStartedActivity());
  }

  @Test
  public void topUpFormConfirmsTheStoredTopUpOrShowsTheRefusal() {
    login();
    // tp_id is stored before the activity starts because the form fills its id field from it when
    // created, as the next assertion checks.
    DriverSH.getInstance(app).setData("tp_id", "4");
    Activity_TopUp a = Robolectric.setupActivity(Activity_TopUp.class);
    assertEquals("4", text(a, R.id.et_id_tp));
    fill(a, "111222333", "siti aminah");
    a.findViewById(R.id.BRV_TP_Confirm).performClick();
    assertEquals(Activity_Daftar_Order.class.getName(), nextStarted(a).getComponent().getClassName());
    JsonObject t = topup("4");
    assertEquals("confirmed", str(t, "status"));
    assertEquals("111222333", str(t, "rekening_dari"));
    assertEquals("SITI AMINAH", str(t, "rekening_nama_dari"));

    // Clears earlier toasts so awaitToast reads the message from this second attempt rather than
    // one left from the first.
    ShadowToast.reset();
    DriverSH.getInstance(app).setData("tp_id", "5");
    Activity_TopUp b = Robolectric.setupActivity(Activity_TopUp.class);
    assertEquals("5", text(b, R.id.et_id_tp));
    fill(b, "111222333", "siti aminah");
    b.findViewById(R.id.BRV_TP_Confirm).performClick();
    // The toast text here is the refusal message the server sent for top-up 5.
    assertEquals("Validation Failed", awaitToast());
    assertNull(shadowOf(b).peekNextStartedActivity());
    // The stored account number for top-up 5 differs from the one just typed, proving the refused
    // request changed nothing.
    assertEquals("0987654321", str(topup("5"), "rekening_dari"));
  }

  @Test
  public void topUpListShowsACardPerTransferTopUpAndTheDetailOpensItsLayout() {
    login();
    Activity_List_Top_Up a = Robolectric.setupActivity(Activity_List_Top_Up.class);
    LinearLayout list = a.findViewById(R.id.ll_inflate_list_topup);
    List<JsonObject> want = transfers(server.state());
    // Checks the expectation itself: with a different number of transfer rows the card count
    // waited on below would also be wrong.
    assertEquals(5, want.size());
    waitFor(() -> list.getChildCount() == 5);
    int[] ids = {R.id.tv_MetodeTransfer, R.id.tv_namRekeningPeng, R.id.tv_JumlahTP,
        R.id.tv_created_datetp, R.id.tv_statusTopUP};
    // keys[k] is the state field whose raw string card label ids[k] must show, so amounts and
    // dates appear on the cards exactly as stored.
    String[] keys = {"metode_topup", "rekening_nama_dari", "jumlah", "created_at", "status"};
    for (int i = 0; i < want.size(); i++) {
      for (int k = 0; k < ids.length; k++) {
        TextView tv = list.getChildAt(i).findViewById(ids[k]);
        assertEquals(str(want.get(i), keys[k]), tv.getText().toString());
      }
    }
    Activity_Detail_List_TopUp d = Robolectric.setupActivity(Activity_Detail_List_TopUp.class);
    // The content frame's first child is the inflated layout root, and that root's first child is
    // taken as the title view.
    ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("Detail Top Up", ((TextView) root.getChildAt(0)).getText().toString());
  }
}
