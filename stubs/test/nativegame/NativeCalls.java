// Stand-in for the native game library: keeps and prints every call the Java side makes into it.
package nativegame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NativeCalls {
    /** One line per call, e.g. "nativeOnAdResult {"code":0}". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private NativeCalls() {}

    static void record(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) line.append(' ').append(arg);
        calls.add(line.toString());
        System.out.println("native " + line);
    }

    /** The calls made to one native method, each as its argument text. */
    public static List<String> of(String name) {
        List<String> found = new CopyOnWriteArrayList<>();
        for (String call : calls) {
            if (call.equals(name)) found.add("");
            else if (call.startsWith(name + " ")) found.add(call.substring(name.length() + 1));
        }
        return found;
    }
}
