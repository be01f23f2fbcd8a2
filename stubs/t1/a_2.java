package t1;

/**
 * Stand-in for SynchronizationException of Google's telemetry transport runtime (not served by any
 * package registry), known here only by its build name. Thrown by the library copy in CursorMapper.
 */
public final class a_2 extends RuntimeException {
    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
