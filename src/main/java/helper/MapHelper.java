package helper;

import java.util.Map;

/**
 * Puts two int entries into an event map in one call.
 */
public final class MapHelper {

    public static void putPair(int first, Map<String, Object> map, String firstKey, int second, String secondKey) {
        map.put(firstKey, first);
        map.put(secondKey, second);
    }
}
