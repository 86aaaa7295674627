/*
 * Final subclass of k_2 exposing four shared static instances, b through e.
 */
package l4;

public final class j_2 extends k_2 {
    public static final j_2 b = new j_2();
    public static final j_2 c = new j_2();
    public static final j_2 d = new j_2();
    public static final j_2 e = new j_2();
}
