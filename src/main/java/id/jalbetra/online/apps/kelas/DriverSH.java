/*
 * Reads and writes settings in one private SharedPreferences file under the key constants below.
 * getInstance keeps one shared instance built from the first Context it receives. Every setData or
 * getData call reopens the preferences through that Context, so the data lives in the file and not
 * in the object. setData commits synchronously, getData falls back to an empty string, and isLogin
 * counts a non-empty TOKEN as logged in.
 */
package id.jalbetra.online.apps.kelas;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import id.jalbetra.online.apps.L;

/**
 * Key names for values kept in the "jalbetra_pref" SharedPreferences file. Every value is
 * stored and read as a String.
 */
public class DriverSH {

	public static final String ID = "id";
	
	public static final String AGAMA = "agama";
	
	public static final String LANGUAGE = "lang";
	
	public static final String INDONESIA = "in";
	
	public static final String ENGLISH = "en";
	
	public static final String ANTAR_ID = "antar_id";
	
	public static final String ADMINISTRATOR_ID = "administrator_id";
	
	public static final String GCM_TOKEN = "gcm_token";
	
	public static final String KEY_GCM_TOKEN = "key_gcm_token";
	
	public static final String PENDAFTAR_ID= "pendaftar_id";
	
	public static final String STATUS_ARMADA = "status_armada";
	
	public static final String REKOMENDATOR_ID= "rekomendator_id";
	
	public static final String STATUS= "status";
	
	public static final String STATUS_DRIVER= "status_driver";
	
	public static final String STATUS_ACTIVE= "status_active";
	
	public static final String JENIS_KENDARAAN_ACTIVE = "jenis_kendaraan_active";
	
	public static final String IDCARD= "idcard";
	
	public static final String EMAIL= "email";
	
	public static final String PASSWORD= "password";
	
	public static final String PONSEL= "ponsel";
	
	public static final String KELAMIN= "kelamin";
	
	public static final String NO_KTP= "no_ktp";
	
	public static final String MASA_BERLAKU_KTP = "masa_berlaku_ktp";
	
	public static final String MSISDN_ANTAR = "msisdn_antar";
	
	public static final String MSISDN_DRIVER = "msisdn_driver";
	
	public static final String NAMA= "nama";
	
	public static final String BANK= "bank";
	
	public static final String FOTO_DRIVER= "foto";
	
	public static final String CURRENT_LOCATION = "current_location";
	
	public static final String JENIS_KENDARAAN = "jenis_kendaraan";
	
	public static final String TOKEN= "token";
	
	public static final String ISLOGIN= "islogin";
	
	public static final String TGL_LAHIR= "tgl_lahir";
	
	public static final String TGL_PENDAFTARAN= "tgl_pendaftaran";
	
	public static final String TOPUP_ID = "tp_id";
	
	public static final String TOPUP_NOMINAL = "tp_nominal";
	
	public static final String TOPUP_METODE = "tp_metode";
	
	public static final String TOPUP_KETERANGAN = "tp_keterangan";
	
	public static final String ID_ORDER_TAKE = "idorder_take";
	
	public static final String ID_ORDER_PICKUP = "idorder_pickup";
	
	public static final String NOMOR_SIM = "nomor_sim";
	
	public static final String NAMA_ISTRI = "nama_istri";
	
	public static final String KETERANGAN = "keterangan";
	
	public static final String MASA_BERLAKU_SIM = "masa_berlaku_sim";
	
	public static final String FOTOCOPY_KTP = "fotocopy_ktp";
	
	public static final String SURAT_KETERANGAN_SIM = "surat_keterangan_sim";
	
	public static final String FOTOCOPY_SIM = "fotocopy_sim";
	
	public static final String NOMOR_REKENING = "nomor_rekening";
	
	public static final String NAMA_REKENING = "nama_rekening";

	public static final String TGL_PENYERAHAN_IDCARD = "tgl_penyerahan_idcard";
	
	public static final String TGL_PENYERAHAN_JAKET = "tgl_penyerahan_jaket";
	
	public static final String TGL_PENYERAHAN_HELM = "tgl_penyerahan_helm";
	
	public static final String SURAT_KETERANGAN_DOMISILI = "surat_keterangan_domisili";
	
	public static final String TGL_PENYERAHAN_BAJU = "tgl_penyerahan_baju";

	public static final String BAJU = "baju";
	
	public static final String PROMO_ADA = "promo_ada";
	
	public static final String JAKET_HUJAN = "jaket_hujan";
	
	public static final String TGL_PENYERAHAN_JAKET_HUJAN = "tgl_penyerahan_jaket_hujan";
	
	public static final String TGL_PENYERAHAN_TSHIRT = "tgl_penyerahan_tshirt";
	
	public static final String NOMOR_BUKTI_PEMBAYARAN = "nomor_bukti_pembayaran";
	
	public static final String NOMOR_BUKTI_PEMBAYARAN_REKOMENDATOR = "nomor_bukti_pembayaran_rekomendator";
	
	public static final String TSHIRT = "tshirt";
	
	public  static final String TGL_PENYERAHAN_PONSEL = "tgl_penyerahan_ponsel";
	
	public static final String DOMISILI_ALAMAT = "domisili_alamat";
	
	public static final String DOMISILI_KELURAHAN = "domisili_kelurahan";
	
	public static final String DOMISILI_KECAMATAN = "domisili_kecamatan";
	
	public static final String DOMISILI_KOTAMADYA = "domisili_kotamadya";
	
	public static final String DOMISILI_PROPINSI = "domisili_propinsi";
	
	public static final String DOMISILI_RT = "domisili_rt";

	public static final String DOMISILI_RW = "domisili_rw";
	
	public static final String CREATED_AT= "created_at";
	
	public static final String DELETED_AT= "deleted_at";
	
	public static final String UPDATED_AT= "updated_at";
	
	public static final String PARAMETER_RADIUS = "parameter_radius";
	
	public static final String COUNTER_CANCEL_ORDER = "counter_cancel_order";
	
	public static final String LIST_KENDARAAN = "list_kendaraan_n";
	
	SharedPreferences pref;
	/**
	 * Context used to reach the preferences file; it is public and can be reassigned from outside.
	 */
	public Context c;
	/**
	 * Cached instance returned by getInstance; it holds the first caller's Context for as long as
	 * the class stays loaded.
	 */
	public static DriverSH me;

	/**
	 * Creates the instance only when none exists; later calls return it unchanged and ignore their
	 * argument, so only the first caller's Context is used.
	 */
	public static DriverSH getInstance(Context cx) {
		if (me == null)
			me = new DriverSH(cx);

		return me;
	}

	/**
	 * Public, so separate instances can also be built; they all use the same file and therefore
	 * see the same data.
	 */
	public DriverSH(Context cx) {
		c = cx;
	}

	/**
	 * Looked up on each call; MODE_PRIVATE keeps the file readable only by this app.
	 */
	private SharedPreferences getSharedPreferences() {
		return c.getSharedPreferences("jalbetra_pref", Context.MODE_PRIVATE);
	}

	/**
	 * commit() writes to disk before returning, so the value is saved once this returns, but the
	 * calling thread blocks meanwhile. Passing null for v removes the key, after which getData
	 * returns "". Only the key name is passed to L.x, not the value.
	 */
	public void setData(String k, String v) {
		getSharedPreferences().edit().putString(k, v).commit();
		L.x("SET DATA " + k);
	}

	/**
	 * Returns "" for a key that was never set or was removed, so callers can test with
	 * TextUtils.isEmpty and need no null check.
	 */
	public String getData(String key) {
		String data = getSharedPreferences().getString(key, "");
		L.x("GET DATA " + key);
		return data;
	}

	/**
	 * Removes every key in the file, TOKEN and LANGUAGE included, so isLogin() is false
	 * afterwards.
	 */
	public void clear() {
		getSharedPreferences().edit().clear().commit();
	}

	/**
	 * True only when TOKEN holds a non-empty string; the token's content is not checked.
	 */
	public boolean isLogin() {
		return !TextUtils.isEmpty(getData(TOKEN));
	}

}
