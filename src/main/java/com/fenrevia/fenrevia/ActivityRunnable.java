package com.fenrevia.fenrevia;

import app.data.ChartData;

/**
 * Runs one of two actions chosen by kind, casting target to the type that action needs.
 */
public final class ActivityRunnable implements Runnable {

    public final int kind;

    public final Object target;

    @Override
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                SplashScreen.navigateToMain((SplashScreen) obj);
                return;
            default:
                ChartData chartData = (ChartData) obj;
                // Every kind except 0 lands here, and the work is handed to the chart data's own
                // dispatcher.
                chartData.dispatcher.execute(new BackendDispatcher(8,chartData));
                return;
        }
    }

    public ActivityRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
