package s1;

import com.google.android.datatransport.runtime.TransportContext;

/**
 * Stand-in for EventStore of Google's telemetry transport runtime (not served by any package registry),
 * known here only by its build name: {@code a()} cleanUp, {@code b(events)} recordFailure,
 * {@code h()} loadActiveContexts. Used by the library copies in BackendDispatcher and PurchaseCallback.
 */
public interface d_2 {
    int a();

    void b(Iterable events);

    Iterable<TransportContext> h();
}
