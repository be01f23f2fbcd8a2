package com.fenrevia.fenrevia;

import app.astro.ChartController;

/** The document of the chart page: the chart of the person of ThemeConfig.startIndex. */
public final class FenreViaDoc {
    public ChartController aw;

    public ChartController getAW() {
        return aw;
    }
}
