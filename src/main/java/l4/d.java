/*
 * Abstract subclass of H.f that adds no members of its own.
 */
package l4;

public abstract class d extends H.f {}
