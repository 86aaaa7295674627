// Stand-in for Kotlin's EmptyCoroutineContext.
package E3;

import kotlin.jvm.functions.Function2;

public final class l_2 implements k_2 {
    public static final l_2 b = new l_2();

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super i_2, ? extends R> operation) {
        return initial;
    }
}
