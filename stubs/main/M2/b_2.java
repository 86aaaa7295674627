// Stand-in for ZXing's Writer: encodes contents into a bit matrix.
package M2;

import java.util.EnumMap;

public interface b_2 {
    P2.b_2 f(String contents, int format, EnumMap<a_2, ?> hints);
}
