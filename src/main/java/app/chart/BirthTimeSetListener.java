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
        Ref.ObjectRef<Calendar> cal = calendarRef;
        View root = this.root;

        // Update the holder with the newly selected time.
        Ref.ObjectRef<Calendar> calendarWrapper = cal;
        int hourOfDay = hour;
        calendarWrapper.element.set(11, hourOfDay);
        Ref.ObjectRef<Calendar> calendarWrapper2 = cal;
        int minuteOfHour = minute;
        calendarWrapper2.element.set(12, minuteOfHour);

        Object obj = cal.element;
        Calendar c = (Calendar) obj;

        // Refresh the visible time label.
        View root2 = root;
        View timeLabel = root2.findViewById(R.id.txt_birth_time);

        TextView timeTextView = (TextView) timeLabel;

        // Format the time using DateTimeUtils helper.
        Date timeObject = c.getTime();
        String formattedTime = DateTimeUtils.formatTime(timeObject);

        timeTextView.setText(formattedTime);
    }
}
