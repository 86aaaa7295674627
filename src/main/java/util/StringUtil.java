package util;

public final class StringUtil {
    /** The text followed by the number, e.g. (5, "code: ") gives "code: 5". */
    public static String concat(int number, String text) {
        return text + number;
    }
}
