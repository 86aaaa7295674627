// Stand-in for a merged Firebase Performance runnable; kind 9 loads the SharedPrefsCache preferences.
package g;

import android.content.Context;

import perf.config.SharedPrefsCache;

public class a_2 implements Runnable {
    private final int kind;
    private final SharedPrefsCache cache;
    private final Context context;

    public a_2(int kind, SharedPrefsCache cache, Context context) {
        this.kind = kind;
        this.cache = cache;
        this.context = context;
    }

    @Override
    public void run() {
        if (kind == 9 && cache.prefs == null) {
            cache.prefs = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE);
        }
    }
}
