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
        View view = this.view;
        PlaceDialogFragment owner = this.owner;
        owner.hideKeyboard(view);
        PlaceInfo place = owner.place;
        Intrinsics.checkNotNull(place);
        int lineWidth = place.placeNumber;
        PlaceInfo samePlace = owner.place;
        Intrinsics.checkNotNull(samePlace);
        owner.showCountryList(lineWidth, samePlace.countryNumber, false);
    }
}
