/*
 * Refreshes the place dialog's submit button after every edit of the watched text:
 * afterTextChanged hands the owner's rootView to updateSubmitButton, and the other two TextWatcher
 * callbacks do nothing.
 */
package app.chart;

import android.text.Editable;
import android.text.TextWatcher;

public final class PlaceNameWatcher implements TextWatcher {
    public final PlaceDialogFragment owner;

    public PlaceNameWatcher(PlaceDialogFragment placeDialog) {
        this.owner = placeDialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.owner.updateSubmitButton(this.owner.rootView);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
