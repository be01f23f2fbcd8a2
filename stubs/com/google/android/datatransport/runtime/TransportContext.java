package com.google.android.datatransport.runtime;

/**
 * Stand-in for TransportContext of Google's telemetry transport runtime: {@code builder()}. Used by
 * the library copies in BackendDispatcher and CursorMapper.
 */
public abstract class TransportContext {
    public static AutoValue_TransportContext.Builder builder() {
        return new AutoValue_TransportContext.Builder();
    }
}
