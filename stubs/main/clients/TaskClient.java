// Stand-in for Play's in-app review manager: issues review info for this app; a review "shown" completes at once.
package clients;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class TaskClient {
    final Context context;

    public TaskClient(Context context) {
        this.context = context;
    }

    public Inventory requestReviewFlow() {
        // Returned directly here, while Play's requestReviewFlow gives a Task.
        return new Inventory(context.getPackageName());
    }

    public Task<Void> launchReview(Activity activity, Inventory info) {
        return context.getPackageName().equals(info.packageName) ? Tasks.forResult(null)
                : Tasks.forException(new IllegalArgumentException("Review info of another app"));
    }
}
