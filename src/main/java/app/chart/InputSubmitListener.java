/*
 * Click handler for NewPersonDialog: it calls the dialog's hideKeyboard on the stored view, then
 * passes the EditText's current text to searchPlace with the flag false.
 */
package app.chart;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class InputSubmitListener implements View.OnClickListener {

    public final NewPersonDialog controller;
    public final View view;
    public final EditText input;

    public InputSubmitListener(NewPersonDialog controller, View view, EditText input) {
        this.controller = controller;
        this.view = view;
        this.input = input;
    }

    @Override
    public final void onClick(View view2) {
        Intrinsics.checkNotNullParameter(view2, "view");

        controller.hideKeyboard(view);

        String str = input.getText().toString();
        controller.searchPlace(str, view, false);
    }
}
