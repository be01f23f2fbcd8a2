/*
 * Saves the place entered in PlaceDialogFragment as a new row of the Places table. It copies the
 * name and the degree and minute fields from the dialog's views into the fragment's PlaceInfo,
 * building both a zero-padded text form and a signed arc-second value for longitude and for
 * latitude. If placeExists finds no match, it looks up a TTNumber for the country and the highest
 * PlaceNumber, then inserts the row with the next number; otherwise it only reports that the place
 * exists. Each outcome ends in one toast.
 */
package app.chart;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;

import db.DbPaths;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.DateTimeUtils;

import java.util.Arrays;

public final class SavePlaceClickListener implements View.OnClickListener {
    public final PlaceDialogFragment owner;
    public final View root;

    public SavePlaceClickListener(PlaceDialogFragment placeDialogFragment, View view) {
        this.owner = placeDialogFragment;
        this.root = view;
    }

    @Override
    public final void onClick(View view) {
        PlaceDialogFragment owner = this.owner;
        owner.hideKeyboard(this.root);
        // The fragment's PlaceInfo is changed in place, so the name and coordinates read below
        // stay on it even when the save is refused or fails.
        PlaceInfo place = owner.place;
        place.name = ((EditText) owner.rootView.findViewById(R.id.edit_birth_place)).getText().toString();

        // Longitude: direction letter compared with the first letter of the translated "west"
        String westEast = ((Button) owner.rootView.findViewById(R.id.btnWO)).getText().toString();
        String westLetter = DateTimeUtils.resolveAlias(Constants.TXT_WEST).substring(0, 1);
        String longitudeDirection;
        int longitudeSign;
        // Any button text other than that letter counts as east, stored as "O" with a positive
        // sign.
        if (westEast.equals(westLetter)) {
            longitudeDirection = "W";
            longitudeSign = -1;
        } else {
            longitudeDirection = "O";
            longitudeSign = 1;
        }
        String longitudeDegrees = ((EditText) owner.rootView.findViewById(R.id.txt_longitude_degr)).getText().toString();
        String longitudeMinutes = ((EditText) owner.rootView.findViewById(R.id.txt_longitude_min)).getText().toString();
        String longitude = ViewUtils.joinThree(longitudeDegrees, longitudeDirection, longitudeMinutes);
        String error = "";
        // left-pad with zeros to six characters
        place.laengengrad = "";
        // The bound is worked out on each pass from the unchanged longitude, so a 4-character
        // string gets two leading zeros and one of 6 or more characters gets none.
        for (int i = 0; i < 6 - longitude.length(); i++) {
            place.laengengrad = place.laengengrad + "0";
        }
        // Next the arc-second value is formed: for example, degrees "13" and minutes "25" with
        // west give (13*3600 + 25*60) * -1 = -48300.
        place.laengengrad = place.laengengrad + longitude;
        // signed longitude in arc seconds; an empty field counts as 0
        place.longitude = (Integer.valueOf("0" + longitudeDegrees) * 3600 + Integer.valueOf("0" + longitudeMinutes) * 60) * longitudeSign;

        // Latitude: direction letter compared with the first letter of the translated "north"
        String northSouth = ((Button) owner.rootView.findViewById(R.id.btnNS)).getText().toString();
        String northLetter = DateTimeUtils.resolveAlias(Constants.TXT_NORTH).substring(0, 1);
        String latitudeDirection;
        int latitudeSign;
        // Any other text counts as south, stored as "S" with a negative sign.
        if (northSouth.equals(northLetter)) {
            latitudeDirection = "N";
            latitudeSign = 1;
        } else {
            latitudeDirection = "S";
            latitudeSign = -1;
        }
        String latitudeDegrees = ((EditText) owner.rootView.findViewById(R.id.txt_latitude_degr)).getText().toString();
        String latitudeMinutes = ((EditText) owner.rootView.findViewById(R.id.txt_latitude_min)).getText().toString();
        String latitude = ViewUtils.joinThree(latitudeDegrees, latitudeDirection, latitudeMinutes);
        // left-pad with zeros to six characters
        place.breitengrad = "";
        for (int i = 0; i < 6 - latitude.length(); i++) {
            place.breitengrad = place.breitengrad + "0";
        }
        place.breitengrad = place.breitengrad + latitude;
        // signed latitude in arc seconds; an empty field counts as 0
        place.latitude = (Integer.valueOf("0" + latitudeDegrees) * 3600 + Integer.valueOf("0" + latitudeMinutes) * 60) * latitudeSign;

        Toast toast;
        // Only a place that placeExists does not find is inserted; the check runs after the fields
        // were copied, so it is given the edited values.
        if (!ZoneDatabase.PlaceQuery.placeExists(place)) {
            // The countryNumber value is used as the country_number. Its TTNumber is copied onto the
            // new row.
            String ttQuery = String.format("SELECT TTNumber FROM Places WHERE country_number = %d",
                    Arrays.copyOf(new Object[]{place.countryNumber}, 1));
            // Taken from the first matching row; it is 0 when no row matches or the query throws.
            int ttNumber;
            try {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DbPaths.databaseDir + "Atlas2018.db", null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                Cursor cursor = db.rawQuery(ttQuery, null);
                if (cursor.moveToNext()) {
                    ttNumber = cursor.getInt(0);
                } else {
                    ttNumber = 0;
                }
                cursor.close();
                db.close();
            } catch (Exception exception) {
                exception.printStackTrace();
                System.out.println(String.valueOf(exception.getMessage()));
                ttNumber = 0;
            }
            // Highest PlaceNumber in the table, found by sorting in descending order with LIMIT 1.
            // It stays 0 for an empty table or a failed query, so the new place then gets number
            // 1.
            int lastPlaceNumber = 0;
            try {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DbPaths.databaseDir + "Atlas2018.db", null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                Cursor cursor = db.rawQuery("SELECT PlaceNumber from Places ORDER BY PlaceNumber DESC LIMIT 1", null);
                lastPlaceNumber = 0;
                while (cursor.moveToNext()) {
                    lastPlaceNumber = cursor.getInt(0);
                }
                cursor.close();
                db.close();
            } catch (Exception exception) {
                exception.printStackTrace();
                System.out.println(String.valueOf(exception.getMessage()));
            }
            // For example, with 4711 as the highest existing number the new row gets 4712.
            int placeNumber = lastPlaceNumber + 1;
            // Values are bound as arguments in the column order listed here; PlaceLevel is always
            // 1 for places saved this way.
            String insert = "INSERT INTO Places (Latitude, PlaceName, OlsonZoneRule, country_number, PlaceLevel, PlaceNumber, TTNumber, Laengengrad, Breitengrad, Longitude ) VALUES "
                    .concat("(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            Object[] values = new Object[]{place.latitude, place.name, place.zoneId, place.countryNumber,
                    1, placeNumber, ttNumber, place.laengengrad, place.breitengrad, place.longitude};
            try {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DbPaths.databaseDir + "Atlas2018.db", null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                db.execSQL(insert, values);
                db.close();
            } catch (Exception exception) {
                exception.printStackTrace();
                System.out.println(String.valueOf(exception.getMessage()));
                // Only an insert failure sets error; failures of the two lookups above fall back
                // to 0 and still let the insert run.
                error = String.valueOf(exception.getMessage());
            }
            MainActivity mainActivity = owner.mainActivity;
            if (error.length() != 0) {
                toast = Toast.makeText(mainActivity, error, Toast.LENGTH_LONG);
            } else {
                // The place now stands for the saved row, so a delete right after removes it.
                place.placeNumber = placeNumber;
                toast = Toast.makeText(mainActivity, DateTimeUtils.resolveAlias(Constants.TXT_PLACE_SAVED), Toast.LENGTH_LONG);
            }
        } else {
            MainActivity mainActivity = owner.mainActivity;
            toast = Toast.makeText(mainActivity, DateTimeUtils.resolveAlias(Constants.TXT_PLACE_EXISTS), Toast.LENGTH_LONG);
        }
        // Exactly one toast is shown per click: the insert error, the saved message or the exists
        // message.
        toast.show();
    }
}
