// Stand-in for Play Billing's obfuscated BillingResult base: a is the response code.
package i;

public class h {
    public final int a;

    public h(int a) {
        this.a = a;
    }
}
