/*
 * Receives the date chosen in a DatePickerDialog, writes it into the Calendar held by a shared Ref
 * holder and shows it, formatted by DateTimeUtils.formatDate, in the txt_birth_date view under
 * rootView. The Calendar is changed in place, so any other code holding the same Ref sees the new
 * date.
 */
package app.chart;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fenrevia.fenrevia.R;

import app.util.DateTimeUtils;
import kotlin.jvm.internal.Ref;

import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Ref.ObjectRef<Calendar> calendar;
    public final NewPersonDialog ownerFragment;
    public final View rootView;

    /**
     * Only year, month and day are set, so time-of-day fields keep their earlier values. month
     * arrives zero-based, matching Calendar.MONTH.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        this.calendar.element.set(Calendar.YEAR, year);
        this.calendar.element.set(Calendar.MONTH, month);
        this.calendar.element.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Calendar dateCalendar = this.calendar.element;
        // Looked up on each call, so rootView must still contain a view with this id; findViewById
        // then returns null and setText would throw.
        TextView birthDateText = this.rootView.findViewById(R.id.txt_birth_date);
        birthDateText.setText(DateTimeUtils.formatDate(dateCalendar.getTime()));
    }

    public DateSetListener(View rootView, NewPersonDialog ownerFragment, Ref.ObjectRef<Calendar> calendarHolder) {
        this.calendar = calendarHolder;
        this.ownerFragment = ownerFragment;
        this.rootView = rootView;
    }
}
