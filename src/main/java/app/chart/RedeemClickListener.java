package app.chart;

import android.view.View;
import android.widget.EditText;

import k5.e_2;

/**
 * Click listener that hides the keyboard and searches for the place
 * entered in the linked text field.
 */
public final class RedeemClickListener implements View.OnClickListener {
    public final View anchorView;
    public final e_2<EditText> editField;
    public final NewPersonDialog host;

    public RedeemClickListener(View button, NewPersonDialog dlg, e_2 field) {
        host = dlg;
        anchorView = button;
        editField = field;
    }

    @Override
    public final void onClick(View v) {
        NewPersonDialog dlg = host;
        View contentView = anchorView;

        dlg.hideKeyboard(contentView);

        String userInput = editField.c.getText().toString();
        dlg.searchPlace(userInput, contentView, true);
    }
}
