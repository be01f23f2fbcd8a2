/*
 * Mutable holder pairing an int index with a label; setLabel rejects null through a Kotlin null
 * check.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public final class Settings {
    public int index;
    public String label = "";

    public final void setLabel(String label) {
        Intrinsics.checkNotNullParameter(label, "<set-?>");
        this.label = label;
    }
}
