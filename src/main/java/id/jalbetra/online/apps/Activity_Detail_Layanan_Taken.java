/*
 * Drives a FABToolbarLayout. The front FAB calls show on the layout, and the FB_fabtoolbar_fab
 * view calls hide. Back uses the visibility of that second view to choose between hiding the
 * toolbar and leaving.
 */
package id.jalbetra.online.apps;

import android.os.Bundle;
import android.view.View;

import com.github.fafaldo.fabtoolbar.widget.FABToolbarLayout;

public class Activity_Detail_Layanan_Taken extends ParentActivity {
    private FABToolbarLayout layout;
    private View fabDepan,fabll;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_detail_layanan);
        setJudul("Detail Layanan Berjalan");
        layout = (FABToolbarLayout) findViewById(R.id.fabtoolbar);
        fabDepan = findViewById(R.id.fabtoolbar_fab);
        fabll=findViewById(R.id.FB_fabtoolbar_fab);
        fabDepan.setOnClickListener(FABDEPAN);
        fabll.setOnClickListener(FABLL);
    }
    View.OnClickListener FABDEPAN=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Calls show on the layout, after which fabll is visible and back hides the toolbar
            // instead of leaving.
            layout.show();
        }
    };
    View.OnClickListener FABLL=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            layout.hide();
        }
    };
    /**
     * Back hides the toolbar while it is open. With the toolbar closed, back leaves this screen.
     */
    @Override
    public void onBackPressed() {
        // isShown is true only when fabll and all of its ancestors are visible.
        if (fabll.isShown()) {
            layout.hide();
        } else {
            super.onBackPressed();
        }
    }
}
