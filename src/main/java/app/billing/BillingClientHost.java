package app.billing;

/**
 * A billing client that owns worker threads (see BillingThreadFactory).
 */
public interface BillingClientHost {
}
