package calls;

/**
 * The callback a delivered call answers to.
 */
public interface CallResult {
}
