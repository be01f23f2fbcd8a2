package app.util;

/**
 * Small text and body-list helpers: the body slots 0..36 that OrbTable is keyed by, and a
 * StringBuilder started with a text.
 */
public final class StringBuilders {
    private static final int[] BODIES = new int[37];

    static {
        for (int i = 0; i < BODIES.length; i++) BODIES[i] = i;
    }

    public static int[] bodies() {
        return BODIES;
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
