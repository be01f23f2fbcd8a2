package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

/**
 * Stand-in for ClientHealthMetricsStore of Google's telemetry transport runtime. Used by the library
 * copies in BackendDispatcher and PurchaseCallback.
 */
public interface ClientHealthMetricsStore {
    Object loadClientMetrics();

    void recordLogEventDropped(long count, LogEventDropped.Reason reason, String logSource);

    void resetClientMetrics();
}
