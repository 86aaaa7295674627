/*
 * Abstract subclass of H.f that declares nothing further.
 */
package l4;

public abstract class k_2 extends H.f {}
