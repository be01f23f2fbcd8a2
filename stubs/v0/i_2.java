package v0;

/**
 * Stand-in for Play Billing's QueryPurchasesParams, known here by its build name: the product type
 * ("subs" or "inapp") whose purchases queryPurchasesAsync (com.android.billingclient.api.a_2.a) returns.
 */
public final class i_2 {
    public final String a;

    public i_2(a_2 builder) {
        this.a = builder.a;
    }

    /** Its Builder; {@code a} is the product type. */
    public static final class a_2 {
        public String a;
    }
}
