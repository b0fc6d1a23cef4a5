package id.jalbetra.online.apps.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Form checks: each failing check puts its message on the field and returns false.
 */
public class ManagerUtils {

	/**
	 * A whole amount above zero, digits only.
	 */
	public boolean validateTopUp(EditText et, String jumlah) {
		return cek(et, jumlah.matches("0*[1-9][0-9]*"), "Jumlah harus angka bulat di atas nol");
	}

	public boolean validateNoRekening(EditText et, String noRekening) {
		return cek(et, !TextUtils.isEmpty(noRekening), "Isi nomor rekening");
	}

	public boolean validateTanggal(EditText et, String tanggal) {
		return cek(et, !TextUtils.isEmpty(tanggal), "Isi tanggal transfer");
	}

	public boolean validateNamaRekening(EditText et, String namaRekening) {
		return cek(et, !TextUtils.isEmpty(namaRekening), "Isi nama pemilik rekening");
	}

	private boolean cek(EditText et, boolean valid, String pesan) {
		et.setError(valid ? null : pesan);
		return valid;
	}

	/**
	 * True when the GPS provider is on. Otherwise asks the driver to turn it on, with a way to the
	 * location settings, and returns false.
	 */
	public boolean cekGPSStatus(final Activity activity) {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		}
		new AlertDialog.Builder(activity)
				.setMessage("GPS belum aktif. Aktifkan GPS untuk melanjutkan.")
				.setPositiveButton("Aktifkan", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Batal", null)
				.show();
		return false;
	}
}
