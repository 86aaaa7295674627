// Stand-in for ZXing's EncodeHintType.
package M2;

public enum a_2 {
    MARGIN
}
