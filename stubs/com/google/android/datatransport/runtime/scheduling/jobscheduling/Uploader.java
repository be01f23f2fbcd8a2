package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

/**
 * Stand-in for Uploader of Google's telemetry transport runtime: its private event store and client
 * health metrics store, which the library copies in BackendDispatcher and PurchaseCallback read.
 */
public final class Uploader {
    public EventStore eventStore;
    public ClientHealthMetricsStore clientHealthMetricsStore;
}
