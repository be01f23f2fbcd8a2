package l1;

/**
 * Stand-in for AutoValue_TransportContext of Google's telemetry transport runtime (not served by any
 * package registry), known here only by its build name, and its Builder ({@code j_2.a_2}:
 * {@code b(name)} setBackendName, {@code c(priority)} setPriority, {@code b} the extras, {@code a()}
 * build). Used by the library copy in CursorMapper.
 */
public final class j_2 extends s {
    public final String backendName;
    public final int priority;
    public final byte[] extras;

    j_2(String backendName, int priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static final class a_2 {
        private String backendName;
        private int priority;
        public byte[] b;

        public a_2 b(String name) {
            backendName = name;
            return this;
        }

        public a_2 c(int value) {
            priority = value;
            return this;
        }

        public s a() {
            return new j_2(backendName, priority, b);
        }
    }
}
