/*
 * Watches a text field of a new-person dialog and, after every edit, asks that dialog to
 * re-evaluate its submit button from the current view.
 */
package app.chart;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class EditTextWatcher implements TextWatcher {
    public final NewPersonDialog owner;

    public EditTextWatcher(NewPersonDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        NewPersonDialog newPersonDialog = this.owner;
        View view = newPersonDialog.rootView;
        // The dialog's rootView must be set before the first edit arrives, or checkNotNull throws
        // here.
        Intrinsics.checkNotNull(view);
        newPersonDialog.updateSubmitButton(view);
    }
}
