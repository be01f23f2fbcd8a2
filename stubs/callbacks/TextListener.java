package callbacks;

/**
 * Stand-in for the billing library's consume listener as the app names it (callbacks.TextListener):
 * no registry serves the billing library. TextStyler implements it and is handed to the billing
 * client's consume call, which reports the purchase token back through onText.
 */
public interface TextListener {
    void onText(String text);
}
