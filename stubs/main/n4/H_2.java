// Stand-in for kotlinx.serialization's map serializers: mode 0 HashMap, 1 LinkedHashMap.
package n4;

public class H_2 extends j4.b_2 {
    public H_2(j4.b_2 key, j4.b_2 value, int mode) {
        super(mode == 0 ? "HashMap" : "LinkedHashMap", key, value);
    }
}
