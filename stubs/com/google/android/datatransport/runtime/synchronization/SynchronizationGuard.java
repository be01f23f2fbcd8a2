package com.google.android.datatransport.runtime.synchronization;

/**
 * Stand-in for SynchronizationGuard of Google's telemetry transport runtime: {@code runCriticalSection}
 * runs a critical section and returns its result. Used by the library copy in ActivityRunnable.
 */
public interface SynchronizationGuard {
    Object runCriticalSection(CriticalSection criticalSection);

    /** A critical section: {@code execute()} is its body. */
    interface CriticalSection {
        Object execute();
    }
}
