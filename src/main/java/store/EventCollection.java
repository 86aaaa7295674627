/*
 * Maps each pair to its state in a private HashMap and guards every access with the object's lock.
 * Readers get a copy of the keys or a count, never the live map.
 */
package store;

import com.facebook.appevents.b_2;
import com.facebook.appevents.v_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The Facebook app events waiting to be sent, one session state per access-token/app pair.
 */
public final class EventCollection {
    private final HashMap<b_2, v_2> states = new HashMap<>();

    // kind is R8's tag for the merged constructor (18 here); it does not change the collection.
    public EventCollection(int kind) {
    }

    public synchronized Set<b_2> keySet() {
        // A copy, so callers can iterate it while other threads add pairs, without a
        // ConcurrentModificationException.
        return new HashSet<>(states.keySet());
    }

    // A pair without a state gets a new, empty one.
    public synchronized v_2 getSessionState(b_2 pair) {
        return states.computeIfAbsent(pair, key -> new v_2());
    }

    public synchronized int getEventCount() {
        int count = 0;
        // Sums the size of each state's event list; with no pair added yet the count is 0.
        for (v_2 state : states.values()) count += state.events.size();
        return count;
    }
}
