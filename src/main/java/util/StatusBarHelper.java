/*
 * Colours an activity's status bar from a hex string.
 */
package util;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

public class StatusBarHelper {
    public void setStatusBarColor(Activity activity, String hexColour) {
        // Needed for setStatusBarColor to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Accepts forms such as "#RRGGBB"; an unparsable string throws IllegalArgumentException.
        activity.getWindow().setStatusBarColor(Color.parseColor(hexColour));
    }
}
