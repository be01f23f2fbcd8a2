package o1;

/**
 * Stand-in for LogEventDropped of Google's telemetry transport runtime (not served by any package
 * registry), known here only by its build name, with its Reason ({@code c.a_2}). Used by the library
 * copy in PurchaseCallback.
 */
public final class c {
    private c() {
    }

    public enum a_2 {
        INVALID_PAYLOD
    }
}
