// Stand-in for Kotlin's Pair class (only its class literal is used).
package A3;

public final class i_2 {
}
