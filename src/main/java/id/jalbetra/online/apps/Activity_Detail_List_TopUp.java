/*
 * Shows the activity_detail_list_topup layout and nothing else.
 */
package id.jalbetra.online.apps;

import android.os.Bundle;

public class Activity_Detail_List_TopUp extends ParentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_list_topup);

    }
}
