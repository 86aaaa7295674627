// Stand-in for Vungle's platform helper: hands the device's HTTP user agent to the consumer.
package com.vungle.ads.internal.platform;

import androidx.core.util.Consumer;

public class AndroidPlatform {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void a(AndroidPlatform owner, Consumer consumer) {
        if (consumer != null) consumer.accept(System.getProperty("http.agent"));
    }
}
