/*
 * Mutable text holder that starts empty; setText rejects null through a Kotlin null check.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public final class TextState {
    public String text = "";

    public final void setText(String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }
}
