/*
 * Shows a chart's score distribution as a table that sits below the distribution chart view in
 * portrait and beside it in landscape. onCreateView gets the chart controller from MainActivity
 * and the scorer from the controller's model. It sizes the chart view and the horizontal scroll
 * view for the current shape of the display, works out row height and column widths from display
 * density and width, builds a separate header table, and only then calls populateTable.
 * populateTable reads every total and body list from the scorer and builds seventeen rows in four
 * sections; each row has a label, a score and a coloured run of body titles.
 * onConfigurationChanged repeats the chart and scroll sizing when orientation changes, and
 * applyLayoutSize holds the portrait case that both paths share.
 */
package app.ui

import android.content.res.Configuration
import android.content.res.Resources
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
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.fenrevia.fenrevia.AwDistributionView
import com.fenrevia.fenrevia.MainActivity
import com.fenrevia.fenrevia.R

import app.astro.ChartController
import app.astro.ChartScorer
import app.chart.ThemeConfig
import app.font.FontLoader
import app.util.Constants
import app.util.DateTimeUtils

/**
 * Distribution Fragment
 *
 */
class DistributionFragment : Fragment() {

    /**
     * Default column and row sizes in pixels. onCreateView overwrites all five with density-scaled
     * values before it calls populateTable, so the cells it builds use the scaled sizes.
     */
    private var labelWidth = 200F
    private var valueWidth = 150F
    /**
     * textWidth is assigned twice in onCreateView: first scaled by density, then fitted to the
     * width left for the table.
     */
    private var textWidth = 800F
    private var rowHeight = 135F
    private var headerHeight = 135F
    /**
     * Pixel gap added under the half-height chart in portrait. onCreateView sets it to 25 dp
     * rounded up.
     */
    private var marginTop: Int = 0
    /**
     * Every TableRow that populateTable builds, added once per cell, so each row appears three
     * times. clearRows empties these rows and the list at the start of the next populateTable
     * call.
     */
    private val rows = ArrayList<TableRow>()
    /**
     * Action bar height in pixels, resolved from the theme in onCreateView. It stays 0 if the
     * theme attribute does not resolve. It is subtracted from the chart height in landscape.
     */
    private var actionBarHeight: Int = 0
    /**
     * Container from the inflated layout. populateTable appends each table it builds to this view.
     */
    private var distributionLayout: LinearLayout? = null
    private var headerLayout: LinearLayout? = null
    /**
     * Scroll view that holds the body table. Its layout params carry the margin that places the
     * table beside or below the chart. populateTable sets its background, so it must be assigned
     * before that call.
     */
    private var scrollView: HorizontalScrollView? = null
    /**
     * A new table is assigned on every populateTable call.
     */
    private var tableLayout: TableLayout? = null
    /**
     * Holds only the column header row, which onCreateView builds once.
     */
    private var headerTable: TableLayout? = null

    /**
     * Chart controller taken from MainActivity in onCreateView. Other code can read it, but only
     * this class sets it.
     */
    var _awObjects: ChartController? = null
        private set
    /**
     * Chart view that shares the screen with the table. It is null until onCreateView runs, which
     * is why setUserVisibleHint and onConfigurationChanged test it first.
     */
    private var awDistribView: AwDistributionView? = null
    private var rootView: View? = null
    /**
     * Scorer from the controller's model. populateTable reads every total and body list from it
     * and returns at once while it is null.
     */
    var _awDistribution: ChartScorer? = null
        private set

    /**
     * Populate distribution table
     *
     * @param root
     */
    fun populateTable(root: View?) {
        // Returns before touching any view when no scorer is set, so a call made before
        // onCreateView does nothing.
        if (_awDistribution == null) return

        // Each total is read once here and shown through toString in its row further down.
        val cardinalScore = _awDistribution!!.cardinalScore
        val fixedScore = _awDistribution!!.fixedScore
        val mutableScore = _awDistribution!!.mutableScore
        val fireScore = _awDistribution!!.fireScore
        val earthScore = _awDistribution!!.earthScore
        val airScore = _awDistribution!!.airScore
        val waterScore = _awDistribution!!.getWaterScore()
        val yangScore = _awDistribution!!.yangScore
        val yinScore = _awDistribution!!.yinScore
        val quadrant1Score = _awDistribution!!.quadrant1Score
        val quadrant2Score = _awDistribution!!.quadrant2Score
        val quadrant3Score = _awDistribution!!.quadrant3Score
        val quadrant4Score = _awDistribution!!.quadrant4Score
        // A missing controller is not tolerated the way a missing scorer is: this assertion throws
        // if _awObjects is null.
        val mChart = _awObjects!!

        // root must be non-null, and distribution_layout must be a LinearLayout. Otherwise the
        // assertion or the cast throws.
        distributionLayout = root!!.findViewById<View>(R.id.distribution_layout) as LinearLayout
        // A new table is made on every call, matching the parent's width and wrapping its height.
        tableLayout = TableLayout(context)
        tableLayout!!.layoutParams = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        // Strips the cells from the rows of the previous call before new rows are recorded. The
        // earlier table is not removed from distributionLayout here; the new one is appended after
        // it at the end.
        clearRows()

        //STYLING ROW 0
        val row = TableRow(context)
        // Row 0 is the heading for the qualities section: a label ending in ':' followed by two
        // empty cells. Every row in this table has the same three cells: the label at labelWidth,
        // the score at valueWidth and the object symbols at textWidth.
        val rowText1 = TextView(context)
        rowText1.text = " " + DateTimeUtils.resolveAlias(Constants.QUALITIES_ALIAS) + ":"
        // The cell gets match-parent and wrap-content params, but the width and height set next
        // give it a fixed pixel size inside its column.
        rowText1.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT)
        rowText1.width = labelWidth.toInt()
        rowText1.height = rowHeight.toInt()

        // Kind 1 picks the label size from getTextSize. styleText is also given the vertical
        // centring.
        ViewUtils.styleText(rowText1, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        //addrow
        rows.add(row)

        // Added first, so the label lands in the first column.
        row.addView(rowText1)


        // Empty value cell that keeps the valueWidth column in the heading row.
        val rowText3 = TextView(context)
        rowText3.text = ""
        rowText3.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText3.width = valueWidth.toInt()
        rowText3.height = rowHeight.toInt()

        ViewUtils.styleText(rowText3, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        // The same row is recorded again; this method records every row once per cell.
        rows.add(row)
        row.addView(rowText3)


        // Empty symbols cell. It is sized and centred with setTextSize and gravity directly rather
        // than through styleText.
        val rowText4 = TextView(context)
        rowText4.text = ""
        rowText4.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText4.width = textWidth.toInt()
        rowText4.height = rowHeight.toInt()

        rowText4.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1))

        rowText4.gravity = Gravity.CENTER_VERTICAL

        rows.add(row)
        row.addView(rowText4)

        // Rows are added in build order, so the heading comes before the cardinal, fixed and
        // mutable rows.
        tableLayout?.addView(row)

        //STYLING ROW 1

        //LEFT
        val row1 = TableRow(context)
        val rowText5 = TextView(context)
        // Label text comes from resolveAlias on the constant, with a leading space as padding.
        rowText5.text = " " + DateTimeUtils.resolveAlias(Constants.CARDINAL_ALIAS)
        rowText5.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText5.width = labelWidth.toInt()
        rowText5.height = rowHeight.toInt()

        ViewUtils.styleText(rowText5, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row1)
        row1.addView(rowText5)

        //RIGHT
        val rowText6 = TextView(context)
        // The total is shown in its plain toString form.
        rowText6.text = cardinalScore.toString()
        rowText6.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText6.width = valueWidth.toInt()
        rowText6.height = rowHeight.toInt()

        ViewUtils.styleText(rowText6, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row1)
        row1.addView(rowText6)

        val rowText7 = TextView(context)
        // Titles in this cell use the typeface that FontLoader returns for R.font.astroworldxxi.
        // Every symbols cell requests it again.
        rowText7.typeface = FontLoader.getFont(root.context, R.font.astroworldxxi)
        // Base colour of the cell. Each title then carries its own font colour from the markup
        // built below.
        rowText7.setTextColor(Color.parseColor("#808080"))
        // List of body ids counted in the cardinal total. Its entries are read by index, so the
        // loop bound comes from its size.
        val cardinalIds = _awDistribution!!.cardinalPlanets
        var cardinalSymbols = ""
        // For an empty list n is -1, so the range 0..-1 is empty: the loop never runs and the cell
        // shows empty text.
        val n = cardinalIds.size - 1
        for (i in 0..n) {
            // Each id goes to mChart.getBodyOrNew, and the returned body's layout.color and
            // layout.title fill one font element.
            val planet = mChart.getBodyOrNew(cardinalIds[i])
            // On each pass the text becomes concat2 of the running text and "<font color=",
            // followed by the colour, "> ", the title and "</font>". For a body with colour C and
            // title T this adds C> T</font>. The space after ">" separates neighbouring titles,
            // and the colour is placed in the attribute without quotes.
            cardinalSymbols = ViewUtils.concat2(cardinalSymbols, "<font color=") + planet.layout.color + "> " + planet.layout.title + "</font>"

        }
        // From API 24 the two-argument fromHtml with legacy mode is used. Older releases only have
        // the one-argument form, which the else branch calls.
        rowText7.text = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(
                cardinalSymbols, Html.FROM_HTML_MODE_LEGACY
            )
        else
            Html.fromHtml(cardinalSymbols)

        rowText7.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText7.width = textWidth.toInt()
        rowText7.height = rowHeight.toInt()


        // Kind 0 is the data size. On screens smaller than large it is 22 sp against 20 sp for
        // labels, so the titles come out slightly bigger.
        rowText7.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0))
        // Titles align left, while label and score cells are centred vertically.
        rowText7.gravity = Gravity.LEFT



        rows.add(row1)
        row1.addView(rowText7)

        // Row 1 is done. Rows 2 and 3 repeat the same three cells for the fixed and mutable
        // totals.
        tableLayout?.addView(row1)

        //STYLING ROW 2
        //LEFT
        val row2 = TableRow(context)
        val rowText8 = TextView(context)
        // Fixed label, padded with a leading space like every label.
        rowText8.text = " " + DateTimeUtils.resolveAlias(Constants.FIXED_ALIAS)
        rowText8.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText8.width = labelWidth.toInt()
        rowText8.height = rowHeight.toInt()

        ViewUtils.styleText(rowText8, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row2)
        row2.addView(rowText8)

        //RIGHT
        val rowText9 = TextView(context)
        // Fixed total as plain text.
        rowText9.text = fixedScore.toString()

        rowText9.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText9.width = valueWidth.toInt()
        rowText9.height = rowHeight.toInt()

        ViewUtils.styleText(rowText9, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row2)
        row2.addView(rowText9)

        val rowText10 = TextView(context)
        // The typeface is loaded again for this cell, the same as in the cardinal row.
        rowText10.typeface = FontLoader.getFont(root.context, R.font.astroworldxxi)
        rowText10.setTextColor(Color.parseColor("#808080"))
        // Body ids counted in the fixed total. An empty list gives n1 = -1 and no loop passes.
        val fixedIds = _awDistribution!!.fixedPlanets
        var fixedSymbols = ""
        val n1 = fixedIds.size - 1
        for (i in 0..n1) {
            val planet = mChart.getBodyOrNew(fixedIds[i])
            // The markup is built the same way as in the cardinal row: one font element per body,
            // in list order.
            fixedSymbols = ViewUtils.concat2(fixedSymbols, "<font color=") +
                    planet.layout.color + "> " +
                    planet.layout.title + "</font>"
        }
        // The API 24 split is the same as in the cardinal row.
        rowText10.text = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(
                fixedSymbols, Html.FROM_HTML_MODE_LEGACY
            )
        else
            Html.fromHtml(fixedSymbols)

        rowText10.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText10.width = textWidth.toInt()
        rowText10.height = rowHeight.toInt()

        // Kind 0, the data size, for the titles.
        rowText10.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0))
        rowText10.gravity = Gravity.LEFT

        rows.add(row2)
        row2.addView(rowText10)
        // Row 2 is added after row 1, so the order on screen matches the order of the code.
        tableLayout?.addView(row2)

        //STYLING ROW 3
        //LEFT
        val row3 = TableRow(context)
        val rowText11 = TextView(context)
        // Mutable label.
        rowText11.text = " " + DateTimeUtils.resolveAlias(Constants.MUTABLE_ALIAS)
        rowText11.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText11.width = labelWidth.toInt()
        rowText11.height = rowHeight.toInt()

        ViewUtils.styleText(rowText11, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row3)
        row3.addView(rowText11)

        //RIGHT
        val rowText12 = TextView(context)
        // Mutable total.
        rowText12.text = mutableScore.toString()

        rowText12.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText12.width = valueWidth.toInt()
        rowText12.height = rowHeight.toInt()

        ViewUtils.styleText(rowText12, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row3)
        row3.addView(rowText12)

        val rowText13 = TextView(context)

        rowText13.typeface = FontLoader.getFont(root.context, R.font.astroworldxxi)
        rowText13.setTextColor(Color.parseColor("#808080"))
        // Body ids counted in the mutable total, read in list order.
        val mutableIds = _awDistribution!!.mutablePlanets
        var mutableSymbols = ""
        val n2 = mutableIds.size - 1
        for (i in 0..n2) {
            val planet = mChart.getBodyOrNew(mutableIds[i])
            // Each body adds its own coloured element, so titles keep their body colours over the
            // grey base.
            mutableSymbols = ViewUtils.concat2(mutableSymbols, "<font color=") +
                    planet.layout.color + "> " +
                    planet.layout.title + "</font>"
        }
        rowText13.text = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(
                mutableSymbols, Html.FROM_HTML_MODE_LEGACY
            )
        else
            Html.fromHtml(mutableSymbols)

        rowText13.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText13.width = textWidth.toInt()
        rowText13.height = rowHeight.toInt()


        // Data size again for the title cell.
        rowText13.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0))
        rowText13.gravity = Gravity.LEFT

        rows.add(row3)
        row3.addView(rowText13)

        // Row 3 ends the qualities section; the next row starts the elements section.
        tableLayout?.addView(row3)

        //STYLING ROW 4
        val row4 = TableRow(context)
        val rowText14 = TextView(context)
        // Heading row for the elements section, with the same two empty cells as row 0.
        rowText14.text = " " + DateTimeUtils.resolveAlias(Constants.ELEMENTS_ALIAS) + ":"
        rowText14.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText14.width = labelWidth.toInt()
        rowText14.height = rowHeight.toInt()

        ViewUtils.styleText(rowText14, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row4)
        row4.addView(rowText14)

        val rowText15 = TextView(context)

        // Empty value cell under the elements heading, keeping the column width.
        rowText15.text = ""
        rowText15.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText15.width = valueWidth.toInt()
        rowText15.height = rowHeight.toInt()

        ViewUtils.styleText(rowText15, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row4)
        row4.addView(rowText15)
        val rowText16 = TextView(context)
        rowText16.text = ""
        rowText16.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText16.width = textWidth.toInt()
        rowText16.height = rowHeight.toInt()

        // Kind 1, the label size, for this empty heading cell, as in row 0.
        rowText16.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1))

        rowText16.gravity = Gravity.CENTER_VERTICAL

        rows.add(row4)
        row4.addView(rowText16)

        // Elements heading added; rows 5 to 8 follow in fire, earth, air, water order.
        tableLayout?.addView(row4)

        //STYLING ROW 5
        //LEFT
        val row5 = TableRow(context)
        val rowText17 = TextView(context)
        // Fire label.
        rowText17.text = " " + DateTimeUtils.resolveAlias(Constants.FIRE_ALIAS)
        rowText17.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText17.width = labelWidth.toInt()
        rowText17.height = rowHeight.toInt()

        ViewUtils.styleText(rowText17, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row5)
        row5.addView(rowText17)

        //RIGHT
        val rowText18 = TextView(context)
        // Fire total.
        rowText18.text = fireScore.toString()

        rowText18.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText18.width = valueWidth.toInt()
        rowText18.height = rowHeight.toInt()

        ViewUtils.styleText(rowText18, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row5)
        row5.addView(rowText18)

        val rowText19 = TextView(context)
        rowText19.typeface = FontLoader.getFont(root.context, R.font.astroworldxxi)
        rowText19.setTextColor(Color.parseColor("#808080"))
        // Body ids counted in the fire total.
        val fireIds = _awDistribution!!.firePlanets
        var fireSymbols = ""
        // The bound is written inline here. The range operator binds looser than minus, so this is
        // 0..(size - 1), the same bound as n in the other loops, and an empty list still gives no
        // passes.
        for (i in 0..fireIds.size - 1) {
            val planet = mChart.getBodyOrNew(fireIds[i])
            fireSymbols = ViewUtils.concat2(fireSymbols, "<font color=") + planet.layout.color + "> " + planet.layout.title + "</font>"
        }
        // The same fromHtml choice by API level.
        rowText19.text = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(
                fireSymbols, Html.FROM_HTML_MODE_LEGACY
            )
        else
            Html.fromHtml(fireSymbols)

        rowText19.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText19.width = textWidth.toInt()
        rowText19.height = rowHeight.toInt()


        // Data size for the fire titles.
        rowText19.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0))
        rowText19.gravity = Gravity.LEFT
        rows.add(row5)
        row5.addView(rowText19)
        // Fire row added.
        tableLayout?.addView(row5)

        //STYLING ROW 6
        //LEFT
        val row6 = TableRow(context)
        val rowText20 = TextView(context)
        // Earth label.
        rowText20.text = " " + DateTimeUtils.resolveAlias(Constants.EARTH_ALIAS)
        rowText20.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText20.width = labelWidth.toInt()
        rowText20.height = rowHeight.toInt()

        ViewUtils.styleText(rowText20, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row6)
        row6.addView(rowText20)

        //RIGHT
        val rowText21 = TextView(context)
        // Earth total.
        rowText21.text = earthScore.toString()

        rowText21.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText21.width = valueWidth.toInt()
        rowText21.height = rowHeight.toInt()

        ViewUtils.styleText(rowText21, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row6)
        row6.addView(rowText21)

        val rowText22 = TextView(context)
        rowText22.typeface = FontLoader.getFont(root.context, R.font.astroworldxxi)
        rowText22.setTextColor(Color.parseColor("#808080"))

        // Body ids counted in the earth total.
        val earthIds = _awDistribution!!.earthPlanets
        var earthSymbols = ""

        // For an empty list n3 is -1 and the loop is skipped.
        val n3 = earthIds.size - 1
        for (i in 0..n3) {
            val planet = mChart.getBodyOrNew(earthIds[i])
            earthSymbols = ViewUtils.concat2(earthSymbols, "<font color=") +
                    planet.layout.color + "> " +
                    planet.layout.title + "</font>"
        }
        // The fromHtml choice again.
        rowText22.text = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(
                earthSymbols, Html.FROM_HTML_MODE_LEGACY
            )
        else
            Html.fromHtml(earthSymbols)

        rowText22.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText22.width = textWidth.toInt()
        rowText22.height = rowHeight.toInt()


        // Data size for the earth titles.
        rowText22.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0))
        rowText22.gravity = Gravity.LEFT
        rows.add(row6)
        row6.addView(rowText22)
        // Earth row added.
        tableLayout?.addView(row6)

        //STYLING ROW 7
        //LEFT
        val row7 = TableRow(context)
        val rowText23 = TextView(context)
        // Air label.
        rowText23.text = " " + DateTimeUtils.resolveAlias(Constants.AIR_ALIAS)
        rowText23.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText23.width = labelWidth.toInt()
        rowText23.height = rowHeight.toInt()

        ViewUtils.styleText(rowText23, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row7)
        row7.addView(rowText23)

        //RIGHT
        val rowText24 = TextView(context)
        // Air total.
        rowText24.text = airScore.toString()

        rowText24.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText24.width = valueWidth.toInt()
        rowText24.height = rowHeight.toInt()

        ViewUtils.styleText(rowText24, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row7)
        row7.addView(rowText24)

        val rowText25 = TextView(context)
        rowText25.typeface = FontLoader.getFont(root.context, R.font.astroworldxxi)
        rowText25.setTextColor(Color.parseColor("#808080"))

        // Body ids counted in the air total.
        val airIds = _awDistribution!!.airPlanets
        var airSymbols = ""

        val n4 = airIds.size - 1
        for (i in 0..n4) {
            val planet = mChart.getBodyOrNew(airIds[i])
            // One font element per air body, in list order.
            airSymbols = ViewUtils.concat2(airSymbols, "<font color=") +
                    planet.layout.color + "> " +
                    planet.layout.title + "</font>"
        }
        rowText25.text = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(
                airSymbols, Html.FROM_HTML_MODE_LEGACY
            )
        else
            Html.fromHtml(airSymbols)

        rowText25.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText25.width = textWidth.toInt()
        rowText25.height = rowHeight.toInt()


        // Data size for the air titles.
        rowText25.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0))
        rowText25.gravity = Gravity.LEFT
        rows.add(row7)
        row7.addView(rowText25)
        // Air row added.
        tableLayout?.addView(row7)

        //STYLING ROW 8
        //LEFT
        val row8 = TableRow(context)
        val rowText26 = TextView(context)
        // Water label.
        rowText26.text = " " + DateTimeUtils.resolveAlias(Constants.WATER_ALIAS)
        rowText26.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText26.width = labelWidth.toInt()
        rowText26.height = rowHeight.toInt()

        ViewUtils.styleText(rowText26, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row8)
        row8.addView(rowText26)

        //RIGHT
        val rowText27 = TextView(context)
        // The water total is read through getWaterScore(). Its symbols come from the
        // waterPlanets list.
        rowText27.text = waterScore.toString()

        // The water total cell takes the same fixed width and height as the other totals.
        rowText27.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText27.width = valueWidth.toInt()
        rowText27.height = rowHeight.toInt()

        ViewUtils.styleText(rowText27, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row8)
        row8.addView(rowText27)

        val rowText28 = TextView(context)
        rowText28.typeface = FontLoader.getFont(root.context, R.font.astroworldxxi)
        rowText28.setTextColor(Color.parseColor("#808080"))

        // Body ids counted in the water total.
        val waterIds = _awDistribution!!.waterPlanets
        var waterSymbols = ""

        val n5 = waterIds.size - 1
        for (i in 0..n5) {
            val planet = mChart.getBodyOrNew(waterIds[i])
            // One font element per water body.
            waterSymbols = ViewUtils.concat2(waterSymbols, "<font color=") +
                    planet.layout.color + "> " +
                    planet.layout.title + "</font>"
        }
        rowText28.text = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(
                waterSymbols, Html.FROM_HTML_MODE_LEGACY
            )
        else
            Html.fromHtml(waterSymbols)

        rowText28.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText28.width = textWidth.toInt()
        rowText28.height = rowHeight.toInt()


        // Data size for the water titles.
        rowText28.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0))
        rowText28.gravity = Gravity.LEFT
        rows.add(row8)
        row8.addView(rowText28)

        // Water row added; this ends the elements section.
        tableLayout?.addView(row8)

        //STYLING ROW 9
        val row9 = TableRow(context)
        val rowText29 = TextView(context)
        // Heading row for the polarity section; the two rows after it show yangScore and
        // yinScore.
        rowText29.text = " " + DateTimeUtils.resolveAlias(Constants.POLARITY_ALIAS) + ":"
        rowText29.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText29.width = labelWidth.toInt()
        rowText29.height = rowHeight.toInt()

        ViewUtils.styleText(rowText29, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row9)
        row9.addView(rowText29)

        val rowText30 = TextView(context)

        // Empty value cell under the polarity heading.
        rowText30.text = ""
        rowText30.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText30.width = valueWidth.toInt()
        rowText30.height = rowHeight.toInt()

        ViewUtils.styleText(rowText30, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row9)
        row9.addView(rowText30)

        val rowText31 = TextView(context)

        rowText31.text = ""
        rowText31.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText31.width = textWidth.toInt()
        rowText31.height = rowHeight.toInt()

        // Label size for this empty heading cell.
        rowText31.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1))

        rowText31.gravity = Gravity.CENTER_VERTICAL

        rows.add(row9)
        row9.addView(rowText31)

        // Polarity heading added.
        tableLayout?.addView(row9)

        //STYLING ROW 10
        //LEFT
        val row10 = TableRow(context)
        val rowText32 = TextView(context)
        // Yang label.
        rowText32.text = " " + DateTimeUtils.resolveAlias(Constants.YANG_ALIAS)
        rowText32.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText32.width = labelWidth.toInt()
        rowText32.height = rowHeight.toInt()

        ViewUtils.styleText(rowText32, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row10)
        row10.addView(rowText32)

        //RIGHT
        val rowText33 = TextView(context)
        // Yang total.
        rowText33.text = yangScore.toString()

        rowText33.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText33.width = valueWidth.toInt()
        rowText33.height = rowHeight.toInt()

        ViewUtils.styleText(rowText33, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row10)
        row10.addView(rowText33)

        val rowText34 = TextView(context)
        rowText34.typeface = FontLoader.getFont(root.context, R.font.astroworldxxi)
        rowText34.setTextColor(Color.parseColor("#808080"))
        // Body ids counted in the yang total.
        val yangIds = _awDistribution!!.yangPlanets
        var yangSymbols = ""

        // For an empty list n6 is -1 and the loop is skipped.
        val n6 = yangIds.size - 1
        for (i in 0..n6) {
            val planet = mChart.getBodyOrNew(yangIds[i])
            yangSymbols = ViewUtils.concat2(yangSymbols, "<font color=") +
                    planet.layout.color + "> " +
                    planet.layout.title + "</font>"
        }
        // The fromHtml choice again.
        rowText34.text = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(
                yangSymbols, Html.FROM_HTML_MODE_LEGACY
            )
        else
            Html.fromHtml(yangSymbols)

        rowText34.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText34.width = textWidth.toInt()
        rowText34.height = rowHeight.toInt()



        // Data size for the yang titles.
        rowText34.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0))
        rowText34.gravity = Gravity.LEFT


        rows.add(row10)
        row10.addView(rowText34)
        // Yang row added.
        tableLayout?.addView(row10)

        //STYLING ROW 11
        //LEFT
        val row11 = TableRow(context)
        val rowText35 = TextView(context)
        // Yin label.
        rowText35.text = " " + DateTimeUtils.resolveAlias(Constants.YIN_ALIAS)
        rowText35.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText35.width = labelWidth.toInt()
        rowText35.height = rowHeight.toInt()

        ViewUtils.styleText(rowText35, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row11)
        row11.addView(rowText35)

        //RIGHT
        val rowText36 = TextView(context)
        // Yin total.
        rowText36.text = yinScore.toString()

        rowText36.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText36.width = valueWidth.toInt()
        rowText36.height = rowHeight.toInt()

        ViewUtils.styleText(rowText36, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row11)
        row11.addView(rowText36)

        val rowText37 = TextView(context)
        rowText37.typeface = FontLoader.getFont(root.context, R.font.astroworldxxi)
        rowText37.setTextColor(Color.parseColor("#808080"))
        // Body ids counted in the yin total.
        val yinIds = _awDistribution!!.yinPlanets
        var yinSymbols = ""

        val n7 = yinIds.size - 1
        for (i in 0..n7) {
            val planet = mChart.getBodyOrNew(yinIds[i])
            // One font element per yin body.
            yinSymbols = ViewUtils.concat2(yinSymbols, "<font color=") +
                    planet.layout.color + "> " +
                    planet.layout.title + "</font>"
        }
        rowText37.text = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(
                yinSymbols, Html.FROM_HTML_MODE_LEGACY
            )
        else
            Html.fromHtml(yinSymbols)

        rowText37.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText37.width = textWidth.toInt()
        rowText37.height = rowHeight.toInt()
        // Data size for the yin titles.
        rowText37.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0))
        rowText37.gravity = Gravity.LEFT

        rows.add(row11)
        row11.addView(rowText37)
        // Yin row added; this ends the polarity section.
        tableLayout?.addView(row11)

        //STYLING ROW 12
        val row12 = TableRow(context)
        val rowText38 = TextView(context)
        // Heading row for the quadrants section. The four rows after it are labelled QUADRANT_ALIAS
        // plus a number from 1 to 4.
        rowText38.text = " " + DateTimeUtils.resolveAlias(Constants.QUADRANTS_ALIAS) + ":"
        rowText38.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText38.width = labelWidth.toInt()
        rowText38.height = rowHeight.toInt()

        ViewUtils.styleText(rowText38, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row12)
        row12.addView(rowText38)

        val rowText39 = TextView(context)

        // Empty value cell under the quadrants heading.
        rowText39.text = ""
        rowText39.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText39.width = valueWidth.toInt()
        rowText39.height = rowHeight.toInt()

        ViewUtils.styleText(rowText39, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row12)
        row12.addView(rowText39)

        val rowText40 = TextView(context)

        rowText40.text = ""
        rowText40.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText40.width = textWidth.toInt()
        rowText40.height = rowHeight.toInt()

        // Label size for the empty heading cell.
        rowText40.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1))

        rowText40.gravity = Gravity.CENTER_VERTICAL

        rows.add(row12)
        row12.addView(rowText40)
        // Quadrants heading added.
        tableLayout?.addView(row12)

        //STYLING ROW 13
        //LEFT
        val row13 = TableRow(context)
        val rowText41 = TextView(context)
        // The label is the resolved quadrant alias plus a space and the number, here " 1".
        rowText41.text = " " + DateTimeUtils.resolveAlias(Constants.QUADRANT_ALIAS) + " 1"
        rowText41.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText41.width = labelWidth.toInt()
        rowText41.height = rowHeight.toInt()

        ViewUtils.styleText(rowText41, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row13)
        row13.addView(rowText41)

        //RIGHT
        val rowText42 = TextView(context)
        // Quadrant 1 shows quadrant1Score. Quadrants 2 to 4 take quadrant2Score to quadrant4Score
        // in the same way.
        rowText42.text = quadrant1Score.toString()

        rowText42.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText42.width = valueWidth.toInt()
        rowText42.height = rowHeight.toInt()

        ViewUtils.styleText(rowText42, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row13)
        row13.addView(rowText42)


        val rowText43 = TextView(context)
        rowText43.typeface = FontLoader.getFont(root.context, R.font.astroworldxxi)
        rowText43.setTextColor(Color.parseColor("#808080"))

        // Body ids counted in quadrant 1.
        val quadrant1Ids = _awDistribution!!.quadrant1Planets
        var quadrant1Symbols = ""

        // For an empty list n8 is -1 and the loop is skipped.
        val n8 = quadrant1Ids.size - 1
        for (i in 0..n8) {
            val planet = mChart.getBodyOrNew(quadrant1Ids[i])
            quadrant1Symbols = ViewUtils.concat2(quadrant1Symbols, "<font color=") +
                    planet.layout.color + "> " +
                    planet.layout.title + "</font>"
        }
        // The fromHtml choice again.
        rowText43.text = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(
                quadrant1Symbols, Html.FROM_HTML_MODE_LEGACY
            )
        else
            Html.fromHtml(quadrant1Symbols)
        rowText43.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText43.width = textWidth.toInt()
        rowText43.height = rowHeight.toInt()


        // Data size for the quadrant 1 titles.
        rowText43.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0))
        rowText43.gravity = Gravity.LEFT
        rows.add(row13)
        row13.addView(rowText43)
        // Quadrant 1 row added.
        tableLayout?.addView(row13)

        //STYLING ROW 14
        //LEFT
        val row14 = TableRow(context)
        val rowText44 = TextView(context)
        // Label with " 2".
        rowText44.text = " " + DateTimeUtils.resolveAlias(Constants.QUADRANT_ALIAS) + " 2"
        rowText44.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText44.width = labelWidth.toInt()
        rowText44.height = rowHeight.toInt()

        ViewUtils.styleText(rowText44, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row14)
        row14.addView(rowText44)

        //RIGHT
        val rowText45 = TextView(context)
        // Quadrant 2 total.
        rowText45.text = quadrant2Score.toString()

        rowText45.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText45.width = valueWidth.toInt()
        rowText45.height = rowHeight.toInt()

        ViewUtils.styleText(rowText45, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row14)
        row14.addView(rowText45)

        val rowText46 = TextView(context)
        rowText46.typeface = FontLoader.getFont(root.context, R.font.astroworldxxi)
        rowText46.setTextColor(Color.parseColor("#808080"))

        // Body ids counted in quadrant 2.
        val quadrant2Ids = _awDistribution!!.quadrant2Planets
        var quadrant2Symbols = ""

        val n9 = quadrant2Ids.size - 1
        for (i in 0..n9) {
            val planet = mChart.getBodyOrNew(quadrant2Ids[i])
            // One font element per body in quadrant 2.
            quadrant2Symbols = ViewUtils.concat2(quadrant2Symbols, "<font color=") +
                    planet.layout.color + "> " +
                    planet.layout.title + "</font>"
        }
        rowText46.text = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(
                quadrant2Symbols, Html.FROM_HTML_MODE_LEGACY
            )
        else
            Html.fromHtml(quadrant2Symbols)
        rowText46.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText46.width = textWidth.toInt()
        rowText46.height = rowHeight.toInt()

        // Data size for the titles.
        rowText46.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0))
        rowText46.gravity = Gravity.LEFT
        rows.add(row14)
        row14.addView(rowText46)

        // Quadrant 2 row added.
        tableLayout?.addView(row14)

        //STYLING ROW 15
        //LEFT
        val row15 = TableRow(context)
        val rowText47 = TextView(context)
        // Label with " 3".
        rowText47.text = " " + DateTimeUtils.resolveAlias(Constants.QUADRANT_ALIAS) + " 3"
        rowText47.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText47.width = labelWidth.toInt()
        rowText47.height = rowHeight.toInt()

        ViewUtils.styleText(rowText47, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row15)
        row15.addView(rowText47)

        //RIGHT
        val rowText48 = TextView(context)
        // Quadrant 3 total.
        rowText48.text = quadrant3Score.toString()

        rowText48.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText48.width = valueWidth.toInt()
        rowText48.height = rowHeight.toInt()

        ViewUtils.styleText(rowText48, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row15)
        row15.addView(rowText48)

        val rowText49 = TextView(context)
        rowText49.typeface = FontLoader.getFont(root.context, R.font.astroworldxxi)
        rowText49.setTextColor(Color.parseColor("#808080"))

        // Body ids counted in quadrant 3.
        val quadrant3Ids = _awDistribution!!.quadrant3Planets
        var quadrant3Symbols = ""

        val n10 = quadrant3Ids.size - 1
        for (i in 0..n10) {
            val planet = mChart.getBodyOrNew(quadrant3Ids[i])
            // One font element per body in quadrant 3.
            quadrant3Symbols = ViewUtils.concat2(quadrant3Symbols, "<font color=") +
                    planet.layout.color + "> " +
                    planet.layout.title + "</font>"
        }
        rowText49.text = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(
                quadrant3Symbols, Html.FROM_HTML_MODE_LEGACY
            )
        else
            Html.fromHtml(quadrant3Symbols)
        rowText49.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText49.width = textWidth.toInt()
        rowText49.height = rowHeight.toInt()

        // Data size for the titles.
        rowText49.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0))
        rowText49.gravity = Gravity.LEFT

        rows.add(row15)
        row15.addView(rowText49)
        // Quadrant 3 row added.
        tableLayout?.addView(row15)

        //STYLING ROW 16
        //LEFT
        val row16 = TableRow(context)
        val rowText50 = TextView(context)
        // Label with " 4".
        rowText50.text = " " + DateTimeUtils.resolveAlias(Constants.QUADRANT_ALIAS) + " 4"
        rowText50.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText50.width = labelWidth.toInt()
        rowText50.height = rowHeight.toInt()

        ViewUtils.styleText(rowText50, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row16)
        row16.addView(rowText50)

        //RIGHT
        val rowText51 = TextView(context)
        // Quadrant 4 total.
        rowText51.text = quadrant4Score.toString()

        rowText51.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText51.width = valueWidth.toInt()
        rowText51.height = rowHeight.toInt()

        ViewUtils.styleText(rowText51, TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 1), Gravity.CENTER_VERTICAL)

        rows.add(row16)
        row16.addView(rowText51)

        val rowText52 = TextView(context)
        rowText52.typeface = FontLoader.getFont(root.context, R.font.astroworldxxi)
        rowText52.setTextColor(Color.parseColor("#808080"))

        // Body ids counted in quadrant 4.
        val quadrant4Ids = _awDistribution!!.quadrant4Planets
        var quadrant4Symbols = ""

        val n11 = quadrant4Ids.size - 1
        for (i in 0..n11) {
            val planet = mChart.getBodyOrNew(quadrant4Ids[i])
            // One font element per body in quadrant 4.
            quadrant4Symbols = ViewUtils.concat2(quadrant4Symbols, "<font color=") +
                    planet.layout.color + "> " +
                    planet.layout.title + "</font>"
        }
        rowText52.text = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(
                quadrant4Symbols, Html.FROM_HTML_MODE_LEGACY
            )
        else
            Html.fromHtml(quadrant4Symbols)
        rowText52.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        rowText52.width = textWidth.toInt()
        rowText52.height = rowHeight.toInt()


        // Data size for the titles.
        rowText52.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0))
        rowText52.gravity = Gravity.LEFT

        rows.add(row16)
        row16.addView(rowText52)
        // The last of the seventeen rows.
        tableLayout?.addView(row16)
        // The theme colour string goes through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse.
        distributionLayout!!.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        // This assertion throws if onCreateView has not yet set the scroll view.
        scrollView!!.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        // The table is attached only after all its rows are built.
        distributionLayout?.addView(tableLayout)
    }

    /**
     * Text size for the given column kind: 1 for label columns, 0 for data columns.
     */
    fun getTextSize(root: View, titleOrColumn: Int): Float {
        // Keeps only the size bits of screenLayout. LARGE and XLARGE both pass the test below.
        val screenSize = root.context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Any kind other than 0 or 1 gets size 0.
            when (titleOrColumn) {
                // On large screens labels and data share 20 sp.
                1 -> return 20F
                0 -> return 20F
                else -> return 0f
            }
        } else {
            when (titleOrColumn) {
                1 -> return 20F
                // On smaller screens data cells get 22 sp.
                0 -> return 22F
                else -> return 0f
            }
        }
    }

    /**
     * Portrait sizing shared by onCreateView and onConfigurationChanged. The chart takes the full
     * width and half the display height plus marginTop, and the scroll view gets that same height
     * as its top margin, so the table starts just under the chart.
     */
    fun applyLayoutSize(
        screenHeight: Int,
        width: Int,
        scrollParams: RelativeLayout.LayoutParams
    ) {
        // Example: a screenHeight of 2000 and a marginTop of 69 give 1069.
        val topMargin = screenHeight / 2 + marginTop
        // Writes into the chart view's existing layout params, so the view and its params must
        // already exist.
        awDistribView!!.layoutParams.height = topMargin
        awDistribView!!.layoutParams.width = width
        // Left, right and bottom margins are set to 0.
        scrollParams.setMargins(0, topMargin, 0, 0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Before onCreateView there is no chart view, and nothing is resized.
        val view = awDistribView
        if (view != null) {
            // Full display size from the system resources, the same source that onCreateView uses.
            val width = Resources.getSystem().displayMetrics.widthPixels
            val height = Resources.getSystem().displayMetrics.heightPixels
            // New params are made each time, so the margins of the previous orientation do not
            // carry over.
            val scrollParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // Only the chart and the scroll view are resized here. Column widths and the tables
            // built in onCreateView keep the sizes computed when the view was created.
            when (newConfig.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    // Example: a 2400 by 1080 display with a 147 px action bar gives a 1200 px
                    // left margin for the table and a chart 1200 wide and 933 tall.
                    val sideWidth = width / 2
                    scrollParams.setMargins(sideWidth, 0, 0, 0)
                    awDistribView!!.layoutParams.height = height - actionBarHeight
                    awDistribView!!.layoutParams.width = sideWidth
                    // Tells the chart view it is in landscape, the same call onCreateView makes in
                    // its wide branch.
                    awDistribView!!.setLandscape(true)
                }
                Configuration.ORIENTATION_PORTRAIT -> {
                    // The portrait case reuses the same sizing as onCreateView.
                    applyLayoutSize(height, width, scrollParams)
                    awDistribView!!.setLandscape(false)
                }
            }
            // Applied for every orientation. For an undefined orientation, scrollParams keeps zero
            // margins and wrap-content size.
            scrollView!!.layoutParams = scrollParams
        }
    }

    /**
     * Called when the Fragment is visible to the user. Fragment displays to user.
     *
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Only the visible case acts: it hides menu group 0 and marks page 2 active. Like the
        // other two pages it waits until its view exists (the hint can come before the fragment
        // is attached), and the options menu may not exist yet: MainActivity applies the group
        // when it does.
        if (isVisibleToUser && awDistribView != null) {
            // The cast throws ClassCastException if the fragment is hosted by another activity.
            val mainActivity = requireActivity() as MainActivity
            val menu = mainActivity.get_menu()
            menu?.setGroupVisible(0, false)
            mainActivity.setActivePage(2)
        }
    }

    /**
     * onCreateView()
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return distributionRoot Root
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // attachToRoot is false: the container only supplies layout params, and the view is
        // returned for the fragment to attach.
        rootView = inflater.inflate(
            R.layout.distribution_view, container,
            false)
        val distributionRoot = rootView as ViewGroup
        val rlDistribution = distributionRoot
            .findViewById<View>(R.id.rl_distribution) as RelativeLayout
        // Uses the same theme colour as the table backgrounds set in populateTable.
        rlDistribution.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        // The controller is read first because the scorer below comes from it. If the activity
        // returns null, the assertion on the scorer line throws.
        _awObjects = (requireActivity() as MainActivity).get_awObjects()
        // Found here because populateTable, called at the end, sets this view's background.
        scrollView = distributionRoot
            .findViewById<View>(R.id.data_distribution_hl) as HorizontalScrollView
        awDistribView = distributionRoot
            .findViewById<View>(R.id.distribution_view) as AwDistributionView
        awDistribView!!.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        // The same scorer is given to the chart view, so the chart and the table read the same
        // totals.
        _awDistribution = _awObjects!!.getModel().getScorer()
        awDistribView!!.set_awDistribution(_awDistribution)
        // resolveAttribute returns false if the theme has no actionBarSize. In that case
        // actionBarHeight keeps its current value, which is 0 on first creation.
        val tv = TypedValue()
        if (requireActivity().theme
                .resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                resources.displayMetrics)
        }
        // 25 dp converted to pixels and rounded up: a density of 2.75 gives 68.75, stored as 69.
        marginTop = Math.ceil((25F * context!!
            .resources.displayMetrics.density).toDouble()).toInt()
        val scrollParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val width = Resources.getSystem().displayMetrics.widthPixels
        val height = Resources.getSystem().displayMetrics.heightPixels
        // The shape at creation is decided by comparing display width with height rather than by
        // the configuration's orientation. A square display takes the portrait branch.
        if (width > height) {
            val sideWidth = width / 2
            scrollParams.setMargins(sideWidth, 0, 0, 0)
            // Landscape: the chart fills the left half below the action bar, and the table is
            // pushed right by half the width.
            awDistribView!!.layoutParams.height = height - actionBarHeight
            awDistribView!!.layoutParams.width = sideWidth
            awDistribView!!.setLandscape(true)
        } else {
            applyLayoutSize(height, width, scrollParams)
            awDistribView!!.setLandscape(false)
        }
        // The scroll params are applied in both branches.
        scrollView!!.layoutParams = scrollParams
        if (_awObjects != null) {
            // Gives the chart view the controller, after its size and orientation are set.
            awDistribView!!.setAW(_awObjects!!)
        }

        //STYLING TABLE
        val scale = context!!.resources.displayMetrics.density
        // Example at density 2: 40 * 2 + 0.5 = 80.5, cut to 80 when a cell's height is set; the
        // 0.5 makes that cut round to the nearest pixel.
        rowHeight = 40 * scale + 0.5f
        // The header row is 80 percent of a body row: 64.4 at density 2, set as 64.
        headerHeight = rowHeight * 0.8F
        // Each base width is scaled by 0.7 times density: at density 2 this gives 280, 140 and
        // 1680.
        labelWidth = 200F * (scale * 0.7F)
        valueWidth = 100F * (scale * 0.7F)
        textWidth = 1200F * (scale * 0.7F)
        // When isLandscape() is true, the table is sized for half the display width.
        var widthPixels = Resources.getSystem().displayMetrics.widthPixels.toFloat()
        if (awDistribView!!.isLandscape()) {
            widthPixels /= 2f
        }
        // Fits the columns to the space the table gets: the whole display width, or half of it
        // when the chart sits beside the table. If that space is wider than the three widths
        // together, the symbols column takes what is left after the label and value columns.
        // Otherwise it gets what is left after the label column. Example at density 2.0 on a 1080
        // px wide portrait display: 280 + 140 + 1680 = 2100 is more than 1080, so textWidth
        // becomes 1080 - 280 = 800.
        textWidth = if (widthPixels > labelWidth + valueWidth + textWidth)
            widthPixels - labelWidth - valueWidth else
            widthPixels - labelWidth

        //STYLING HEADER

        headerLayout = distributionRoot.findViewById<View>(R.id.header_distribution_layout) as LinearLayout
        // The header table is built once here and is not rebuilt by populateTable.
        headerTable = TableLayout(context)
        headerTable!!.layoutParams = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)

        val rowHeader = TableRow(context)
        rowHeader.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT)

        val textData1 = TextView(context)
        textData1.text = " " + DateTimeUtils.resolveAlias(Constants.GROUP_ALIAS)
        textData1.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        // Header cells take the same three widths as body cells, so the header columns line up
        // with the body columns.
        textData1.width = labelWidth.toInt()
        // Header cells use headerHeight rather than rowHeight.
        textData1.height = headerHeight.toInt()

        // Header text goes through styleTextWithColor with an explicit colour argument, unlike the
        // body cells.
        ViewUtils.styleTextWithColor(textData1, TypedValue.COMPLEX_UNIT_SP, getTextSize(distributionRoot, 1), Gravity.LEFT, "#FFFFFF")

        //add _row
        rowHeader.addView(textData1)

        val textData2 = TextView(context)
        textData2.text = DateTimeUtils.resolveAlias(Constants.SCORE_ALIAS)
        textData2.setTextColor(Color.parseColor("#000000"))
        textData2.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        // Value column header, at the same width as the totals below it.
        textData2.width = valueWidth.toInt()
        textData2.height = headerHeight.toInt()

        ViewUtils.styleTextWithColor(textData2, TypedValue.COMPLEX_UNIT_SP, getTextSize(distributionRoot, 1), Gravity.LEFT, "#FFFFFF")

        rowHeader.addView(textData2)

        val textData3 = TextView(context)
        textData3.text = DateTimeUtils.resolveAlias(Constants.OBJECTS_ALIAS)
        textData3.setTextColor(Color.parseColor("#000000"))
        textData3.layoutParams = TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        // Uses the fitted textWidth, so it matches the symbols column.
        textData3.width = textWidth.toInt()
        textData3.height = headerHeight.toInt()

        ViewUtils.styleTextWithColor(textData3, TypedValue.COMPLEX_UNIT_SP, getTextSize(distributionRoot, 1), Gravity.LEFT, "#FFFFFF")

        rowHeader.addView(textData3)

        // The header row is the only row in headerTable.
        headerTable?.addView(rowHeader)

        // The header sits in its own container, separate from the body table that populateTable
        // adds to distributionLayout.
        headerLayout?.addView(headerTable)


        // Must run after the sizing above: the cells read the final widths and heights, and the
        // method sets scrollView's background.
        populateTable(rootView)

        return rootView
    }

    /**
     * Removes the cells from every recorded row, then empties the list. A row listed three times
     * gets removeAllViews three times, and after the first call it has no children left. For an
     * empty list n is -1 and the loop is skipped.
     */
    fun clearRows() {
        val n = rows.size - 1
        for (i in 0..n) {
            val row = rows[i]
            row.removeAllViews()
        }
        // Emptied so the rows of the next call are recorded on their own.
        rows.clear()
    }

}
