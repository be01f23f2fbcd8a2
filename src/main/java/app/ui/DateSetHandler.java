/*
 * Receives the date confirmed in a DatePickerDialog and writes its year, month and day into the
 * shared Calendar in calendarHolder. It then shows that date in the owner's date TextView and asks
 * the owner to refresh. The Calendar's time-of-day fields are left untouched, so only the date
 * part changes, and every other holder of the same Calendar sees the change.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import app.util.DateTimeUtils;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DateSetHandler implements DatePickerDialog.OnDateSetListener {

    public final Ref.ObjectRef<Calendar> calendarHolder;

    public final ChartFragment owner;

    public DateSetHandler(Ref.ObjectRef<Calendar> calendarHolder, ChartFragment owner) {
        this.calendarHolder = calendarHolder;
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Intrinsics.checkNotNullParameter(view, "view");
        Calendar calendar = calendarHolder.element;
        calendar.set(Calendar.YEAR, year);
        // The month arrives 0-based from the dialog, matching Calendar.MONTH, so no adjustment is
        // needed.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Calendar dateCalendar = calendarHolder.element;
        Intrinsics.checkNotNullExpressionValue(dateCalendar, "dateCalendar");
        TextView datePicker = owner.getDatePicker();
        Intrinsics.checkNotNull(datePicker);
        String formattedDate = DateTimeUtils.formatDate(dateCalendar.getTime());
        datePicker.setText(formattedDate);
        owner.refresh();
    }
}
