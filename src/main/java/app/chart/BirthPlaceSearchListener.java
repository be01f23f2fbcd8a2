package app.chart;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Ref;

/**
 * Click listener that hides the keyboard and searches for the place
 * entered in the linked text field.
 */
public final class BirthPlaceSearchListener implements View.OnClickListener {
    public final View anchorView;
    public final Ref.ObjectRef<EditText> editField;
    public final NewPersonDialog host;

    public BirthPlaceSearchListener(View button, NewPersonDialog dlg, Ref.ObjectRef field) {
        host = dlg;
        anchorView = button;
        editField = field;
    }

    @Override
    public final void onClick(View v) {
        NewPersonDialog dlg = host;
        View contentView = anchorView;

        dlg.hideKeyboard(contentView);

        String userInput = editField.element.getText().toString();
        dlg.searchPlace(userInput, contentView, true);
    }
}
