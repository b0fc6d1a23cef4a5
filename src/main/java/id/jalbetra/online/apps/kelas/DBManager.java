/*
 * Wraps a SQLite database opened through DBHelper and provides insert, read-all, update-by-id and
 * delete-by-id on the order_live table. Call open() first, because it creates the helper and the
 * writable handle that every other method uses, then call close() when finished. Calling a data
 * method before open() dereferences a null database field. insert and update take the same columns
 * in the same order and write every one of them, and fetch reads them back with id in front.
 */
package id.jalbetra.online.apps.kelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
	/**
	 * Created anew on each open(); close() shuts the database through it.
	 */
	private DBHelper dbHelper;
	 
	/**
	 * Kept from the constructor until open() needs it to build the helper.
	 */
	private Context context;
	 
	/**
	 * Writable handle obtained in open(); null until then.
	 */
	private SQLiteDatabase database;
	 
	/**
	 * Only stores the Context; no database is touched until open() is called.
	 */
	public DBManager(Context c) {
		context = c;
	}
	 
	/**
	 * Returns this, so a caller can write new DBManager(c).open() in one expression.
	 * getWritableDatabase may create or upgrade the database file through DBHelper, so it can be
	 * slow and can throw if the file cannot be opened for writing.
	 */
	public DBManager open() throws SQLException {
		dbHelper = new DBHelper(context);
	    database = dbHelper.getWritableDatabase();
	    return this;
	}
	 
	/**
	 * Needs a prior open(), since dbHelper is only assigned there; after close() the database
	 * field still points at the closed handle, so open() must run again before further use.
	 */
	public void close() {
		dbHelper.close();
	}
	 
	/**
	 * Every argument is written, so a null argument stores SQL NULL in its column rather than
	 * leaving it out; id is not among the columns, so the new row's id comes from the table
	 * definition.
	 */
	public void insert(
			String customer_id,
			String driver_id,
			String dari,
			String ke,
			String jenis_kendaraan,
			String jenis_waktu_order,
			String jenis_order,
			String keterangan_customer,
			String waktu_order,
			String waktu_antar,
			String waktu_order_diambil,
			String estimasi_jarak_tempuh,
			String estimasi_waktu_tempuh,
			String estimasi_tarif,
			String waktu_complete,
			String waktu_cancel,
			String waktu_penjemputan,
			String waktu_rating,
			String keterangan_driver,
			String rating_order,
			String komentar_order,
			String status,
			String alamat_penjemputan,
			String alamat_tujuan,
			String jenis_pembayaran,
			String kota_asal,
			String kota_tujuan,
			String nama_pengirim_dokumen,
			String nohp_pengirim_dokumen,
			String nama_tujuan_dokumen,
			String nohp_tujuan_dokumen,
			String nama_teman,
			String nohp_teman,
			String created_at,
			String updated_at,
			String deleted_at,
			String expired_date,
			String distance,
			String customer
			
			) {
		// Keys must match order_live column names exactly; a key with no matching column makes
		// SQLite reject the whole row.
		ContentValues contentValue = new ContentValues();
		contentValue.put("customer_id", customer_id);
		contentValue.put("driver_id", driver_id);
		contentValue.put("dari", dari);
		contentValue.put("ke", ke);
		contentValue.put("jenis_kendaraan", jenis_kendaraan);
		contentValue.put("jenis_waktu_order", jenis_waktu_order);
		contentValue.put("jenis_order", jenis_order);
		contentValue.put("keterangan_customer", keterangan_customer);
		contentValue.put("waktu_order", waktu_order);
		contentValue.put("waktu_antar", waktu_antar);
		contentValue.put("waktu_order_diambil", waktu_order_diambil);
		contentValue.put("estimasi_jarak_tempuh", estimasi_jarak_tempuh);
		contentValue.put("estimasi_waktu_tempuh", estimasi_waktu_tempuh);
		contentValue.put("estimasi_tarif", estimasi_tarif);
		contentValue.put("waktu_complete", waktu_complete);
		contentValue.put("waktu_cancel", waktu_cancel);
		contentValue.put("waktu_penjemputan", waktu_penjemputan);
		contentValue.put("waktu_rating", waktu_rating);
		contentValue.put("keterangan_driver", keterangan_driver);
		contentValue.put("rating_order", rating_order);
		contentValue.put("komentar_order", komentar_order);
		contentValue.put("status", status);
		contentValue.put("alamat_penjemputan", alamat_penjemputan);
		contentValue.put("alamat_tujuan", alamat_tujuan);
		contentValue.put("jenis_pembayaran", jenis_pembayaran);
		contentValue.put("kota_asal", kota_asal);
		contentValue.put("kota_tujuan", kota_tujuan);
		contentValue.put("nama_pengirim_dokumen", nama_pengirim_dokumen);
		contentValue.put("nohp_pengirim_dokumen", nohp_pengirim_dokumen);
		contentValue.put("nama_tujuan_dokumen", nama_tujuan_dokumen);
		contentValue.put("nohp_tujuan_dokumen", nohp_tujuan_dokumen);
		contentValue.put("nama_teman", nama_teman);
		contentValue.put("nohp_teman", nohp_teman);
		contentValue.put("created_at", created_at);
		contentValue.put("updated_at", updated_at);
		contentValue.put("deleted_at", deleted_at);
		contentValue.put("expired_date", expired_date);
		contentValue.put("distance", distance);
		contentValue.put("customer", customer);
		database.insert("order_live", null, contentValue);
		
	}
	 
	/**
	 * Reads every row with no filter or ordering, so row order is whatever SQLite returns. The
	 * cursor is left on the first row; on an empty table moveToFirst returns false, so check
	 * getCount() before reading. The caller owns the cursor and must close it.
	 */
	public Cursor fetch() {
		// id comes first, then the same columns in the same order as insert, so a column's index
		// is its insert position plus one: getString(1) is customer_id and getString(39) is
		// customer.
		String[] columns = new String[] { "id", 
				"customer_id",
				"driver_id",
				"dari",
				"ke",
				"jenis_kendaraan",
				"jenis_waktu_order",
				"jenis_order",
				"keterangan_customer",
				"waktu_order",
				"waktu_antar",
				"waktu_order_diambil",
				"estimasi_jarak_tempuh",
				"estimasi_waktu_tempuh",
				"estimasi_tarif",
				"waktu_complete",
				"waktu_cancel",
				"waktu_penjemputan",
				"waktu_rating",
				"keterangan_driver",
				"rating_order",
				"komentar_order",
				"status",
				"alamat_penjemputan",
				"alamat_tujuan",
				"jenis_pembayaran",
				"kota_asal",
				"kota_tujuan",
				"nama_pengirim_dokumen",
				"nohp_pengirim_dokumen",
				"nama_tujuan_dokumen",
				"nohp_tujuan_dokumen",
				"nama_teman",
				"nohp_teman",
				"created_at",
				"updated_at",
				"deleted_at",
				"expired_date",
				"distance",
				"customer"
				};
		Cursor cursor = database.query("order_live", columns, null, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}
	 
	/**
	 * Overwrites every listed column of the rows whose id equals _id and returns how many rows
	 * changed, for example 0 when no row has that id. Nulls are written as SQL NULL, so a partial
	 * change must pass the current values back in.
	 */
	public int update(long _id,
			String customer_id,
			String driver_id,
			String dari,
			String ke,
			String jenis_kendaraan,
			String jenis_waktu_order,
			String jenis_order,
			String keterangan_customer,
			String waktu_order,
			String waktu_antar,
			String waktu_order_diambil,
			String estimasi_jarak_tempuh,
			String estimasi_waktu_tempuh,
			String estimasi_tarif,
			String waktu_complete,
			String waktu_cancel,
			String waktu_penjemputan,
			String waktu_rating,
			String keterangan_driver,
			String rating_order,
			String komentar_order,
			String status,
			String alamat_penjemputan,
			String alamat_tujuan,
			String jenis_pembayaran,
			String kota_asal,
			String kota_tujuan,
			String nama_pengirim_dokumen,
			String nohp_pengirim_dokumen,
			String nama_tujuan_dokumen,
			String nohp_tujuan_dokumen,
			String nama_teman,
			String nohp_teman,
			String created_at,
			String updated_at,
			String deleted_at,
			String expired_date,
			String distance,
			String customer
			) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("customer_id", customer_id);
		contentValues.put("driver_id", driver_id);
		contentValues.put("dari", dari);
		contentValues.put("ke", ke);
		contentValues.put("jenis_kendaraan", jenis_kendaraan);
		contentValues.put("jenis_waktu_order", jenis_waktu_order);
		contentValues.put("jenis_order", jenis_order);
		contentValues.put("keterangan_customer", keterangan_customer);
		contentValues.put("waktu_order", waktu_order);
		contentValues.put("waktu_antar", waktu_antar);
		contentValues.put("waktu_order_diambil", waktu_order_diambil);
		contentValues.put("estimasi_jarak_tempuh", estimasi_jarak_tempuh);
		contentValues.put("estimasi_waktu_tempuh", estimasi_waktu_tempuh);
		contentValues.put("estimasi_tarif", estimasi_tarif);
		contentValues.put("waktu_complete", waktu_complete);
		contentValues.put("waktu_cancel", waktu_cancel);
		contentValues.put("waktu_penjemputan", waktu_penjemputan);
		contentValues.put("waktu_rating", waktu_rating);
		contentValues.put("keterangan_driver", keterangan_driver);
		contentValues.put("rating_order", rating_order);
		contentValues.put("komentar_order", komentar_order);
		contentValues.put("status", status);
		contentValues.put("alamat_penjemputan", alamat_penjemputan);
		contentValues.put("alamat_tujuan", alamat_tujuan);
		contentValues.put("jenis_pembayaran", jenis_pembayaran);
		contentValues.put("kota_asal", kota_asal);
		contentValues.put("kota_tujuan", kota_tujuan);
		contentValues.put("nama_pengirim_dokumen", nama_pengirim_dokumen);
		contentValues.put("nohp_pengirim_dokumen", nohp_pengirim_dokumen);
		contentValues.put("nama_tujuan_dokumen", nama_tujuan_dokumen);
		contentValues.put("nohp_tujuan_dokumen", nohp_tujuan_dokumen);
		contentValues.put("nama_teman", nama_teman);
		contentValues.put("nohp_teman", nohp_teman);
		contentValues.put("created_at", created_at);
		contentValues.put("updated_at", updated_at);
		contentValues.put("deleted_at", deleted_at);
		contentValues.put("expired_date", expired_date);
		contentValues.put("distance", distance);
		contentValues.put("customer", customer);
		// The where clause is built by appending the long, so _id 7 gives "id = 7"; no selection
		// arguments are used.
		return database.update("order_live", contentValues, "id = " + _id, null);
	}
	 
	/**
	 * Removes rows whose id matches; nothing happens when none match, and the deleted count is not
	 * passed back.
	 */
	public void delete(long _id) {
		database.delete("order_live", "id=" + _id, null);
	}

}
