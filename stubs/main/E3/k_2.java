// Stand-in for Kotlin's CoroutineContext: a set of elements folded left to right.
package E3;

import kotlin.jvm.functions.Function2;

public interface k_2 {
    <R> R fold(R initial, Function2<? super R, ? super i_2, ? extends R> operation);
}
