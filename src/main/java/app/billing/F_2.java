package app.billing;

import playbilling.BillingResult;

/**
 * The result an async billing call ends with when it times out.
 */
public final class F_2 {
    public static final i.h k = new BillingResult(-3, "Timeout communicating with service.");
}
