/*
 * A callback with one method, called once for each delivered intent.
 */
package intents;

import android.content.Intent;

/**
 * Handles one delivered intent (which may be null).
 */
public interface IntentProcessor {
    void process(Intent intent);
}
