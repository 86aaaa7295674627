// Stand-in for ZXing's Writer: encodes contents into ZXing's BitMatrix (its f is no method of the real Writer).
package M2;

import java.util.EnumMap;

import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

public interface b_2 {
    BitMatrix f(String contents, int format, EnumMap<EncodeHintType, ?> hints);
}
