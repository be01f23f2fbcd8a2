package s1;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

/**
 * Stand-in for ClientHealthMetricsStore of Google's telemetry transport runtime (not served by any
 * package registry), known here only by its build name: {@code e()} loadClientMetrics,
 * {@code g(count, reason, logSource)} recordLogEventDropped, {@code k()} resetClientMetrics. Used by
 * the library copies in BackendDispatcher and PurchaseCallback.
 */
public interface c {
    Object e();

    void g(long count, LogEventDropped.Reason reason, String logSource);

    void k();
}
