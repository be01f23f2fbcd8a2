/*
 * Handles a click by opening a DatePickerDialog whose initial year, month and day come from the
 * Date currently held in dateHolder. The DateSetHandler listener receives the date the user
 * confirms. The holder is read again on every click, so changing its element moves where the next
 * dialog starts. The earliest selectable date is set by parsing a constant string. Any throwable
 * raised during setup, including the checked ParseException from that parse, is rethrown unchecked
 * through sneakyThrow.
 */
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
 * Opens a date dialog seeded from the date in dateHolder and passes the chosen day to listener.
 */
public final class DatePickerClickListener implements View.OnClickListener {

    public final Ref.ObjectRef<Date> dateHolder;

    public final View view;

    public final DateSetHandler listener;

    public DatePickerClickListener(Ref.ObjectRef<Date> dateHolder, View view, DateSetHandler listener) {
        this.dateHolder = dateHolder;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void onClick(View arg) {
        try {
            // Only the clicked view is null-checked; the dialog's context comes from the stored
            // view field, not from this argument.
            Intrinsics.checkNotNullParameter(arg, "view");
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(dateHolder.element);
            // The 0-based month is what DatePickerDialog expects.
            int year = dateCalendar.get(Calendar.YEAR);
            int month = dateCalendar.get(Calendar.MONTH);
            int day = dateCalendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(view.getContext(), listener, year, month, day);
            // A fixed English locale keeps the parse independent of the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            Date minDate = sdf.parse("01/01/01");
            DatePicker datePicker = dialog.getDatePicker();
            Intrinsics.checkNotNull(datePicker);
            datePicker.setMinDate(minDate.getTime());
            dialog.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
