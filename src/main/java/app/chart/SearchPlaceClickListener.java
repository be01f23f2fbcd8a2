/*
 * Handles the search button of PlaceDialogFragment. After hiding the keyboard it checks the length
 * of the entered place name. It then either asks the fragment to show its country list for the
 * current place or shows a short toast saying that the name is too short.
 */
package app.chart;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrevia.fenrevia.R;

import app.util.Constants;
import app.util.DateTimeUtils;

public final class SearchPlaceClickListener implements View.OnClickListener {
    public final PlaceDialogFragment owner;
    public final View root;

    public SearchPlaceClickListener(PlaceDialogFragment placeDialogFragment, View view) {
        this.owner = placeDialogFragment;
        this.root = view;
    }

    @Override
    public final void onClick(View view) {
        this.owner.hideKeyboard(this.root);
        // The click parameter is replaced by the name field found under root.
        view = this.root.findViewById(R.id.edit_birth_place);
        // searching needs more than two characters
        if (((EditText) view).getText().length() > 2) {
            int placeNumber = this.owner.place.placeNumber;
            // The current place number and its country number are passed on together.
            this.owner.showCountryList(placeNumber, this.owner.place.countryNumber, true);
        } else {
            Toast.makeText(this.root.getContext(), DateTimeUtils.resolveAlias(Constants.TXT_NAME_TOO_SHORT), Toast.LENGTH_SHORT).show();
        }
    }
}
