/*
 * Click handler for a hemisphere button in PlaceDialogFragment: it hides the keyboard for the
 * given view, flips the owner's latitudeNorth flag and shows the first letter of the new
 * hemisphere's name.
 */
package app.chart;

import android.view.View;
import android.widget.Button;

import app.util.Constants;
import app.util.DateTimeUtils;

public final class LatitudeHemisphereListener implements View.OnClickListener {
    public final PlaceDialogFragment owner;

    public final View target;

    public final Button label;

    @Override
    public final void onClick(View it) {
        owner.hideKeyboard(target);
        // The flag is kept on the owner, so each click switches it, and a north flag becomes
        // south.
        owner.latitudeNorth = !owner.latitudeNorth;
        String string;
        if (owner.latitudeNorth) {
            string = DateTimeUtils.resolveAlias(Constants.TXT_NORTH);
        } else {
            string = DateTimeUtils.resolveAlias(Constants.TXT_SOUTH);
        }
        // Only the first letter of the hemisphere name is shown on the button
        label.setText(string.substring(0, 1));
    }

    public LatitudeHemisphereListener(PlaceDialogFragment owner, View target, Button label) {
        super();
        this.owner = owner;
        this.target = target;
        this.label = label;
    }

}
