package a6;

/**
 * Stand-in for a numeric helper of an outside library known here only by its build name: rounds
 * to the nearest whole number (ViewUtils.mulAddTransformed).
 */
public final class h0_2 {
    public static double l(double value) {
        return Math.rint(value);
    }
}
