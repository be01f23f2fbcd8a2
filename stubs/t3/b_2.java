package t3;

/**
 * Stand-in for EncodingException of Google's firebase-encoders (not served by any package registry),
 * known here only by its build name. Caught by the library copy in BackendDispatcher.
 */
public final class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
