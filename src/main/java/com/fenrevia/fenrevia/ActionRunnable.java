/*
 * Runs one of three deferred actions, chosen by kind, on two untyped payloads supplied at
 * construction. Kind 0 publishes a premium flag to the main activity. Kind 1 applies a scanned QR
 * record to the new-person dialog, or warns that the person already exists, and then closes the
 * scanner. Any other kind finishes a scheduler job. The caller must pair each kind with the
 * payload types its branch casts to, or run throws ClassCastException.
 */
package com.fenrevia.fenrevia;

import app.chart.AlertDismissListener;
import app.chart.NewPersonDialog;
import app.chart.QrScannerFragment;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.util.UserInfo;

import android.app.AlertDialog;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.zxing.Result;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ActionRunnable implements Runnable {

    /**
     * Only 0 and 1 have their own branches; every other value, including negatives, falls to the
     * job-finishing default.
     */
    public final int kind;

    /**
     * Holds a BooleanRef, a scan Result or a JobInfoSchedulerService, depending on kind.
     */
    public final Object first;

    public final Object second;

    @Override
    public final void run() {
        Object obj2 = this.second;
        Object obj1 = this.first;
        switch (kind) {
            case 0:
                // Expects first to be the BooleanRef and second the MainActivity.
                QueryPurchaseListener.Companion.publishPremiumStatus((Ref.BooleanRef) obj1,(MainActivity) obj2);
                return;
            case 1: {
                Result result = (Result) obj1;
                QrScannerFragment scanner = (QrScannerFragment) obj2;
                String text = result.getText();
                NewPersonDialog newPersonDialog = scanner.host;
                // Fields are separated by ";", and limit 0 means no cap on the number of pieces.
                // Reads go up to index 11, so the record needs twelve fields. A shorter one throws
                // ArrayIndexOutOfBoundsException at the first missing index.
                String[] parts = StringsKt.split(text, new String[]{";"}, false, 0).toArray(new String[0]);
                // If the first field is not this exact marker, nothing is filled in, but the
                // scanner is still dismissed below.
                if (Intrinsics.areEqual(parts[0], "AstroWorld22")) {
                    String name = parts[1];
                    // With an empty list, last is -1 and the search is skipped, so match stays
                    // false.
                    int last = GlobalState.entries.size() - 1;
                    boolean match = false;
                    if (last >= 0) {
                        int i = 0;
                        while (true) {
                            UserInfo userInfo = GlobalState.entries.get(i);
                            // The comparison is exact and case-sensitive, and the search stops at
                            // the first name that is equal.
                            if (Intrinsics.areEqual(userInfo.name, name)) {
                                match = true;
                                break;
                            }
                            if (i == last) {
                                break;
                            }
                            i++;
                        }
                    }
                    // Fill the form from the scanned record unless that person already exists
                    if (!match) {
                        View root = newPersonDialog.rootView;
                        // Throws if the dialog's view has not been created yet.
                        Intrinsics.checkNotNull(root);
                        ((EditText) root.findViewById(R.id.edit_user_name)).setText(parts[1]);
                        ImageView genderButton = root.findViewById(R.id.btn_mw);
                        // Any value other than exactly "Male", including "male", selects the
                        // female icon and flag.
                        if (Intrinsics.areEqual(parts[2], "Male")) {
                            genderButton.setImageResource(R.drawable.man);
                            newPersonDialog.isMale = true;
                        } else {
                            genderButton.setImageResource(R.drawable.woman);
                            newPersonDialog.isMale = false;
                        }
                        // The date and the time fields both come from this single parsed value.
                        Date date = DateTimeUtils.parseDate(parts[3]);
                        String dateText = DateTimeUtils.formatDate(date);
                        ((TextView) root.findViewById(R.id.txt_birth_date)).setText(dateText);
                        ((TextView) root.findViewById(R.id.txt_birth_time)).setText(DateTimeUtils.formatTime(date));
                        ((TextView) root.findViewById(R.id.edit_birth_place)).setText(parts[4]);
                        // Coordinates are stored in arc seconds
                        TextView longitudeView = root.findViewById(R.id.txt_longitude_degr);
                        // Integer.valueOf throws NumberFormatException on a non-integer field. For
                        // example, 45000 arc seconds divided by 3600 gives 12.5 degrees.
                        double longitudeSeconds = Integer.valueOf(parts[5]).intValue();
                        longitudeView.setText(DateTimeUtils.formatCoordinateLong(longitudeSeconds / 3600.0d, false));
                        // The tag keeps the plain decimal-degree string, here "12.5", next to the
                        // formatted display text.
                        longitudeView.setTag(String.valueOf(longitudeSeconds / 3600.0d));
                        TextView latitudeView = root.findViewById(R.id.txt_latitude_degr);
                        double latitudeSeconds = Integer.valueOf(parts[6]).intValue();
                        // Latitudes use the short formatter and longitudes the long one. The
                        // current-place pair below follows the same pattern.
                        latitudeView.setText(DateTimeUtils.formatCoordinateShort(latitudeSeconds / 3600.0d, false));
                        latitudeView.setTag(String.valueOf(latitudeSeconds / 3600.0d));
                        ((TextView) root.findViewById(R.id.txt_birth_timezone)).setText(parts[7]);
                        ((EditText) root.findViewById(R.id.edit_current_place)).setText(parts[8]);
                        TextView currentLongitudeView = root.findViewById(R.id.txt_current_longitude);
                        double currentLongitudeSeconds = Integer.valueOf(parts[9]).intValue();
                        currentLongitudeView.setText(DateTimeUtils.formatCoordinateLong(currentLongitudeSeconds / 3600.0d, false));
                        currentLongitudeView.setTag(String.valueOf(currentLongitudeSeconds / 3600.0d));
                        TextView currentLatitudeView = root.findViewById(R.id.txt_current_latitude);
                        double currentLatitudeSeconds = Integer.valueOf(parts[10]).intValue();
                        currentLatitudeView.setText(DateTimeUtils.formatCoordinateShort(currentLatitudeSeconds / 3600.0d, false));
                        currentLatitudeView.setTag(String.valueOf(currentLatitudeSeconds / 3600.0d));
                        ((TextView) root.findViewById(R.id.txt_current_timezone)).setText(parts[11]);
                    } else {
                        // This path leaves the dialog's fields unchanged and only shows the
                        // warning.
                        String title = DateTimeUtils.resolveAlias(Constants.TXT_WARNING1);
                        String message = DateTimeUtils.resolveAlias(Constants.TXT_PERSON_EXISTS);
                        AlertDialog.Builder builder = new AlertDialog.Builder(newPersonDialog.getContext());
                        builder.setCancelable(true);
                        builder.setTitle(title);
                        builder.setMessage(message);
                        builder.setPositiveButton(DateTimeUtils.resolveAlias(Constants.TXT_OK), new AlertDismissListener());
                        builder.show();
                    }
                }
                // Runs on all kind-1 paths: a wrong marker, a filled form or a duplicate warning.
                scanner.dismiss();
                return;
            }
            default:
                JobService jobService = (JobInfoSchedulerService) obj1;
                JobParameters params = (JobParameters) obj2;
                // Passing false to jobFinished tells the scheduler not to reschedule this job.
                jobService.jobFinished(params, false);
                return;
        }
    }

    /**
     * Stores the arguments as given. Any type mismatch only shows up when run casts them.
     */
    public ActionRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
