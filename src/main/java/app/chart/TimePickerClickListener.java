package app.chart;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Ref;

/**
 * Click listener that opens a {@link TimePickerDialog} for selecting the birth time.
 * Pre-fills the dialog with the current time from the linked Date holder.
 */
public final class TimePickerClickListener implements View.OnClickListener {
    public final Ref.ObjectRef<Date> birthDate;
    public final BirthTimeSetListener timeSetListener;
    public final View triggerView;

    public TimePickerClickListener(Ref.ObjectRef<Date> dateHolder, View anchor, BirthTimeSetListener callback) {
        birthDate = dateHolder;
        triggerView = anchor;
        timeSetListener = callback;
    }

    @Override
    public final void onClick(View v) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(birthDate.element);

        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentMinute = cal.get(Calendar.MINUTE);

        TimePickerDialog dialog = new TimePickerDialog(
                triggerView.getContext(),
                timeSetListener,
                currentHour,
                currentMinute,
                true
        );

        dialog.show();
    }
}
