/*
 * Shows a chart's aspects twice: as a drawing in AwAspectView, and as a scrollable table with one
 * row per aspect listing the first planet, the aspect symbol, the second planet, the direction
 * text and the angle text. onCreateView takes the ChartController from MainActivity and calls
 * setupViews. setupViews has the view compute its aspect list, places and sizes the drawing and
 * the table for the orientation, builds the header row, then calls populateAspects to rebuild the
 * data rows from that list. Column widths and row heights are fields that setupViews sets and
 * populateAspects reads, so the two must run in that order. A tap on a row goes to
 * RowClickListener, and a long press opens a HoroscopeTextFragment when text exists for that
 * aspect.
 */
package app.ui

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.astro.ChartController
import app.chart.HoroscopeTextFragment
import app.chart.RowClickListener
import app.chart.TextStyler
import app.chart.ThemeConfig
import app.util.Constants
import app.util.DateTimeUtils
import app.util.GlobalState
import app.font.FontLoader
import com.fenrevia.fenrevia.AwAspectView
import com.fenrevia.fenrevia.MainActivity
import com.fenrevia.fenrevia.R
import kotlin.math.ceil

class AspectFragment : Fragment() {

    companion object {
        const val DEFAULT_SELECTION = 0
    }

    /**
     * Height of the action bar in pixels. It stays 0 when the theme does not resolve
     * actionBarSize, and then the landscape drawing takes the full screen height.
     */
    var actionBarHeight = 0
    /**
     * Extra space in pixels added below the drawing in portrait. It is set to 25dp, rounded up.
     */
    var topMargin = 0

    /**
     * These five column widths are only starting values. setupViews replaces all of them from the
     * screen density before any row is built.
     */
    var planet1Width = 100f
    var aspectWidth = 100f
    var planet2Width = 100f
    var directionWidth = 200f
    var angleWidth = 400f

    lateinit var dataScrollView: HorizontalScrollView
    lateinit var aspectTable: TableLayout
    lateinit var headerTable: TableLayout
    lateinit var headerLayout: LinearLayout
    lateinit var aspectLayout: LinearLayout

    var rowHeight = 135f
    var headerRowHeight = 135f
    lateinit var aspectView: AwAspectView
    /**
     * Index of the highlighted aspect row. Rows are numbered from 0, so -1 and null both mean that
     * no row is highlighted.
     */
    var selectedIndex: Int? = -1
    var awObjects: ChartController? = null
    lateinit var rootView: View
    val rows = ArrayList<TableRow>()
    /**
     * One encoded code per aspect, added in table order, so index i here belongs to row i of the
     * table.
     */
    val aspectValues = ArrayList<Int>()

    fun setupViews(rootView: View) {
        dataScrollView = rootView.findViewById<View>(R.id.data_aspect_hl) as HorizontalScrollView
        aspectView = rootView.findViewById<View>(R.id.aspect_view) as AwAspectView
        // The drawing must compute its aspect list here, because populateAspects later reads that
        // same list to build the rows. This line throws when no ChartController was obtained.
        aspectView.calcAspectData(awObjects!!)
        aspectView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        val tv = TypedValue()
        if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight =
                TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        }
        // For example, a density of 2.625 gives 65.625, which is rounded up to 66 pixels.
        topMargin = ceil((25 * context!!.resources.displayMetrics.density).toDouble()).toInt()
        val lparams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        val wd = Resources.getSystem().displayMetrics.widthPixels
        val ht = Resources.getSystem().displayMetrics.heightPixels
        // Landscape is decided by comparing the system display's width and height, not the
        // configuration. The drawing takes the left half of the screen, and the table gets a left
        // margin of the same size so it sits in the right half.
        if (wd > ht) {

            val sidemargin = wd / 2
            lparams.setMargins(sidemargin, 0, 0, 0)
            // The action bar height is taken off so that the drawing fits below the bar.
            aspectView.layoutParams.height = ht - actionBarHeight
            aspectView.layoutParams.width = sidemargin
            aspectView.setLandscape(true)
        } else {
            setPortraitLayout(ht, wd, lparams)
            aspectView.setLandscape(false)
        }
        dataScrollView.layoutParams = lparams
        if (awObjects != null)
            aspectView.setAW(awObjects!!)

        val scale = this.context!!.resources.displayMetrics.density
        // At a scale of 2 this gives 80.5, which toInt later cuts to 80. The header row height is
        // 80% of that, 64.4, which becomes 64.
        rowHeight = 40 * scale + 0.5f
        headerRowHeight = rowHeight * 0.8f
        // At a scale of 2 the factor is 1.4. That gives widths of 140 for planet1, 70 for the
        // aspect, 70 for planet2, 140 for direction and 560 for angle.
        val widthFactor = scale * 0.7f
        planet1Width = 100f * widthFactor
        aspectWidth = planet1Width / 2
        planet2Width = aspectWidth
        directionWidth = planet1Width
        angleWidth = 400f * widthFactor

        val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toFloat()
        val usableWidth = if (aspectView.isLandscape()) {
            screenWidth / 2
        } else {
            screenWidth
        }
        val contentWidth = planet1Width + aspectWidth + planet2Width + directionWidth
        // The angle column is widened to fill any leftover space. In the scale-2 example on a
        // 1080-pixel portrait screen, the fixed columns total 420 and 1080 > 980, so angleWidth
        // becomes 660 and the five columns together fill the whole width.
        if (usableWidth > contentWidth + angleWidth) {
            angleWidth = usableWidth - contentWidth
        }

        headerLayout = rootView.findViewById(R.id.header_aspect_layout)
        headerTable = TableLayout(context)
        val headerParams = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        headerTable.layoutParams = headerParams
        val headerRow = TableRow(context)
        headerRow.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        var view = TextView(context)
        var label = DateTimeUtils.resolveAlias(Constants.TXT_PL)
        // The header label is the first letter of the resolved alias followed by "1", to mark the
        // first planet column. The planet2 header below is built the same way with "2", and the
        // direction header keeps the first three characters.
        label = label.substring(0, 1)+"1"
        view.text = label
        ViewUtils.setSize(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, view)
        view.width = planet1Width.toInt()
        view.height = headerRowHeight.toInt()
        ViewUtils.styleTextWithColor(
            view,
            TypedValue.COMPLEX_UNIT_SP,
            textSizeFor(rootView, 1),
            Gravity.CENTER,
            "#FFFFFF"
        )
        headerRow.addView(view)
        view = TextView(context)
        label = DateTimeUtils.resolveAlias(Constants.TXT_ASPECTS)
        label = label.substring(0, 1)
        view.text = label
        view.setTextColor(Color.parseColor("#000000"))
        view.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        view.width = aspectWidth.toInt()
        view.height = headerRowHeight.toInt()
        ViewUtils.styleTextWithColor(
            view,
            TypedValue.COMPLEX_UNIT_SP,
            textSizeFor(rootView, 1),
            Gravity.LEFT,
            "#FFFFFF"
        )
        headerRow.addView(view)
        view = TextView(context)
        label = DateTimeUtils.resolveAlias(Constants.TXT_PLANETS)
        label = label.substring(0, 1)+"2"
        view.text = label
        view.setTextColor(Color.parseColor("#000000"))
        ViewUtils.setSize(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, view)
        view.width = planet2Width.toInt()
        view.height = headerRowHeight.toInt()
        ViewUtils.styleTextWithColor(
            view,
            TypedValue.COMPLEX_UNIT_SP,
            textSizeFor(rootView, 1),
            Gravity.LEFT,
            "#FFFFFF"
        )
        headerRow.addView(view)
        view = TextView(context)
        label = DateTimeUtils.resolveAlias(Constants.TXT_DIRECTION)
        label = label.substring(0, 3)
        view.text = label
        view.setTextColor(Color.parseColor("#000000"))
        view.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        view.width = directionWidth.toInt()
        view.height = headerRowHeight.toInt()
        ViewUtils.styleTextWithColor(
            view,
            TypedValue.COMPLEX_UNIT_SP,
            textSizeFor(rootView, 1),
            Gravity.CENTER,
            "#FFFFFF"
        )
        headerRow.addView(view)
        view = TextView(context)
        label = DateTimeUtils.resolveAlias(Constants.TXT_ANGLE)
        view.text= label
        view.setTextColor(Color.parseColor("#000000"))
        view.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        view.width = angleWidth.toInt()
        view.height = headerRowHeight.toInt()
        ViewUtils.styleTextWithColor(
            view,
            TypedValue.COMPLEX_UNIT_SP,
            textSizeFor(rootView, 1),
            Gravity.CENTER,
            "#FFFFFF"
        )
        headerRow.addView(view)
        if (headerTable != null)
            headerTable.addView(headerRow)
        // Every setup makes a new header table, so the previous one is removed first.
        headerLayout.removeAllViews()
        // The header lives in its own table, separate from the data rows, so it stays in place
        // while the rows are laid out below it.
        headerLayout?.addView(headerTable)
        // The rows are built only after the header, because populateAspects uses the widths and
        // heights computed above. Invalidating the drawing makes it redraw with the new layout.
        populateAspects(rootView)
        aspectView.invalidate()
    }

    fun populateAspects(rootView: View) {
        aspectLayout = rootView.findViewById<View>(R.id.aspect_layout) as LinearLayout
        aspectTable = TableLayout(context)
        val sparams = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        aspectTable.layoutParams = sparams
        val awo = awObjects!!
        val aspects = awo.grid
        // Old codes and rows are cleared first, so that a rebuild after refreshLayout does not add
        // to the previous entries.
        aspectValues.clear()
        for (i in rows.indices) {
            rows[i].removeAllViews()
        }
        rows.clear()
        // The rows follow this list's order, so row index i, aspectValues[i] and the index given
        // to RowClickListener all refer to the same aspect.
        val aspectDataList = aspectView.get_aspectDataArray()
        val count = aspectDataList.size
        for (i in 0 until count) {
            val ad = aspectDataList[i]
            val body1 = awo.getBodyOrNew(ad.planet1)
            val body2 = awo.getBodyOrNew(ad.planet2)
            val aspectRow = TableRow(context)
            aspectRow.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
            var tv = TextView(context)
            // The aspect font is used for the planet and aspect-symbol cells, so their titles and
            // letters show as glyphs. The direction and angle cells keep the default typeface.
            val tf = FontLoader.getFont(rootView.context, R.font.astroworldxxi)
            tv.setTypeface(tf)
            var body1Layout = body1.layout
            var text = body1Layout.title
            var tvColor = body1Layout.color
            tv.text = text
            tv.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
            tv.width = planet1Width.toInt()
            tv.height = rowHeight.toInt()
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(rootView, 0))
            tv.gravity = Gravity.CENTER
            tv.setTextColor(Color.parseColor(tvColor))
            // Every cell in the selected row gets the same highlight background and white text.
            // This overrides the planet or aspect colour chosen just above.
            if (selectedIndex != null && selectedIndex == i) {
                tv.setBackgroundColor(Color.parseColor("#3F51B5"))
                tv.setTextColor(Color.parseColor("#FFFFFF"))
            }
            rows.add(aspectRow)
            aspectRow.addView(tv)
            tv = TextView(context)
            tv.text = awo.settings.getLetter(ad.aspectType)
            tv.setTypeface(tf)
            ViewUtils.setSize(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, tv)
            tv.width = aspectWidth.toInt()
            tv.height = rowHeight.toInt()
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(rootView, 0))
            tv.gravity = Gravity.CENTER_VERTICAL
            // The aspect type is used directly as an index into the settings' aspect colour list.
            tv.setTextColor(Color.parseColor(awo.settings.aspectColors[ad.aspectType]))
            if (selectedIndex != null && selectedIndex == i) {
                tv.setBackgroundColor(Color.parseColor("#3F51B5"))
                tv.setTextColor(Color.parseColor("#FFFFFF"))
            }
            rows.add(aspectRow)
            aspectRow.addView(tv)
            tv = TextView(context)
            tv.setTypeface(tf)
            val body2Layout = body2.layout
            text = body2Layout.title
            tvColor = body2Layout.color
            TextStyler.setTextAndLayout(tv, text, TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
            tv.width = planet2Width.toInt()
            tv.height = rowHeight.toInt()
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(rootView, 0))
            tv.gravity = Gravity.CENTER_VERTICAL
            tv.setTextColor(Color.parseColor(tvColor))
            if (selectedIndex != null && selectedIndex == i) {
                tv.setBackgroundColor(Color.parseColor("#3F51B5"))
                tv.setTextColor(Color.parseColor("#FFFFFF"))
            }
            rows.add(aspectRow)
            aspectRow.addView(tv)
            tv = TextView(context)
            tv.text = ad.applicateive
            tv.setTextColor(Color.parseColor("#000000"))
            tv.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
            tv.width = directionWidth.toInt()
            tv.height = rowHeight.toInt()
            ViewUtils.styleText(
                tv,
                TypedValue.COMPLEX_UNIT_SP,
                textSizeFor(rootView, 1),
                Gravity.CENTER
            )
            if (selectedIndex != null && selectedIndex == i) {
                tv.setBackgroundColor(Color.parseColor("#3F51B5"))
                tv.setTextColor(Color.parseColor("#FFFFFF"))
            }
            rows.add(aspectRow)
            aspectRow.addView(tv)
            // The row's own angle text.
            val txt = ad.angleText
            tv = TextView(context)

            TextStyler.setTextAndLayout(tv, txt, TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
            tv.width = angleWidth.toInt()
            tv.height = rowHeight.toInt()
            ViewUtils.styleText(
                tv,
                TypedValue.COMPLEX_UNIT_SP,
                textSizeFor(rootView, 1),
                Gravity.CENTER
            )
            if (selectedIndex != null && selectedIndex == i) {
                tv.setBackgroundColor(Color.parseColor("#3F51B5"))
                tv.setTextColor(Color.parseColor("#FFFFFF"))
            }
            // The 2 is the same kind value passed to RowClickListener below, and the one
            // setUserVisibleHint compares against the selection.
            aspectValues.add(Constants.encode(2, body1.index, ad.aspectType, body2.index))
            rows.add(aspectRow)
            aspectRow.addView(tv)
            if (aspectTable != null)
                aspectTable.addView(aspectRow)
            // The listener receives this fragment and the row index i, which ties a tap to the
            // aspect at position i in aspectDataList.
            aspectRow.setOnClickListener(RowClickListener(
                this,
                rootView,
                i,
                awo,
                2
            ))

            aspectRow.setOnLongClickListener(
                object : View.OnLongClickListener {
                    override fun onLongClick(view: View): Boolean {
                        // The aspect is looked up again from body2 toward body1, and only its sign
                        // is used in the code.
                        val aspectType =
                            body2.aspectTo(body1.index)
                        // Here the body indices are first combined with GlobalState.mask using
                        // bitwise and, unlike the code stored in aspectValues, which uses the raw
                        // indices.
                        val aspectCode = Constants.encode(
                            2,
                            (GlobalState.mask and body1.index),
                            aspectType.type,
                            (GlobalState.mask and body2.index)
                        )
                        val modeFilter =
                            awo.model.formatEntryKey(aspectCode)
                        // The comparison is exact and case-sensitive: only the string "Male" gives
                        // 1, and every other value gives 0.
                        val male =
                            if (awo.state.sex.compareTo("Male") == 0) 1 else 0
                        val textEntry =
                            awo.astroDoc.getHashMap().readHashMap(
                                modeFilter
                            )
                            // The dialog is shown only when the looked-up entry has a non-empty
                            // code. In every case the long press returns true, which marks the
                            // event as consumed, so the row's tap listener does not also fire.
                            if (textEntry!!.code.isNotEmpty()) {
                                val htfragment: DialogFragment =
                                    HoroscopeTextFragment(
                                        awObjects!!,
                                        modeFilter,
                                        false,
                                        male
                                    )
                                val fm = (requireActivity() as MainActivity).supportFragmentManager
                                htfragment.show(fm,"text_view")
                                }
                            return true
                        } // onLongclick
                    }
            ) // On long click listener
        }
        aspectLayout.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        dataScrollView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        // Each call builds a new table, so the old one is removed first; otherwise the tables
        // would stack up inside the layout.
        aspectLayout.removeAllViews()
        aspectLayout?.addView(aspectTable)
    } // populate methode

    // type 1: plain grid text, type 0: symbol font
    fun textSizeFor(rootView: View, type: Int): Float {
        // screenLayout and the mask give the screen size class. The size constants rise from small
        // to xlarge, so ">= LARGE" covers both large and xlarge screens, where both text types are
        // 20sp. Smaller screens draw the symbol font at 22sp. Any other type value returns 0f.
        val screenSize = rootView.context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            when (type) {
                1 -> 20f
                0 -> 20f
                else -> {0f}
            }
        } else {
            when (type) {
                1 -> 20f
                0 -> 22f
                else -> {0f}
            }
        }
    }


    fun setPortraitLayout(ht: Int, wd: Int, lparams: RelativeLayout.LayoutParams) {

        // The drawing takes the top half of the screen plus topMargin, and the table starts right
        // below it. For example, with ht 2000 and topMargin 66, both the drawing height and the
        // table's top margin are 1066.
        val lowmargin = topMargin + ht / 2
        aspectView.layoutParams.height = lowmargin
        aspectView.layoutParams.width = wd
        lparams.setMargins(0, lowmargin, 0, 0)
    }

    /**
     * This rebuilds the header and every row, using the stored rootView and the current
     * selectedIndex.
     */
    fun refreshLayout() {
        setupViews(rootView)
    }

    /**
     * Only the sizes and positions of the drawing and the scroll view change here. The column
     * widths and rows are not rebuilt, so they keep the values from the last setupViews call.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val wd = Resources.getSystem().displayMetrics.widthPixels
        val ht = Resources.getSystem().displayMetrics.heightPixels
        val lparams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Any other orientation leaves lparams without margins.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                val sidemargin = wd / 2
                lparams.setMargins(sidemargin, 0, 0, 0)
                aspectView.layoutParams.height = ht - actionBarHeight
                aspectView.layoutParams.width = sidemargin
                aspectView.setLandscape(true)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                setPortraitLayout(ht, wd, lparams)
                aspectView.setLandscape(false)
            }
        }
        dataScrollView.layoutParams = lparams
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.aspect_view, container, false)
        // awObjects must be set before setupViews runs, because setupViews reads it at once with a
        // non-null assertion.
        awObjects = (requireActivity() as MainActivity).get_awObjects()
        if (rootView != null) {
            val rl = rootView.findViewById<RelativeLayout>(R.id.rl_aspects)
            rl.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        }
        setupViews(rootView)
        return rootView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The isInitialized check skips this work when the fragment is made visible before
        // onCreateView has created the views.
        if (isVisibleToUser && this::aspectView.isInitialized) {
            // The options menu may not exist yet; MainActivity applies the group when it does.
            val menu = (requireActivity() as MainActivity).get_menu()
            menu?.setGroupVisible(Menu.NONE, false)
            val mact = requireActivity() as MainActivity
            mact.setActivePage(1)
            val awo = mact.get_awObjects()!!
            // Because infix "and" binds tighter than "!=", this compares the selection's low six
            // bits to 2. When they differ, the highlight is cleared and both tables are rebuilt.
            if (awo.getSelectedObject().selection and 63 != 2) {
                selectedIndex = -1
                refreshLayout()
                aspectView.invalidate()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
