/*
 * Holds process-wide static state: the index mask that CellTable uses and a shared, mutable list
 * of UserInfo entries.
 */
package app.util;

import java.util.ArrayList;

public final class GlobalState {

    public static final int mask;

    static {
        mask = -65;
    }

    public static ArrayList<UserInfo> entries = new ArrayList<>();

}
