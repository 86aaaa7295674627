// Stand-in for kotlinx.serialization's reference-array serializer: the element class and its serializer.
package n4;

import kotlin.reflect.KClass;

public class h0_2 extends j4.b_2 {
    public final KClass<?> elementClass;

    public h0_2(KClass<?> elementClass, j4.b_2 element) {
        super("Array", element);
        this.elementClass = elementClass;
    }
}
