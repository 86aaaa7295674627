// Stand-in for Cocos2d-x's GL view: no renderer is set (nothing is drawn); queued events run on the main looper, standing for the GL thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private static Cocos2dxGLSurfaceView sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    /**
     * Runs on the main thread, unlike GLSurfaceView's rendering thread.
     */
    @Override
    public void queueEvent(Runnable r) {
        mHandler.post(r);
    }
}
