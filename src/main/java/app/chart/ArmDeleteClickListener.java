/*
 * Implements a two-step delete for the place shown in PlaceDialogFragment. The first click sets
 * the fragment's deleteArmed flag, turns the button green with a confirm label and starts
 * ArmTimer. A second click while the flag is set removes the place's row from the Places table and
 * refills the dialog's fields. ArmTimer clears the flag and restores the blue Delete label two
 * seconds later, so an arm that is not confirmed lapses. The flag lives on the fragment, where
 * both this listener and the timer read and change it.
 */
package app.chart;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import db.DbPaths;
import app.util.Constants;
import app.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * First click arms the delete button, a second click within the timer deletes the place.
 */
public final class ArmDeleteClickListener implements View.OnClickListener {
    /**
     * Fragment whose deleteArmed flag, place, fields and activity this listener reads and changes.
     */
    public final PlaceDialogFragment owner;
    public final View root;
    public final Button button;

    public ArmDeleteClickListener(PlaceDialogFragment placeDialogFragment, View view, Button button) {
        this.owner = placeDialogFragment;
        this.root = view;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        PlaceDialogFragment owner = this.owner;
        owner.hideKeyboard(this.root);
        // Only a click while armed deletes.
        if (owner.deleteArmed) {
            PlaceInfo place = owner.place;
            if (ZoneDatabase.PlaceQuery.placeExists(place)) {
                // The row is chosen by the place's placeNumber.
                String delete = String.format("DELETE FROM Places WHERE PlaceNumber = %d",
                        Arrays.copyOf(new Object[]{place.placeNumber}, 1));
                // An empty error means the delete ran. On failure it holds the exception message,
                // and String.valueOf turns a null message into the text "null", so a failure never
                // looks like success.
                String error;
                try {
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(DbPaths.databaseDir + "Atlas2018.db", null,
                            SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    db.execSQL(delete);
                    db.close();
                    error = "";
                } catch (Exception exception) {
                    exception.printStackTrace();
                    System.out.println(String.valueOf(exception.getMessage()));
                    error = String.valueOf(exception.getMessage());
                }
                if (error.length() == 0) {
                    Toast.makeText(owner.mainActivity, DateTimeUtils.resolveAlias(Constants.TXT_PLACE_DELETED), Toast.LENGTH_LONG).show();
                    // After deleting, the fields are refilled from the first search result for the
                    // same country. If there is none, they keep the deleted place's values.
                    ArrayList findPlaceArray = ZoneDatabase.PlaceQuery.searchPlaces(place.countryNumber, 1, "");
                    if (findPlaceArray.size() > 0) {
                        owner.fillFields((PlaceInfo) findPlaceArray.get(0));
                    }
                } else {
                    Toast.makeText(owner.mainActivity, error, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(owner.mainActivity, DateTimeUtils.resolveAlias(Constants.TXT_PLACE_NOT_FOUND), Toast.LENGTH_LONG).show();
            }
            // The flag is cleared whatever the outcome, but the button keeps its green confirm
            // look until ArmTimer finishes and resets it.
            owner.deleteArmed = Boolean.FALSE;
            return;
        }
        Boolean armed = !owner.deleteArmed;
        owner.deleteArmed = armed;
        Button button = this.button;
        if (armed) {
            button.setBackgroundColor(Color.parseColor("#00AA00"));
            button.setText(DateTimeUtils.resolveAlias(Constants.TXT_CONFIRM_DELETE));
            // Each arming starts a new timer, and the shown code never cancels one, so the button
            // is reset two seconds after arming even if the delete has already run.
            new ArmTimer(owner, button).start();
        } else {
            button.setBackgroundColor(Color.parseColor("#3F51B5"));
            button.setText(DateTimeUtils.resolveAlias(Constants.TXT_DELETE));
        }
    }

    /**
     * Disarms the delete button after two seconds.
     */
    public static final class ArmTimer
    extends CountDownTimer {
        public final PlaceDialogFragment owner;
        public final Button button;

        /**
         * Runs once the two seconds are over and puts the flag and the button back in the unarmed
         * state with the blue Delete label.
         */
        @Override
        public final void onFinish() {
            this.owner.deleteArmed = Boolean.FALSE;
            this.button.setBackgroundColor(Color.parseColor("#3F51B5"));
            this.button.setText(DateTimeUtils.resolveAlias(Constants.TXT_DELETE));
        }

        /**
         * Ticks arrive every 100 ms and are ignored; only the end of the countdown matters.
         */
        @Override
        public final void onTick(long l) {
        }

        public ArmTimer(PlaceDialogFragment placeDialogFragment, Button button) {
            super(2000L, 100L);
            this.owner = placeDialogFragment;
            this.button = button;
        }
    }

}
