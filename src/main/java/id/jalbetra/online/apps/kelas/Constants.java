package id.jalbetra.online.apps.kelas;

import android.os.Build;
import android.view.Menu;

public class Constants {

    // Optional field.
    public static final String OPTIONAL_FIELD = "1";


    // Menu ID.
    public static final int LOGOUT = 100;
    /**
     * Menu.FIRST is 1, so this id is 19, well clear of LOGOUT.
     */
    public static final int	BUY	= Menu.FIRST + 18;
    

    // Helper to enable/disable features based on specific SDK version, returns TRUE if is under Honeycomb.
    public static boolean is_under_HC(){return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB; }


}
