/*
 * Two separate groups of fields share the class: wrapper, task and ran serve the billing listener
 * methods, while handler and taskClient serve the two Task-returning methods. The three-argument
 * constructor fills only the first group and the int constructor fills nothing, so handler and
 * taskClient must be assigned before those methods are called.
 */
package helpers;

import android.app.Activity;
import android.os.Handler;

import app.billing2.BillingClientWrapper;

import clients.Inventory;
import clients.TaskClient;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import playbilling.BillingResult;

/**
 * Two roles. As the billing connection listener (wrapper, task) it marks the wrapper connected and runs the
 * waiting task once. As the review-flow holder (handler, taskClient) it fetches the review info and launches the
 * review.
 */
public final class ConnectionTask {
    public Handler handler;
    public TaskClient taskClient;
    boolean ran;
    BillingClientWrapper wrapper;
    Runnable task;

    public ConnectionTask(boolean ran, BillingClientWrapper wrapper, Runnable task) {
        this.ran = ran;
        this.wrapper = wrapper;
        this.task = task;
    }

    public ConnectionTask(int kind) {
    }

    public void onBillingSetupFinished(BillingResult result) {
        // A failed setup is only logged; connected keeps its previous value and task does not run.
        if (result.responseCode != 0) {
            BillingClientWrapper.logFailure("startConnection", result);
            return;
        }
        wrapper.connected = true;
        // After a disconnect and a later successful setup, connected becomes true again, but task
        // does not run again because ran stays true.
        if (!ran) {
            ran = true;
            task.run();
        }
    }

    public void onBillingServiceDisconnected() {
        wrapper.connected = false;
    }

    /** The review info, delivered on the handler's thread. */
    public Task getTask() {
        TaskCompletionSource<Inventory> source = new TaskCompletionSource<>();
        handler.post(() -> source.setResult(taskClient.requestReviewFlow()));
        return source.getTask();
    }

    public Task launchReview(Activity activity, Inventory info) {
        return taskClient.launchReview(activity, info);
    }
}
