package com.google.android.datatransport.runtime.firebase.transport;

/**
 * Stand-in for LogEventDropped of Google's telemetry transport runtime, with its Reason. Used by the
 * library copy in PurchaseCallback.
 */
public final class LogEventDropped {
    private LogEventDropped() {
    }

    public enum Reason {
        INVALID_PAYLOD
    }
}
