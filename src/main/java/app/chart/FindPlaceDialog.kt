/*
 * Lets the user pick a place whose name starts with the search text, and writes the chosen place's
 * name, coordinates and time zone into the dialog that opened it. onCreateView runs the search
 * first: with ThemeConfig.onlinePlaceSearch equal to 0 it reads the local atlas database into
 * findPlaceResults; otherwise it asks the look-up service and fills the parallel lists geonameList
 * and placeNameList. It then builds a header row and calls buildResultList, which shows one table
 * row per result and hands each row's index and this dialog to a click listener. The check button
 * reads selectedIndex and fills the caller's birth or current place fields, chosen by
 * isBirthPlaceChange. On a configuration change the dialog closes and a new one opens with the
 * same search text and flag.
 */
package app.chart

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.fragment.app.DialogFragment

import db.DbPaths
import app.time.JulianConverter
import app.ui.ViewUtils
import app.util.Constants
import app.util.DateTimeUtils
import com.fenrevia.fenrevia.R
import com.fenrevia.fenrevia.ViewClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.net.URLEncoder
import java.util.ArrayList
import java.util.Date

/**
 * Dialog to select a place.
 */
class FindPlaceDialog(parent: DialogFragment? = null, isBirthPlace: Boolean = false) : DialogFragment() {
    @JvmField var resultTable: TableLayout? = null
    var chartLayout: LinearLayout? = null
    var headerLayout: LinearLayout? = null
    var headerTable: TableLayout? = null
    /**
     * Header text size in sp; result rows use a fixed 14 sp.
     */
    val text_size: Float = 20.0f
    /**
     * Replaced by the full screen width in pixels in onCreateView before any row is built.
     */
    var columnWidthInPX: Float = 1000.0F;

    /**
     * Index into findPlaceResults in mode 0, or into geonameList and placeNameList otherwise; -1
     * means nothing is chosen, so the check button does nothing. buildResultList highlights the
     * row with this index.
     */
    @JvmField var selectedIndex: Int? = -1
    val selectedColor = "#3F51B5"
    /**
     * Set from the constructor; it is null when the framework re-creates the dialog through the
     * no-argument constructor, and onCreate then looks it up again.
     */
    var myCallerDialog: DialogFragment? = parent
    /**
     * Emptied at the end of onCreateView, after buildResultList has added to it.
     */
    var geonameSelection: ArrayList<String> = ArrayList()
    /**
     * geonameList and placeNameList are parallel: the same index names the same online result.
     */
    var geonameList: ArrayList<String> = ArrayList()
    var placeNameList: ArrayList<String> = ArrayList()
    var findPlaceResults: ArrayList<PlaceInfo> = ArrayList()
    /**
     * True fills the birth place fields of the caller, false the current place fields.
     */
    var isBirthPlaceChange: Boolean = false
    var searchText: String =""

    init {
        this.isBirthPlaceChange = isBirthPlace;
        this.myCallerDialog = parent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog that the framework re-creates (no-argument constructor) takes its caller, the
        // open person dialog, and its search again.
        if (myCallerDialog == null) {
            // Only a NewPersonDialog is looked up here, so a re-created dialog opened from a
            // PlaceDialogFragment has no caller, and confirming a selection then fills nothing.
            myCallerDialog = parentFragmentManager.fragments.firstOrNull { it is NewPersonDialog } as DialogFragment?
            isBirthPlaceChange = savedInstanceState?.getBoolean("isBirthPlaceChange") ?: false
            searchText = savedInstanceState?.getString("searchText") ?: ""
        }
        // The fullscreen theme must be set here, before the view is created, to take effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    /**
     * Saves exactly the two values that onCreate reads back when myCallerDialog is null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isBirthPlaceChange", isBirthPlaceChange)
        outState.putString("searchText", searchText)
    }

    /**
     * Rather than laying itself out again, the dialog closes and a fresh one runs the search anew,
     * so column width and row heights are taken from the new display metrics; the current
     * selection is not carried over.
     */
    override fun   onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig);
        dismiss() // close current dialog
        // Check which dialog we were called from
        val caller = this.myCallerDialog;
        if (caller is NewPersonDialog) {
            val personDialog: NewPersonDialog = caller
            // NewPersonDialog reopens the search through its own method with the same flag and
            // text.
            personDialog.showFindPlaceDialog(this.isBirthPlaceChange, this.searchText)
        } else if (caller is PlaceDialogFragment) {
            val myDialog = caller
            val fm = myDialog.getActivity()!!.supportFragmentManager
            val ft = fm.beginTransaction()
            // The constructor hands the caller over directly, so the new dialog needs no fragment
            // look-up.
            val next =  FindPlaceDialog(myDialog, this.isBirthPlaceChange)
            next.searchText = this.searchText
            next.show(ft, "findplace")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val findPlaceView = inflater.inflate(R.layout.activity_find_place, container, false)
        findPlaceView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))  // set background color
        findPlaceView .findViewById<View>(R.id.activity_findplace).rootView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        val buildDataHorizontalLayout = findPlaceView!!.findViewById<HorizontalScrollView>(R.id.browse_data_hl)
        if (ThemeConfig.onlinePlaceSearch == 0) { // read the places from the local atlas database
            var countryNumber: Int
            var placeName: String
            var countryName: String
            val myPlacesList: ArrayList<PlaceInfo>  = ArrayList<PlaceInfo>()
            var myPlace: PlaceInfo
            var breitengrad: String
            var laengengrad: String
            var olsonZoneRuleNumber: Int
            var zoneName: String
            // placeName starts as the search text and is then reused for each result row's name.
            placeName = this.searchText;  // place had been set by onConfigurationChanged ...
            // the search text is passed as a bound argument
            val myQuery  = "SELECT Places.PlaceName, country.country_name_" +
                    DateTimeUtils.resolveAlias(Constants.LANGUAGE) + ", " +
                    "Places.country_number, Places.Laengengrad, Places.Breitengrad, " +
                    "Places.PlaceNumber, Places.Longitude, Places.Latitude, Places.OlsonZoneRule " +
                    "FROM Places INNER JOIN country ON Places.country_number = country.country_number " +
                    "WHERE (((Places.PlaceName) Like ?)) " +
                    "ORDER BY Places.Laengengrad"
            // The country-name column is picked by suffixing the language alias, and results come
            // ordered by the Laengengrad column.
            try {
                val dbFile = DbPaths.databaseDir + "Atlas2018.db"
                val myPlace2Database =  SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS)
                // "%20" is turned back into a space and "%" is appended, so LIKE matches by
                // prefix: "Ber" becomes "Ber%" and matches "Berlin".
                val myPlaceResult = myPlace2Database.rawQuery(myQuery, arrayOf(placeName.replace("%20", " ") + "%"))
                // Each row becomes one PlaceInfo; the getString indices follow the SELECT column
                // order 0 to 8.
                while (myPlaceResult.moveToNext()) {
                    myPlace = PlaceInfo()
                    placeName = myPlaceResult.getString(0)   // PlaceName 0
                    countryName = myPlaceResult.getString(1)   // country_name
                    myPlace.name = placeName
                    myPlace.country = countryName
                    // Numeric columns are read as text and parsed; text that is not a number
                    // throws and ends the loop in the catch below, keeping the rows added so far.
                    countryNumber = myPlaceResult.getString(2).toInt()   // country_number 2
                    myPlace.countryNumber = countryNumber
                    // laengengrad holds the Laengengrad text, breitengrad the Breitengrad text,
                    // placeNumber the PlaceNumber, longitude the Longitude and latitude the
                    // Latitude (arc seconds). zoneName holds the zone name.
                    laengengrad = myPlaceResult.getString(3).toString()     //Laengengrad  3
                    myPlace.laengengrad = laengengrad
                    breitengrad = myPlaceResult.getString(4).toString()  // Breitengrad 4
                    myPlace.breitengrad = breitengrad
                    myPlace.placeNumber = myPlaceResult.getString(5)!!.toInt()
                    // Longitude and latitude stay in arc seconds here; callers divide by 3600 to
                    // get degrees.
                    myPlace.longitude = myPlaceResult.getString(6)!!.toInt()    // Longitude 6
                    myPlace.latitude = myPlaceResult.getString(7)!!.toInt()  // Latitude 7
                    olsonZoneRuleNumber = myPlaceResult.getString(8).toInt()
                    // The numeric zone rule is resolved to its zone name once per row, so
                    // selection code can use zoneName directly.
                    zoneName= ZoneDatabase.PlaceQuery.loadZoneName(olsonZoneRuleNumber)
                    myPlace.zoneName = zoneName // olson rule from number

                    myPlacesList.add(myPlace)
                }
                myPlaceResult.close()
                myPlace2Database.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
                System.out.println(ex.message)
            }
            // Mode 0 replaces the whole result list on each view creation.
            findPlaceResults = myPlacesList
        } else { // ask the look-up service for the cities whose names start with the text
            // The search text is URL-encoded as UTF-8, so "New York" is sent as "New+York".
            val json = JulianConverter.fetchUrl(JulianConverter.lookupRoot() + "cities/?search=" +
                    URLEncoder.encode(this.searchText.replace("%20", " "), "UTF-8"))
            geonameList.clear()
            placeNameList.clear()
            // Each search result holds its city link (".../cities/geonameid:ID/") and then its full name.
            for (result in json.split("\"city:item\"").drop(1)) {
                geonameList.add(result.substringAfter("geonameid:").substringBefore("/"))
                placeNameList.add(result.substringAfter("\"matching_full_name\":\"").substringBefore("\""))
            }
        }
        // Width comes from the system display metrics, not from the dialog's window.
        columnWidthInPX = Resources.getSystem().displayMetrics.widthPixels.toFloat()

        // header
        headerLayout = findPlaceView!!.findViewById<View>(R.id.findplace_header_layout) as LinearLayout
        // The header is a one-row, one-cell table whose text is the resolved header alias.
        headerTable = TableLayout(findPlaceView.context)
        headerTable!!.setLayoutParams(TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        var row = TableRow(findPlaceView.context)
        row.setLayoutParams(TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        var textViewPlace = TextView(findPlaceView.context);
        val headerList = DateTimeUtils.resolveAlias(Constants.headerAliases)
        textViewPlace = TextView(findPlaceView.context);
        textViewPlace.text = headerList;
        textViewPlace.setTextColor(Color.parseColor("#ffffff"))
        textViewPlace.setPadding(30, 0, 0, 0)// space between text and wall of the left side
        ViewUtils.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, textViewPlace)
        textViewPlace.setWidth(this.columnWidthInPX.toInt())
        // The header uses the single row height; result rows use twice that.
        textViewPlace.setHeight(rowHeight(true).toInt())
        textViewPlace.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size)
        textViewPlace.setGravity(Gravity.LEFT)
        textViewPlace.setBackgroundColor(Color.parseColor("#0E2C4A"))
        textViewPlace.setTextColor(Color.parseColor("#FFFFFF"))

        row.addView(textViewPlace)
        headerTable?.addView(row)

        // Clicking the header row is handled by DismissClickListener, which receives this dialog
        // and 1.
        row.setOnClickListener(DismissClickListener(this, 1));
        headerLayout?.addView(headerTable);

        // Rows must be built after the search above, since buildResultList reads the lists it
        // filled.
        buildResultList(findPlaceView)
        this.geonameSelection.clear()
        val backButton = findPlaceView.findViewById<View>(R.id.find_place_fab_back) as FloatingActionButton
        backButton.setOnClickListener {
            // Handle go back.
            dismiss()
        }
        val checkButton = findPlaceView.findViewById<View>(R.id.find_place_fab_check) as FloatingActionButton
        // Confirms the highlighted row; with selectedIndex below 0 the handler does nothing and
        // the dialog stays open.
        checkButton.setOnClickListener {
            // use selectedIndex to get the selected place
            if (0 <= this.selectedIndex!!) { // we have a selected entry
                // Any ThemeConfig.onlinePlaceSearch other than 0 reads geonameList and placeNameList. Mode 0 reads
                // findPlaceResults from the atlas query.
                val isOnline = (ThemeConfig.onlinePlaceSearch != 0)
                // The online branch writes only into a NewPersonDialog caller.
                if (isOnline) {
                    var geoLongShow = ""
                    var geoLatiShow = ""
                    var numberZone = ""
                    val caller = this.myCallerDialog
                    if (caller is NewPersonDialog) {
                        val myDialog: NewPersonDialog = caller
                        val geoname = this.geonameList[this.selectedIndex!!]
                        val placeName = this.placeNameList[this.selectedIndex!!]
                        val latitude: Double
                        val longitude: Double
                        val birthTimePlace = myDialog.personHolder!!.state.current
                        val julianDate = birthTimePlace.date
                        // Zone data for the chosen geoname id is fetched on this click; the zone
                        // name is parsed from the same text as the coordinates.
                        val jsonText = JulianConverter.queryZoneJson(geoname)
                        numberZone = JulianConverter.parseZoneName(jsonText)

                        // Latitude is the text after "latitude": up to the next ,", so
                        // "latitude":52.5,"longitude" gives 52.5; without the key the value is
                        // -555.0.
                        var s = Regex("\"latitude\":").split(jsonText).toTypedArray()
                        latitude = if (s.size > 1) {
                            s = s[1].split(",\"").toTypedArray()
                            s[0].toDouble()
                        } else -555.0

                        // Longitude is read the same way, up to the next "}},".
                        s = Regex("\"longitude\":").split(jsonText).toTypedArray()
                        longitude = if (s.size > 1) {
                            s = s[1].split("}},").toTypedArray()
                            s[0].toDouble()
                        } else -555.0
                        JulianConverter.getOffset(numberZone, julianDate)
                        // The first comma-separated part of the full name becomes the place name:
                        // "Paris, Ile-de-France, France" gives "Paris".
                        val result = placeName.split(",").toTypedArray()
                        if (this.isBirthPlaceChange) {
                            val birthNamePlaceEdit= myDialog.rootView!!.findViewById<View>(R.id.edit_birth_place) as TextView
                            birthNamePlaceEdit.text = result[0]
                            val longLabelText = myDialog.rootView!!.findViewById<View>(R.id.txt_longitude_degr) as TextView
                            geoLongShow = DateTimeUtils.formatCoordinateLong(longitude, false)
                            longLabelText.text = geoLongShow
                            // The tag keeps the raw decimal degrees, and the text shows the
                            // formatted value.
                            longLabelText.tag = longitude
                            val latiLabelText = myDialog.rootView!!.findViewById<View>(R.id.txt_latitude_degr) as TextView
                            geoLatiShow = DateTimeUtils.formatCoordinateShort(latitude, false)
                            latiLabelText.text = geoLatiShow
                            latiLabelText.tag = latitude
                            // The birth offset is computed for the date held in the person's
                            // current state.
                            val gmtString = DateTimeUtils.formatGmtOffset(JulianConverter.getOffset(numberZone, myDialog.personHolder!!.state.current.date))
                            val timeZone = myDialog.rootView!!.findViewById<View>(R.id.txt_birth_timezone) as TextView
                            timeZone.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
                            timeZone.text = numberZone + '\n' + gmtString
                        } else {
                            val currentNamePlaceEdit = myDialog.rootView!!.findViewById<View>(R.id.edit_current_place) as TextView
                            currentNamePlaceEdit.text = result[0]
                            val longCurrentLabelText = myDialog.rootView!!.findViewById<View>(R.id.txt_current_longitude) as TextView
                            geoLongShow = DateTimeUtils.formatCoordinateLong(longitude, false)
                            longCurrentLabelText.text = geoLongShow
                            longCurrentLabelText.tag = longitude
                            val latiCurrentLabelText = myDialog.rootView!!.findViewById<View>(R.id.txt_current_latitude) as TextView
                            geoLatiShow = DateTimeUtils.formatCoordinateShort(latitude, false)
                            latiCurrentLabelText.text = geoLatiShow
                            latiCurrentLabelText.tag = latitude
                            val currentPlace = myDialog.personHolder!!.state.editorState
                            // The current-place offset is computed for the present moment.
                            val gmtString = DateTimeUtils.formatGmtOffset(JulianConverter.getOffset(numberZone, Date()))
                            val timeZone = myDialog.rootView!!.findViewById<View>(R.id.txt_current_timezone) as TextView
                            timeZone.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
                            timeZone.text = numberZone + '\n' + gmtString
                        }
                        println(geoname)
                    }
                } else { // absolute mode: places from the local atlas database
                    // Absolute mode: selectedIndex indexes the atlas results from onCreateView.
                    val placeDetail = this.findPlaceResults[this.selectedIndex!!]
                    val caller = this.myCallerDialog
                    if (caller is NewPersonDialog) {
                        val myDialog = caller
                        if (this.isBirthPlaceChange) {
                            var birthPlaceName= myDialog.rootView!!.findViewById<View>(R.id.edit_birth_place) as TextView
                            birthPlaceName.text = placeDetail.name
                            val longitude = myDialog.rootView!!.findViewById<View>(R.id.txt_longitude_degr) as TextView
                            // Arc seconds divided by 3600 give decimal degrees: 48600 gives 13.5.
                            val longFloatText = (placeDetail.longitude.toDouble() / 3600)
                            longitude.text = DateTimeUtils.formatCoordinateLong(longFloatText, false).toString()
                            longitude.tag = longFloatText
                            val latitude= myDialog.rootView!!.findViewById<View>(R.id.txt_latitude_degr) as TextView
                            val latFloatText = (placeDetail.latitude.toDouble() / 3600)
                            latitude.text = DateTimeUtils.formatCoordinateShort(latFloatText, false).toString()
                            latitude.tag = latFloatText

                            // The zone name stored in zoneName is combined with the birth date and
                            // time of the form (as its submit stores them) to get the UTC offset at birth.
                            val birthDate = DateTimeUtils.parseDate(DateTimeUtils.toIsoDate((myDialog.rootView!!.findViewById<View>(R.id.txt_birth_date) as TextView).text.toString()) + " " + (myDialog.rootView!!.findViewById<View>(R.id.txt_birth_time) as TextView).text)
                            // The UTC offset comes from the place's zone name at the parsed birth
                            // moment, so it follows the zone rules in force at that time.
                            val gmtString = DateTimeUtils.formatGmtOffset(ZoneDatabase.getUtcOffset(placeDetail.zoneName, birthDate))
                            val timeZone = myDialog.rootView!!.findViewById<View>(R.id.txt_birth_timezone) as TextView
                            timeZone.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
                            timeZone.text = placeDetail.zoneName + '\n' + gmtString
                        } else {
                            var currentPlaceName= myDialog.rootView!!.findViewById<View>(R.id.edit_current_place) as TextView
                            currentPlaceName.text = placeDetail.name
                            val longitude = myDialog.rootView!!.findViewById<View>(R.id.txt_current_longitude) as TextView
                            val longFloatText = (placeDetail.longitude.toDouble() / 3600)
                            longitude.text = DateTimeUtils.formatCoordinateLong(longFloatText, false).toString()
                            longitude.tag = longFloatText
                            val latitude= myDialog.rootView!!.findViewById<View>(R.id.txt_current_latitude) as TextView
                            val latFloatText = (placeDetail.latitude.toDouble() / 3600)
                            latitude.text = DateTimeUtils.formatCoordinateShort(latFloatText, false).toString()
                            latitude.tag = latFloatText

                        // The current place's offset is computed for now.
                        val gmtDate = Date()
                        val currentPlace = myDialog.personHolder!!.state.editorState
                        val gmtString = DateTimeUtils.formatGmtOffset(ZoneDatabase.getUtcOffset(placeDetail.zoneName, gmtDate))
                        val timeZone = myDialog.rootView!!.findViewById<View>(R.id.txt_current_timezone) as TextView
                        timeZone.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
                        timeZone.text = placeDetail.zoneName + '\n' + gmtString
                        }
                    } else if (caller is PlaceDialogFragment) {
                        // PlaceDialogFragment receives the whole place record and fills its own fields.
                        caller.fillFields(placeDetail)
                    }
                } // end of if (isOnline) else branch
            // Reached only with a selection, after the fields are filled.
            dismiss() // close current dialog
            } // end of if (0 <= this.selectedIndex) {
        }

        return findPlaceView
    }

    /** Row height is a twentieth of the display height, at least 100 px;
     *  result rows are twice as high as the header row.
     */
    fun rowHeight(isHead: Boolean): Float {
        // A 1920 px tall display gives 96, raised to 100: header 100 px, result row 200 px; 2400
        // px gives 120 and 240.
        val rHeight = (Resources.getSystem().displayMetrics.heightPixels) / 20f
        val rRow = if (rHeight < 100F) 100F else rHeight
        return if (!isHead) rRow * 2 else rRow
    }


    /**
     * Builds a new result table from the list that matches the search mode and appends it to the
     * chart layout.
     */
    @SuppressLint("SetTextI18n")
    fun buildResultList(view: View) {  // uses this.findPlaceResults or this.placeNameList
        var labelName: String
        var nativePlace: String
        var geoText = ""
        var hText: String
        var myTextArray: Array<String>
        try {
            // Each call adds another table to the layout; calling it twice shows the results
            // twice.
            this.chartLayout = view.findViewById<View>(R.id.findplace_chart_layout) as LinearLayout
            this.resultTable = TableLayout(view.context)
            this.resultTable!!.layoutParams = TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT)

            val iMode = ThemeConfig.onlinePlaceSearch  // 0: places from the local atlas, else: comma separated place names
            // The range runs to size minus one, so an empty list gives 0..-1 and no rows.
            for (index in 0..if (iMode == 0) findPlaceResults.size-1 else placeNameList.size-1) {
                if (ThemeConfig.onlinePlaceSearch == 0)   {
                    labelName = findPlaceResults[index].name
                    nativePlace = findPlaceResults[index].country
                    // Atlas coordinates are turned from arc seconds to degrees and formatted with
                    // the true flag for the list.
                    val mGeoLong = findPlaceResults[index].longitude.toDouble() / 3600
                    val mGeoLati = findPlaceResults[index].latitude.toDouble() / 3600
                    geoText = DateTimeUtils.formatCoordinateLong(mGeoLong, true) + ", " + DateTimeUtils.formatCoordinateShort(mGeoLati, true)

                }
                else {
                    val myString = placeNameList[index]
                    // An online full name splits on commas into label, second part and third part;
                    // missing parts become empty, so "Paris, Ile-de-France, France" gives "Paris",
                    // "Ile-de-France" and "France".
                    myTextArray = myString.split(",").toTypedArray() // process as comma separated list
                    labelName = myTextArray[0].trim().toString()
                    nativePlace = if (myTextArray.size > 1) myTextArray[1].trim().toString() else ""
                    geoText = if (myTextArray.size > 2) myTextArray[2].trim().toString() else ""
                }
                val tableRow = TableRow(view.context)
                tableRow!!.layoutParams = TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)

                var textViewHeader = TextView(view.context);
                // The name, country and coordinate text are joined into HTML with the name as a
                // heading.
                hText = "<h2>$labelName</h2><p>$nativePlace</p><p>$geoText</p>"
                // FROM_HTML_MODE_COMPACT needs API 24 (N); older versions use the one-argument
                // fromHtml.
                textViewHeader.setText(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        Html.fromHtml(hText, Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(hText))
                textViewHeader.setPadding(30, 0, 0, 0)// space between text and wall of the left side
                textViewHeader.setLayoutParams(TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT))
                textViewHeader.setWidth(columnWidthInPX.toInt())
                // Result rows are twice the header height.
                textViewHeader.setHeight(rowHeight(false).toInt())
                textViewHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                textViewHeader.setGravity(Gravity.LEFT)

                var geonameFull: String
                // geonameSelection is filled only when the mode is exactly 1.
                if (ThemeConfig.onlinePlaceSearch == 1)   {
                    geonameFull = geonameList[index];
                    geonameSelection.add(geonameFull)
                }
                textViewHeader.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
                // The row at selectedIndex gets the selected color and white text.
                if (this.selectedIndex == index) { // if entry is chosen, mark it
                    textViewHeader.setBackgroundColor(Color.parseColor(this.selectedColor))
                    textViewHeader.setTextColor(Color.parseColor("#FFFFFF"))
                }

                tableRow.addView(textViewHeader)
                this.resultTable?.addView(tableRow)    // add table row
                // ViewClickListener receives the row index, 1, this dialog and the root view.
                tableRow.setOnClickListener(ViewClickListener(index,1,this,view));
            } // end of for loop
            // The table is attached only after the loop, so an exception inside the loop leaves it
            // unattached and no rows show.
            chartLayout?.addView(this.resultTable)  // table to layout
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
