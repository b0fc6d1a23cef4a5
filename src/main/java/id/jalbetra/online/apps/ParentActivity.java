/*
 * Base screen that builds a shared frame with a header bar, back control and title, into which
 * subclasses place their own layout with setContent or setContentq. onCreate must run first,
 * because both methods add to base_layout. The back view and the Back key both end the screen
 * through animasiActivity.finishThis, the key by way of onBackPressed.
 */
package id.jalbetra.online.apps;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import id.jalbetra.online.apps.kelas.DriverSH;
import id.jalbetra.online.apps.kelas.LockScreen;

public class ParentActivity extends BaseActivity implements View.OnClickListener {
	
	protected RelativeLayout base_layout;
	protected ImageView iv_back, iv_notif, iv_menu_nav;
	protected TextView judul;
	protected DriverSH antsp;
	protected ImageButton ib_notif;
	
	protected View left;
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // c is set here because DriverSH.getInstance reads it a few lines below.
        API.setAPI(this);
        c = this;

        LockScreen lock = new LockScreen();
        lock.lockPortrait(this);
		antsp = DriverSH.getInstance(c);

		// The frame is inflated without a parent and kept in base_layout, so later inserts can
		// reach it.
		base_layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.base_layout_theme, null);
		setContentView(base_layout);
		
		iv_back = (ImageView) base_layout.findViewById(R.id.back);
		iv_menu_nav = (ImageView) base_layout.findViewById(R.id.menu_nav_left);
		iv_notif = (ImageView) base_layout.findViewById(R.id.iv_notif);
		
		judul = (TextView) base_layout.findViewById(R.id.judul);

		// This is the same view as iv_back, found again by its id; onClick compares against it to
		// spot a back tap.
		left = findViewById(R.id.back);
		left.setOnClickListener(this);
	}
	
	public void setContent(int id_layout) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, findViewById(R.id.rlheaderbar).getId());

		View menu = getLayoutInflater().inflate(id_layout, null);
		menu.setLayoutParams(lp);
		// The layout is inserted at child index 1 and kept below the header by the BELOW rule.
		// Fonts are then applied to the whole frame, new content included.
		base_layout.addView(menu, 1);

		gantiFont.gantiFontLayout(base_layout);
	}
	/**
	 * Does the same insertion as setContent, after turning the back icon into the nav menu icon
	 * and showing the notification icon.
	 */
	public void setContentq(int id_layout) {
		// The themed getDrawable overload exists only from API 21.
		if ( Build.VERSION.SDK_INT >= 21 ) {
			iv_back.setImageDrawable(getResources().getDrawable(R.drawable.icon_nav_menu, getApplicationContext().getTheme()));
		} else {
			iv_back.setImageDrawable(getResources().getDrawable(R.drawable.icon_nav_menu));
		}
		iv_notif.setVisibility(View.VISIBLE);
		// 60 is in raw pixels, not dp, so the icon's physical size changes with screen density.
		iv_back.getLayoutParams().height = 60;
		iv_back.getLayoutParams().width = 60;
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, findViewById(R.id.rlheaderbar).getId());

		View menu = getLayoutInflater().inflate(id_layout, null);
		menu.setLayoutParams(lp);
		base_layout.addView(menu, 1);

		gantiFont.gantiFontLayout(base_layout);
	}

	@SuppressWarnings("ucd")
	protected void setJudul(String judul) {
		this.judul.setText(judul);
	}

	@SuppressWarnings("ucd")
	protected void setJudul(int  res_judul) {
		judul.setText(getString(res_judul));
	}
	
	@Override
	public void onClick(View v) {
		if (v == left) {
			animasiActivity.finishThis();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to onBackPressed, so a subclass's own Back handling runs; returning true
		// consumes the key, so the default handler does not handle it again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		else
		return super.onKeyDown(keyCode, event);
	}

	/** Screens without their own Back handling slide out. */
	@Override
	public void onBackPressed() {
		animasiActivity.finishThis();
	}

}
