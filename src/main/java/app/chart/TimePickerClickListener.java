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
        Ref.ObjectRef<Date> dateHolder = birthDate;
        View anchor = triggerView;
        BirthTimeSetListener callback = timeSetListener;

        Calendar cal = Calendar.getInstance();
        cal.setTime(dateHolder.element);

        int currentHour = cal.get(11);  // 11 = HOUR_OF_DAY
        int currentMinute = cal.get(12);  // 12 = MINUTE
        cal.get(13);  // 13 = SECOND

        TimePickerDialog dialog = new TimePickerDialog(
                anchor.getContext(),
                callback,
                currentHour,
                currentMinute,
                true
        );

        dialog.show();
    }
}
