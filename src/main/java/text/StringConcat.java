package text;

/**
 * String joining left by R8's outlining.
 */
public final class StringConcat {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
