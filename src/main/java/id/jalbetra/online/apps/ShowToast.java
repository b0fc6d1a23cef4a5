/*
 * Shows toasts built from the app's own TextView layout and font, in short or long duration, and
 * turns failed Volley requests into a message. Every public method ends in showCustomToast, which
 * builds a new Toast each time. Constructing a Toast needs a thread with a Looper, so calls from
 * background threads must first be posted to the UI thread, as PesanError does.
 */
package id.jalbetra.online.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class ShowToast {
	
	private Context context;

	public ShowToast(Context context) {
		this.context = context;
	}
	
	public void show(String text) {
		showCustomToast(context, text, Toast.LENGTH_SHORT);
	}
	
	public void show_short(String text) {
		showCustomToast(context, text, Toast.LENGTH_SHORT);
	}
	
	public void show_long(String text) {
		showCustomToast(context, text, Toast.LENGTH_LONG);
	}
	
	/**
	 * A failed request as the screens show it: no connection, the app_message of a 406, or else
	 * the given text.
	 */
	public void showError(VolleyError volleyError, String gagal) {
		if (volleyError instanceof NoConnectionError) {
			show_short("Tidak ada Koneksi Internet, Mohon Cek Koneksi Internet Anda.");
			return;
		}
		try {
			// A null networkResponse, a body that is not JSON or a missing key all throw here.
			// Each lands in the catch, which shows gagal.
			JSONObject error = new JSONObject(new String(volleyError.networkResponse.data));
			show_short(error.getString("code").equalsIgnoreCase("406")
					? error.getJSONObject("data").getString("app_message") : gagal);
		} catch (Exception e) {
			e.printStackTrace();
			show_short(gagal);
		}
	}

	private void showCustomToast(Context context, String message, int duration) {
		// The custom toast layout's root view is the TextView itself
		LayoutInflater inflater = LayoutInflater.from(context);
        
		TextView text = (TextView) inflater.inflate(R.layout.custom_toast_content, null);
		
		GantiFont gantiFont = new GantiFont(context);
		gantiFont.gantiFontTV(text);
		
		text.setText(message);

		Toast toast = new Toast(context);
		toast.setDuration(duration);
		toast.setView(text);
		toast.show();
	}
}
