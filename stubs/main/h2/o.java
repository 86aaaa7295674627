// Stand-in for Firebase's RemoteMessage: the message bundle, its data entries and its notification part.
package h2;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class o {
    public final Bundle b;

    public o(Bundle bundle) {
        b = bundle;
    }

    // Data entries are the string extras that are not FCM's own keys.
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : b.keySet()) {
            Object value = b.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    // The notification part, from FCM's "gcm.n.title"/"gcm.n.body" keys; null for a data-only message.
    public Notification d() {
        String title = b.getString("gcm.n.title");
        String body = b.getString("gcm.n.body");
        return title == null && body == null ? null : new Notification(title, body);
    }

    public static final class Notification {
        public final String a;
        public final String b;

        Notification(String title, String body) {
            a = title;
            b = body;
        }
    }
}
