/*
 * Final direct subclass of H.f exposing two shared static instances, b and c.
 */
package l4;

public final class i_2 extends H.f {
    public static final i_2 b = new i_2();
    public static final i_2 c = new i_2();
}
