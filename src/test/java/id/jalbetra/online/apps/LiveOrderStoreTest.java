/*
 * Checks the local order table behind DBManager through one full round trip. Two rows are inserted
 * and read back through fetch in id order. One of them is rewritten by update and the other is
 * removed by delete. Each row's values are built from a short tag, so each stored column can be
 * matched exactly to the call that wrote it.
 */
package id.jalbetra.online.apps;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import id.jalbetra.online.apps.kelas.DBManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveOrderStoreTest {
  /**
   * These are the 39 column names, in the order that insert and update take their arguments. row,
   * insert, update and assertRow all index by this order, so a new column has to be added in all
   * four.
   */
  private static final String[] COLS = {"customer_id", "driver_id", "dari", "ke", "jenis_kendaraan",
      "jenis_waktu_order", "jenis_order", "keterangan_customer", "waktu_order", "waktu_antar",
      "waktu_order_diambil", "estimasi_jarak_tempuh", "estimasi_waktu_tempuh", "estimasi_tarif",
      "waktu_complete", "waktu_cancel", "waktu_penjemputan", "waktu_rating", "keterangan_driver",
      "rating_order", "komentar_order", "status", "alamat_penjemputan", "alamat_tujuan",
      "jenis_pembayaran", "kota_asal", "kota_tujuan", "nama_pengirim_dokumen", "nohp_pengirim_dokumen",
      "nama_tujuan_dokumen", "nohp_tujuan_dokumen", "nama_teman", "nohp_teman", "created_at",
      "updated_at", "deleted_at", "expired_date", "distance", "customer"};
  /**
   * The database is opened once per test instance. The single test closes it as its last step.
   */
  private final DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();

  /**
   * For example, row("a") gives {"a:customer_id", "a:driver_id", ...}. A value that lands in the
   * wrong column then shows both the tag and the column that wrote it.
   */
  private static String[] row(String tag) {
    String[] v = new String[COLS.length];
    for (int i = 0; i < v.length; i++) {
      v[i] = tag + ":" + COLS[i];
    }
    return v;
  }

  private void insert(String[] v) {
    db.insert(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13],
        v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], v[23], v[24], v[25], v[26],
        v[27], v[28], v[29], v[30], v[31], v[32], v[33], v[34], v[35], v[36], v[37], v[38]);
  }

  private int update(long id, String[] v) {
    return db.update(id, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11],
        v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], v[23], v[24],
        v[25], v[26], v[27], v[28], v[29], v[30], v[31], v[32], v[33], v[34], v[35], v[36], v[37],
        v[38]);
  }

  /**
   * Checks the row the cursor stands on. Column 0 must be the id, and each named column must hold
   * "tag:column". getColumnIndexOrThrow fails the test if fetch does not return that column.
   */
  private void assertRow(Cursor c, long id, String tag) {
    assertEquals(id, c.getLong(0));
    for (String col : COLS) {
      assertEquals(tag + ":" + col, c.getString(c.getColumnIndexOrThrow(col)));
    }
  }

  @Test
  public void ordersAreInsertedFetchedUpdatedAndDeleted() {
    // The asserts below expect these rows to get ids 1 and 2. They also expect fetch to return
    // them in that order with the cursor already on the first row, since no moveToFirst is called.
    insert(row("a"));
    insert(row("b"));
    Cursor c = db.fetch();
    assertEquals(2, c.getCount());
    assertRow(c, 1, "a");
    c.moveToNext();
    assertRow(c, 2, "b");
    c.close();

    // update returns the number of rows it changed. That is 1 for the existing id 2, and 0 for id
    // 99, which was never inserted.
    assertEquals(1, update(2, row("c")));
    assertEquals(0, update(99, row("d")));
    // After id 1 is deleted, only row 2 remains, and it now holds the "c" values.
    db.delete(1);
    c = db.fetch();
    assertEquals(1, c.getCount());
    assertRow(c, 2, "c");
    c.close();
    db.close();
  }
}
