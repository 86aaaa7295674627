/*
 * Maps a stored value of 1..n to ordinal 0..n-1; an input of 0 gives -1.
 */
package app.billing;

/**
 * R8 stores an unboxed enum value as its ordinal plus one (0 is null); this gives the ordinal.
 */
public final class TypeLookup {
    public static int ordinalOf(int unboxed) {
        return unboxed - 1;
    }
}
