// Stand-in for an obfuscated library class: base of l4's descriptor kinds, and a static error logger over android.util.Log.
package H;

import android.util.Log;

public class f {

    public static void h(Throwable t, String format, Object... args) {
        Log.e("H.f", args.length == 0 ? format : String.format(format, args), t);
    }
}
