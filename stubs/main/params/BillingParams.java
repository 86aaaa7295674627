// Stand-in for Play Billing's parameter builders (query type, purchase token, account id): one value, build() gives the params.
package params;

public final class BillingParams {
    public String value;

    public BillingParams(int kind) {
    }

    public BillingParams(String value, int kind, boolean profile) {
        this.value = value;
    }

    public BillingParams build() {
        if (value == null) throw new IllegalArgumentException("Product type must be set");
        return this;
    }
}
