// Stand-in for kotlinx.serialization's reference-array serializer: the element class and its serializer.
package n4;

public class h0_2 extends j4.b_2 {
    public final U3.c elementClass;

    public h0_2(U3.c elementClass, j4.b_2 element) {
        super("Array", element);
        this.elementClass = elementClass;
    }
}
