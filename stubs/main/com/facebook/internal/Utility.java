// Stand-in for the SDK's internal Utility: the bundle date and empty-string helpers the token code uses.
package com.facebook.internal;

import android.os.Bundle;

import java.util.Date;

public final class Utility {
    // Seconds after dateBase, given as a Long or a numeric String; 0 means never; anything else gives null.
    public static Date getBundleLongAsDate(Bundle bundle, String key, Date dateBase) {
        if (bundle == null) return null;
        Object value = bundle.get(key);
        long seconds;
        if (value instanceof Long number) {
            seconds = number;
        } else if (value instanceof String text) {
            try {
                seconds = Long.parseLong(text);
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
        return seconds == 0 ? new Date(Long.MAX_VALUE) : new Date(dateBase.getTime() + seconds * 1000L);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
