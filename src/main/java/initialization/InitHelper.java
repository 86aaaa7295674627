/*
 * Builds a k_2 for the application and the resolved id, then immediately calls d with a null first
 * argument and the activate-app event name.
 */
package initialization;

import android.app.Application;

import com.facebook.appevents.k_2;
import com.facebook.q_2;

/**
 * Activates Facebook app events for the application.
 */
public final class InitHelper {
    // A null application id means the app's own (facebook_app_id).
    public static void init(Application application, String applicationId) {
        new k_2(application, applicationId == null ? q_2.b() : applicationId).d(null, "fb_mobile_activate_app");
    }
}
