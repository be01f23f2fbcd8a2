package app.chart;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.Constants;
import app.util.DateTimeUtils;

public final class LatitudeHemisphereListener implements View.OnClickListener {
    public final PlaceDialogFragment owner;

    public final View target;

    public final Button label;

    @Override
    public final void onClick(View it) {
        View v = target;
        PlaceDialogFragment f = owner;
        f.hideKeyboard(v);
        Boolean bool = f.latitudeNorth;
        f.latitudeNorth = Boolean.valueOf(!bool);
        TextView textView = label;
        String string;
        Boolean northBool = f.latitudeNorth;
        if (northBool) {
            string = DateTimeUtils.resolveAlias(Constants.TXT_NORTH);
        } else {
            string = DateTimeUtils.resolveAlias(Constants.TXT_SOUTH);
        }
        // Only the first letter of the hemisphere name is shown on the button
        String substring = string.substring(0, 1);
        textView.setText(substring);
    }

    public LatitudeHemisphereListener(PlaceDialogFragment owner, View target, Button label) {
        super();
        this.owner = owner;
        this.target = target;
        this.label = label;
    }

}
