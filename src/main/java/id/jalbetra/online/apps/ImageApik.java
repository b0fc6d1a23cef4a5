/*
 * Fetches an image with a Volley ImageRequest and sets the bitmap on the given view once the reply
 * arrives. A failure is only printed, and the view keeps whatever it showed before.
 */
package id.jalbetra.online.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

/**
 * Loads the picture at a URL into an ImageView through the app's Volley queue.
 */
public class ImageApik {

	public ImageApik(Context context) {
	}

	public void displayImage(String url, final ImageView imageView) {
		ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				volleyError.printStackTrace();
			}
		});
		AppController.getInstance().addToRequestQueue(request);
	}
}
