// Stand-in for kotlinx.serialization's pair serializers: mode 0 Map.Entry, 1 Pair.
package n4;

public class U_2 extends j4.b_2 {
    public U_2(j4.b_2 first, j4.b_2 second, int mode) {
        super(mode == 0 ? "MapEntry" : "Pair", first, second);
    }
}
