/*
 * Opens a DatePickerDialog that starts on the date held in a shared Ref holder and passes the
 * user's choice to a DateSetListener. The holder is read on every click, so whatever Date it holds
 * at that moment is the starting date; anchorView only supplies the Context for the dialog.
 */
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
        // MONTH is zero-based, as DatePickerDialog expects.
        int initYear = calendar.get(Calendar.YEAR);
        int initMonth = calendar.get(Calendar.MONTH);
        int initDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The dialog calls dateListener.onDateSet when the user confirms a date.
        DatePickerDialog dateDialog = new DatePickerDialog(this.anchorView.getContext(), this.dateListener, initYear, initMonth, initDay);
        dateDialog.show();
    }

    public DatePickerClickListener(Ref.ObjectRef<Date> dateHolder, View anchorView, DateSetListener dateListener) {
        this.dateHolder = dateHolder;
        this.anchorView = anchorView;
        this.dateListener = dateListener;
    }
}
