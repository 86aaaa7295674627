// Stand-in for ZXing's BitMatrix: width x height bits, row by row.
package P2;

import java.util.BitSet;

public class b_2 {
    public final int width;
    public final int height;
    public final BitSet bits = new BitSet();

    public b_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // setRegion
    public void c(int left, int top, int w, int h) {
        if (left < 0 || top < 0 || w < 1 || h < 1 || left + w > width || top + h > height) {
            throw new IllegalArgumentException("The region must fit inside the matrix");
        }
        for (int y = top; y < top + h; y++) {
            bits.set(y * width + left, y * width + left + w);
        }
    }
}
