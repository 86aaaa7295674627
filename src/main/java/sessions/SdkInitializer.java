package sessions;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class SdkInitializer {

    // The factory runs once, on the first read of the returned value.
    public static <T> Lazy<T> lazyOf(Function0<? extends T> factory) {
        return LazyKt.lazy(factory);
    }
}
