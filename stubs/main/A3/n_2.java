// Stand-in for Kotlin's Triple class (only its class literal is used).
package A3;

public final class n_2 {
}
