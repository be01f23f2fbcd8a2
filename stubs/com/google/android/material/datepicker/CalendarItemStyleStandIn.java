package com.google.android.material.datepicker;

import android.content.Context;

/**
 * Stand-in for Material's package-private CalendarItemStyle, which CalendarTheme's style constructor
 * creates from a style resource ({@code create}); it keeps the style id. The Material library on the
 * class path holds the real class, so the stand-in takes a name of its own.
 */
public final class CalendarItemStyleStandIn {
    public final int styleResId;

    private CalendarItemStyleStandIn(int styleResId) {
        this.styleResId = styleResId;
    }

    public static CalendarItemStyleStandIn create(Context context, int styleResId) {
        return new CalendarItemStyleStandIn(styleResId);
    }
}
