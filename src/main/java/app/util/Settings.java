package app.util;

import k5.b_2;

public final class Settings {
    public int index;
    /**
     * The label starts empty rather than null.
     */
    public String label = "";

    public final void setLabel(String label) {
        b_2.f(label, "<set-?>");
        this.label = label;
    }
}
