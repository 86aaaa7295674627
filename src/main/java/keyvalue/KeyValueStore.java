/*
 * A synchronised map of sanitised strings. Once it holds 64 keys, new keys are dropped silently,
 * while existing keys can still be updated.
 */
package keyvalue;

import java.util.HashMap;
import java.util.Map;

/**
 * Crash-report custom keys: at most 64 entries, keys and values trimmed and cut to 1024
 * characters; a null value is stored as "", a null key is refused.
 */
public final class KeyValueStore {
    public final Map<String, String> entries = new HashMap<>();

    public synchronized void put(String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("Custom attribute key must not be null.");
        }
        // The key is sanitised before the limit check, so " a " and "a" are the same entry.
        key = sanitize(key);
        if (entries.size() < 64 || entries.containsKey(key)) {
            entries.put(key, value == null ? "" : sanitize(value));
        }
    }

    private static String sanitize(String s) {
        s = s.trim();
        return s.length() > 1024 ? s.substring(0, 1024) : s;
    }
}
