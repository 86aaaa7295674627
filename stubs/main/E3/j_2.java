// Stand-in for Kotlin's CoroutineContext.Key.
package E3;

public interface j_2<E extends i_2> {
}
