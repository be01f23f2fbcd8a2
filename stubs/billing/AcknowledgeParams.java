package billing;

/**
 * Stand-in for Play Billing's AcknowledgePurchaseParams (also written v0.a_2 in the recovered code):
 * the token of the purchase to acknowledge.
 */
public final class AcknowledgeParams {
    public String purchaseToken;

    public static final class Builder {
    }
}
