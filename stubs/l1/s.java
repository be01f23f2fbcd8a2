package l1;

/**
 * Stand-in for TransportContext of Google's telemetry transport runtime (not served by any package
 * registry), known here only by its build name: {@code a()} is builder(). Used by the library copies
 * in BackendDispatcher and CursorMapper.
 */
public abstract class s {
    public static j_2.a_2 a() {
        return new j_2.a_2();
    }
}
