/*
 * Handles each incoming push message. It reads string fields from the data bundle and parses the
 * JSON "order" payload into static fields, including a nested customer object and that customer's
 * nested order totals. If the driver is logged in and a gcm_code is present, it broadcasts the
 * code and the raw order locally, then posts a notification whose tap opens an activity chosen by
 * that code. createNotif builds the notification with a back stack, lights, vibration, and sound
 * on the media stream at full volume. createNotifRepeat does the same but makes the notification
 * insistent.
 */
package id.jalbetra.online.apps.gcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import id.jalbetra.online.apps.API;
import id.jalbetra.online.apps.Activity_Daftar_Order;
import id.jalbetra.online.apps.Activity_Detail_Berita_Antar;
import id.jalbetra.online.apps.Activity_Detail_Order;
import id.jalbetra.online.apps.R;
import id.jalbetra.online.apps.helpers.ThumbnailImages;
import id.jalbetra.online.apps.helpers.utils.GeneralUtils;
import id.jalbetra.online.apps.kelas.DriverSH;

import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {

	private static final String TAG = "AntarGcmListenerService";

	@Override
	public void onMessageReceived(String from, Bundle data) {
		Log.d(TAG, data.toString());
		API.setAPI(this);
		String data_to_string = data.toString();
		// Bundle.getString returns null for an absent key, so any of these may be null. A null
		// gcm_code later means no broadcast and no notification at all.
		String message = data.getString("message");
		String gcm_code = data.getString("gcm_code");
		String id_order = data.getString("id_order");
		String order = data.getString("order");
		String send_date = data.getString("send_date");

		//BERITA ANTAR
		String berita_kontent = data.getString("kontent");
		// News fields are read flat from the bundle, not from the order JSON, and are used only in
		// the new_berita branch.
		String berita_post_id = data.getString("post_id");
		String berita_foto = data.getString("foto");
		String berita_judul = data.getString("judul");
		String berita_status = data.getString("status");

		System.out.println("DATA GCM " + data.toString());

		// Any parse failure, including a missing or non-JSON "order" value, is only printed, and
		// handling continues with whatever fields were already set. The shown fields are cleared
		// first, so none of them still holds a value from an earlier message.
		gjenis_order = gestimasi_tarif = gestimasi_jarak_tempuh = gdistance = gketerangan_customer = null;
		galamat_penjemputan = gdari = gke = gwaktu_antar = gkota_tujuan = galamat_tujuan = gkota_asal = null;
		gstatus = gnamacus = gno_hpcus = gall_order_orcus = null;
		try {
			JSONObject GcmOrderObject = new JSONObject(order);
			System.out.println("OBJECTGOR " + GcmOrderObject);

			// These fields are static and read in order. A missing key stops parsing there and
			// leaves later fields empty.
			gjenis_order = GcmOrderObject.getString("jenis_order");
			gestimasi_tarif = GcmOrderObject.getString("estimasi_tarif");
			gestimasi_jarak_tempuh = GcmOrderObject.getString("estimasi_jarak_tempuh");
			gdistance = GcmOrderObject.getString("distance");
			gketerangan_customer = GcmOrderObject.getString("keterangan_customer");
			galamat_penjemputan = GcmOrderObject.getString("alamat_penjemputan");
			gdari = GcmOrderObject.getString("dari");
			gke = GcmOrderObject.getString("ke");
			gid = GcmOrderObject.getString("id");
			gwaktu_antar = GcmOrderObject.getString("waktu_antar");
			gkota_tujuan = GcmOrderObject.getString("kota_tujuan");
			galamat_tujuan = GcmOrderObject.getString("alamat_tujuan");
			gkota_asal = GcmOrderObject.getString("kota_asal");
			gkomentar_order = GcmOrderObject.getString("komentar_order");

			gjenis_kendaraan = GcmOrderObject.getString("jenis_kendaraan");
			System.out.println("GKOMENTAR" + gjenis_kendaraan);

			gstatus = GcmOrderObject.getString("status");

			gcustomer = GcmOrderObject.getString("customer");
			System.out.println("GCMCustomer " + gcustomer);

			// org.json's getString returns a nested object as its JSON text, so the customer value
			// is parsed again here. The chain order → customer → total_order → all_order is three
			// levels deep.
			JSONObject DataOrderCustomer = new JSONObject(gcustomer);
			gnamacus = DataOrderCustomer.getString("nama");
			gno_hpcus = DataOrderCustomer.getString("no_hp");
			gidcus = DataOrderCustomer.getString("id");
			gtotal_ordercus = DataOrderCustomer.getString("total_order");
			System.out.println("TOTAL ORDERG " + gtotal_ordercus);

			// Only all_order from this innermost object reaches an intent. It becomes the
			// dallorder extra of the new_order case.
			JSONObject TotalOrderCus = new JSONObject(gtotal_ordercus);
			gpicked_up_orcus = TotalOrderCus.getString("picked_up");
			gall_order_orcus = TotalOrderCus.getString("all_order");
			System.out.println("ALL ORDERG " + gall_order_orcus);


		} catch (Exception e) {
			e.printStackTrace();
		}

		// String.valueOf turns a missing id into the text "null", because Log.d does not accept a
		// null message.
		Log.d(TAG, String.valueOf(id_order));

		Context c = getApplicationContext();

		// When the driver is not logged in, the message is dropped after a console print, with no
		// broadcast and no notification.
		if (DriverSH.getInstance(c).isLogin()) {
			if (gcm_code != null) {

				// The broadcast goes out before any notification, for every gcm_code. Only
				// LocalBroadcastManager receivers in this process registered for the "progress"
				// action get it. The order extra may be null.
				Intent in = new Intent("progress");
				in.putExtra("gcm_code", gcm_code);
				in.putExtra("order", order);
				LocalBroadcastManager.getInstance(MyGcmListenerService.this).sendBroadcast(in);

				// equalsIgnoreCase makes the match case-insensitive, so "NEW_ORDER" also takes
				// this branch.
				if (gcm_code.equalsIgnoreCase("new_order")) {

					Intent i = new Intent(MyGcmListenerService.this, Activity_Detail_Order.class);
					// The id comes from the bundle's top-level id_order, not from the id inside
					// the order JSON. The other extras are null when parsing stopped before their
					// key.
					i.putExtra("did", id_order);
					i.putExtra("dkota_asal", gkota_asal);
					i.putExtra("dkota_tujuan", gkota_tujuan);
					i.putExtra("dwaktu_antar", gwaktu_antar);
					i.putExtra("dalamat_penjemputan", galamat_penjemputan);
					i.putExtra("dalamat_tujuan", galamat_tujuan);
					i.putExtra("ddistance", gdistance);
					i.putExtra("djenis_order", gjenis_order);
					i.putExtra("destimasi_tarif", gestimasi_tarif);
					i.putExtra("destimasi_jarak_tempuh", gestimasi_jarak_tempuh);
					i.putExtra("dketerangan_customer", gketerangan_customer);
					i.putExtra("ddari", gdari);
					i.putExtra("dke", gke);
					i.putExtra("dstatus", gstatus);

					i.putExtra("dnamacus", gnamacus);
					i.putExtra("dtelponcus", gno_hpcus);
					i.putExtra("dallorder", gall_order_orcus);

					// Every branch uses the same app_driver title and the bundle's message text as
					// the body.
					createNotif(Activity_Detail_Order.class, i, getString(R.string.app_driver), message);
				} else if (gcm_code.equalsIgnoreCase("new_berita")) {
					Intent i = new Intent(MyGcmListenerService.this, Activity_Detail_Berita_Antar.class);
					i.putExtra("did", berita_post_id);
					i.putExtra("djudul", berita_judul);
					i.putExtra("dkontent", berita_kontent);
					i.putExtra("dfoto", berita_foto);
					i.putExtra("dstatus", berita_status);

					createNotif(Activity_Detail_Berita_Antar.class, i, getString(R.string.app_driver), message);
				} else if (gcm_code.equalsIgnoreCase("taken_order")) {
					// taken_order, picked_up, completed_order, cancel_order, test_gcm and any
					// unknown code in the final else all do the same thing. Each opens the order
					// list with no extras.
					Intent i = new Intent(MyGcmListenerService.this, Activity_Daftar_Order.class);
					createNotif(Activity_Daftar_Order.class, i, getString(R.string.app_driver), message);
				} else if (gcm_code.equalsIgnoreCase("picked_up")) {
					Intent i = new Intent(MyGcmListenerService.this, Activity_Daftar_Order.class);
					createNotif(Activity_Daftar_Order.class, i, getString(R.string.app_driver), message);
				} else if (gcm_code.equalsIgnoreCase("completed_order")) {
					Intent i = new Intent(MyGcmListenerService.this, Activity_Daftar_Order.class);
					createNotif(Activity_Daftar_Order.class, i, getString(R.string.app_driver), message);
				} else if (gcm_code.equalsIgnoreCase("cancel_order")) {
					Intent i = new Intent(MyGcmListenerService.this, Activity_Daftar_Order.class);
					createNotif(Activity_Daftar_Order.class, i, getString(R.string.app_driver), message);
				}  else if (gcm_code.equalsIgnoreCase("test_gcm")) {
					Intent i = new Intent(MyGcmListenerService.this, Activity_Daftar_Order.class);
					createNotif(Activity_Daftar_Order.class, i, getString(R.string.app_driver), message);
				}
				else {

					Intent i = new Intent(MyGcmListenerService.this, Activity_Daftar_Order.class);
					createNotif(Activity_Daftar_Order.class, i, getString(R.string.app_driver), message);

				}
			}
		} else {
			System.out.println("DRIVER TIDAK AKTIF, GCM MATI");
		}
	}

	/**
	 * Alternative path that hands the notification to GeneralUtils.makeNotification with a fixed
	 * "ANTAR" title and a dark gray accent, instead of building it here.
	 */
	private void showNotif(Intent i, String message) {
		GeneralUtils.makeNotification(this, i, "ANTAR", message, R.drawable.ic_antar_status, Color.parseColor("#404040"));
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void createNotif(Class<?> cls, Intent in, String title, String message) {
		// If the target activity is already on top, it receives the intent through onNewIntent
		// instead of a second copy being created. Any activities above an existing instance are
		// cleared.
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyGcmListenerService.this);
		// The back stack is built from the manifest parent chain of cls, so Back from the opened
		// screen goes to its declared parent rather than leaving the app.
		stackBuilder.addParentStack(cls);
		stackBuilder.addNextIntent(in);
		// Request code 0 is reused for every notification. With FLAG_UPDATE_CURRENT, the extras of
		// the newest intent replace those of an earlier pending one, and FLAG_ONE_SHOT lets the
		// intent be sent only once.
		PendingIntent p = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(MyGcmListenerService.this);
		builder.setSmallIcon(R.drawable.ic_antar_status);
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setContentIntent(p);
		builder.setColor(Color.parseColor("#000000"));
		// The notification is removed when the user taps it.
		builder.setAutoCancel(true);

		new ThumbnailImages();

		Notification notif = builder.build();
		notif.flags |= Notification.FLAG_SHOW_LIGHTS;

		notif.ledOnMS = 1000; //Set led blink
		notif.ledOffMS = 1000; //Set led blink
		// Plain assignment first replaces whatever defaults the builder set. Vibration and sound
		// are then ORed in, so lights, vibration and sound defaults are all on.
		notif.defaults = Notification.DEFAULT_LIGHTS;
		notif.defaults |= Notification.DEFAULT_VIBRATE;

		notif.defaults |= Notification.DEFAULT_SOUND;

		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The media stream is raised to its maximum on every notification. Flag 0 shows no volume
		// UI, and the device keeps this volume afterwards.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

		// Either branch routes the notification sound to the media stream whose volume was just
		// maxed: audioStreamType before API 21, AudioAttributes with a legacy stream type from 21
		// on.
		if (Build.VERSION.SDK_INT < 21) {
			notif.audioStreamType = AudioManager.STREAM_MUSIC;
		} else {
			notif.audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.setLegacyStreamType(AudioManager.STREAM_MUSIC)
					.build();
		}


		// The fixed id means each notify replaces the previous notification from this service, so
		// only the latest message stays visible.
		int id_notifikasi = 1;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(id_notifikasi, notif);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void createNotifRepeat(Class<?> cls, Intent in, String title, String message) {
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyGcmListenerService.this);
		stackBuilder.addParentStack(cls);
		stackBuilder.addNextIntent(in);
		PendingIntent p = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(MyGcmListenerService.this);
		builder.setSmallIcon(R.drawable.ic_antar_status);
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setContentIntent(p);
		builder.setColor(Color.parseColor("#000000"));
		builder.setAutoCancel(true);

		new ThumbnailImages();

		Notification notif = builder.build();
		notif.flags |= Notification.FLAG_SHOW_LIGHTS;

		notif.ledOnMS = 1000; //Set led blink
		notif.ledOffMS = 1000; //Set led blink
		notif.defaults = Notification.DEFAULT_LIGHTS;
		notif.defaults |= Notification.DEFAULT_VIBRATE;

		notif.defaults |= Notification.DEFAULT_SOUND;

		// FLAG_INSISTENT repeats the sound until the notification is cancelled or opened.
		notif.flags |= Notification.FLAG_INSISTENT;

		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

		if (Build.VERSION.SDK_INT < 21) {
			notif.audioStreamType = AudioManager.STREAM_MUSIC;
		} else {
			notif.audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.setLegacyStreamType(AudioManager.STREAM_MUSIC)
					.build();
		}


		// Uses the same id 1 as createNotif, so notifications from the two methods replace each
		// other.
		int id_notifikasi = 1;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(id_notifikasi, notif);
	}

	/**
	 * These fields are static, so they outlive the service instance. They hold results from the
	 * last parsed message until the next message overwrites them.
	 */
	private static String gid;
	private static String gjenis_order;
	private static String gestimasi_tarif;
	private static String gestimasi_jarak_tempuh;
	private static String gestimasi_waktu_tempuh;
	private static String gdistance;
	private static String gketerangan_customer;
	private static String gketerangan_driver;
	private static String gdari;
	private static String gke;
	private static String gwaktu_antar;
	private static String gkota_asal;
	private static String gkota_tujuan;
	private static String galamat_penjemputan;
	private static String galamat_tujuan;
	private static String gjenis_kendaraan;
	private static String gkomentar_order;
	private static String grating_order;
	private static String gstatus;

	private static String gcreated_at;
	private static String gupdated_at;
	private static String gdelete_at;
	private static String gcustomer;
	private static String gnohp_pengirim_dokumen;
	private static String gnama_pengirim_dokumen;
	private static String gnama_tujuan_dokumen;
	private static String galamat_pengiriman_dokumen;
	private static String galamat_tujuan_dokumen;
	private static String gnohp_tujuan_dokumen;
	private static String gcustomer_id;
	private static String gdriver_id;
	private static String gwaktu_order;
	private static String gwaktu_order_diambil;
	private static String gwaktu_cancel;
	private static String gwaktu_complete;
	private static String gcounter_cancel_ordercus;

	private static String gjenis_waktu_order;

	private static String gjenis_pembayaran;

	//customer GCM
	private static String gidcus;
	private static String gnamacus;
	private static String gno_hpcus;
	private static String gstatuscus;
	private static String gtotal_ordercus;

	//customer Total_order GCM
	private static String gpicked_up_orcus;
	private static String gnew_order_orcus;
	private static String gall_order_orcus;
	private static String gtaken_order_orcus;
	private static String gorder_completed_orcus;
	private static String gorder_canceled_orcus;

}
