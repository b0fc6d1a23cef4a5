/*
 * Shows one news item from Intent extras. "dkontent" is rendered as HTML with tappable links, and
 * "dfoto" is loaded through ImageApik. Both the back icon and the system back key go to
 * Activity_List_Berita_Antar through aa.startForwardAndFinish, instead of ordinary back
 * navigation.
 */
package id.jalbetra.online.apps;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Activity_Detail_Berita_Antar extends ParentActivity {
    private TextView tvJudul,tvKontent;
    private ImageView ivBerita;
    private String Did,Djudul,Dkontent,Dfoto,Dcreated_at,Dstatus,Dupdate_at,Ddeleted_at;
    private ImageApik imageApik;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_detail_berita);
        setJudul("Detail Berita");
        imageApik=new ImageApik(c);
        iv_back.setOnClickListener(IVBACK);
        Intent detber=getIntent();
        Did=detber.getStringExtra("did");
        Djudul=detber.getStringExtra("djudul");
        Dkontent=detber.getStringExtra("dkontent");
        Dfoto=detber.getStringExtra("dfoto");
        Dstatus=detber.getStringExtra("dstatus");
        tvJudul=(TextView)findViewById(R.id.tv_judul_detail);
        tvKontent=(TextView)findViewById(R.id.tv_kontent_detail);
        ivBerita=(ImageView)findViewById(R.id.iv_foto_detail_berita);
        tvJudul.setText(Djudul);
        tvKontent.setText(Html.fromHtml(Dkontent));
        // LinkMovementMethod makes links in the HTML respond to taps; without it they would
        // display but do nothing when tapped.
        tvKontent.setMovementMethod(LinkMovementMethod.getInstance());
        imageApik.displayImage(Dfoto,ivBerita);
        // toString is called on Dfoto, so the "dfoto" extra must be present for onCreate to
        // finish.
        System.out.println("URL DETAIL BERITA "+Dfoto.toString());

    }
    View.OnClickListener IVBACK=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The icon goes through the same override as the system back key, so both reach the
            // list screen.
            onBackPressed();
        }
    };
    @Override
    public void onBackPressed() {
        Intent intentMenuUtama = new Intent(this, Activity_List_Berita_Antar.class);
        aa.startForwardAndFinish(intentMenuUtama);
    }
}
