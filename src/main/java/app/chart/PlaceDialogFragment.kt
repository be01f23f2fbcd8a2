/*
 * Shows a full-screen dialog, which the user cannot cancel, for editing or entering a place: a
 * name, longitude and latitude as degree and minute fields with hemisphere buttons, a country and
 * a time zone. onCreateView loads a place record from ZoneDatabase, fills the form (coordinates
 * only in edit mode) and hands each button to a listener class that receives this fragment and its
 * root view. showCountryList, updateSubmitButton and fillFields work on views found through
 * rootView or a passed view, so they need onCreateView to have run first. Submit works only while
 * formValid is true; it then rewrites the current person's entry in GlobalState.entries or appends
 * a new one, saves the whole list as XML, notifies MainActivity and dismisses.
 */
package app.chart

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import app.astro.ChartController
import app.util.Constants
import app.util.DateTimeUtils
import app.util.GlobalState
import app.util.UserInfo

import com.fenrevia.fenrevia.MainActivity
import com.fenrevia.fenrevia.R
import com.fenrevia.fenrevia.XmlHelper

import kotlin.math.ceil

/**
 * Both constructor arguments are optional: a missing host is taken from the activity in onCreate,
 * and a missing chart controller is taken from the host in onCreateView.
 */
class PlaceDialogFragment(parent: MainActivity? = null, controller: ChartController? = null): DialogFragment() {

    /**
     * Set in onCreateView; showCountryList and fillFields dereference it with !!, so calling them
     * before the view exists throws.
     */
    @JvmField var rootView: View? = null
    /**
     * Base widths, scaled by density in onCreateView and then widened when the screen is wider
     * than their sum.
     */
    private var leftWidth = 300.toFloat()
    private var centerWidth = 300.toFloat()
    private var rightWidth = 500.toFloat()
    /**
     * Written only by updateSubmitButton and read by the submit listener; false until the first
     * check.
     */
    private var formValid: Boolean? = false
    /**
     * Set from the sign of the loaded coordinate, so a value of exactly 0 counts as west here and,
     * for latitude, as south.
     */
    @JvmField var longitudeEast: Boolean? = false
    @JvmField var latitudeNorth: Boolean? = false
    var editMode: Boolean? = true
    @JvmField var deleteArmed: Boolean? = false
    /**
     * Starts as an empty record and is replaced by the ZoneDatabase record in onCreateView and
     * again in fillFields.
     */
    @JvmField var place: PlaceInfo? = PlaceInfo()
    @JvmField var mainActivity: MainActivity? = parent
    private var person: ChartController? = controller

    fun showCountryList(placeNumber: Int, countryNumber: Int, findPlace: Boolean) {
        // The country list opens only while ThemeConfig.onlinePlaceSearch is 0. Otherwise the call does
        // nothing.
        if (ThemeConfig.onlinePlaceSearch == 0) {
            // The text currently typed in the place field goes to the country list along with both
            // numbers and the findPlace flag.
            val currentPlace = rootView!!.findViewById<EditText>(R.id.edit_birth_place).text.toString()
            activity!!.supportFragmentManager.run {
                CountryListFragment(this@PlaceDialogFragment, placeNumber, countryNumber, currentPlace, findPlace).show(beginTransaction(), "countrylist")
            }
        }
    }

    /**
     * Decides whether the form can be submitted and shows or hides the submit button to match.
     */
    fun updateSubmitButton(view: View) {
        val submit = view.findViewById<ImageButton>(R.id.submit_btn)
        val place = view.findViewById<TextView>(R.id.edit_birth_place).text.toString()
        val longitude = view.findViewById<TextView>(R.id.txt_longitude_degr).text.toString()
        val latitude = view.findViewById<TextView>(R.id.txt_latitude_degr).text.toString()
        val tz = view.findViewById<TextView>(R.id.txt_birth_timezone).text.toString()

        // Each of the four fields needs at least two characters, so a one-digit latitude such as
        // "5" keeps the form invalid; the infix and evaluates every operand.
        formValid = (place.length > 1) and (longitude.length > 1) and (latitude.length > 1) and (tz.length > 1)
        // Alpha 0 only makes the button invisible, not disabled, which is why the submit listener
        // checks formValid again.
        submit.alpha = if (formValid!!) 1F else 0F
    }

    /**
     * Copies a place into the form, splitting each formatted coordinate into degrees, minutes and
     * the hemisphere letter the same way onCreateView does in edit mode.
     */
    fun fillFields(place: PlaceInfo) {
        rootView!!.run {
            findViewById<TextView>(R.id.edit_birth_place).text = place.name

            val longitude = findViewById<TextView>(R.id.txt_longitude_degr)
            // The stored coordinate is divided by 3600 before formatting, so 48600 becomes 13.5.
            val lon = place.longitude/3600.0
            var coord = DateTimeUtils.formatCoordinateLong(lon, false)
            // For a formatted text shaped like 13°30' E, the split at the degree sign gives "13",
            // the split of the rest at the apostrophe gives "30", and the trimmed remainder gives
            // the letter "E"; each number text is also kept as the view's tag.
            var split = coord.split("\u00b0")
            longitude.text = split[0].apply { longitude.tag = this }
            split = split[1].split("'")
            findViewById<TextView>(R.id.txt_longitude_min).run {
                text = split[0].apply { tag = this }
            }
            // substring(0, 1) throws if nothing but blanks follows the apostrophe in the formatted
            // text.
            findViewById<Button>(R.id.btnWO).text = split[1].trim().substring(0, 1)
            this@PlaceDialogFragment.longitudeEast = (lon > 0)

            val latitude = findViewById<TextView>(R.id.txt_latitude_degr)
            val lat = place.latitude/3600.0
            coord = DateTimeUtils.formatCoordinateShort(lat, false)
            split = coord.split("\u00b0")
            latitude.text = split[0].apply { latitude.tag = this }
            split = split[1].split("'")
            findViewById<TextView>(R.id.txt_latitude_min).run {
                text = split[0].apply { tag = this }
            }
            findViewById<Button>(R.id.btnNS).text = split[1].trim().substring(0, 1)
            this@PlaceDialogFragment.latitudeNorth = (lat > 0)

            val txtTimezone = findViewById<TextView>(R.id.txt_birth_timezone)
            // The time zone text is recoloured here as well as set, matching the colour
            // onCreateView gives it.
            txtTimezone.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
            txtTimezone.text = place.zoneName

            // The field is replaced by the atlas record of this place number, the one that save and
            // delete act on.
            this@PlaceDialogFragment.place = ZoneDatabase.PlaceQuery.loadPlace(place.placeNumber)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A dialog built without a controller takes it from the host activity; the !! on person
        // further down throws if both are null.
        if (person == null) person = mainActivity?.get_awObjects()
        val view = inflater.inflate(R.layout.activity_new_place, container, false)
        rootView = view

        val scrollView = view.findViewById<ScrollView>(R.id.new_place_scrollview)
        scrollView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))

        //resizing
        val dm = resources.displayMetrics.density
        val metrics = resources.displayMetrics
        val d = metrics.density
        // With density 2 the left and center widths become 300 × 1.4 = 420 each, while the right
        // width stays 500.
        leftWidth *= d*0.7F
        centerWidth *= d*0.7F
        val width = Resources.getSystem().displayMetrics.widthPixels
        val height = Resources.getSystem().displayMetrics.heightPixels

        // Only surplus width is shared out: with a sum of 1340 and a screen 1640 pixels wide, each
        // of the three widths grows by 100.
        if (width > leftWidth + centerWidth + rightWidth) {
            val totalNeeded = leftWidth + centerWidth + rightWidth
            val additionalSpace = width - totalNeeded
            leftWidth += additionalSpace/3
            centerWidth += additionalSpace/3
            rightWidth += additionalSpace/3
        }

        val l = view.findViewById<LinearLayout>(R.id.ll_place)

        val tv = TypedValue()
        val actionBarHeight = if (this.requireActivity().theme.resolveAttribute(
                android.R.attr.actionBarSize,
                tv,
                true
            )) {
            TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        } else {
            0
        }
        ceil((25F * context!!.resources.displayMetrics.density).toDouble()).toInt()

        val base = view.findViewById<ConstraintLayout>(R.id.layout_place)
        base.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))

        val addButton = view.findViewById<Button>(R.id.btn_add)
        addButton.text = DateTimeUtils.resolveAlias(Constants.ADD_BUTTON)
        val deleteButton = view.findViewById<Button>(R.id.btn_delete)
        deleteButton.text = DateTimeUtils.resolveAlias(Constants.DELETE_BUTTON)

        val model = person!!.getState()!!
        // The chart state's current version number is used as the place number to load, and that
        // record seeds every field below.
        place = ZoneDatabase.PlaceQuery.loadPlace(model.current.version)

        //place
        val lblPlace = view.findViewById<TextView>(R.id.lbl_birth_place)
        lblPlace.text = DateTimeUtils.resolveAlias(Constants.BIRTH_PLACE) +
                DateTimeUtils.resolveAlias(Constants.LABEL_SUFFIX)
        lblPlace.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))

        val place = view.findViewById<EditText>(R.id.edit_birth_place)
        place.movementMethod = null
        place.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        // In create mode the name starts as the configured default instead of the loaded record's
        // name.
        place.setText(if (editMode!!) this@PlaceDialogFragment.place!!.name else ThemeConfig.defaultPlaceName)
        // The watcher is attached after setText, so filling in the initial name does not trigger
        // it.
        place.addTextChangedListener(PlaceNameWatcher(this))

        //longitude
        val lblLongitude  = view.findViewById<TextView>(R.id.lbl_birth_longlat)
        lblLongitude.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        lblLongitude.text = DateTimeUtils.resolveAlias(Constants.LONGITUDE) + DateTimeUtils.resolveAlias(Constants.LABEL_SUFFIX)

        val txtLongitude = view.findViewById<TextView>(R.id.txt_longitude_degr)
        txtLongitude.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        // Three digits fit a longitude up to 180 degrees; the latitude degree field below allows
        // two, and both minute fields allow two.
        txtLongitude.filters = arrayOf(InputFilter.LengthFilter(3))

        val txtLongitudeMin = view.findViewById<TextView>(R.id.txt_longitude_min)
        txtLongitudeMin.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        txtLongitudeMin.filters = arrayOf(InputFilter.LengthFilter(2))

        val toggleWE =  view.findViewById<Button>(R.id.btnWO)

        // Coordinates are written only in edit mode; in create mode this method leaves the degree,
        // minute and hemisphere fields as the layout defines them.
        if (editMode!!) {
            val lon = this@PlaceDialogFragment.place!!.longitude/3600.0
            var coord = DateTimeUtils.formatCoordinateLong(lon, false)
            var split = coord.split("\u00b0")
            txtLongitude.text = split[0].apply { txtLongitude.tag = this }
            split = split[1].split("'")
            txtLongitudeMin.text = split[0].apply { txtLongitudeMin.tag = this }
            toggleWE.text = split[1].trim().substring(0, 1)
            longitudeEast = (lon > 0)
        }

        //latitude
        val lblLatitude = view.findViewById<TextView>(R.id.lbl_birth_latitude)
        lblLatitude.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        lblLatitude.text = DateTimeUtils.resolveAlias(Constants.LATITUDE) +
                DateTimeUtils.resolveAlias(Constants.LABEL_SUFFIX)

        val txtLatitude = view.findViewById<TextView>(R.id.txt_latitude_degr)
        txtLatitude.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        txtLatitude.filters = arrayOf(InputFilter.LengthFilter(2))

        val txtLatitudeMin = view.findViewById<TextView>(R.id.txt_latitude_min)
        txtLatitudeMin.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        txtLatitudeMin.filters = arrayOf(InputFilter.LengthFilter(2))

        val toggleNS =  view.findViewById<Button>(R.id.btnNS)

        if (editMode!!) {
            val lat = this@PlaceDialogFragment.place!!.latitude/3600.0
            val coord = DateTimeUtils.formatCoordinateShort(lat, false)
            var split = coord.split("\u00b0")
            txtLatitude.text = split[0].apply { txtLatitude.tag = this }
            split = split[1].split("'")
            txtLatitudeMin.text = split[0].apply { txtLatitudeMin.tag = this }
            toggleNS.text = split[1].trim().substring(0, 1)
            latitudeNorth = (lat > 0)
        }

        //country
        val lblCountry = view.findViewById<TextView>(R.id.lbl_country)
        lblCountry.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        lblCountry.text = DateTimeUtils.resolveAlias(Constants.COUNTRY) +
                DateTimeUtils.resolveAlias(Constants.LABEL_SUFFIX)

        val country = view.findViewById<TextView>(R.id.txt_country)
        country.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        // Country and time zone come from the loaded record in both modes.
        country.text = this@PlaceDialogFragment.place!!.country

        //timezone
        val lblTimeZone = view.findViewById<TextView>(R.id.lbl_birth_timezone)
        lblTimeZone.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        lblTimeZone.text = DateTimeUtils.resolveAlias(Constants.TIMEZONE) +
                DateTimeUtils.resolveAlias(Constants.LABEL_SUFFIX)

        val txtTimezone = view.findViewById<TextView>(R.id.txt_birth_timezone)
        // The time zone field accepts several lines, but both submit paths store only the first
        // line, trimmed.
        txtTimezone.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        txtTimezone.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        txtTimezone.text = this@PlaceDialogFragment.place!!.zoneName

        /*
        Buttons
         */

        addButton.setOnClickListener (SavePlaceClickListener(this, view))

        deleteButton.setOnClickListener(
            ArmDeleteClickListener(this, view, deleteButton)
        )

        view.findViewById<ImageView>(R.id.btn_place_globe).setOnClickListener (
            SearchPlaceClickListener (this, view)
        )

        view.findViewById<ImageView>(R.id.btn_country_globe).setOnClickListener (
            SelectClickListener(this, view)
        )

        toggleWE.setOnClickListener (
            ToggleButtonListener(this, view, toggleWE
            )
        )
        toggleNS.setOnClickListener (
            LatitudeHemisphereListener(this, view, toggleNS
            )
        )

        val back = view.findViewById<ImageButton>(R.id.back_btn)
        back.setOnClickListener {
            dismiss()
        }

        //decide if the submit button is shown
        updateSubmitButton(view)

        val submit = view.findViewById<ImageButton>(R.id.submit_btn)
        submit.setOnClickListener {
            if (formValid!!) {
                if (editMode!!) {
                    //update an existing entry
                    val id = person!!.getState()!!.personId
                    var state: UserInfo? = null
                    var index = -1
                    for (i in 0 until GlobalState.entries.size) {
                        if (GlobalState.entries[i].id == id.toString()) {
                            index = i
                            break
                        }
                    }

                    state = GlobalState.entries[index]
                    // The form's fields are saved as shown, edits included.
                    state.setBirthplace(view.findViewById<EditText>(R.id.edit_birth_place).text.toString())
                    // Converted through formDegrees, so the fields "13" and "30" with the west
                    // button letter are stored as "-13.5".
                    state.setLongitude(formDegrees(view, R.id.txt_longitude_degr, R.id.txt_longitude_min, R.id.btnWO, Constants.TXT_WEST).toString())
                    state.setLatitude(formDegrees(view, R.id.txt_latitude_degr, R.id.txt_latitude_min, R.id.btnNS, Constants.TXT_SOUTH).toString())
                    state.setTimezone(view.findViewById<TextView>(R.id.txt_birth_timezone).text.toString().split("\n")[0].trim())

                    val xml = XmlHelper()
                    // The whole entry list is written out, not just the changed entry, before the
                    // activity is asked to reload that person.
                    xml.writeXml(view.context, GlobalState.entries)

                    mainActivity!!.updatePerson(state.id.toInt())
                } else {
                    //create a new entry
                    val place = view.findViewById<TextView>(R.id.edit_birth_place)
                    val longitude = view.findViewById<TextView>(R.id.txt_longitude_degr)
                    val latitude = view.findViewById<TextView>(R.id.txt_latitude_degr)
                    val tz = view.findViewById<TextView>(R.id.txt_birth_timezone)

                    var count = 0
                    val state = UserInfo()
                    state.setBirthplace(place.text.toString())
                    state.setBirthplace(
                        view.findViewById<EditText>(R.id.edit_birth_place).text.toString()
                    )
                    // The degree and minute fields with their hemisphere buttons supply the stored
                    // coordinates.
                    state.setLongitude(formDegrees(view, R.id.txt_longitude_degr, R.id.txt_longitude_min, R.id.btnWO, Constants.TXT_WEST).toString())
                    state.setLatitude(formDegrees(view, R.id.txt_latitude_degr, R.id.txt_latitude_min, R.id.btnNS, Constants.TXT_SOUTH).toString())

                    var split = tz.text.toString().split("\n").toTypedArray()
                    state.setTimezone(split[0].trim())
                    // New entries get fixed partner, selected and group values; only the place
                    // fields come from the form.
                    state.partnerId = "1"
                    state.selected = "0"
                    state.userGroup = "User"

                    // The new id is one more than the largest existing id: ids 1, 4 and 2 give 5,
                    // and an empty list gives 1; an id that is not a number makes toInt throw.
                    for (i in 0 until GlobalState.entries.size) {
                        if (count < GlobalState.entries.get(i).id.toInt()) {
                            count = GlobalState.entries.get(i).id.toInt()
                        }
                    }

                    count++
                    state.id = count.toString()
                    GlobalState.entries.add(state)

                    val xml = XmlHelper()
                    xml.writeXml(view.context, GlobalState.entries)

                    // The activity is given the newly assigned id after the list has been saved.
                    mainActivity!!.createPerson(count)

                }
                this.dismiss()
            }
        }

        return view
    }

    /**
     * Decimal degrees of a degree field and a minute field (an empty one counts as 0), negative
     * when the hemisphere button shows the first letter of negativeName (west, south).
     */
    private fun formDegrees(view: View, degreeId: Int, minuteId: Int, buttonId: Int, negativeName: Array<String>): Double {
        // Prefixing "0" turns an empty field into "0" and leaves digits unchanged ("013" reads as
        // 13); any text that is not digits makes toInt throw.
        val degrees = ("0" + view.findViewById<TextView>(degreeId).text).toInt() +
                ("0" + view.findViewById<TextView>(minuteId).text).toInt() / 60.0
        // The hemisphere is compared by first letter only, so the button text must be exactly that
        // single letter for the value to be negated.
        val letter = DateTimeUtils.resolveAlias(negativeName).substring(0, 1)
        return if (view.findViewById<Button>(buttonId).text.toString() == letter) -degrees else degrees
    }

    fun hideKeyboard(view: View) {
        // Needs an attached context; context!! throws once the fragment is detached.
        val service = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        service.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog that the framework re-creates (no-argument constructor) takes its host and its
        // mode again, and the host's chart in onCreateView (the chart page makes it first).
        if (mainActivity == null) {
            mainActivity = activity as MainActivity?
            editMode = savedInstanceState?.getBoolean("editMode") ?: true
        }
        setStyle(STYLE_NORMAL, R.style.Theme_FenreVia)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the mode under the key that onCreate reads back when the dialog is re-created.
        outState.putBoolean("editMode", editMode!!)
    }

    override fun onResume() {
        super.onResume()
        // Stretches the dialog window to the full screen on every resume, after the window exists.
        val params: WindowManager.LayoutParams = dialog!!.window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes = params
    }

    init {
        // With cancelling turned off, neither the system back key nor a touch outside closes the
        // dialog; the back button and a valid submit call dismiss.
        this.setCancelable(false)
    }
}
