// Stand-in for two merged library classes: a byte-array wrapper and a kotlinx.serialization SerializersModule (contextual serializers by class).
package Y1;

import java.util.HashMap;
import java.util.Map;

public class f {
    public final byte[] bytes;
    public final Map<Class<?>, j4.b_2> serializers = new HashMap<>();

    public f(byte[] bytes) {
        this.bytes = bytes;
    }
}
