// Stand-in for an outlined LocaleList call in AndroidX: takes the first locale (null when the list is empty).
package androidx.webkit.internal;

import android.os.LocaleList;

import java.util.Locale;

public final class a_2 {

    public static Locale j(LocaleList locales) {
        return locales.get(0);
    }
}
