/*
 * Forwards activity resume and pause to Adjust's session hooks and leaves the other lifecycle
 * callbacks empty. An instance does nothing until it is registered with the Application, and from
 * then on it reacts to every activity in the process.
 */
package app.analysis.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

/**
 * Kind 1 (registered by PluginAdjustImpl): tells Adjust when an activity resumes or pauses, so
 * it can track sessions.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * No callback reads kind, so every instance behaves the same whatever its value.
     */
    public final int kind;

    public ActivityLifecycleTracker(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
