package com.google.android.material.datepicker;

import android.content.Context;

/**
 * Stand-in for Material's package-private calendar item style (known here by its build name), which
 * CalendarTheme's style constructor creates from a style resource; it keeps the style id.
 */
public final class b_2 {
    public final int styleResId;

    private b_2(int styleResId) {
        this.styleResId = styleResId;
    }

    public static b_2 a(Context context, int styleResId) {
        return new b_2(styleResId);
    }
}
