package app.util;

import k5.b_2;

public final class TextState {
    /**
     * The text starts empty rather than null.
     */
    public String text = "";

    public final void setText(String text) {
        b_2.f(text, "<set-?>");
        this.text = text;
    }
}
