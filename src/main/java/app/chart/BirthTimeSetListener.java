package app.chart;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenrevia.fenrevia.R;

import java.util.Calendar;
import java.util.Date;

import k5.e_2;
import app.util.DateTimeUtils;

/**
 * Listener that receives time updates from a {@link android.app.TimePickerDialog}
 * and writes them into the linked calendar holder,
 * then refreshes the birth-time display.
 */
public final class BirthTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final e_2<Calendar> calendarRef;
    public final NewPersonDialog host;
    public final View root;

    public BirthTimeSetListener(View view, NewPersonDialog dlg, e_2 cal) {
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
        e_2<Calendar> cal = calendarRef;
        View root = this.root;

        // Update the holder with the newly selected time.
        e_2<Calendar> calendarWrapper = cal;
        int hourOfDay = hour;
        calendarWrapper.c.set(11, hourOfDay);
        e_2<Calendar> calendarWrapper2 = cal;
        int minuteOfHour = minute;
        calendarWrapper2.c.set(12, minuteOfHour);

        Object obj = cal.c;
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
