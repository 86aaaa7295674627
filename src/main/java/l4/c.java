/*
 * Final subclass of d exposing two shared static instances, b and c.
 */
package l4;

public final class c extends d {
    public static final c b = new c();
    public static final c c = new c();
}
