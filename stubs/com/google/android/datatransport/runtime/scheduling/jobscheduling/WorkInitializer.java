package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Stand-in for WorkInitializer of Google's telemetry transport runtime: its private event store,
 * work scheduler and synchronization guard, which the library copies in BackendDispatcher and
 * ActivityRunnable read.
 */
public final class WorkInitializer {
    public EventStore store;
    public WorkScheduler scheduler;
    public SynchronizationGuard guard;
}
