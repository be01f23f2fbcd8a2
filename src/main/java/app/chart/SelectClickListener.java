/*
 * Hides the keyboard for the stored view, then opens the owner's country list with the current
 * place's place and country numbers, passing false. owner.place must be set, or checkNotNull
 * throws.
 */
package app.chart;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SelectClickListener implements View.OnClickListener {
    public final PlaceDialogFragment owner;
    public final View view;

    public SelectClickListener(PlaceDialogFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onClick(View cview) {
        Intrinsics.checkNotNullParameter(cview, "cview");
        owner.hideKeyboard(view);
        PlaceInfo place = owner.place;
        Intrinsics.checkNotNull(place);
        owner.showCountryList(place.placeNumber, place.countryNumber, false);
    }
}
