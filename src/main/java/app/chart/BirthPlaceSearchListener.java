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

    public BirthPlaceSearchListener(View button, NewPersonDialog dlg, Ref.ObjectRef<EditText> field) {
        host = dlg;
        anchorView = button;
        editField = field;
    }

    @Override
    public final void onClick(View v) {
        host.hideKeyboard(anchorView);

        String userInput = editField.element.getText().toString();
        host.searchPlace(userInput, anchorView, true);
    }
}
