package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.TransportContext;

/**
 * Stand-in for EventStore of Google's telemetry transport runtime. Used by the library copies in
 * BackendDispatcher and PurchaseCallback.
 */
public interface EventStore {
    int cleanUp();

    void recordFailure(Iterable events);

    Iterable<TransportContext> loadActiveContexts();
}
