package y5;

/**
 * Stand-in for an account object of an outside library known here only by its build name: the id
 * getter chain that ViewUtils.matchesUserId calls.
 */
public final class b_2 {
    private final String id;

    public b_2(String id) {
        this.id = id;
    }

    public b_2 a() {
        return this;
    }

    public String p() {
        return id;
    }
}
