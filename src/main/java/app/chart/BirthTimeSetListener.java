package app.chart;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenrevia.fenrevia.R;

import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Ref;
import app.util.DateTimeUtils;

/**
 * Listener that receives time updates from a {@link android.app.TimePickerDialog}
 * and writes them into the linked calendar holder,
 * then refreshes the birth-time display.
 */
public final class BirthTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final Ref.ObjectRef<Calendar> calendarRef;
    public final NewPersonDialog host;
    public final View root;

    public BirthTimeSetListener(View view, NewPersonDialog dlg, Ref.ObjectRef<Calendar> cal) {
        calendarRef = cal;
        host = dlg;
        root = view;
    }

    /**
      * Called by the time-picker dialog when the user confirms a time.
      * Updates the holder calendar and refreshes the birth-time TextView.
      */
    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // Update the holder with the newly selected time.
        calendarRef.element.set(Calendar.HOUR_OF_DAY, hour);
        calendarRef.element.set(Calendar.MINUTE, minute);

        Calendar c = calendarRef.element;

        // Refresh the visible time label.
        TextView timeTextView = root.findViewById(R.id.txt_birth_time);

        // Format the time using DateTimeUtils helper.
        Date timeObject = c.getTime();
        String formattedTime = DateTimeUtils.formatTime(timeObject);

        timeTextView.setText(formattedTime);
    }
}
