package billing;

/**
 * Stand-in for Play Billing's ConsumeParams (also written v0.e_2 in the recovered code): the token
 * of the purchase to consume.
 */
public final class ConsumeParams {
    public String purchaseToken;

    public static final class Builder {
    }
}
