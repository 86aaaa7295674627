// Stand-in for Kotlin's CombinedContext and the fold step of CoroutineContext.plus: a later element replaces one with the same key.
package E3;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

public final class c implements k_2 {
    public static final Function2<k_2, i_2, k_2> i = (acc, element) -> {
        List<i_2> kept = acc.fold(new ArrayList<i_2>(), (list, e) -> {
            if (e.getKey() != element.getKey()) {
                list.add(e);
            }
            return list;
        });
        if (kept.isEmpty()) {
            return element;
        }
        kept.add(element);
        return new c(kept);
    };

    public final List<i_2> elements;

    public c(List<i_2> elements) {
        this.elements = elements;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super i_2, ? extends R> operation) {
        R acc = initial;
        for (i_2 e : elements) {
            acc = operation.invoke(acc, e);
        }
        return acc;
    }
}
