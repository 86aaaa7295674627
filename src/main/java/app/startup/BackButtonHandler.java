/*
 * Bridges the platform back-invoked callback to the game's GL view, so a back gesture reaches the
 * view through its normal key handlers as a synthesized key pair.
 */
package app.startup;

import android.view.KeyEvent;
import android.window.OnBackInvokedCallback;

import com.quaviro.wild.GameActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public final class BackButtonHandler implements OnBackInvokedCallback {
    public final GameActivity activity;

    public BackButtonHandler(GameActivity activity) {
        this.activity = activity;
    }

    // Forwards the system back gesture to the GL view as a BACK key press and release.
    @Override
    public final void onBackInvoked() {
        Cocos2dxGLSurfaceView surfaceView = activity.getGLSurfaceView();
        // No key events are sent while the activity has no GL view.
        if (surfaceView == null) {
            return;
        }

        // Down is sent before up so the view sees one complete press.
        surfaceView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        surfaceView.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
