/*
 * Closes one of several dialog fragments when a view is clicked. The constructor stores the dialog
 * and an integer kind, and onClick switches on kind, casts the dialog to the fragment class that
 * kind names and calls dismiss on it.
 */
package app.chart;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements View.OnClickListener {
    public final DialogFragment dialog;
    /**
     * Selects the cast in onClick. The dialog passed in must be an instance of the class its kind
     * names, or the cast throws ClassCastException.
     */
    public final int kind;

    public DismissClickListener(DialogFragment dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        DialogFragment dialog = this.dialog;
        // Each case runs checkNotNullParameter on the cast dialog, so a null dialog throws before
        // dismiss is reached.
        switch (kind) {
            case 0: {
                DialogFragment owner = (CountryListFragment) dialog;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.dismiss();
                return;
            }
            case 1: {
                DialogFragment owner = (FindPlaceDialog) dialog;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.dismiss();
                return;
            }
            case 2: {
                DialogFragment owner = (HouseSystemFragment) dialog;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.dismiss();
                return;
            }
            case 3: {
                DialogFragment owner = (LayoutPickerDialog) dialog;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.dismiss();
                return;
            }
            // Every kind other than 0 to 3, including negative ones, is cast to ZodiacFragment.
            default: {
                DialogFragment owner = (ZodiacFragment) dialog;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.dismiss();
                return;
            }
        }
    }
}
