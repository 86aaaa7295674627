/*
 * One OnCompleteListener that serves two tasks, chosen by kind. Kind 16 only logs. Every other
 * kind is treated as the token task: a failure is logged, and on success the token is stored in
 * the game's key-value storage if an activity exists and is always passed to Adjust.
 */
package listeners;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import common.ContextHolder;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Kind 16: the in-app review flow has finished. Kind 17: the messaging token task is done; the
 * token is handed on as EleFirebaseMessagingService.onNewToken does.
 */
public final class CompleteListener implements OnCompleteListener<Object> {
    public final int kind;

    public CompleteListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<Object> task) {
        if (kind == 16) {
            // The review API does not say whether a review was left.
            Log.d("BillingGoogle", "review flow finished");
            return;
        }
        if (!task.isSuccessful()) {
            Log.w("FirebaseMsgService", "Fetching FCM registration token failed", task.getException());
            return;
        }
        String token = (String) task.getResult();
        // Without an activity the token is not saved for the game, but Adjust still receives it.
        if (Cocos2dxHelper.getActivity() != null)
            Cocos2dxHelper.setStringForKey("FCMToken", token);
        Adjust.setPushToken(token, ContextHolder.getContext());
    }
}
