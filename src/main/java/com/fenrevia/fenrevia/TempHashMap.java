/*
 * Reads the gender-specific text table from the language's database file into a map keyed by text
 * id, writes that map as a serialized Java object next to the database, and returns it. Errors are
 * printed rather than thrown, so callers get back a map that is empty when the database could not
 * be read.
 */
package com.fenrevia.fenrevia;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.chart.PlaceFields;
import app.util.Constants;
import app.util.DateTimeUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public final class TempHashMap {
   public final void writeHashMap(int gender, HashMap<String, String> hashMap) {
      String suffix;
      if (gender == 0) {
         suffix = "F";
      } else {
         suffix = "M";
      }

      try {
         // Gender 0 gives "FenreVia_F_<lang>.ser" and any other value gives
         // "FenreVia_M_<lang>.ser". The language part is the resolved alias of Constants.LANGUAGE.
         String fileName = String.format("FenreVia_%s_%s.ser", suffix, DateTimeUtils.resolveAlias(Constants.LANGUAGE));
         String path = "/data/data/com.fenrevia.fenrevia/databases/".concat(fileName);
         // false truncates any earlier file instead of appending to it.
         FileOutputStream fileStream = new FileOutputStream(path, false);
         ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);
         objectStream.writeObject(hashMap);
         objectStream.close();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public final HashMap<String, String> makeHashMap(int gender) {
      String dbName = String.format("FenreVia_%s.dbt", DateTimeUtils.resolveAlias(Constants.LANGUAGE));
      ArrayList<PlaceFields> texts = new ArrayList<>();
      String table;
      // Gender 0 reads PersonTexte_f and any other value reads PersonTexte_m.
      if (gender == 0) {
         table = "PersonTexte_f";
      } else {
         table = "PersonTexte_m";
      }

      String query = String.format("SELECT TextID, Titel, Text FROM %s", table);

      // Opened read-write.
      try (SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.fenrevia.fenrevia/databases/".concat(dbName), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
           Cursor cursor = db.rawQuery(query, null)) {

         while (cursor.moveToNext()) {
            PlaceFields fields = new PlaceFields();
            // Column 0 (TextID) goes into title, Titel into subtitle and Text into code, so title
            // holds the id that becomes the map key below.
            fields.title = cursor.getString(0);
            fields.subtitle = cursor.getString(1);
            fields.code = cursor.getString(2);
            texts.add(fields);
         }
      } catch (Exception e) {
         e.printStackTrace();
         System.out.println(String.valueOf(e.getMessage()));
      }

      // Each entry maps the text id to "id§title§text"
      HashMap<String, String> hashMap = new HashMap<>();
      for (int i = 0; i < texts.size(); i++) {
         try {
            PlaceFields fields = texts.get(i);
            // A repeated TextID keeps only the last row's value. For example, TextID 7 with Titel
            // A and Text B gives the key 7 mapped to 7§A§B.
            hashMap.put(fields.title, fields.title + "§" + fields.subtitle + "§" + fields.code);
         } catch (Exception e) {
            System.out.print(e.getMessage());
         }
      }

      // The map is written even when it is empty, replacing the file for this gender and language.
      writeHashMap(gender, hashMap);
      return hashMap;
   }
}
