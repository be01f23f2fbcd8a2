package app.chart;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Asks the owning {@link NewPersonDialog} to update its submit button
 * whenever the watched text changes.
 */
public final class FormTextWatcher implements TextWatcher {
    public final NewPersonDialog host;

    public FormTextWatcher(NewPersonDialog dialog) {
        host = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) { }

    @Override
    public final void afterTextChanged(Editable editable) {
        host.updateSubmitButton(host.rootView);
    }
}
