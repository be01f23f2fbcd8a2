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
        val TEXT_HASHMAP_NAME = "FenreVia_%s_%s.ser"
        val TABLE_NAME_M = "PersonTexte_m"
        val TABLE_NAME_F = "PersonTexte_f"
        val DBLOCATION = "/data/data/com.fenrevia.fenrevia/databases/"
    }

    var _fenreViaDoc: FenreViaDoc? = null
    var _hashTable: HashMap<*, *>? = null
    var _textHashMap: HashMap<*, *>? = null

    init {
        this._fenreViaDoc = fenreViaDoc
        initTextHashTable()
    }

    private fun initTextHashTable() {
        val model = checkNotNull(_fenreViaDoc)
        val variables = model.aw
        val person = variables.state
        val textTyp = if (person.subtitle.compareTo("Male") == 0) "M" else "F"
        val sdb =
            String.format(TEXT_HASHMAP_NAME, textTyp, DateTimeUtils.resolveAlias(Constants.LANGUAGE))
        val fullPathSdb = DBLOCATION + sdb
        if (_hashTable == null) {
            val file = File(fullPathSdb)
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
            val textContent = checkNotNull(_hashTable)[filter].toString()
            val textBox = textContent.split("§").map { it.trim() }

            if (textBox.size == 3) {
                fields.title = textBox[0]
                fields.subtitle = textBox[1]
                fields.code = textBox[2]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fields
    }

    fun writeHashMap(table: Int, hashMap: HashMap<String, String>) {
        val textTyp = if (table == 0) "F" else "M"
        try {
            val sdb =
                String.format(
                    TEXT_HASHMAP_NAME,
                    textTyp,
                    DateTimeUtils.resolveAlias(Constants.LANGUAGE)
                )
            val fullPathSdb = DBLOCATION + sdb
            val fs = FileOutputStream(fullPathSdb, false)
            val os = ObjectOutputStream(fs)
            os.writeObject(hashMap)
            os.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
