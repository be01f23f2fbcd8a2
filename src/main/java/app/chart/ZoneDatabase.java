/*
 * Reads timezone offsets and place records from an SQLite atlas file under DbPaths.databaseDir.
 * Each method opens its own connection, runs one query, copies columns into a ZoneInfo, a
 * PlaceInfo or a string, and closes the connection. On failure the error is printed and the result
 * keeps whatever had been set so far; queryZoneInfo alone falls back to the platform's offset.
 * loadPlace and searchPlaces call loadZoneName once per row, which opens a second connection while
 * the first cursor is still open.
 */
package app.chart;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import db.DbPaths;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.time.JulianConverter;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.DateTimeUtils;
import zone.ZoneInfo;

public final class ZoneDatabase {

	/**
	 * Returns the timezone row in effect at date, which is the latest entry whose time_start is
	 * not after it. Only gmtOffset is copied into the result. If no row matches, a fresh ZoneInfo
	 * with its default values is returned; if the look-up fails, the offset is the platform's.
	 */
	public static ZoneInfo queryZoneInfo(String olsonIdent, Date date) {
		Intrinsics.checkNotNullParameter(date, "date");
		Intrinsics.checkNotNullParameter(olsonIdent, "olsonIdent");

		// Created before the try so that both the row loop and the catch write into the same
		// object; with no matching row it is returned unchanged.
		ZoneInfo zoneInfo = new ZoneInfo();

		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(DbPaths.databaseDir + "Atlas2018.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// strftime('%s', ?) turns the formatted date into epoch seconds for comparison with
			// time_start, and ORDER BY DESC with LIMIT 1 keeps only the newest row at or before
			// the date.
			Cursor rs = db.rawQuery(
				"SELECT z.country_code, z.zone_name, tz.abbreviation, tz.gmt_offset, tz.dst FROM `timezone` tz JOIN `zone` z ON tz.zone_id=z.zone_id WHERE tz.time_start <= strftime('%s', ?) AND z.zone_name=? ORDER BY tz.time_start DESC LIMIT 1;",
				new String[]{String.valueOf(DateTimeUtils.formatDateTime(date)), olsonIdent});

			// Because of LIMIT 1, the body runs zero or one time; columns 0 to 2 are only
			// null-checked, and a null in any column makes checkNotNullExpressionValue throw into
			// the catch.
			while (rs.moveToNext()) {
				String countryCode = rs.getString(0);
				Intrinsics.checkNotNullExpressionValue(countryCode, "rs.getString(0)");
				String zoneName = rs.getString(1);
				Intrinsics.checkNotNullExpressionValue(zoneName, "rs.getString(1)");
				String abbreviation = rs.getString(2);
				Intrinsics.checkNotNullExpressionValue(abbreviation, "rs.getString(2)");
				String offsetText = rs.getString(3);
				Intrinsics.checkNotNullExpressionValue(offsetText, "rs.getString(3)");
				// parseInt throws on a non-numeric offset, and the catch then takes the platform's
				// offset.
				int parseInt = Integer.parseInt(offsetText);
				zoneInfo.gmtOffset = parseInt;
				String dstText = rs.getString(4);
				Intrinsics.checkNotNullExpressionValue(dstText, "rs.getString(4)");
				// The dst column must also parse as an integer, or control passes to the catch.
				Integer.parseInt(dstText);
			}
			rs.close();
			db.close();
		} catch (Exception exc) {
			// Every Exception lands here. An offset already written from the row is replaced by
			// the platform's value if the dst column then fails to parse.
			exc.printStackTrace();

			String str = String.valueOf(exc.getMessage());
			System.out.println(str);
			// Without the atlas's answer the offset comes from the platform's rules for the zone,
			// the same rules the atlas's offsets were taken from.
			zoneInfo.gmtOffset = JulianConverter.getOffset(olsonIdent, date);
		}

		return zoneInfo;
	}

	/**
	 * Gives the gmt_offset of the matching row, the default from a fresh ZoneInfo when none
	 * matches, or the platform's offset when the look-up fails.
	 */
	public static int getUtcOffset(String olsonIdent, Date date) {
		Intrinsics.checkNotNullParameter(date, "date");
		Intrinsics.checkNotNullParameter(olsonIdent, "olsonIdent");
		return queryZoneInfo(olsonIdent, date).gmtOffset;
	}

	public ZoneDatabase() {
		System.out.println("Init");
	}

	/**
	 * Groups the place look-ups; no state is kept between calls.
	 */
	public static final class PlaceQuery {

		public static PlaceInfo loadPlace(int placeNumber) {
			// Keeps its default fields when no place has this number. A failure partway through
			// leaves the fields that were set before it.
			PlaceInfo model = new PlaceInfo();
			String strPlaceNumber = String.format("%d", Arrays.copyOf(new Object[]{Integer.valueOf(placeNumber)}, 1));
			Intrinsics.checkNotNullExpressionValue(strPlaceNumber, "format(format, *args)");

			// Country names come from country_name_ESP here, while searchPlaces chooses the column
			// from Constants.LANGUAGE.
			String query =
				"SELECT "
					+ "Places.PlaceName, country.country_name_ESP, Places.country_number, "
					+ "Places.Laengengrad, "
					+ "Places.Breitengrad, "
					+ "Places.PlaceNumber, "
					+ "Places.Longitude, "
					+ "Places.Latitude, "
					+ "Places.OlsonZoneRule "
					+ "FROM Places "
					+ "INNER JOIN country ON Places.country_number = country.country_number "
					+ "WHERE Places.PlaceNumber="
					+ strPlaceNumber +
					"";

			try {
				SQLiteDatabase db =
					SQLiteDatabase.openDatabase(DbPaths.databaseDir + "Atlas2018.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				Cursor rs = db.rawQuery(query, null);

				// Only the first row is read, so if several places shared the number, the others
				// are ignored.
				if (rs.moveToNext()) {

					String tempName = rs.getString(0);
					Intrinsics.checkNotNullExpressionValue(tempName, "rs.getString(0)");
					model.name = tempName;

					String tempCountry = rs.getString(1);
					Intrinsics.checkNotNullExpressionValue(tempCountry, "rs.getString(1)");
					model.country = tempCountry;

					String tempCountryNumber = rs.getString(2);
					Intrinsics.checkNotNullExpressionValue(tempCountryNumber, "rs.getString(2)");
					int countryNumber = Integer.parseInt(tempCountryNumber);
					model.countryNumber = countryNumber;

					// Unlike the other text columns, laengengrad and breitengrad are not
					// null-checked, so a null value throws at toString and the remaining fields
					// keep their defaults.
					String laengengrad = rs.getString(3);
					model.laengengrad = laengengrad.toString();

					String breitengrad = rs.getString(4);
					model.breitengrad = breitengrad.toString();

					String placeNumberTemp = rs.getString(5);
					Intrinsics.checkNotNullExpressionValue(placeNumberTemp, "rs.getString(5)");
					int placeNum = Integer.parseInt(placeNumberTemp);
					model.placeNumber = placeNum;
					// Longitude and Latitude are read as integers; placeExists compares these same
					// integer values.
					model.longitude = rs.getInt(6);
					model.latitude = rs.getInt(7);

					String zoneIdTemp = rs.getString(8);
					Intrinsics.checkNotNullExpressionValue(zoneIdTemp, "rs.getString(8)");
					int zoneId = Integer.parseInt(zoneIdTemp);
					model.zoneId = zoneId;

					// Resolved by a separate query on the zone table, opened while this cursor is
					// still open.
					String zoneName = loadZoneName(model.zoneId);
					model.zoneName = zoneName;
				}
				rs.close();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
				String str = String.valueOf(e.getMessage());
				System.out.println(str);
			}
			return model;
		}

		public static String loadZoneName(int zoneId) {
			// Stays empty when no zone has this id or the query fails, so callers get "" rather
			// than null; if several rows matched, the last one read would win.
			String zoneName = "";
			String query = String.format("SELECT zone_name FROM zone WHERE zone_id = %d", Arrays.copyOf(new Object[]{Integer.valueOf(zoneId)}, 1));
			Intrinsics.checkNotNullExpressionValue(query, "format(format, *args)");

			try {
				SQLiteDatabase db =
					SQLiteDatabase.openDatabase(DbPaths.databaseDir + "Atlas2018.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				Cursor rs = db.rawQuery(query, null);

				while (rs.moveToNext()) {
					zoneName = rs.getString(0).toString();
				}
				rs.close();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
				String str = String.valueOf(e.getMessage());
				System.out.println(str);
			}
			return zoneName;
		}

		/**
		 * Returns at most limit places of one country whose names start with searchText, ordered
		 * by Laengengrad, and spends one extra loadZoneName query per row.
		 */
		public static ArrayList<PlaceInfo> searchPlaces(int countryNumber, int limit, String searchText) {
			ArrayList<PlaceInfo> placeList = new ArrayList<>();
			// The country-name column is chosen by appending the alias that
			// DateTimeUtils.resolveAlias gives for Constants.LANGUAGE to country_name_.
			StringBuilder queryBuilder = ViewUtils.builderOf(
				ViewUtils.appendBoth(new StringBuilder("SELECT Places.PlaceName, country.country_name_"),
					DateTimeUtils.resolveAlias(Constants.LANGUAGE), ", "),
				"Places.country_number, Places.Laengengrad, "
					+ "Places.Breitengrad, "
					+ "Places.PlaceNumber, "
					+ "Places.Longitude, "
					+ "Places.Latitude, "
					+ "Places.OlsonZoneRule "
					+ "FROM Places "
					+ "INNER JOIN country ON Places.country_number = country.country_number "
					+ "WHERE (((Places.PlaceName) Like ?))")
				.append(
					" AND Places.country_number="
						+ countryNumber +
						" ORDER BY Places.Laengengrad LIMIT ");
			// The search text is bound as a parameter, matching names that start with it
			String namePattern = StringsKt.replace(searchText, "%20", " ", false) + "%";
			String strLimit = String.format("%d", Arrays.copyOf(new Object[]{limit}, 1));
			Intrinsics.checkNotNullExpressionValue(strLimit, "format(format, *args)");
			String query = queryBuilder.append(strLimit).toString();

			try {
				SQLiteDatabase db =
					SQLiteDatabase.openDatabase(DbPaths.databaseDir + "Atlas2018.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				// The bound pattern has each %20 turned back into a space and a % appended, so
				// searchText San%20Jo matches names starting with "San Jo".
				Cursor rs = db.rawQuery(query, new String[]{namePattern});

				while (rs.moveToNext()) {
					PlaceInfo model = new PlaceInfo();

					String tempName = rs.getString(0);
					Intrinsics.checkNotNullExpressionValue(tempName, "rs.getString(0)");
					model.name = tempName;

					String tempCountry = rs.getString(1);
					Intrinsics.checkNotNullExpressionValue(tempCountry, "rs.getString(1)");
					model.country = tempCountry;

					String tempCountryNum = rs.getString(2);
					Intrinsics.checkNotNullExpressionValue(tempCountryNum, "rs.getString(2)");
					int countryNumberVal = Integer.parseInt(tempCountryNum);
					model.countryNumber = countryNumberVal;

					String laengengrad = rs.getString(3);
					model.laengengrad = laengengrad.toString();

					String breitengrad = rs.getString(4);
					model.breitengrad = breitengrad.toString();

					String placeNum = rs.getString(5);
					Intrinsics.checkNotNullExpressionValue(placeNum, "rs.getString(5)");
					int placeNumberVal = Integer.parseInt(placeNum);
					model.placeNumber = placeNumberVal;

					int longitudeVal = rs.getInt(6);
					model.longitude = longitudeVal;

					int latitudeVal = rs.getInt(7);
					model.latitude = latitudeVal;

					// Unlike loadPlace, the zone id is only used to look up zoneName; model.zoneId
					// is left at its default.
					String strZoneId = rs.getString(8);
					Intrinsics.checkNotNullExpressionValue(strZoneId, "rs.getString(8)");
					int zoneId = Integer.parseInt(strZoneId);

					String zoneName = loadZoneName(zoneId);
					model.zoneName = zoneName;

					// A place is added only after all its columns parse. A failure ends the loop,
					// and the places gathered so far are still returned.
					placeList.add(model);
				}
				rs.close();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
				String str = String.valueOf(e.getMessage());
				System.out.println(str);
			}
			return placeList;
		}

		/**
		 * True when any place has the same name and the same integer longitude and latitude. The
		 * name is bound as a parameter, and String.valueOf turns a null name into the text "null".
		 */
		public static boolean placeExists(PlaceInfo model) {
			Intrinsics.checkNotNullParameter(model, "model");
			String name = model.name;
			int longitude = model.longitude;
			int latitude = model.latitude;
			Object[] formatArgs = new Object[2];
			boolean exists = false;
			formatArgs[0] = longitude;
			formatArgs[1] = latitude;
			String query =
				String.format(
					"SELECT PlaceNumber FROM Places WHERE PlaceName=? AND Longitude=%d AND Latitude=%d",

					Arrays.copyOf(formatArgs, 2));
			Intrinsics.checkNotNullExpressionValue(query, "format(format, *args)");

			try {
				SQLiteDatabase db =
					SQLiteDatabase.openDatabase(DbPaths.databaseDir + "Atlas2018.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				Cursor rs = db.rawQuery(query, new String[]{String.valueOf(name)});

				while (rs.moveToNext()) {
					int id = rs.getInt(0);
					exists = true;
				}
				rs.close();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
				String str = String.valueOf(e.getMessage());
				System.out.println(str);
			}
			// Also false when the query fails, so an error looks the same as no match.
			return exists;
		}
	}
}
