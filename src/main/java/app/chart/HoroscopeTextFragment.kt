/*
 * Shows a dialog whose header and scrollable text view are filled from entries read from the
 * document hash map of the host activity's horoscope page. In plain mode it shows the entry under
 * key. In interpretation mode, selection 0 shows entry 3268. Selection kinds 4 and 8 join the key
 * entry, a sign entry, a house entry and one entry per aspect of the selected body, and fall back
 * to entry 3268 when none of these adds text. awObjects must be set before onCreateView runs;
 * onCreate dismisses the dialog when it is null.
 */
package app.chart

import android.graphics.Color
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.astro.ChartController
import app.util.Constants
import com.fenrevia.fenrevia.AWHashMap
import com.fenrevia.fenrevia.MainActivity
import com.fenrevia.fenrevia.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Dialog showing a single horoscope header / interpretation
 *
 * @param awObjects class with all data for horoscope
 * @param key key of the entry read from the document's hash map
 *
 * The framework re-creates the dialog without arguments (the defaults): the chart and the selection
 * it was opened for are not kept by the re-created main screen, so onCreate closes it.
 */
@Suppress("DEPRECATION")
class HoroscopeTextFragment(var awObjects: ChartController? = null, var key: String? = null, showInterpretation: Boolean = false, index: Int = 0) : DialogFragment() {

    /**
     * Nullable copy of the constructor flag; onCreateView asserts it with !!, so it must not be
     * set to null before the view is built.
     */
    var showInterpretation: Boolean? = showInterpretation

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(R.layout.activity_text_view, container, false) ?: return null
        val tvHeader = root.findViewById<View>(R.id.tv_header) as TextView
        // Color.parseColor throws IllegalArgumentException if ThemeConfig returns a string it
        // cannot parse.
        tvHeader.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        val tvInterp = root.findViewById<View>(R.id.tv_interp) as TextView
        // Lets long joined interpretation text scroll inside the TextView itself.
        tvInterp.movementMethod = ScrollingMovementMethod()
        tvInterp.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        val relativeLayout = root.findViewById<RelativeLayout>(R.id.rl_layout)
        relativeLayout.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        // Accumulates the interpretation for kinds 4 and 8. Each later entry with a non-empty
        // subtitle adds "\b\b", its subtitle, two newlines, its code and three newlines.
        var s = ""
        when (showInterpretation!!) {
            true -> {
                // Selection 0 shows the fixed entry 3268 and ignores key.
                when (val selection = awObjects!!.getSelectedObject().selection) {
                    0 -> {
                        // The numeric code is turned by the model into the string key that
                        // readHashMap expects.
                        val modeFilter = awObjects!!.getModel().formatEntryKey(3268)
                        val host = requireActivity() as MainActivity
                        val fragment1 = host.get_pageFragmentHoroscope()
                        // Both !! throw if the horoscope page fragment or its document is not
                        // available yet.
                        val fenreViaDoc = fragment1!!.fenreViaDoc
                        val hashMap: AWHashMap = fenreViaDoc!!.getHashMap()
                        val awData = hashMap.readHashMap(modeFilter)
                        tvHeader.text = awData.subtitle
                        tvInterp.text = awData.code
                    }
                    else -> {
                        // The low 6 bits pick the kind. For example, selection 328 gives 328
                        // and 63 = 8, and 328 shr 6 = 5 as the body. Values other than 4 and 8
                        // leave both views empty.
                        val kind = selection and 63
                        when (kind) {
                            4, 8 -> {
                                // the upper bits of the selection hold the selected body
                                val selectedBody = selection shr 6 and 0xff
                                val host = requireActivity() as MainActivity
                                val fragment3 = host.get_pageFragmentHoroscope()
                                val fenreViaDoc = fragment3!!.fenreViaDoc
                                val hashMap: AWHashMap = fenreViaDoc!!.getHashMap()
                                // The subtitle of the key entry becomes the header. Its code
                                // starts s only when that subtitle is non-empty.
                                val awData2 = hashMap.readHashMap(key!!)
                                tvHeader.text = awData2.subtitle
                                if (awData2.subtitle.isNotEmpty()) {
                                    (s+"").also { s = it }
                                    s += awData2.code
                                    (s+"\n\n\n").also { s = it }
                                }
                                // In single-chart mode the body comes from getBody instead of
                                // getBodyOrNew.
                                var body = awObjects!!.getBodyOrNew(selectedBody)
                                if (awObjects!!.getModel().isSingleChart()) {
                                    body = awObjects!!.getBody(selectedBody)
                                }
                                var position = body.signIndex
                                // The sign is found indirectly: the body's signIndex selects a
                                // house slot, and that slot's ringIndex is encoded with category
                                // 1.
                                val signId = awObjects!!.getHouseSlot(position).ringIndex
                                val code = Constants.encode(1, selectedBody, signId, 0)
                                val modeFilter = awObjects!!.getModel().formatEntryKey(code)
                                val awData4 = hashMap.readHashMap(modeFilter)
                                if (awData4.subtitle.isNotEmpty()) {
                                    val sb = StringBuilder(s).append("\b\b")
                                    sb.append(awData4.subtitle).append("\n\n")
                                    s = sb.append(awData4.code).append("\n\n\n").toString()
                                }
                                // The second lookup uses the body's house index, whereas the first
                                // used its sign index; the key holds the house number, as the
                                // house cell of the chart page builds it.
                                position = body.houseIndex
                                val horoHouseId = awObjects!!.getHouse(position).index
                                // Category 6 pairs the body with the house index, built the same
                                // way as the sign code but from houseIndex.
                                val code0 = Constants.encode(6, selectedBody, horoHouseId, 0)
                                val modeFilter0 = awObjects!!.getModel().formatEntryKey(code0)
                                val awData0 = hashMap.readHashMap(modeFilter0)
                                if (awData0.subtitle.isNotEmpty()) {
                                    val sb = StringBuilder(s).append("\b\b")
                                    sb.append(awData0.subtitle).append("\n\n")
                                    s = sb.append(awData0.code).append("\n\n\n").toString()
                                }
                                val grid = awObjects!!.getGrid()
                                // Only column j == selectedBody passes the test, so this reads
                                // getCell(i, selectedBody) for i from 0 to 36. For example, with
                                // body 5 it makes up to 37 lookups, skipping cells whose type is
                                // -1 and encoding category 2 with the row as the last argument.
                                for (j in 0..36) {
                                    val planetId2 = j
                                    for (i in 0..36) {
                                        if (planetId2 == selectedBody) {
                                            val computedCell = grid.getCell(i, planetId2)
                                            val aspectId = computedCell.type
                                            if (aspectId != -1) {
                                                val code2 = Constants.encode(2, planetId2, aspectId, i)
                                                val modeFilter2 = awObjects!!.getModel().formatEntryKey(code2)
                                                val awData5 = hashMap.readHashMap(modeFilter2)
                                                if (awData5.subtitle.isNotEmpty()) {
                                                    val sb = StringBuilder(s).append("\b\b")
                                                    sb.append(awData5.subtitle).append("\n\n")
                                                    s = sb.append(awData5.code).append("\n\n\n").toString()
                                                }
                                            }
                                        }
                                    }
                                }
                                // If no lookup added text, entry 3268 replaces both views,
                                // including the header already set from key.
                                tvInterp.text = when (s.isEmpty()) {
                                    true -> {
                                        val modeFilter5 = awObjects!!.getModel().formatEntryKey(3268)
                                        val host5 = requireActivity() as MainActivity
                                        val fragment5 = host5.get_pageFragmentHoroscope()
                                        val fenreViaDoc5 = fragment5!!.fenreViaDoc
                                        val hashMap5: AWHashMap = fenreViaDoc5!!.getHashMap()
                                        val awData5 = hashMap5.readHashMap(modeFilter5)
                                        tvHeader.text = awData5.subtitle
                                        awData5.code
                                    }
                                    else -> s.trim()
                                }
                                print(s.trim())
                            }
                        }
                    }
                }
            }
            false -> {
                // Plain mode shows the key entry unchanged; key must be non-null or !! throws.
                val host0 = requireActivity() as MainActivity
                val fragment0 = host0.get_pageFragmentHoroscope()
                val fenreViaDoc = fragment0!!.fenreViaDoc
                val hashMap: AWHashMap = fenreViaDoc!!.getHashMap()
                val awData1 = hashMap.readHashMap(key!!)
                tvHeader.text = awData1.subtitle
                tvInterp.text = awData1.code
                print("")

            }
        }
        val fab : FloatingActionButton = root.findViewById(R.id.fab_check)
        // The floating button is the only close control created here.
        fab.setOnClickListener {
            dismiss()
        }
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (awObjects == null) dismiss()
        // The style is set in onCreate, before the dialog window is built, so the app theme
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.Theme_FenreVia)
    }
}
