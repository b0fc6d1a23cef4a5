/*
 * Keeps session and version-check state as strings in the private session_checker_prefs file,
 * reading SharedPreferences fresh on every call. Flags are stored as "1" for true and an empty
 * string for false. A missing key read through getValue yields an empty string, so a flag that was
 * never set counts as false. Every write goes through commit, which saves synchronously before
 * returning.
 */
package id.jalbetra.online.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Calendar;

public class SessionChecker {
	private static final String SESSION_STATUS = "session_status";
	private static final String SESSION_MESSAGE = "session_message";
	private static final String IS_CHECKED_SESSION = "is_checked_session";
	private static final String LAST_TIME_CHECK = "last_time_check";
	private static final String MUST_UPDATE = "must_update";
	@SuppressWarnings("ucd")
	private static final String IS_CHECKED_VERSION = "is_checked_version";
	@SuppressWarnings("ucd")
	private static final String URL_UPDATE = "url_update";
	@SuppressWarnings("ucd")
	private static final String IS_UPDATED_VERSION = "is_updated_version";
	@SuppressWarnings("ucd")
	private static final String END_POINT_API = "end_point_api";
	@SuppressWarnings("ucd")
	public static final String PLAYSTORE = "playstore";
	
	public static final String SESSION_STATUS_ON = "on";

	private Context context;
	
	@SuppressWarnings("ucd")
	public void clear() {
		// Removes every key in this file, so each getter falls back to its default afterwards and
		// the session status reads as on again.
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.clear();
		editor.commit();
	}


	public SessionChecker(Context context) {
		this.context = context;
	}

	private SharedPreferences getSharedPreferences() {
		return context.getSharedPreferences("session_checker_prefs", Context.MODE_PRIVATE);
	}
	
	private void commit(String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	private String getValue(String key) {
		return getSharedPreferences().getString(key, "");
	}

	public void setSessionStatus(String sessionStatus) {
		commit(SESSION_STATUS, sessionStatus);
	}

	public boolean isSessionStatusOn() {
		// An absent status defaults to "on", so the session counts as on until some other value is
		// stored. The match ignores case, so "ON" also passes.
		return getSharedPreferences().getString(SESSION_STATUS, SESSION_STATUS_ON)
				.equalsIgnoreCase(SESSION_STATUS_ON);
	}

	public void setIsSudahNgeCekSession(boolean sudah) {
		commit(IS_CHECKED_SESSION, sudah ? "1" : "");
	}

	public boolean isBelumNgecekSession() {
		return TextUtils.isEmpty(getValue(IS_CHECKED_SESSION));
	}

	public void setSessionMessage(String sessionMessage) {
		commit(SESSION_MESSAGE, sessionMessage);
	}

	public String getSessionMessage() {
		return getValue(SESSION_MESSAGE);
	}

	public void setLastTimeCheck(long lastTimeCheck) {
		commit(LAST_TIME_CHECK, lastTimeCheck + "");
	}

	public long getLastTimeCheck() {
		String waktu = getValue(LAST_TIME_CHECK);
		// When no time is stored this returns 0, which makes isSudah30menit true on the first
		// check.
		return TextUtils.isEmpty(waktu) ? 0 : Long.parseLong(waktu);
	}

	public boolean isSudah30menit() {
		long time =  getLastTimeCheck();

		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		
		// Example: a last check at 1,000,000 ms and a current time of 2,000,000 ms give a diff of
		// 1,000,000. That is under the 1,800,000 ms of 30 minutes, so the result is false. A clock
		// set back before the stored time makes diff negative and also gives false.
		long diff = now-time;
		
		boolean sudah_30_menit = true;
		if (diff<(1000*60*30)) {
			//belum 30 menit
			sudah_30_menit = false;
		}
		return sudah_30_menit;
	}
	
	public void setMustUpdate(boolean must_update) {
		commit(MUST_UPDATE, must_update ? "1" : "");
	}
	
	public boolean isMustUpdate() {
		return !TextUtils.isEmpty(getValue(MUST_UPDATE));
	}
	
	public void setIsSudahNgeCekVersi(boolean sudah) {
		commit(IS_CHECKED_VERSION, sudah ? "1" : "");
	}
	
	public boolean isBelumNgecekVersi() {
		return TextUtils.isEmpty(getValue(IS_CHECKED_VERSION));
	}

	public void setUrlUpdate(String value) {
		commit(URL_UPDATE, value);
	}

	public String getUrlUpdate() {
		return getValue(URL_UPDATE);
	}
	
	public void setIsVersiTerbaru(boolean versi_terbaru) {
		commit(IS_UPDATED_VERSION, versi_terbaru ? "1" : "");
	}
	
	public boolean isVersiTerbaru() {
		return !TextUtils.isEmpty(getValue(IS_UPDATED_VERSION));
	}
	
	public void setEndPointApi(String end_point_api) {
		commit(END_POINT_API, end_point_api);
	}
		
	public String getEndPointApi() {
		return getValue(END_POINT_API);
	}
}
