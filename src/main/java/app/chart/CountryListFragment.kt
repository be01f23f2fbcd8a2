/*
 * Shows a full-screen dialog that lists either every country in the local atlas database or the
 * places matching a search, and passes the chosen entry back to the place dialog that opened it.
 * onCreateView loads the data into countryListArray or findPlaceArray, depending on isFindPlace.
 * It then builds a fixed header row and calls one of the two populate methods, which fill a
 * TableLayout with one clickable row per entry. Each row's ItemClickListener is given that row's
 * index, and refreshList rebuilds the table with a given index highlighted. The check button reads
 * selectedIndex and fills the host PlaceDialogFragment, while the constructor values are saved in
 * onSaveInstanceState and read back in onCreate when the framework re-creates the dialog.
 */
package app.chart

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

import com.fenrevia.fenrevia.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

import androidx.fragment.app.DialogFragment
import db.DbPaths
import app.util.Constants
import app.util.DateTimeUtils
import app.ui.ViewUtils

/**
 * The constructor values are copied into nullable fields that later code force-unwraps, so they
 * must be non-null before onCreate and onCreateView run; the defaults give a country list with
 * empty search text.
 */
class CountryListFragment(parent: DialogFragment? = null, placeNumber_: Int = 0, countryNumber_: Int = 0, searchText: String = "", isFindPlace_: Boolean = false) : DialogFragment() {
    var rowTable: TableLayout? = null
    var chartLayout: LinearLayout? = null
    var headerLayout: LinearLayout? = null
    var headerTable: TableLayout? = null
    /**
     * Placeholder until onCreateView reads the display width; every row and header TextView is
     * sized to this value.
     */
    var screenWidth: Float = 1000f
    val highlightcolor = "#3F51B5"
    val headerTextSize = 20f
    /**
     * -1 means no row is chosen; the check button acts only when this is 0 or more, and
     * refreshList sets it.
     */
    @JvmField var selectedIndex: Int? = -1
    val selectedGeonames = ArrayList<String>()
            /**
             * Read by row index in both populate methods when onlinePlaceSearch is 1, so it must
             * then hold at least as many entries as the list being shown.
             */
            val geonameArray = ArrayList<String>()
    var findPlaceArray = ArrayList<PlaceInfo>()
    var countryListArray = ArrayList<CountryEntry>()
    var placeNumber: Int? = placeNumber_
    var countryNumber: Int? = countryNumber_
    var isFindPlace: Boolean? = isFindPlace_
    var searchText: String? = searchText
    var hostDialog: DialogFragment? = parent
    /**
     * Builds a new TableLayout on each call and appends it to chartLayout, one row per
     * countryListArray entry, with the loop index used both for highlighting and as the click key.
     */
    fun populateCountryList(
        rootView: View
    ) {
        try {

            chartLayout = rootView.findViewById(R.id.countrylist_chart_layout) as LinearLayout
            rowTable = TableLayout(rootView.context)
            rowTable?.setLayoutParams(TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            // With an empty list the range is 0..-1, so no rows are made, but the empty table is
            // still added.
            for (n in 0..(countryListArray.size - 1)) {
                var geoname = ""
                // The country name is shown only when ThemeConfig.onlinePlaceSearch is 0; otherwise each
                // row's heading is empty.
                if (ThemeConfig.onlinePlaceSearch == 0) {
                    geoname = countryListArray[n].label
                }
                val row = TableRow(rootView.context)
                row.setLayoutParams(TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

                val plainText = TextView(rootView.context)
                // The name is parsed as HTML, so any markup characters in it are read as tags
                // rather than shown.
                val formattedText = "<h2>$geoname</h2>"
                // The flagged fromHtml overload exists only from API 24; older devices use the
                // one-argument form.
                plainText.setText(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(formattedText, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(formattedText))
                plainText.setPadding(30, 0, 0, 0)
                plainText.setLayoutParams(TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                plainText.setWidth(screenWidth.toInt())
                plainText.setHeight(rowHeight(false).toInt())
                plainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                plainText.setGravity(Gravity.LEFT)
                if (ThemeConfig.onlinePlaceSearch == 1) {
                    val geonameObj = geonameArray[n]
                    this.selectedGeonames.add(geonameObj)
                }
                plainText.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
                // The selected row gets a blue background with white text; every other row keeps
                // the theme's light text colour.
                if (selectedIndex != null && selectedIndex!! == n) {
                    plainText.setBackgroundColor(Color.parseColor(highlightcolor))
                    plainText.setTextColor(Color.parseColor("#FFFFFF"))
                }
                row.addView(plainText)

                rowTable?.addView(row)
                // Country rows pass mode 1 to ItemClickListener, while find-place rows pass 0.
                row.setOnClickListener(ItemClickListener(this, n, rootView, 1))
            }
            chartLayout?.addView(rowTable)
        } catch (ee: Exception) {
            ee.printStackTrace()
        }
    }
    /**
     * Same layout as populateCountryList, but each row shows three lines: place name, country and
     * coordinates.
     */
    fun populateFindPlaceList(
        rootView: View
    ) {
        try {

            chartLayout = rootView.findViewById(R.id.countrylist_chart_layout) as LinearLayout
            rowTable = TableLayout(rootView.context)
            rowTable?.setLayoutParams(TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            for (n in 0..(findPlaceArray.size - 1)) {
                val geoname: String = findPlaceArray[n].name
                val country: String = findPlaceArray[n].country
                // Stored values are divided by 3600, turning arc seconds into degrees: 36000
                // becomes 10.0. Longitude uses the long format and latitude the short one.
                val coords: String = DateTimeUtils.formatCoordinateLong((findPlaceArray[n].longitude / 3600.0), true) + ", " + DateTimeUtils.formatCoordinateShort((findPlaceArray[n].latitude / 3600.0), true)
                val row = TableRow(rootView.context)
                row.setLayoutParams(TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

                val plainText = TextView(rootView.context)
                var formattedText = "<h2>$geoname</h2><p>$country</p><p>$coords</p>"
                plainText.setText(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(formattedText, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(formattedText))
                plainText.setPadding(30, 0, 0, 0)
                plainText.setLayoutParams(TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                plainText.setWidth(screenWidth.toInt())
                plainText.setHeight(rowHeight(false).toInt())
                plainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                plainText.setGravity(Gravity.LEFT)
                if (ThemeConfig.onlinePlaceSearch == 1) {
                    val geonameObj = geonameArray[n]
                    this.selectedGeonames.add(geonameObj)
                }
                plainText.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
                if (selectedIndex != null && selectedIndex!! == n) {
                    plainText.setBackgroundColor(Color.parseColor(highlightcolor))
                    plainText.setTextColor(Color.parseColor("#FFFFFF"))
                }
                row.addView(plainText)

                rowTable?.addView(row)
                row.setOnClickListener(ItemClickListener(this, n, rootView, 0))
            }
            chartLayout?.addView(rowTable)
        } catch (ee: Exception) {
            ee.printStackTrace()
        }
    }
    /**
     * Uses one twentieth of the display height, with a floor of 100 px, doubled for find-place
     * rows. A 1920 px screen gives 96, raised to 100, so a place row is 200. A 2400 px screen
     * gives 120, or 240 for a place row. Header rows are never doubled.
     */
    fun rowHeight(isHeader: Boolean): Float {
        var returnValue = Resources.getSystem().getDisplayMetrics().heightPixels / 20f
        if (returnValue < 100f) { returnValue = 100f }
        return if (isHeader) returnValue else if (isFindPlace!!) returnValue * 2f else returnValue
    }
    /**
     * The old table is emptied but stays in chartLayout, while the populate call appends a newly
     * built table with row n highlighted.
     */
    public fun refreshList(rootView: View, n: Int){
        selectedIndex = n
        rowTable?.removeAllViews()

        if(isFindPlace!!) populateFindPlaceList(rootView) else populateCountryList(rootView)
        rowTable?.invalidate()
        rowTable?.refreshDrawableState()
    }
    /**
     * When the configuration changes, this dialog closes and asks the host to open a new list with
     * the same numbers and mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
        if(hostDialog is PlaceDialogFragment) {
            (hostDialog as PlaceDialogFragment).showCountryList(placeNumber!!, countryNumber!!, isFindPlace!!)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.activity_country_list, container, false)
        lateinit var layout: HorizontalScrollView
        rootView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        rootView.findViewById<View>(R.id.activity_countrylist).rootView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        layout = rootView.findViewById<View>(R.id.browse_data_hl) as HorizontalScrollView

        if(isFindPlace!!) {
            // Fetches at most 1000 places in countryNumber that match searchText.
            findPlaceArray = ZoneDatabase.PlaceQuery.searchPlaces(countryNumber!!, 1000, searchText!!)
        } else {
            var countryList = ArrayList<CountryEntry>()
            countryList.clear()
            // The name column is picked by the language suffix from resolveAlias, and the list is
            // sorted by that localized name.
            val sQuery = "SELECT  country_name_${DateTimeUtils.resolveAlias(Constants.LANGUAGE)}, country_number" +
                    " FROM country ORDER by country_name_${DateTimeUtils.resolveAlias(Constants.LANGUAGE)}"
            try {
                // If opening or reading fails, the error is printed and whatever was read so far
                // is still assigned to countryListArray.
                val db = SQLiteDatabase.openDatabase(DbPaths.databaseDir + "Atlas2018.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS)
                val cursor = db.rawQuery(sQuery, null)
                countryList.clear()
                while (cursor.moveToNext()) {
                    val cLabel = CountryEntry()
                    // Column 0 is the name; index holds country_number, not the row's position in
                    // the list.
                    cLabel.label = cursor.getString(0).toString()
                    cLabel.index = cursor.getInt(1)
                    countryList.add(cLabel)
                }
                cursor.close()
                db.close()
            } catch (e: Exception) {
                e.printStackTrace()
                println(e.message.toString())
            }
            countryListArray = countryList
        }

        // Taken from the system display metrics, so this is the whole display width, not the
        // window's.
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels.toFloat()

        /* code for dropdown header start here */

        headerLayout = rootView.findViewById(R.id.countrylist_header_layout) as LinearLayout
        headerTable = TableLayout(rootView.context)
        headerTable?.setLayoutParams(TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val row = TableRow(rootView.context)
        row.setLayoutParams(TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        var titleText = TextView(rootView.context)
        // The header text is the find-place title or the country-list title, resolved for the
        // current language.
        titleText.setText(if(isFindPlace!!) DateTimeUtils.resolveAlias(Constants.findPlaceTitles) else DateTimeUtils.resolveAlias(Constants.countryListTitles))
        titleText.setTextColor(Color.parseColor("#ffffff"))
        titleText.setPadding(30,0,0,0)
        ViewUtils.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, titleText)
        titleText.setWidth(screenWidth.toInt())
        titleText.setHeight(rowHeight(true).toInt())
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerTextSize)
        titleText.setGravity(Gravity.LEFT)
        titleText.setBackgroundColor(Color.parseColor("#0E2C4A"))
        titleText.setTextColor(Color.parseColor("#FFFFFF"))
        row.addView(titleText)
        headerTable?.addView(row)
        // Tapping the header row goes to DismissClickListener.
        row.setOnClickListener(DismissClickListener(this, 0))
        headerLayout?.addView(headerTable)

        /* code for dropdown header ends here */

       if(isFindPlace!!) populateFindPlaceList(rootView) else populateCountryList(rootView)
        // Entries added to selectedGeonames while the rows were built are dropped here.
        this.selectedGeonames.clear()
        rootView.findViewById<FloatingActionButton>(R.id.country_list_fab_back).setOnClickListener (object: View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        rootView.findViewById<FloatingActionButton>(R.id.country_list_fab_check).setOnClickListener (object: View.OnClickListener {
            override fun onClick(v: View?) {
                // With nothing chosen (-1), the button does nothing and the dialog stays open.
                if (selectedIndex!! >= 0) {
                  if(hostDialog is PlaceDialogFragment) {
                        if (isFindPlace!!) {
                            (hostDialog as PlaceDialogFragment).fillFields(findPlaceArray[selectedIndex!!])
                            } else {
                            // In country mode, the country label is written into the host's
                            // txt_country field. Then one place from that country is looked up
                            // with an empty search, and the host is filled from it if one exists.
                            val info = countryListArray[selectedIndex!!]
                            (hostDialog as PlaceDialogFragment).rootView!!.findViewById<TextView>(R.id.txt_country).setText(info.label)
                            val places = ZoneDatabase.PlaceQuery.searchPlaces(info.index, 1, "")
                              if(places.size > 0) (hostDialog as PlaceDialogFragment).fillFields(places[0])
                          }
                      }
                    // The dialog closes only after a row has been chosen, even if the host is not
                    // a PlaceDialogFragment.
                    dismiss()
                }
            }
        })
        return rootView
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A list that the framework re-creates (no-argument constructor) takes its host, the open
        // place dialog, and its search again.
        if (hostDialog == null && savedInstanceState != null) {
            // The host is the first PlaceDialogFragment in the same fragment manager, or null if
            // none is open.
            hostDialog = parentFragmentManager.fragments.firstOrNull { it is PlaceDialogFragment } as DialogFragment?
            placeNumber = savedInstanceState.getInt("countryId")
            countryNumber = savedInstanceState.getInt("placeId")
            searchText = savedInstanceState.getString("placeAbbreviation")
            isFindPlace = savedInstanceState.getBoolean("isFindPlace")
        }
        // Full-screen theme with no title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys pair with onCreate: placeNumber goes under "countryId" and countryNumber
        // under "placeId", so each value returns to the same field.
        outState.putInt("countryId", placeNumber!!)
        outState.putInt("placeId", countryNumber!!)
        outState.putString("placeAbbreviation", searchText)
        outState.putBoolean("isFindPlace", isFindPlace!!)
    }


}
