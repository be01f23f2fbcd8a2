package com.fenrevia.fenrevia;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;

/**
 * Runs one of two actions chosen by kind, casting target to the type that action needs.
 */
public final class ActivityRunnable implements Runnable {

    public final int kind;

    public final Object target;

    @Override
    public final void run() {
        Object obj = this.target;
        switch (kind) {
            case 0:
                ((SplashScreen) obj).navigateToMain();
                return;
            default:
                WorkInitializer initializer = (WorkInitializer) obj;
                // Every kind except 0 lands here (a library copy: the transport runtime's
                // WorkInitializer), and the work is handed to its synchronization guard.
                initializer.guard.runCriticalSection(new BackendDispatcher(8,initializer));
                return;
        }
    }

    public ActivityRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
