/*
 * Flips a new-person dialog's gender flag on every click and swaps the shown icon to match,
 * writing the new state straight into the dialog's isMale field.
 */
package app.chart;

import android.view.View;
import android.widget.ImageView;

import com.fenrevia.fenrevia.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class GenderToggleListener implements View.OnClickListener {
    public final NewPersonDialog owner;
    /**
     * Wrapped in a Ref.ObjectRef, so the image view is read from element at click time rather than
     * captured at construction.
     */
    public final Ref.ObjectRef<ImageView> imageView;

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "view");
        NewPersonDialog newPersonDialog = this.owner;
        boolean newGender = !newPersonDialog.isMale;
        newPersonDialog.isMale = newGender;
        this.imageView.element.setImageResource(newGender ? R.drawable.man : R.drawable.woman);
    }

    public GenderToggleListener(NewPersonDialog owner, Ref.ObjectRef<ImageView> imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }
}
