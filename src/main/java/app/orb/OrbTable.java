package app.orb;

/**
 * Orbs in degrees by aspect kind (0 conjunction .. 10 biquintile) and body slot: the luminaries
 * get two degrees more, the angles, nodes and points less.
 */
public final class OrbTable {
    private static final double[] ORBS = { 8, 8, 7, 7, 5, 2, 3, 2, 2, 1.5, 1.5 };

    public static double orbValue(int chartMode, int aspectKind, int body) {
        if (aspectKind < 0 || aspectKind >= ORBS.length) return 0;
        final double orb = ORBS[aspectKind];
        if (body == 0 || body == 1) return orb + 2;
        if (body < 10) return orb;
        return orb / 2;
    }
}
