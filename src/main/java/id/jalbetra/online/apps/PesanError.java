/*
 * Shows three fixed network error toasts through ShowToast. Each is posted with runOnUiThread, so
 * background threads can call these methods. The constructor's context must be an Activity, or the
 * cast throws ClassCastException when a message is shown.
 */
package id.jalbetra.online.apps;

import android.app.Activity;
import android.content.Context;

public class PesanError {

	private Context context;
	private ShowToast toast;
	
	public PesanError(Context context) {
		this.context = context;
		// One ShowToast is built up front and reused for every message.
		toast = new ShowToast(context);
	}
	
	public void showMessageErrorKoneksi() {
		((Activity)context).runOnUiThread(new Runnable() { 
            public void run() {
        		toast.show("Connection error, Please check your internet connection");
            }
		});
	}
	
	public void showMessageErrorServer() {
		((Activity)context).runOnUiThread(new Runnable() { 
            public void run() {
        		toast.show("Error occured when retrieve data from server, please try again");
            }
		});
	}
	
	public void showMessageButuhKoneksi() {
		((Activity)context).runOnUiThread(new Runnable() { 
            public void run() {
        		toast.show("This process needs internet connection, please check your internet connection");
            }
		});
	}
}
