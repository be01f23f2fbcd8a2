package com.fenrevia.fenrevia;

/**
 * File-level values of the chart wheel view.
 */
public final class AwHoroscopeViewKt {
    /** Degrees to radians. */
    private static final double RADIAN = Math.PI / 180.0;

    public static double getRADIAN() {
        return RADIAN;
    }
}
