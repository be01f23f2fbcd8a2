/*
 * Loads a serialized HashMap from the app's databases folder, picking the file by the person's sex
 * and the resolved language, and caches it in _hashTable. readHashMap looks up a key and splits
 * its text on "§" into the title, subtitle and code of a PlaceFields. writeHashMap serializes a
 * given map under the same naming scheme, but the cached table is not updated.
 */
package com.fenrevia.fenrevia

import app.chart.PlaceFields
import app.util.Constants
import app.util.DateTimeUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class AWHashMap(fenreViaDoc: FenreViaDoc) {
    companion object {
        /**
         * The first %s is the text type M or F and the second is the language alias, giving a name
         * such as FenreVia_M_<alias>.ser.
         */
        val TEXT_HASHMAP_NAME = "FenreVia_%s_%s.ser"
        val TABLE_NAME_M = "PersonTexte_m"
        val TABLE_NAME_F = "PersonTexte_f"
        val DBLOCATION = "/data/data/com.fenrevia.fenrevia/databases/"
    }

    var _fenreViaDoc: FenreViaDoc? = null
    var _hashTable: HashMap<*, *>? = null
    var _textHashMap: HashMap<*, *>? = null

    /**
     * The file is read here outside any try, so a missing or unreadable file makes the constructor
     * throw.
     */
    init {
        this._fenreViaDoc = fenreViaDoc
        initTextHashTable()
    }

    private fun initTextHashTable() {
        val doc = checkNotNull(_fenreViaDoc)
        val chart = doc.aw
        val person = chart.state
        // Any value other than exactly "Male" selects the F file.
        val textTyp = if (person.sex.compareTo("Male") == 0) "M" else "F"
        val fileName =
            String.format(TEXT_HASHMAP_NAME, textTyp, DateTimeUtils.resolveAlias(Constants.LANGUAGE))
        val path = DBLOCATION + fileName
        // The file is read only while the cache is empty, so later calls reuse the first table
        // even if the person's sex changes.
        if (_hashTable == null) {
            val file = File(path)
            val fileInputStream = FileInputStream(file)
            val ois = ObjectInputStream(fileInputStream)
            _hashTable = ois.readObject() as HashMap<*, *>
            ois.close()
            fileInputStream.close()
        }
    }

    fun readHashMap(filter: String): PlaceFields {
        val fields = PlaceFields()
        try {
            initTextHashTable()
            // A missing key gives null, whose toString() is "null". That yields one part and
            // leaves the fields at their defaults.
            val textContent = checkNotNull(_hashTable)[filter].toString()
            val parts = textContent.split("§").map { it.trim() }

            // "A § B § C" yields title A, subtitle B and code C; any other number of parts leaves
            // the fields unset.
            if (parts.size == 3) {
                fields.title = parts[0]
                fields.subtitle = parts[1]
                fields.code = parts[2]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fields
    }

    fun writeHashMap(table: Int, hashMap: HashMap<String, String>) {
        // Table 0 writes the F file, and any other value writes the M file.
        val textTyp = if (table == 0) "F" else "M"
        try {
            val fileName =
                String.format(
                    TEXT_HASHMAP_NAME,
                    textTyp,
                    DateTimeUtils.resolveAlias(Constants.LANGUAGE)
                )
            val path = DBLOCATION + fileName
            // Passing false truncates an existing file instead of appending to it.
            val fs = FileOutputStream(path, false)
            val os = ObjectOutputStream(fs)
            os.writeObject(hashMap)
            os.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
