package com.google.android.datatransport.runtime.util;

/**
 * Stand-in for PriorityMapping of Google's telemetry transport runtime: {@code valueOf(value)}, the
 * priority stored in the event database (0 default, 1 very low, 2 highest). Used by the library copy
 * in CursorMapper.
 */
public final class PriorityMapping {
    private PriorityMapping() {
    }

    public static int valueOf(int value) {
        if (value < 0 || value > 2) throw new IllegalArgumentException("Unknown Priority for value " + value);
        return value;
    }
}
