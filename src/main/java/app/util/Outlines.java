package app.util;

/** Ordinals 1..count of an enum of that many constants, as ViewUtils.allValues lists them. */
public final class Outlines {
    public static int[] values(int count) {
        final int[] ordinals = new int[count];
        for (int i = 0; i < count; i++) ordinals[i] = i + 1;
        return ordinals;
    }
}
