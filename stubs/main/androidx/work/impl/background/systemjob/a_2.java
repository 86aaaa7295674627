// Stand-in for an outlined window-attribute call in AndroidX: lets the window draw into the display cutout's short edges (API 28+).
package androidx.work.impl.background.systemjob;

import android.view.WindowManager;

public final class a_2 {

    public static void r(WindowManager.LayoutParams attrs) {
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
