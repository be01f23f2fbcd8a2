package r1;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

/**
 * Stand-in for Uploader of Google's telemetry transport runtime (not served by any package registry),
 * known here only by its build name: its event store ({@code c}) and client health metrics store
 * ({@code i}). Used by the library copies in BackendDispatcher and PurchaseCallback.
 */
public final class k_2 {
    public EventStore c;
    public ClientHealthMetricsStore i;
}
