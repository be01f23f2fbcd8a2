package t1;

/**
 * Stand-in for SynchronizationGuard of Google's telemetry transport runtime (not served by any package
 * registry), known here only by its build name: {@code execute} runs a critical section
 * (runCriticalSection) and returns its result. Used by the library copy in ActivityRunnable.
 */
public interface b_2 {
    Object execute(a_2 criticalSection);

    /** CriticalSection: {@code c()} is its body (execute()). */
    interface a_2 {
        Object c();
    }
}
