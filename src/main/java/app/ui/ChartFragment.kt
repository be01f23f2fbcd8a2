/*
 * Builds a screen that pairs a drawn horoscope view with a horizontally scrolling table of
 * per-body positions and house data, both fed from one FenreViaDoc document kept across rebuilds.
 * buildView sizes the chart and data areas for the display's shape and creates the document on
 * first use. It then scales twelve column widths to the screen density, rebuilds the header row,
 * calls buildPlanetTable for the body rows, and wires the date and time pickers and the info
 * labels. refresh writes the picker text back into the document's date, recalculates and rebuilds
 * everything. onConfigurationChanged lays the two areas out again, and setUserVisibleHint rebuilds
 * when the page is shown unless the selection is in mode 4. The other entry points rely on
 * rootView, the pickers and the document, so buildView (run from onCreateView) must come first.
 */
package app.ui

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.text.Html
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.astro.Planet
import app.chart.HoroscopeTextFragment
import app.chart.RowClickListener
import app.chart.TextStyler
import app.chart.ThemeConfig
import app.util.Constants
import app.util.DateTimeUtils
import app.util.GlobalState
import com.fenrevia.fenrevia.FenreViaDoc
import com.fenrevia.fenrevia.AwHoroscopeView
import com.fenrevia.fenrevia.MainActivity
import com.fenrevia.fenrevia.R
import app.font.FontLoader
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * ChartFragment is a class used for displaying horoscope data.
 */
class ChartFragment : Fragment() {
    /** FenreViaDoc object  */
    var fenreViaDoc: FenreViaDoc? = null

    /** AwHoroscopeView object  */
    var horoscopeView: AwHoroscopeView? = null

    /** Height of the action bar  */
    var actionBarHeight: Int = 0

    /** Offset from the top of the screen  */
    var topOffset: Int = 0

    /** Root view of the ChartFragment  */
    var rootView: View? = null

    /** Currently selected row */
    var selectedRow: Int? = -1

    /** Table for horoscope charts  */
    var chartTable: TableLayout? = null

    /** Header table  */
    var headerTable: TableLayout? = null

    /** Header row height  */
    var headerHeight = 100.0f

    /** Row height  */
    var rowHeight = 135.0f

    /** Width of the planet symbol */
    var planetSymbolWidth = 100.0f

    /** Width of the planet name  */
    var planetNameWidth = 170.0f

    /** Width of the planet degree  */
    var degreeWidth = 160.0f

    /** Width of the planet sign  */
    var signWidth = 80.0f

    /** Width of the planet house  */
    var houseWidth = 190.0f

    /** Width of the planet dispositor  */
    var dispositorWidth = 70.0f

    /** Width of the planet aspect  */
    var aspectWidth = 120.0f

    /** Width of the planet speed  */
    var speedWidth = 100.0f

    /** Width of the house number  */
    var houseNumberWidth = 100.0f

    /** Width of the house sign  */
    var houseSignWidth = 160.0f

    /** Width of the house ruler  */
    var houseRulerWidth = 80.0f

    /** Width of the house detail  */
    var detailWidth = 370.0f

    /** Chart layout  */
    var chartLayout: LinearLayout? = null

    /** Header layout  */
    var headerLayout: LinearLayout? = null

    /** Horizontal scroll view  */
    var dataScroll: HorizontalScrollView? = null

    /** Row list  */
    val rowList = ArrayList<TableRow>()

    /** Planet IDs  */
    val planetIds = ArrayList<Int>()

    /** Date picker  */
    var datePicker: TextView? = null

    /** Time picker  */
    var timePicker: TextView? = null


    /**
     * Builds the view for the ChartFragment
     * @param v The root view to build
     */
    fun buildView(v: View) {
        // The hosting activity must be a MainActivity, or this cast throws. It is used further
        // down to hand the view its parent, to write options and to store the document's AW object
        // for setUserVisibleHint.
        val parent: MainActivity = this.requireActivity() as MainActivity
        // Looked up on every build. Its layout params are replaced below so the data area sits
        // beside the chart in landscape or below it in portrait.
        dataScroll = v.findViewById<View>(R.id.data_hl) as HorizontalScrollView?
        this.horoscopeView = v.findViewById<View>(R.id.horoscope_view) as AwHoroscopeView?
        this.horoscopeView!!.set_parent(parent)
        // The horoscope view keeps both the activity and this fragment, so it can reach the
        // activity and call back into this fragment.
        this.horoscopeView!!.set_parentView(this)

        // The background follows the global theme index. Indexes 0 and 1 and any index outside
        // 0..3 all get the same colour as the else branch.
        when (ThemeConfig.themeIndex) {
            0, 1 -> horoscopeView!!.setBackgroundColor(Color.parseColor("#00ffffff"))
            2 -> horoscopeView!!.setBackgroundColor(Color.parseColor("#000000"))
            3 -> horoscopeView!!.setBackgroundColor(Color.parseColor("#0E2C4A"))
            else -> horoscopeView!!.setBackgroundColor(Color.parseColor("#00ffffff"))
        }

        // The action bar height in pixels is read from the theme attribute. If the attribute does
        // not resolve, actionBarHeight keeps its previous value, which is 0 on the first build.
        // Landscape subtracts it from the chart height.
        val tv = TypedValue()
        if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                tv.data,
                resources.displayMetrics
            )
        }
        // 25 dp are converted to pixels and rounded up. At density 2.75 that gives 68.75, so
        // topOffset is 69. layoutPortrait pushes the data area down by this extra amount.
        val pixel = 25f
        val density = this.context!!.resources.displayMetrics.density
        topOffset = Math.ceil((pixel * density).toDouble()).toInt()

        // The shape is decided by comparing the display's width and height, not by the
        // configuration's orientation field, which onConfigurationChanged uses instead.
        if (horoscopeView != null) {
            val horoscopeViewParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // Resources.getSystem() reports the whole display's metrics, not the size of this
            // fragment's window.
            var width = Resources.getSystem().displayMetrics.widthPixels
            var height = Resources.getSystem().displayMetrics.heightPixels
            // Landscape example: a 2400 x 1080 display gives width 1200. The data area gets a left
            // margin of 1200, and the chart is 1200 wide and 1080 minus the action bar tall.
            if (width > height) {
                width /= 2
                horoscopeViewParams.setMargins(width, 0, 0, 0)
                horoscopeView!!.layoutParams.height = height - actionBarHeight
                horoscopeView!!.layoutParams.width = width
                horoscopeView!!.setLandscape(true)
            } else {
                layoutPortrait(height, width, horoscopeViewParams)
                horoscopeView!!.setLandscape(false)
            }
            // These params, holding the margin chosen above, go to the data scroll view, not to
            // the horoscope view.
            dataScroll!!.layoutParams = horoscopeViewParams
        }
        // The first build creates the document and its pages. The person id is forced to at least 1,
        // then replaced by the page count when they differ, and options are written only in that
        // case.
        if (this.fenreViaDoc == null) {
            this.fenreViaDoc = FenreViaDoc()
            this.fenreViaDoc!!.setFenreViaView(this)
            // createDocumemt returns the number of pages. The comparison below treats that count
            // as the value ThemeConfig.personId should hold.
            val nbrPage = fenreViaDoc!!.createDocumemt()
            if (ThemeConfig.personId <= 0) ThemeConfig.personId = 1
            if (nbrPage != ThemeConfig.personId) {
                ThemeConfig.personId = nbrPage
                parent.writeOptions()
            }
        } else if (horoscopeView!!.getVObjects() == null) {
            horoscopeView!!.setAW(this.fenreViaDoc!!.getAW())
            horoscopeView!!.setVObjects(this.fenreViaDoc!!.getVObjects())
            horoscopeView!!.recalcZoom()
            horoscopeView!!.fitZoom()
            horoscopeView!!.invalidate()
        }

        // Runs on every build. The view and the activity both receive the current AW object, which
        // setUserVisibleHint later reads back via get_awObjects.
        val awObjects = this.fenreViaDoc!!.getAW()
        horoscopeView!!.setAW(awObjects)
        parent.set_awObjects(awObjects)

        // Columns are sized at 0.7 pixel per base unit per unit of density. At density 3 the scale
        // is 2.1, so the symbol column is 210 px. The base total of 1730 becomes 3633 px, wider
        // than a 1080 px screen, so the table scrolls sideways with no spreading.
        var scale = resources.displayMetrics.density
        scale *= .7f
        planetSymbolWidth = 100f * scale
        planetNameWidth = 170f * scale
        degreeWidth = 160f * scale
        houseWidth = 190f * scale
        signWidth = 80f * scale
        dispositorWidth = 70f * scale
        aspectWidth = 150f * scale
        speedWidth = 100f * scale
        houseNumberWidth = 100f * scale
        houseSignWidth = 160f * scale
        houseRulerWidth = 80f * scale
        detailWidth = 370f * scale

        // Full display width, even in landscape where the data area starts at half the width. The
        // spreading test therefore compares against the whole screen.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val listWidth = planetSymbolWidth + planetNameWidth + degreeWidth + houseWidth + signWidth +
                dispositorWidth + aspectWidth + speedWidth + houseNumberWidth + houseSignWidth +
                houseRulerWidth + detailWidth

        // Spare width is spread out only when the screen is wider than the summed columns. At
        // density 1.0 the sum is 1211 px, and on a 1920 px wide screen each of the twelve columns
        // gains (1920 − 1211) / 12 = 59.08 px.
        if (screenWidth > listWidth) {
            val deltaWidth = (screenWidth - listWidth) / 12f
            planetSymbolWidth += deltaWidth
            planetNameWidth += deltaWidth
            degreeWidth += deltaWidth
            houseWidth += deltaWidth
            signWidth += deltaWidth
            dispositorWidth += deltaWidth
            aspectWidth += deltaWidth
            speedWidth += deltaWidth
            houseNumberWidth += deltaWidth
            houseSignWidth += deltaWidth
            houseRulerWidth += deltaWidth
            detailWidth += deltaWidth
        }

        // 40 dp converted to pixels, plus 0.5 so the later toInt truncation rounds to nearest. At
        // density 2.75 this gives 110.5, so rows are 110 px and the header row is 88.4, which
        // becomes 88 px.
        rowHeight = 40 * this.context!!.resources.displayMetrics.density + 0.5f
        headerHeight = rowHeight * 0.8f

        // The header lives in its own layout, outside the scrolling table. A header cell's width
        // must equal the width of its matching data column in buildPlanetTable.
        headerLayout = v.findViewById<View>(R.id.header_layout) as LinearLayout?
        headerTable = TableLayout(this.context)
        headerTable!!.layoutParams = TableLayout.LayoutParams(
            TableLayout.LayoutParams.MATCH_PARENT,
            TableLayout.LayoutParams.WRAP_CONTENT
        )
        // One header row. Its cells are added in the same order as the data cells of each body
        // row, so the twelve width fields pair headers with columns.
        var tRow = TableRow(this.context)
        tRow.layoutParams =
            TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)

        // planet symbol
        var textView = TextView(this.context)
        // Header captions are looked up through DateTimeUtils.resolveAlias with text constants,
        // not written inline.
        TextStyler.setTextAndLayout(textView, DateTimeUtils.resolveAlias(Constants.TXT_SYMBOL), TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        textView.width = planetSymbolWidth.toInt()
        textView.height = headerHeight.toInt()
        // The first eight header cells, covering the body columns, share one colour. The last
        // four, covering the house columns from the house number onward, share a second colour.
        var txtColor = "#FFFFFF"
        ViewUtils.styleTextWithColor(textView, TypedValue.COMPLEX_UNIT_SP, textSizeFor(v, 1), Gravity.CENTER, txtColor)
        tRow.addView(textView)

        // planet name
        textView = TextView(this.context)
        TextStyler.setTextAndLayout(textView, DateTimeUtils.resolveAlias(Constants.TXT_PLANET), TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        textView.width = planetNameWidth.toInt()
        textView.height = headerHeight.toInt()
        txtColor = "#FFFFFF"
        ViewUtils.styleTextWithColor(textView, TypedValue.COMPLEX_UNIT_SP, textSizeFor(v, 1), Gravity.LEFT, txtColor)
        tRow.addView(textView)

        // degree
        textView = TextView(this.context)
        TextStyler.setTextAndLayout(textView,
            DateTimeUtils.resolveAlias(Constants.TXT_DEGREE), TableRow.LayoutParams.MATCH_PARENT,
            TableRow.LayoutParams.WRAP_CONTENT
        )
        textView.width = degreeWidth.toInt()
        textView.height = headerHeight.toInt()
        txtColor = "#FFFFFF"
        ViewUtils.styleTextWithColor(textView, TypedValue.COMPLEX_UNIT_SP, textSizeFor(v, 1), Gravity.LEFT, txtColor)
        tRow.addView(textView)

        // sign
        textView = TextView(this.context)
        // substring(0, 3) needs the resolved alias to have at least three characters. A shorter
        // one throws StringIndexOutOfBoundsException.
        textView.text = DateTimeUtils.resolveAlias(Constants.TXT_ZODIAC).substring(0, 3)
        textView.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        textView.width = signWidth.toInt()
        textView.height = headerHeight.toInt()
        txtColor = "#FFFFFF"
        ViewUtils.styleTextWithColor(textView, TypedValue.COMPLEX_UNIT_SP, textSizeFor(v, 1), Gravity.CENTER, txtColor)
        tRow.addView(textView)

        // house
        textView = TextView(this.context)
        TextStyler.setTextAndLayout(textView, DateTimeUtils.resolveAlias(Constants.TXT_PLANET_HOUSE), TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        textView.width = houseWidth.toInt()
        textView.height = headerHeight.toInt()
        txtColor = "#FFFFFF"
        ViewUtils.styleTextWithColor(textView, TypedValue.COMPLEX_UNIT_SP, textSizeFor(v, 1), Gravity.LEFT, txtColor)
        tRow.addView(textView)

        // dispositor
        textView = TextView(this.context)
        // This cell, like the aspect and speed cells, sets text and layout params directly rather
        // than through TextStyler, then receives the same styling call as the others.
        textView.text = DateTimeUtils.resolveAlias(Constants.TXT_DISPOSITOR)
        //noinspection AndroidLintResourceAsColor
        textView.setTextColor(Color.parseColor("#000000"))
        textView.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        textView.width = dispositorWidth.toInt()
        textView.height = headerHeight.toInt()
        txtColor = "#FFFFFF"
        ViewUtils.styleTextWithColor(textView, TypedValue.COMPLEX_UNIT_SP, textSizeFor(v, 1), Gravity.CENTER, txtColor)
        tRow.addView(textView)

        // aspect
        textView = TextView(this.context)
        textView.text = DateTimeUtils.resolveAlias(Constants.TXT_ASPECT)
        //noinspection AndroidLintResourceAsColor
        textView.setTextColor(Color.parseColor("#000000"))
        textView.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        textView.width = aspectWidth.toInt()
        textView.height = headerHeight.toInt()
        txtColor = "#FFFFFF"
        ViewUtils.styleTextWithColor(textView, TypedValue.COMPLEX_UNIT_SP, textSizeFor(v, 1), Gravity.CENTER, txtColor)
        tRow.addView(textView)

        // speed
        textView = TextView(this.context)
        textView.text = DateTimeUtils.resolveAlias(Constants.TXT_SPEED)
        //noinspection AndroidLintResourceAsColor
        textView.setTextColor(Color.parseColor("#000000"))
        textView.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        textView.width = speedWidth.toInt()
        textView.height = headerHeight.toInt()
        txtColor = "#FFFFFF"
        ViewUtils.styleTextWithColor(textView, TypedValue.COMPLEX_UNIT_SP, textSizeFor(v, 1), Gravity.CENTER, txtColor)
        tRow.addView(textView)

        // house number
        textView = TextView(this.context)
        TextStyler.setTextAndLayout(textView, DateTimeUtils.resolveAlias(Constants.TXT_HOUSE), TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        textView.width = houseNumberWidth.toInt()
        textView.height = headerHeight.toInt()
        // The house-number column starts the group of four house columns, which only the first
        // twelve body rows fill.
        txtColor = "#FFFF00"
        ViewUtils.styleTextWithColor(textView, TypedValue.COMPLEX_UNIT_SP, textSizeFor(v, 1), Gravity.CENTER, txtColor)
        tRow.addView(textView)

        // house sign
        textView = TextView(this.context)
        TextStyler.setTextAndLayout(textView,
            DateTimeUtils.resolveAlias(Constants.TXT_DEGREE), TableRow.LayoutParams.MATCH_PARENT,
            TableRow.LayoutParams.WRAP_CONTENT
        )
        textView.width = houseSignWidth.toInt()
        textView.height = headerHeight.toInt()
        txtColor = "#FFFF00"
        ViewUtils.styleTextWithColor(textView, TypedValue.COMPLEX_UNIT_SP, textSizeFor(v, 1), Gravity.CENTER, txtColor)
        tRow.addView(textView)

        // house ruler
        textView = TextView(this.context)
        // Same three-character rule as the sign header: the alias for TXT_ZODIAC must have at
        // least three characters.
        textView.text = DateTimeUtils.resolveAlias(Constants.TXT_ZODIAC).substring(0, 3)
        textView.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        textView.width = houseRulerWidth.toInt()
        textView.height = headerHeight.toInt()
        txtColor = "#FFFF00"
        ViewUtils.styleTextWithColor(textView, TypedValue.COMPLEX_UNIT_SP, textSizeFor(v, 1), Gravity.CENTER, txtColor)
        tRow.addView(textView)

        // house detail
        textView = TextView(this.context)
        TextStyler.setTextAndLayout(textView, DateTimeUtils.resolveAlias(Constants.TXT_PLANETS), TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        textView.width = detailWidth.toInt()
        textView.height = headerHeight.toInt()
        txtColor = "#FFFF00"
        ViewUtils.styleTextWithColor(textView, TypedValue.COMPLEX_UNIT_SP, textSizeFor(v, 1), Gravity.LEFT, txtColor)
        tRow.addView(textView)

        headerTable?.addView(tRow)
        // Every build makes a new header table, so the previous one is removed first.
        headerLayout?.removeAllViews()
        // Because the header table is rebuilt each time, the header layout holds only the newest
        // header row.
        headerLayout?.addView(headerTable)

        // Must run after the widths and rowHeight above are computed, because every data cell
        // reads them.
        buildPlanetTable(v)

        // A Ref.ObjectRef is a mutable holder. The click listener gets the holder itself, so a
        // date stored into element later is seen by every holder of the reference.
        val datePickerDate = Ref.ObjectRef<Date>()
        datePickerDate.element = Date()

        val dateObjects = this.fenreViaDoc?.getAW()
        // The top picker either cycles through a list of strings or shows a date, depending on the
        // model.
        val datePickerIsList = dateObjects!!.model.isTopPickerList()
        datePicker = v.findViewById<View>(R.id.date_picker) as TextView?
        if (dateObjects!!.model.isTopPickerVisible()) {
            datePicker!!.visibility = View.VISIBLE
            if (datePickerIsList) {
                @Suppress("UNCHECKED_CAST")
                val pickerItems = dateObjects.model.getTopPickerContent() as ArrayList<String>
                // The text is the entry at the model's top picker index, and an index outside the
                // list throws. With an empty list neither text nor listener is set, so earlier
                // text stays.
                if (pickerItems.size > 0) {
                    datePicker!!.text = pickerItems[dateObjects.model.getTopPickerIndex()] as String
                    datePicker!!.setOnClickListener(DatePickerListClickListener(this, pickerItems, dateObjects))
                }
            } else {
                val calendar = Ref.ObjectRef<Calendar>()
                calendar.element = Calendar.getInstance()

                // Whether the date comes from the editor state or the current state is chosen by
                // isUserTimePlace. refresh writes the parsed date back to the same place, so both
                // sides must keep using this test.
                var dateVal = if (dateObjects!!.model.isUserTimePlace()) {
                    fenreViaDoc?.getAW()!!.state.editorState.date
                }
                else {
                    fenreViaDoc?.getAW()!!.state.current.date
                }
                datePickerDate.element = dateVal

                // refresh reads this text back through DateTimeUtils.toIsoDate, so formatDate and
                // toIsoDate must agree on the format.
                datePicker!!.text = DateTimeUtils.formatDate(datePickerDate.element)
                // The handler shares the calendar holder and this fragment. The click listener
                // gets the date holder, the root view and the handler.
                val dateSetHandler = DateSetHandler(calendar, this)
                datePicker!!.setOnClickListener(DatePickerClickListener(datePickerDate, v, dateSetHandler))
            }
            // Visible pickers take the theme's light text colour.
            datePicker!!.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        } else {
            // INVISIBLE hides the picker but keeps its space in the layout, unlike GONE.
            datePicker!!.visibility = View.INVISIBLE
        }

        val timePickerTime = Ref.ObjectRef<Date>()
        timePickerTime.element = Date()

        val awDocument = fenreViaDoc?.getAW()
        val oneTimeText = Ref.BooleanRef()
        // In list mode the time picker shows the bottom picker entry; otherwise it shows the time
        // of the date the date picker shows.
        oneTimeText.element = awDocument!!.model.isBottomPickerList()

        // The time picker follows the same visible/list/date pattern as the date picker, driven by
        // the bottom picker settings.
        timePicker = v.findViewById<View>(R.id.time_picker) as TextView?
        if (awDocument!!.model.isBottomPickerVisible()) {
            timePicker!!.visibility = View.VISIBLE
            if (oneTimeText.element) {
                val pickerItems = awDocument.model.getBottomPickerContent()
                // An empty bottom list leaves the previous text. Unlike the date picker, the click
                // listener below is attached whether or not the list has entries.
                if (pickerItems.size > 0) {
                    timePicker!!.text = pickerItems[awDocument.model.getBottomPickerIndex()] as String
                }
            } else {
                // The time of the same date the date picker shows (user or birth date), as the
                // time dialog and refresh read it.
                timePickerTime.element = if (awDocument.model.isUserTimePlace()) awDocument.state.editorState.date
                else awDocument.state.current.date
                // refresh appends this text, after a space, to the ISO form of the date picker's
                // text and parses the result. formatTime must therefore produce what parseDate
                // accepts.
                timePicker!!.text = DateTimeUtils.formatTime(timePickerTime.element)
            }
            timePicker!!.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
            // The listener gets the list flag holder, the AW document, this fragment, the time
            // holder and the root view.
            timePicker!!.setOnClickListener(
                BirthTimeClickListener(
                    oneTimeText,
                    awDocument,
                    this,
                    timePickerTime,
                    v
                )
            )
        } else {
            timePicker!!.visibility = View.INVISIBLE
        }

        // Both corner texts are computed by the model from the AW object. The lookups below cast
        // without a null check, so the layout must contain both ids.
        val topLeftText = awObjects.model.getTopLeftInfo(awObjects)
        val topRightText = awObjects.model.getTopRightInfo(awObjects)

        // The corner labels are filled again on every build, so they follow the latest calculation
        // after refresh.
        val topLeftInfo = v.findViewById<View>(R.id.top_left_info) as TextView
        topLeftInfo.text = topLeftText
        topLeftInfo.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))

        val topRightInfo = v.findViewById<View>(R.id.top_right_info) as TextView
        topRightInfo.text = topRightText
        topRightInfo.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
    }


    /**
     * Builds the planet table
     * @param awChartView The planetary data view to build
     */
    fun buildPlanetTable(awChartView: View) {
        // Each call builds a fresh TableLayout. It replaces the old one in chartLayout at the end
        // of this method.
        chartLayout = awChartView.findViewById<View>(R.id.chart_layout) as LinearLayout?
        chartTable = TableLayout(this.context)
        chartTable!!.layoutParams =
            TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)

        val aw = this.fenreViaDoc!!.getAW()

        // Both lists are rebuilt from scratch, so planetIds ends up with one entry per row in row
        // order.
        planetIds.clear()
        // rowList holds each row once for every cell that was added, so the same row can be
        // emptied several times. The t >= 0 guard skips the do-while when the list is empty.
        var t = rowList.size - 1
        if (t >= 0) {
            var r = 0
            do {
                rowList[r].removeAllViews()
            } while (r++ != t)
        }
        rowList.clear()

        // Indexes 0 through 36 are read, 37 lookups in all. Only bodies reporting isVisible are
        // kept, in index order.
        val planetList: MutableList<Planet> = ArrayList()
        var i = 0
        do {
            var planet = aw.model.getPlanet(aw, i)
            if (planet.isVisible()) planetList.add(planet)
        } while (i++ != 36)
        // The table has at least 12 rows so all twelve houses get a row. With 9 visible bodies, t
        // is 11 and rows 9 to 11 are padding. With 15 bodies, t is 14.
        t = planetList.size
        if (t < 12) t = 12
        t--
        i = 0
        if (t >= 0) do {
            // Rows past the visible bodies use a placeholder Planet built with index -1. Their
            // body columns are left blank below.
            var planet = if (i < planetList.size) { planetList[i] }
            else {
                Planet(aw, -1)
            }
            val tRow = TableRow(this.context)
            tRow.layoutParams = TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT
            )

            var textView = TextView(this.context)
            // One typeface per row, reused by the symbol, sign and dispositor cells of that row.
            val typeface = FontLoader.getFont(awChartView.context, R.font.astroworldxxi)
            textView.typeface = typeface
            textView.text = planet.layout.title
            // txtColor is reused later in the row. On padding rows the sign and dispositor cells
            // keep this symbol colour because no new colour is read for them.
            var txtColor = planet.layout.color
            textView.setTextColor(Color.parseColor(txtColor))
            textView.layoutParams = TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT
            )
            textView.width = planetSymbolWidth.toInt()
            textView.height = rowHeight.toInt()
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(awChartView, 0))
            textView.gravity = Gravity.CENTER
            // A cell is highlighted when selectedRow equals the row index i. The default -1
            // matches no row, and null is never highlighted.
            if (selectedRow != null && selectedRow == i) {
                textView.setBackgroundColor(Color.parseColor("#3F51B5"))
                textView.setTextColor(Color.parseColor("#FFFFFF"))
            }
            // Returns true, consuming the long press, only when the hash map has text for the key.
            // Otherwise it returns false and the press is not consumed.
            textView.setOnLongClickListener {
                var m: Int = GlobalState.mask
                // The planet number is masked with GlobalState.mask before it goes into the key,
                // and the key passes through getModeFilter before the hash map is read.
                val msg = Constants.encode(4, planet.index and m, 0, 0)
                val text: String = aw.model.formatEntryKey(msg)
                // m is reused as a flag. It is 1 only when the state's sex is exactly "Male",
                // compared case-sensitively, and 0 otherwise. The dialog gets it as its last
                // argument.
                m = if (aw.state.sex.compareTo("Male") == 0) 1 else 0
                val msgData = aw.astroDoc.getHashMap().readHashMap(text)
                // A dialog opens only when the stored entry's code is non-empty, so an empty code
                // opens nothing.
                if (msgData.code.length > 0) {
                    val hDialog = HoroscopeTextFragment(aw, text, false, m)
                    hDialog.show((requireActivity() as MainActivity).supportFragmentManager, "text_view")
                    true
                } else {
                    false
                }
            }
            // Every cell adds its row to rowList again, which is why the clearing loop above can
            // empty the same row repeatedly.
            rowList.add(tRow)
            tRow.addView(textView)

            // planet name
            textView = TextView(this.context)
            textView.text = planet.getName()
            textView.layoutParams = TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT
            )
            textView.width = planetNameWidth.toInt()
            textView.height = rowHeight.toInt()
            // ViewUtils.styleText applies unit, size and gravity in one call. Unlike most other
            // cells, this one gets no theme background here.
            ViewUtils.styleText(textView, TypedValue.COMPLEX_UNIT_SP, textSizeFor(awChartView, 1), Gravity.CENTER_VERTICAL)
            if (selectedRow != null && selectedRow == i) {
                textView.setBackgroundColor(Color.parseColor("#3F51B5"))
                textView.setTextColor(Color.parseColor("#FFFFFF"))
            }
            rowList.add(tRow)
            tRow.addView(textView)

            // degree
            textView = TextView(this.context)
            // The degree text is taken as it stands from the visible planet object.
            TextStyler.setTextAndLayout(textView, planet.degreeText, TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT
            )
            textView.width = degreeWidth.toInt()
            textView.height = rowHeight.toInt()
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(awChartView, 1))
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
            // Theme colours first, then the highlight below overrides both background and text
            // when this row is selected.
            textView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
            if (selectedRow != null && selectedRow == i) {
                textView.setBackgroundColor(Color.parseColor("#3F51B5"))
                textView.setTextColor(Color.parseColor("#FFFFFF"))
            }
            rowList.add(tRow)
            tRow.addView(textView)

            // sign
            if (i < planetList.size) {
                // The sign slot comes from the planet's signIndex, and its label is drawn in the
                // symbol font in the slot's own colour.
                val signData = aw.getHouseSlot(planet.signIndex)
                txtColor = signData.getColor()
                textView = TextView(this.context)
                textView.text = signData.getLabel()
            } else {
                textView = TextView(this.context)
                textView.text = ""
            }
            // Applied to both branches, so padding rows also show their empty text in the symbol
            // font.
            textView.typeface = typeface
            textView.setTextColor(Color.parseColor(txtColor))
            textView.layoutParams = TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT
            )
            textView.width = signWidth.toInt()
            textView.height = rowHeight.toInt()
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(awChartView, 0))
            textView.gravity = Gravity.CENTER
            if (selectedRow != null && selectedRow == i) {
                textView.setBackgroundColor(Color.parseColor("#3F51B5"))
                textView.setTextColor(Color.parseColor("#FFFFFF"))
            }
            // Always returns true, so the long press is consumed even when no text exists for the
            // key.
            textView.setOnLongClickListener {
                val zodiacId = planet.signIndex
                val zodiac = aw.getHouseSlot(zodiacId)
                var m: Int = GlobalState.mask
                // The key combines the masked planet number with the sign slot's ringIndex, and
                // uses a different first argument than the symbol cell.
                val msg = Constants.encode(1, planet.index and m, zodiac.ringIndex, 0)
                val text: String = aw.model.formatEntryKey(msg)
                val male = aw.state.sex.compareTo("Male") == 0
                m = if (male) 1 else 0
                val msgData = aw.astroDoc.getHashMap().readHashMap(text)
                if (msgData.code.length > 0) {
                    val hDialog: DialogFragment = HoroscopeTextFragment(aw, text, false, m)
                    hDialog.show((requireActivity() as MainActivity).supportFragmentManager, "text_view")
                }
                true
            }
            rowList.add(tRow)
            tRow.addView(textView)

            // house
            textView = TextView(this.context)
            if (i < planetList.size) {
                // A negative house index is shown as house 11. A body with houseIndex -1 shows
                // house 11's text, while its long press below still bails out.
                var house = planet.houseIndex
                if (house < 0) house = 11

                val hs = aw.getHouse(house)
                // Shown as the planet's own house text, a comma and space, then the text of the
                // house looked up above.
                textView.text = planet.houseText + ", " + hs.getText()
            } else {
                textView.text = ""
            }
            ViewUtils.setSize(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, textView)
            textView.width = houseWidth.toInt()
            textView.height = rowHeight.toInt()
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(awChartView, 1))
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
            textView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
            if (selectedRow != null && selectedRow == i) {
                textView.setBackgroundColor(Color.parseColor("#3F51B5"))
                textView.setTextColor(Color.parseColor("#FFFFFF"))
            }
            textView.setOnLongClickListener {
                val houseId = planet.houseIndex
                // A padding row (or a body outside the houses) has no house and no text.
                if (houseId < 0) return@setOnLongClickListener true
                val house = aw.getHouse(houseId)
                val m: Int = GlobalState.mask
                // The key uses the index reported by the looked-up house, not houseId itself.
                val key = Constants.encode(6, planet.index and m, house.index, 0)
                val msg: String = aw.model.formatEntryKey(key)
                val male = aw.state.sex.compareTo("Male") == 0
                val msgData = aw.astroDoc.getHashMap().readHashMap(msg)
                if (msgData.code.length > 0) {
                    val hDialog: DialogFragment = HoroscopeTextFragment(aw, msg, false, if (male) 1 else 0)
                    hDialog.show((requireActivity() as MainActivity).supportFragmentManager, "text_view")
                }
                true
            }
            rowList.add(tRow)
            tRow.addView(textView)

            // dispositor
            if (i < planetList.size) {
                // The dispositor number comes from the calculated horoscope planet, and
                // aw.getBodyOrNew resolves it to the planet whose short glyph and colour are shown.
                val plt = aw.model.getPlanet(aw, planet.index).rulerIndex
                val dispositorPlt = aw.getBodyOrNew(plt)
                val symbolData = dispositorPlt.layout
                txtColor = symbolData.color
                textView = TextView(this.context)
                // The dispositor's glyph is drawn in the symbol font in that planet's colour.
                textView.text = symbolData.title
            } else {
                textView = TextView(this.context)
                textView.text = ""
            }
            textView.typeface = typeface
            textView.setTextColor(Color.parseColor(txtColor))
            textView.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
            textView.width = dispositorWidth.toInt()
            textView.height = rowHeight.toInt()
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(awChartView, 0))
            textView.gravity = Gravity.CENTER
            if (selectedRow != null && selectedRow == i) {
                textView.setBackgroundColor(Color.parseColor("#3F51B5"))
                textView.setTextColor(Color.parseColor("#FFFFFF"))
            }
            rowList.add(tRow)
            tRow.addView(textView)

            // aspect
            if (i < planetList.size) {
                // Aspect text is fetched again from the model by planet index rather than read
                // from the listed planet object. The speed cell below does the same.
                val aspct = aw.model.getPlanet(aw, planet.index).aspectText
                textView = TextView(this.context)
                textView.text = aspct
            } else {
                textView = TextView(this.context)
                textView.text = ""
            }
            ViewUtils.setSize(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT, textView
            )
            textView.width = aspectWidth.toInt()
            textView.height = rowHeight.toInt()
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(awChartView, 1))
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
            textView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
            if (selectedRow != null && selectedRow == i) {
                textView.setBackgroundColor(Color.parseColor("#3F51B5"))
                textView.setTextColor(Color.parseColor("#FFFFFF"))
            }
            rowList.add(tRow)
            tRow.addView(textView)

            // speed
            if (i < planetList.size) {
                val spd = aw.model.getPlanet(aw, planet.index).speedText
                textView = TextView(this.context)
                textView.text = spd
            } else {
                textView = TextView(this.context)
                textView.text = ""
            }
            ViewUtils.setSize(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT, textView
            )
            textView.width = speedWidth.toInt()
            textView.height = rowHeight.toInt()
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(awChartView, 1))
            textView.gravity = Gravity.CENTER
            textView.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
            textView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
            if (selectedRow != null && selectedRow == i) {
                textView.setBackgroundColor(Color.parseColor("#3F51B5"))
                textView.setTextColor(Color.parseColor("#FFFFFF"))
            }
            rowList.add(tRow)
            tRow.addView(textView)

            // house
            if (i < 12) {
                // Only rows 0 to 11 get the four house cells. Row i always shows house i, whatever
                // body sits in that row, so with 15 rows, rows 12 to 14 carry only eight cells.
                val house = aw.getHouse(i)

                // house number
                textView = TextView(this.context)
                textView.text = house.getText()
                textView.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
                textView.width = houseNumberWidth.toInt()
                textView.height = rowHeight.toInt()
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(awChartView, 1))
                textView.gravity = Gravity.CENTER
                textView.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
                textView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
                if (selectedRow != null && selectedRow == i) {
                    textView.setBackgroundColor(Color.parseColor("#3F51B5"))
                    textView.setTextColor(Color.parseColor("#FFFFFF"))
                }
                rowList.add(tRow)
                tRow.addView(textView)

                // house sign
                textView = TextView(this.context)
                // hData comes from the model and supplies the sign for the ruler glyph, while the
                // sign text shown comes from the house object above.
                val hData = aw.model.getHouseAt(i)
                TextStyler.setTextAndLayout(textView, house.signText, TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT
                )
                textView.width = houseSignWidth.toInt()
                textView.height = rowHeight.toInt()
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(awChartView, 1))
                textView.gravity = Gravity.CENTER
                textView.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
                textView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
                if (selectedRow != null && selectedRow == i) {
                    textView.setBackgroundColor(Color.parseColor("#3F51B5"))
                    textView.setTextColor(Color.parseColor("#FFFFFF"))
                }
                rowList.add(tRow)
                tRow.addView(textView)

                // house ruler symbol
                val ruler = aw.getHouseSlot(hData.sign)
                // The ruler cell shows the label of the slot for the house's sign, in that slot's
                // colour and the symbol font.
                val rulerColor = ruler.getColor()
                textView = TextView(this.context)
                textView.text = ruler.getLabel()
                textView.typeface = typeface
                textView.setTextColor(Color.parseColor(rulerColor))
                textView.layoutParams = TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT
                )
                textView.width = houseRulerWidth.toInt()
                textView.height = rowHeight.toInt()
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(awChartView, 0))
                textView.gravity = Gravity.CENTER
                if (selectedRow != null && selectedRow == i) {
                    textView.setBackgroundColor(Color.parseColor("#3F51B5"))
                    textView.setTextColor(Color.parseColor("#FFFFFF"))
                }
                rowList.add(tRow)
                tRow.addView(textView)

                // house detail
                textView = TextView(this.context)
                textView.layoutParams = TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT
                )
                // The detail cell uses its own loaded font and a fixed grey for any text outside
                // the coloured spans.
                val detailTypeface = FontLoader.getFont(awChartView.context, R.font.astroworldxxi)
                textView.width = detailWidth.toInt()
                textView.height = rowHeight.toInt()
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(awChartView, 0))
                textView.typeface = detailTypeface
                textView.setTextColor(Color.parseColor("#808080"))
                // collect the coloured symbols of the visible planets in this house
                var txt = ""
                // All 37 body indexes are checked again, including bodies left out of the table.
                // Each visible body in house i adds one font span with a leading space, so two
                // bodies give two spans.
                var j = 0
                do {
                    val planetInHouse = aw.getBodyOrNew(j)
                    if (planetInHouse.houseIndex == i && planetInHouse.isVisible()) {
                        txt += "<font color="
                        txt = txt + planetInHouse.layout.color + "> "
                        txt = txt + planetInHouse.layout.title + "</font>"
                    }
                } while (j++ != 36)
                // API 24 and later take a mode flag; older versions use the deprecated
                // one-argument form. Both turn the spans into coloured text.
                textView.text =
                    if (android.os.Build.VERSION.SDK_INT >= 24) Html.fromHtml(txt, Html.FROM_HTML_MODE_LEGACY)
                    else {
                        @Suppress("DEPRECATION") android.text.Html.fromHtml(txt)
                    }
                rowList.add(tRow)
                tRow.addView(textView)
            }

            // Padding rows also add an entry, namely whatever index the placeholder planet
            // reports, so planetIds has exactly one entry per row.
            planetIds.add(planet.index)
            chartTable?.addView(tRow)
            // The listener receives the row index i, not the planet number. A padding row holds no
            // body to select.
            if (i < planetList.size) tRow.setOnClickListener(RowClickListener(this, awChartView, i, aw, 3))
        } while (i++ != t)
        // The table's container and the scroll view take the theme colour, so cells without their
        // own background match.
        chartLayout!!.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        dataScroll!!.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        // The old table is removed before the new one is added. Otherwise each rebuild would stack
        // another table.
        chartLayout?.removeAllViews()
        chartLayout?.addView(chartTable)
    }

    /**
     * Gets the text size for a given view and text type
     * @param v The view to get the text size for
     * @param t The type of text (1 for smaller text, 0 for larger text)
     * @return The text size as a float
     */
    fun textSizeFor(v: View, t: Int): Float {
        val context = v.context
        // Size classes large and xlarge pass the test. There both text types are 20 sp; on smaller
        // screens symbol text (t = 0) is 22 sp. Any other t gives 0.
        return if ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            when (t) {
                1 -> 20f
                0 -> 20f
                else -> 0f
            }
        } else {
            when (t) {
                1 -> 20f
                0 -> 22f
                else -> 0f
            }
        }
    }


    /**
     * Refreshes the view
     */
    fun refresh() {
        // Needs buildView to have run, since the document, both pickers and rootView are
        // dereferenced without checks.
        val awObjects = fenreViaDoc?.getAW()

        // The picker text is turned back into a date only when the bottom picker is not a list. In
        // list mode the stored date is left alone and only recalculation and rebuild happen.
        if (!awObjects!!.model.isBottomPickerList()) {
            // The date text is turned into ISO form, then the time text is appended after a space
            // and the whole string is parsed.
            val isoDate = DateTimeUtils.toIsoDate(datePicker!!.text.toString())
            val dTime = DateTimeUtils.parseDate(isoDate + " " + timePicker!!.text.toString())
            // The model gets the parsed date. The state that feeds the date picker also gets it,
            // chosen by the same isUserTimePlace test buildView uses.
            fenreViaDoc?.getAW()!!.model.setDate(dTime)
            if (awObjects!!.model.isUserTimePlace()) {
                fenreViaDoc!!.getAW().state.editorState.date = dTime
            }
            else {
                fenreViaDoc!!.getAW().state.current.date = dTime
            }
        }
        // Recalculation comes before the rebuild so the tables, pickers and labels show the new
        // values. The redraw and the activity's page refresh follow.
        fenreViaDoc!!.calculateHoroscope()
        buildView(rootView!!)
        horoscopeView!!.invalidate()
        (activity as? MainActivity)?.refreshPages()
    }

    /**
     * Layouts the horoscope view in portrait orientation
     * @param height The height of the screen
     * @param width The width of the screen
     * @param horoscopeViewParams The layout parameters for the horoscope view
     */
    fun layoutPortrait(height: Int, width: Int, horoscopeViewParams: RelativeLayout.LayoutParams) {
        // The chart gets half the display height plus topOffset, and the data area's top margin
        // equals the same value so it starts right below. Height 1920 with topOffset 75 gives
        // 1035.
        if (horoscopeView != null) {
            val h2 = height / 2 + topOffset
            horoscopeView!!.layoutParams.height = h2
            horoscopeView!!.layoutParams.width = width
            horoscopeViewParams.setMargins(0, h2, 0, 0)
        }
    }

    /**
     * Handles configuration changes
     * @param newConfig The new configuration
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Unlike buildView, orientation is chosen from the new configuration's orientation field
        // rather than by comparing the display's width and height.
        super.onConfigurationChanged(newConfig)
        val horoscopeViewParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Skipped until buildView has found the horoscope view. The document is then also set,
        // which the chart rebuild below needs.
        if (horoscopeView != null) {
            var width = Resources.getSystem().displayMetrics.widthPixels
            val height = Resources.getSystem().displayMetrics.heightPixels

            // Same landscape split as in buildView: the data area starts at half the width, and
            // the chart is half as wide and the display height minus the action bar tall.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width /= 2
                horoscopeViewParams.setMargins(width, 0, 0, 0)
                horoscopeView!!.layoutParams.height = height - actionBarHeight
                horoscopeView!!.layoutParams.width = width
                horoscopeView!!.setLandscape(true)
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutPortrait(height, width, horoscopeViewParams)
                horoscopeView!!.setLandscape(false)
            }
            dataScroll!!.layoutParams = horoscopeViewParams

            // The chart objects are rebuilt for the new size before the zoom is fitted. The tables
            // are not rebuilt here.
            fenreViaDoc!!.getVObjects().buildChart(fenreViaDoc!!.getAW(), horoscopeView)
            horoscopeView!!.fitZoom()
        }
    }


    /**
     * Creates the view for the ChartFragment
     * @param layoutInflater The LayoutInflater object
     * @param container The parent ViewGroup
     * @param savedInstanceState The saved instance state
     * @return The created view
     */
    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated view is stored in rootView, which refresh and setUserVisibleHint pass back
        // into buildView.
        val v = layoutInflater.inflate(R.layout.chart_view, container, false)
        rootView = v
        // Night mode is copied into ThemeConfig before any theme colour is read, so the background
        // and the whole build use it. An undefined night mode leaves darkMode unchanged.
        when (v.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> ThemeConfig.darkMode = false
            Configuration.UI_MODE_NIGHT_YES -> ThemeConfig.darkMode = true
        }

        // The outer layout gets the theme colour before the chart and tables are built.
        if (rootView != null) {
            rootView!!.findViewById<RelativeLayout>(R.id.rl_chart).setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        }
        buildView(v)
        return v
    }

    /**
     * Sets the user visible hint for the ChartFragment
     * @param isVisibleToUser Whether the fragment is visible to the user
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Runs only once the fragment's view has been built, because it reads the activity's
        // stored AW object and rebuilds from rootView.
        if (isVisibleToUser && horoscopeView != null) {
            val parent = requireActivity() as MainActivity
            // The options menu may not exist yet; MainActivity applies the group when it does.
            val menu = parent.get_menu()
            menu?.setGroupVisible(0, true)
            // This page is reported as page 0 to the activity.
            parent.setActivePage(0)
            // get_awObjects must already hold a value, and buildView stores it there on every
            // build.
            val awObjects = parent.get_awObjects()!!
            // The low six bits of the selection give the mode. In mode 4 the selection and
            // table are kept; any other mode clears the selection and rebuilds.
            val mode = awObjects.getSelectedObject().selection and 0x3F
            if (mode != 4) {
                selectedRow = -1
                buildView(rootView!!)
            }
            // The view's previous selection is reset to -1 before it updates from the AW object,
            // whether or not the table was rebuilt.
            horoscopeView!!.setOldSelection(-1)
            horoscopeView!!.updateView(awObjects)
        }
    }


    companion object {
        const val DEFAULT_SELECTION = 0
    }
}
