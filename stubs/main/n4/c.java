// Stand-in for kotlinx.serialization's collection serializers: mode 0 ArrayList, 1 HashSet, 2 LinkedHashSet.
package n4;

public class c extends j4.b_2 {
    public c(j4.b_2 element, int mode) {
        super(new String[]{"ArrayList", "HashSet", "LinkedHashSet"}[mode], element);
    }
}
