// Stand-in for a library registry entry: an item id, its value and its keys, kept in a shared list.
package v;

import java.util.ArrayList;
import java.util.List;

public class c {
    private static final List<c> ENTRIES = new ArrayList<>();

    public final String id;
    public final String value;
    public final List<String> keys;

    public c(String id, String value, List<String> keys) {
        this.id = id;
        this.value = value;
        this.keys = keys;
    }

    public static List<c> a() {
        return ENTRIES;
    }
}
