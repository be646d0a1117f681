/*
 * Two static helpers that change the calling activity's window from API 21 on and do nothing below
 * it. Both add the flag that lets the window draw the status bar background. setColor then paints
 * the bar, while setTransparent lays the content out under the bar and makes the bar clear.
 */
package lib.common.app.core.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar, or lets the screen's content run under a transparent one. Status bar
 * colours exist from API 21; older systems keep their own bar.
 */
public class StatusBarUtils {

    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void setTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets the content start behind the status bar while the bar stays
            // visible; LAYOUT_STABLE keeps the insets from changing when system bars hide, so the
            // layout does not jump.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // With the layout flags above the content shows through the clear bar; without them
            // the window background would show there.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
