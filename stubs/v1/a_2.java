package v1;

/**
 * Stand-in for PriorityMapping of Google's telemetry transport runtime (not served by any package
 * registry), known here only by its build name: {@code b(value)} is valueOf, the priority stored in the
 * event database (0 default, 1 very low, 2 highest). Used by the library copy in CursorMapper.
 */
public final class a_2 {
    private a_2() {
    }

    public static int b(int value) {
        if (value < 0 || value > 2) throw new IllegalArgumentException("Unknown Priority for value " + value);
        return value;
    }
}
