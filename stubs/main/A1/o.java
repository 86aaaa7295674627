// Stand-in for an obfuscated string helper: concatenates its two parts.
package A1;

public final class o {

    public static String g(String a, String b) {
        return a + b;
    }
}
