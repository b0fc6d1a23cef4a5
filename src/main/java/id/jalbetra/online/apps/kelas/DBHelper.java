/*
 * Keeps orders in one table of a local SQLite database file and names every column as a public
 * constant, so other code can build queries and values with the same strings the schema uses. The
 * platform's SQLiteOpenHelper calls onCreate when the file has no schema yet, and calls onUpgrade
 * when the stored version is lower than DATABASE_VERSION. Both paths end by running the same
 * CREATE statement. Every column except the id is TEXT, so numbers, ratings and times are all
 * stored as strings.
 */
package id.jalbetra.online.apps.kelas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * Changing any of these values changes the schema only for newly created files; an existing
	 * file keeps its old column names until DATABASE_VERSION is raised.
	 */
	public static final String TABLE_NAME = "order_live";
    public static final String ID = "id"; 
    public static final String CUSTOMER_ID = "customer_id";
	public static final String DRIVER_ID = "driver_id";
	public static final String DARI = "dari";
	public static final String KE = "ke";
	public static final String JENIS_KENDARAAN = "jenis_kendaraan";
	public static final String JENIS_WAKTU_ORDER = "jenis_waktu_order";
	public static final String JENIS_ORDER = "jenis_order";
	public static final String KETERANGAN_CUSTOMER = "keterangan_customer";
	public static final String WAKTU_ORDER = "waktu_order";
	public static final String WAKTU_ANTAR = "waktu_antar";
	public static final String WAKTU_ORDER_DIAMBIL = "waktu_order_diambil";
	public static final String ESTIMASI_JARAK_TEMPUH = "estimasi_jarak_tempuh";
	public static final String ESTIMASI_WAKTU_TEMPUH = "estimasi_waktu_tempuh";
	public static final String ESTIMASI_TARIF = "estimasi_tarif";
	public static final String WAKTU_COMPLETE = "waktu_complete";
	public static final String WAKTU_CANCEL = "waktu_cancel";
	public static final String WAKTU_PENJEMPUTAN = "waktu_penjemputan";
	public static final String WAKTU_RATING = "waktu_rating";
	public static final String KETERANGAN_DRIVER = "keterangan_driver";
	public static final String RATING_ORDER = "rating_order";
	public static final String KOMENTAR_ORDER = "komentar_order";
	public static final String STATUS = "status";
	public static final String ALAMAT_PENJEMPUTAN = "alamat_penjemputan";
	public static final String ALAMAT_TUJUAN = "alamat_tujuan";
	public static final String JENIS_PEMBAYARAN = "jenis_pembayaran";
	public static final String KOTA_ASAL = "kota_asal";
	public static final String KOTA_TUJUAN = "kota_tujuan";
	public static final String NAMA_PENGIRIM_DOKUMEN = "nama_pengirim_dokumen";
	public static final String NOHP_PENGIRIM_DOKUMEN = "nohp_pengirim_dokumen";
	public static final String NAMA_TUJUAN_DOKUMEN = "nama_tujuan_dokumen";
	public static final String NOHP_TUJUAN_DOKUMEN = "nohp_tujuan_dokumen";
	public static final String NAMA_TEMAN = "nama_teman";
	public static final String NOHP_TEMAN = "nohp_teman";
	public static final String CREATED_AT = "created_at";
	public static final String UPDATED_AT = "updated_at";
	public static final String DELETED_AT = "deleted_at";
	public static final String EXPIRED_DATE = "expired_date";
	public static final String DISTANCE = "distance";
	public static final String CUSTOMER = "customer";
    
    private static final String DATABASE_NAME = "liveorder.db";
    /**
     * Raising this number makes the helper run onUpgrade on existing installs, and onUpgrade here
     * deletes every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static DBHelper main = null;
    private static SQLiteDatabase db = null;

	/**
	 * AUTOINCREMENT makes SQLite hand out ever-increasing ids that are not reused after deletes;
	 * no other column has NOT NULL, so an insert may leave any of them out.
	 */
	private static final String CREATE_TABLE = "create table "
			+ TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ CUSTOMER_ID + " TEXT, " + DRIVER_ID + " TEXT, " + DARI + " TEXT, " + KE + " TEXT, "
			+ JENIS_KENDARAAN + " TEXT, " + JENIS_WAKTU_ORDER + " TEXT, " + JENIS_ORDER + " TEXT, "
	 		+ KETERANGAN_CUSTOMER + " TEXT, " + WAKTU_ORDER + " TEXT, " + WAKTU_ANTAR + " TEXT, "
	 		+ WAKTU_ORDER_DIAMBIL + " TEXT, " + ESTIMASI_JARAK_TEMPUH  + " TEXT, "
	 		+ ESTIMASI_WAKTU_TEMPUH  + " TEXT, " + ESTIMASI_TARIF  + " TEXT, " + WAKTU_COMPLETE  + " TEXT, "
	 		+ WAKTU_CANCEL  + " TEXT, " + WAKTU_PENJEMPUTAN  + " TEXT, " + WAKTU_RATING  + " TEXT, "
	 		+ KETERANGAN_DRIVER  + " TEXT, " + RATING_ORDER  + " TEXT, " + KOMENTAR_ORDER  + " TEXT, "
	 		+ STATUS  + " TEXT, " + ALAMAT_PENJEMPUTAN  + " TEXT, " + ALAMAT_TUJUAN  + " TEXT, "
	 		+ JENIS_PEMBAYARAN  + " TEXT, " + KOTA_ASAL  + " TEXT, "
	 		+ KOTA_TUJUAN  + " TEXT, " + NAMA_PENGIRIM_DOKUMEN  + " TEXT, " + NOHP_PENGIRIM_DOKUMEN  + " TEXT, "
	 		+ NAMA_TUJUAN_DOKUMEN  + " TEXT, " + NOHP_TUJUAN_DOKUMEN  + " TEXT, " + NAMA_TEMAN  + " TEXT, "
	 		+ NOHP_TEMAN  + " TEXT, " + CREATED_AT  + " TEXT, " + UPDATED_AT  + " TEXT, " + DELETED_AT  + " TEXT, "
	 		+ EXPIRED_DATE  + " TEXT, " + DISTANCE  + " TEXT, " + CUSTOMER  + " TEXT"
	 		+ ")";

    public DBHelper(Context context) {

        // A null cursor factory selects the default cursor; the file itself is opened later, on
        // the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once per database file, when it is first opened and has no version yet.
        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion) {

        // IF EXISTS keeps the drop from failing when the table is missing; all saved orders are
        // lost, and onCreate then rebuilds an empty table with the current columns.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
