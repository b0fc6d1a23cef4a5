/*
 * Builds the server URLs that the app's requests use. setAPI reads the stored endpoint through
 * SessionChecker and appends a path for each static field. The fields are static and stay null
 * until setAPI has run, so code calls it before sending: Activity_Login does so in onCreate and
 * UpdateGCMtoServer does so in update. setBaseEndPoint stores a new endpoint and rebuilds every
 * field at once.
 */
package id.jalbetra.online.apps;

import android.content.Context;
import android.text.TextUtils;

/**
 * The server's URLs, built from the stored endpoint, or from R.string.endpoint_live when none is
 * stored. The endpoint ends in one '/'.
 */
public class API {

	public static String DRIVER_LOGIN;
	public static String DRIVER_REFRESH_TOKEN;
	public static String DRIVER_UPDATE_GCM;
	public static String DRIVER_CHANGE_PASSWORD;
	public static String DRIVER_MYLIST_ORDER;
	public static String TOKEN_SALDO_DRIVER;
	public static String TOPUP_REQUEST;
	public static String TOPUP_LIST;
	public static String TOPUP_CONFIRM;
	public static String POST_LIST;
	public static String POST_DETAIL;
	public static String POST_DETAIL_PROMO_DRIVER;
	/**
	 * Ends in its query key, so callers append "lat,lng&radius=km".
	 */
	public static String ORDER_BY_RADIUS;

	public static void setAPI(Context c) {
		String end = new SessionChecker(c).getEndPointApi();
		// TextUtils.isEmpty treats null and "" alike, so an endpoint that was never stored falls
		// back to the built-in one.
		if (TextUtils.isEmpty(end)) {
			end = c.getString(R.string.endpoint_live);
		}
		DRIVER_LOGIN = end + "driver/login";
		DRIVER_REFRESH_TOKEN = end + "driver/refresh_token";
		DRIVER_UPDATE_GCM = end + "driver/gcm_token";
		DRIVER_CHANGE_PASSWORD = end + "driver/change_password";
		DRIVER_MYLIST_ORDER = end + "driver/my_order";
		TOKEN_SALDO_DRIVER = end + "driver/saldo";
		TOPUP_REQUEST = end + "topup/request";
		TOPUP_LIST = end + "topup/list";
		TOPUP_CONFIRM = end + "topup/confirm";
		POST_LIST = end + "post/list";
		POST_DETAIL = end + "post/detail";
		POST_DETAIL_PROMO_DRIVER = end + "post/promo_driver";
		ORDER_BY_RADIUS = end + "order/by_radius?latlng=";
	}

	public static void setBaseEndPoint(Context c, String endpoint) {
		new SessionChecker(c).setEndPointApi(endpoint);
		// Rebuilding at once means the next request already uses the new endpoint.
		setAPI(c);
	}
}
