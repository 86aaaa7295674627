/*
 * Adapts task callbacks to RemoteConfigManager using the held manager. Success passes the result,
 * cast to Boolean, to its static b method, and failure passes the exception to its static a
 * method. A non-Boolean result throws ClassCastException at the cast.
 */
package perf.config;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigListener implements OnSuccessListener, OnFailureListener {
    public final RemoteConfigManager manager;

    public RemoteConfigListener(RemoteConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Exception e) {
        RemoteConfigManager.a(this.manager, e);
    }

    @Override
    public void onSuccess(Object result) {
        RemoteConfigManager.b(this.manager, (Boolean) result);
    }
}
