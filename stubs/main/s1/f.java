// Stand-in for FirebaseApp: the default app, holding the application Context it was initialised with.
package s1;

import android.content.Context;

public class f {
    private static f defaultApp;

    public final Context a;

    private f(Context a) {
        this.a = a;
    }

    /** As FirebaseApp.initializeApp: the first call creates the default app, later calls return it. */
    public static synchronized f initializeApp(Context context) {
        if (defaultApp == null) {
            Context app = context.getApplicationContext();
            // No FirebaseOptions are read, so unlike FirebaseApp.initializeApp this never returns
            // null.
            defaultApp = new f(app != null ? app : context);
        }
        return defaultApp;
    }

    public static synchronized f c() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    // checkNotDeleted: the default app is never deleted here
    public void a() {
    }
}
