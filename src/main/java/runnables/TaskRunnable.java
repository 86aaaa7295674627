/*
 * A Runnable that blocks on the Firebase Messaging token and settles the completion source with
 * it, so whoever holds the source's task gets the token or the failure.
 */
package runnables;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Kind 7: fetches the messaging token (on the messaging executor) and completes the task with it,
 * or with the failure.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final FirebaseMessaging messaging;
    public final TaskCompletionSource<Object> completionSource;

    public TaskRunnable(int kind, FirebaseMessaging messaging, TaskCompletionSource<Object> completionSource) {
        this.kind = kind;
        this.messaging = messaging;
        this.completionSource = completionSource;
    }

    @Override
    public void run() {
        try {
            completionSource.setResult(messaging.blockingGetToken());
        } catch (Exception e) {
            // Catching Exception covers the declared IOException and runtime failures alike, so
            // the task is always completed and never left pending.
            completionSource.setException(e);
        }
    }
}
