/*
 * Shows one banner from Intent extras: "djudul" as the title, "dkontent" as the body text and
 * "dfoto" loaded into the image through ImageApik. It reuses the activity_detail_berita layout
 * under its own title.
 */
package id.jalbetra.online.apps;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public class Activity_Detail_Banner_Antar extends ParentActivity {
    private TextView tvJudul,tvKontent;
    private ImageView ivBerita;
    private String Did,Djudul,Dkontent,Dfoto,Dcreated_at,Dstatus,Dupdate_at,Ddeleted_at;
    private ImageApik imageApik;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_detail_berita);
        setJudul("Detail Banner");
        imageApik=new ImageApik(c);
        Intent detber=getIntent();
        Did=detber.getStringExtra("did");
        Djudul=detber.getStringExtra("djudul");
        Dkontent=detber.getStringExtra("dkontent");
        Dfoto=detber.getStringExtra("dfoto");
        Dstatus=detber.getStringExtra("dstatus");
        Dcreated_at=detber.getStringExtra("dcreated_at");
        Dupdate_at=detber.getStringExtra("dupdate_at");
        Ddeleted_at=detber.getStringExtra("ddeleted_at");
        tvJudul=(TextView)findViewById(R.id.tv_judul_detail);
        tvKontent=(TextView)findViewById(R.id.tv_kontent_detail);
        ivBerita=(ImageView)findViewById(R.id.iv_foto_detail_berita);
        tvJudul.setText(Djudul);
        // The content is set as a plain String, so any markup in "dkontent" appears as literal
        // text.
        tvKontent.setText(Dkontent);
        imageApik.displayImage(Dfoto,ivBerita);

    }
}
