// Stand-in for Kotlin's CoroutineContext.Element: a context of one element, found by its key.
package E3;

import kotlin.jvm.functions.Function2;

public interface i_2 extends k_2 {
    j_2<?> getKey();

    @Override
    default <R> R fold(R initial, Function2<? super R, ? super i_2, ? extends R> operation) {
        return operation.invoke(initial, this);
    }
}
