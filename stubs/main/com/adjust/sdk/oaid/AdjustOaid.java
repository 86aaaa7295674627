// Stand-in for Adjust's OAID plugin: records that the OAID is to be read; no OAID provider exists here.
package com.adjust.sdk.oaid;

import android.content.Context;

public final class AdjustOaid {
    public static boolean isOaidToBeRead;

    public static void readOaid(Context context) {
        isOaidToBeRead = true;
    }
}
