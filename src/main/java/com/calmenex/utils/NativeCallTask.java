/*
 * Runnable that carries an action number and an int argument, and when run passes the argument to
 * one helper chosen by that number. Action 0 sets the orientation through JNIBridge, 1 calls a
 * Facebook app-events method behind the crash guard, 2 and 3 go to the edit-box helper, 4 to 8 go
 * to the web-view helper, and any other number goes to the web-view helper's q method.
 */
package com.calmenex.utils;

import crashguard.ErrorHandler;
import org.cocos2dx.lib.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;

public final class NativeCallTask implements Runnable {
    public final int actionId;
    public final int argument;

    /**
     * The parameter order is (argument, actionId), the reverse of the field order, so callers must
     * pass the value first.
     */
    public NativeCallTask(int argument, int actionId) {
        this.actionId = actionId;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                JNIBridge.setOrientationOnUi(this.argument);
                return;
            case 1:
                int reason = this.argument;
                // The call is skipped while ErrorHandler reports the class as crashing, and any
                // Throwable it throws goes to the handler instead of escaping run().
                if (!ErrorHandler.isCrashing(com.facebook.appevents.h.class)) {
                    try {
                        com.facebook.appevents.h.d(reason);
                    } catch (Throwable e) {
                        ErrorHandler.handleThrowable(com.facebook.appevents.h.class, e);
                    }
                }
                return;
            case 2:
                Cocos2dxEditBoxHelper.j(this.argument);
                return;
            case 3:
                Cocos2dxEditBoxHelper.f(this.argument);
                return;
            case 4:
                Cocos2dxWebViewHelper.d(this.argument);
                return;
            case 5:
                Cocos2dxWebViewHelper.r(this.argument);
                return;
            case 6:
                Cocos2dxWebViewHelper.o(this.argument);
                return;
            case 7:
                Cocos2dxWebViewHelper.j(this.argument);
                return;
            case 8:
                Cocos2dxWebViewHelper.g(this.argument);
                return;
            // Negative numbers and numbers above 8 also end up here.
            default:
                Cocos2dxWebViewHelper.q(this.argument);
        }
    }
}
