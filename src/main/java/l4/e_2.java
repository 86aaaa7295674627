/*
 * Final subclass of f exposing nine shared static instances, named b through j, each built once
 * with the no-argument constructor when the class loads.
 */
package l4;

public final class e_2 extends f {
    public static final e_2 b = new e_2();
    public static final e_2 c = new e_2();
    public static final e_2 d = new e_2();
    public static final e_2 e = new e_2();
    public static final e_2 f = new e_2();
    public static final e_2 g = new e_2();
    public static final e_2 h = new e_2();
    public static final e_2 i = new e_2();
    public static final e_2 j = new e_2();
}
