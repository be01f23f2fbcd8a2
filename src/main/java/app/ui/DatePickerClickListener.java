package app.ui;

import android.app.DatePickerDialog;
import android.icu.text.SimpleDateFormat;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Opens a date dialog seeded from the date in dateCalendar and passes the chosen day to listener.
 */
public final class DatePickerClickListener implements View.OnClickListener {

    public final Ref.ObjectRef<Date> dateCalendar;

    public final View view;

    public final DateSetHandler listener;

    public DatePickerClickListener(Ref.ObjectRef<Date> dateCalendar, View view, DateSetHandler listener) {
        this.dateCalendar = dateCalendar;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void onClick(View arg) {
        try {
            Intrinsics.checkNotNullParameter(arg, "view");
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(this.dateCalendar.element);
            // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; the 0-based month is what
            // DatePickerDialog expects.
            int year = dateCalendar.get(1);
            int month = dateCalendar.get(2);
            int day = dateCalendar.get(5);
            DatePickerDialog dialog = new DatePickerDialog(view.getContext(), listener, year, month, day);
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            // With a four-letter year pattern, "01" parses literally as year 1, so the picker's
            // minimum lies far in the past.
            Date maxDateEntry = sdf.parse("01/01/01");
            DatePicker datePicker = dialog.getDatePicker();
            Intrinsics.checkNotNull(datePicker);
            datePicker.setMinDate(maxDateEntry.getTime());
            dialog.show();
        } catch (Throwable thrown) {
            // A parse failure leaves onClick as the original ParseException, unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
