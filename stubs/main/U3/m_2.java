// Stand-in for Kotlin's KType (implemented by kotlin.jvm.internal.A_2).
package U3;

public interface m_2 {
}
