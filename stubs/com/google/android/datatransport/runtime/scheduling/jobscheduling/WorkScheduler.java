package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/**
 * Stand-in for WorkScheduler of Google's telemetry transport runtime (not served by any package
 * registry): {@code b(context, attempt)} is schedule(TransportContext, int) under its build name. Used
 * by the library copy in BackendDispatcher.
 */
public interface WorkScheduler {
    void b(l1.s context, int attemptNumber);
}
