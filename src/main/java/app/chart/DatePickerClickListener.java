package app.chart;

import android.app.DatePickerDialog;
import android.view.View;

import kotlin.jvm.internal.Ref;

import java.util.Calendar;
import java.util.Date;

/**
 * Opens a date picker preset to dateHolder.element, which must be non-null.
 */
public final class DatePickerClickListener implements View.OnClickListener {
    public final View anchorView;
    public final Ref.ObjectRef<Date> dateHolder;
    public final DateSetListener dateListener;

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.dateHolder.element);
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, as
        // DatePickerDialog expects.
        int initYear = calendar.get(1);
        int initMonth = calendar.get(2);
        int initDay = calendar.get(5);
        DatePickerDialog dateDialog = new DatePickerDialog(this.anchorView.getContext(), this.dateListener, initYear, initMonth, initDay);
        dateDialog.show();
    }

    public DatePickerClickListener(Ref.ObjectRef<Date> dateHolder, View anchorView, DateSetListener dateListener) {
        this.dateHolder = dateHolder;
        this.anchorView = anchorView;
        this.dateListener = dateListener;
    }
}
