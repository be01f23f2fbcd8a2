package r1;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Stand-in for WorkInitializer of Google's telemetry transport runtime (not served by any package
 * registry), known here only by its build name: its event store ({@code b}), work scheduler
 * ({@code c}) and synchronization guard ({@code dispatcher}). Used by the library copies in
 * BackendDispatcher and ActivityRunnable.
 */
public final class m_2 {
    public EventStore b;
    public WorkScheduler c;
    public SynchronizationGuard dispatcher;
}
