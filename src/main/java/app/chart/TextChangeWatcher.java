/*
 * Re-evaluates NewPersonDialog's submit button after every edit: afterTextChanged passes the
 * dialog's rootView to updateSubmitButton, and the other two callbacks do nothing.
 */
package app.chart;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class TextChangeWatcher implements TextWatcher {
    public final NewPersonDialog controller;

    public TextChangeWatcher(NewPersonDialog controller) {
        this.controller = controller;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        final NewPersonDialog self = controller;
        final View root = self.rootView;

        // rootView must be set before the first text change, or checkNotNull throws.
        Intrinsics.checkNotNull(root);
        self.updateSubmitButton(root);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
