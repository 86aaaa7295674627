/*
 * A single shared result with code -3 that every timed-out call can return.
 */
package app.billing;

import playbilling.BillingResult;

/**
 * The result an async billing call ends with when it times out.
 */
public final class BillingTimeout {
    public static final i.h result = new BillingResult(-3, "Timeout communicating with service.");
}
