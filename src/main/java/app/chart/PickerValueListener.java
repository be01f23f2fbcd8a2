/*
 * Forwards each new NumberPicker value to the owning PickerDialogFragment as its selected item;
 * the old value is ignored.
 */
package app.chart;

import android.widget.NumberPicker;

public final class PickerValueListener implements NumberPicker.OnValueChangeListener {
    public final PickerDialogFragment owner;

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        owner.setSelectedItem(newVal);
    }

    public PickerValueListener(PickerDialogFragment owner) {
        super();
        this.owner = owner;
    }

}
