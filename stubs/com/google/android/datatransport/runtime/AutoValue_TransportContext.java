package com.google.android.datatransport.runtime;

/**
 * Stand-in for AutoValue_TransportContext of Google's telemetry transport runtime and its Builder
 * (setBackendName, setPriority, the extras field, build). Used by the library copy in CursorMapper.
 */
public final class AutoValue_TransportContext extends TransportContext {
    public final String backendName;
    public final int priority;
    public final byte[] extras;

    AutoValue_TransportContext(String backendName, int priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static final class Builder {
        private String backendName;
        private int priority;
        public byte[] extras;

        public Builder setBackendName(String name) {
            backendName = name;
            return this;
        }

        public Builder setPriority(int value) {
            priority = value;
            return this;
        }

        public TransportContext build() {
            return new AutoValue_TransportContext(backendName, priority, extras);
        }
    }
}
