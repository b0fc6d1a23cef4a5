/*
 * Context-bound helpers for number display, language and locale setup from the stored "lang"
 * value, bitmap rotation, dp conversion, API checks and notification removal. Both formatters use
 * US symbols and then swap the separators, giving dots for thousands and a comma for decimals.
 * Input that does not parse is returned unchanged.
 */
package id.jalbetra.online.apps;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import id.jalbetra.online.apps.kelas.DriverSH;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Utility {
	
	private Context context;

	public Utility(Context context) {
		this.context = context;
	}

	public String getFormattedPrice(String nilai_input) {
		String hasil = nilai_input;

		try {
			String pattern = "###,###.###";
			DecimalFormat myFormatter = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
			// Example: "1234567.5" formats to "1,234,567.5", which splits at the dot into
			// "1,234,567" and "5" and becomes "1.234.567,5". A non-numeric or null input throws
			// here, and the original string is returned.
			String output = myFormatter.format(Double.parseDouble(nilai_input));
			
			String[] bag = output.split("\\.");
			
			bag[0] = bag[0].replaceAll(",", ".");
			
			hasil = bag[0];
			if (bag.length>=2) {
				hasil += "," + bag[1]; 
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return hasil;
	}
	public String getFormattedDistance(String nilai_input) {
		String hasil = nilai_input;

		try {
			String pattern = "#.##";
			DecimalFormat myFormatter = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
			// Example: "3.14159" rounds to "3.14" and becomes "3,14", while "2.0" drops its zero
			// fraction and stays "2".
			String output = myFormatter.format(Double.parseDouble(nilai_input));
			
			String[] bag = output.split("\\.");
			
			bag[0] = bag[0].replaceAll(",", ".");
			
			hasil = bag[0];
			if (bag.length>=2) {
				hasil += "," + bag[1]; 
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return hasil;
	}
	
	public boolean isEnglish() {
		return DriverSH.getInstance(this.context).getData("lang").equalsIgnoreCase("en");
	}
	
	public String getAppVersion() {
		String versionName = "";
		try {
			versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	public boolean isKosongSemua(TextView...editTexts) {
		int num = 0;
		for (TextView aTv : editTexts) {
			if (TextUtils.isEmpty(aTv.getText().toString().trim())) {
				num++;
			}
		}
		// Returns true only when every field is empty after trimming. With no arguments the count
		// and the length are both zero, so it also returns true.
		return num == editTexts.length;
	}
	public Bitmap getRotatedBitmap(int imageResource, int rotateAngleDegree) {
		//this function is wrapper method
		return rotateBitmap(imageResource, rotateAngleDegree, 1);
	}
	public Bitmap getRotatedBitmap(int imageResource, int rotateAngleDegree, double scaleDownFactor) {
		//this function is wrapper method
		return rotateBitmap(imageResource, rotateAngleDegree, scaleDownFactor);
	}
	private Bitmap rotateBitmap(int imageResourceId, int rotateAngle, double scaleDownFactor) {
		//imageResourceId is the drawable resource id
		Bitmap bmpOriginal = BitmapFactory.decodeResource(this.context.getResources(), imageResourceId);
		
		// Divides both sides by scaleDownFactor, so a factor of 2 turns a 200x100 image into
		// 100x50, and a factor of 1 keeps the size.
		int width = (int) (bmpOriginal.getWidth() / scaleDownFactor);
		int height = (int) (bmpOriginal.getHeight() / scaleDownFactor);

		bmpOriginal = Bitmap.createScaledBitmap(bmpOriginal, width, height, false);

		// The result keeps the unrotated width and height. Parts of the rotated picture that fall
		// outside those bounds are cut off, as happens at 90 degrees on a non-square image.
		Bitmap bmResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(bmResult);

		int pivotPointX = bmpOriginal.getWidth() / 2;
		int pivotPointY = bmpOriginal.getHeight() / 2;
		
		tempCanvas.rotate(rotateAngle, pivotPointX, pivotPointY);
		tempCanvas.drawBitmap(bmpOriginal, 0, 0, null);
		return bmResult;
	}
	public boolean isUnderApi18() {
		return Build.VERSION.SDK_INT < 18;
	}
	public int getPixelByDP(float dp) {		
		final float scale = this.context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5, where plain truncation would give 4.
		return (int) (dp * scale + 0.5f);
	}
	public float getPixelByDPFloat(float dp) {
		final float scale = this.context.getResources().getDisplayMetrics().density;
		// No truncation here, so no rounding offset either: the exact value.
		return dp * scale;
	}
	
	public void removeNotifikasi(int id_notifikasi) {
		NotificationManager mNotificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(id_notifikasi);
	}

	public boolean isUnderAndroidM() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
	}
	
	public Resources getCustomResources(Locale customLocale) {
		Resources standardResources = this.context.getResources();
		AssetManager assets = standardResources.getAssets();
		DisplayMetrics metrics = standardResources.getDisplayMetrics();
		// Works on a copy of the configuration, so the context's own resources keep their locale
		// and only the returned Resources use customLocale.
		Configuration config = new Configuration(standardResources.getConfiguration());
		config.locale = customLocale;
		return new Resources(assets, metrics, config);
	}

	public void setDefaultLocale() {
		Locale locale;
		if (this.isEnglish()) {
			locale = Locale.ENGLISH;
		} else {
			// "in" is the Java locale code for Indonesian, used whenever the stored language is
			// not English.
			locale = new Locale("in");
		}

		Locale.setDefault(locale);

		Configuration config = new Configuration();
		config.locale = locale;
		this.context.getResources().updateConfiguration(config, this.context.getResources().getDisplayMetrics());
	}
}
