package callbacks;

/**
 * Stand-in for Play Billing's ConsumeResponseListener: gets the token of the consumed purchase
 * (TextStyler is the app's listener that ignores it).
 */
public interface TextListener {
    void onText(String text);
}
