/*
 * Runs only the ParentActivity onCreate and sets no layout or listener of its own.
 */
package id.jalbetra.online.apps;

import android.os.Bundle;

public class Activity_DirectionOrder extends ParentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
}
