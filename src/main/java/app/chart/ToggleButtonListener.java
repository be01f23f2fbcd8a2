/*
 * Flips a place dialog's east/west longitude flag and shows the first letter of the matching
 * localized word on the button. Each click hides the keyboard first, then toggles the flag, then
 * updates the text.
 */
package app.chart;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import app.util.Constants;
import app.util.DateTimeUtils;

public final class ToggleButtonListener implements View.OnClickListener {
    public final PlaceDialogFragment owner;
    public final View view;
    public final Button button;

    public ToggleButtonListener(PlaceDialogFragment owner, View view, Button button) {
        this.owner = owner;
        this.view = view;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        PlaceDialogFragment owner = this.owner;
        owner.hideKeyboard(this.view);
        // longitudeEast is a nullable Boolean, and checkNotNull throws if it was never set, so the
        // owner must initialize it before the button can be clicked.
        Boolean east = owner.longitudeEast;
        Intrinsics.checkNotNull(east);
        owner.longitudeEast = !east;
        Boolean toggled = owner.longitudeEast;
        Intrinsics.checkNotNull(toggled);
        boolean isEast = toggled;
        TextView target = this.button;
        String text;
        String expression;
        if (isEast) {
            text = DateTimeUtils.resolveAlias(Constants.EAST_ALIASES);
            expression = "TR(TXT_OST)";
        } else {
            text = DateTimeUtils.resolveAlias(Constants.WEST_ALIASES);
            expression = "TR(TXT_WEST)";
        }

        // The second argument only names the expression in the error message if resolveAlias
        // returned null.
        Intrinsics.checkNotNullExpressionValue(text, expression);
        // substring(0, 1) keeps just the first character. An empty resolved text would throw
        // StringIndexOutOfBoundsException.
        String initial = text.substring(0, 1);
        Intrinsics.checkNotNullExpressionValue(initial, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        target.setText(initial);
    }
}
