/*
 * Lets the user enter a new person, or edit an existing one, through one full-screen dialog: name,
 * sex, birth date, time, place, coordinates and time zone, plus a current place with its own
 * coordinates and zone. onCreateView fills every field in one of two ways. In edit mode it reads
 * the host's ChartController state: the name from state.title, birth data from state.current and
 * current data from state.editorState. Otherwise it reads ThemeConfig defaults. It also attaches
 * the listeners that open the date, time, place-search and QR dialogs. updateSubmitButton decides
 * whether the form may be submitted; on submit the view contents are copied into a UserInfo in
 * GlobalState.entries, the whole list is written with XmlHelper, and MainActivity is told the
 * person's id. isEditMode is kept in the saved-instance bundle and read back in onCreate, which
 * runs before onCreateView.
 */
package app.chart

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.fenrevia.fenrevia.MainActivity
import com.fenrevia.fenrevia.R
import com.fenrevia.fenrevia.XmlHelper

import app.astro.ChartController
import app.time.JulianConverter
import app.util.GlobalState
import app.util.UserInfo

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlin.jvm.internal.Ref
import kotlin.math.ceil

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * the fragment framework can use when it re-creates the dialog. In that case mainActivity and
 * personHolder start null, and onCreate and onCreateView supply them.
 */
class NewPersonDialog(parent: MainActivity? = null, chartControllerParam: ChartController? = null, isEditModeParam: Boolean = false) : DialogFragment() {

    @JvmField var mainActivity: MainActivity? = parent
    /**
     * Source of every edit-mode value; all those reads use !!, so edit mode needs a non-null
     * holder by the time onCreateView runs.
     */
    var personHolder: ChartController? = chartControllerParam
    /**
     * Declared nullable but set in init and again in onCreate after re-creation; every read uses
     * !!.
     */
    @JvmField var isEditMode: Boolean? = false
    @JvmField var rootView: View? = null
    /**
     * These are scaled in onCreateView by density times 0.7, then any leftover screen width is
     * shared equally among the three.
     */
    var leftColumnWidth = 300f
    var middleColumnWidth = 300f
    var rightColumnWidth = 500f
    /**
     * Written only by updateSubmitButton, which onCreateView calls before attaching the submit
     * listener, so the first click already sees a computed value.
     */
    var formValid: Boolean? = false
    /**
     * Read at submit time to choose between "Male" and "Female"; the gender button's listener
     * receives this dialog.
     */
    @JvmField var isMale: Boolean = false

    init {
        isEditMode = isEditModeParam
        // New people start as male; edit mode replaces this from the stored sex in onCreateView.
        isMale = true
        ArrayList<EditText>()
        ArrayList<ImageButton>()
        // Back presses and outside touches do not close the dialog, so it closes only through
        // back_btn or a valid submit.
        isCancelable = false
    }

    /**
     * Opens the place search as a second dialog on the host's fragment manager under the tag
     * "findplace". It passes this dialog and the birth-or-current flag so the search knows which
     * block it serves. activity!! requires the fragment to be attached.
     */
    fun showFindPlaceDialog(isBirthParam: Boolean, searchText: String) {
        val activityParam = activity!!
        val supportFragmentManager: androidx.fragment.app.FragmentManager = activityParam.supportFragmentManager
        val fragmentTransaction: androidx.fragment.app.FragmentTransaction = supportFragmentManager.beginTransaction()

        val findPlaceDialog = FindPlaceDialog(this, isBirthParam)
        // When called through searchPlace this text is already trimmed, with spaces replaced by
        // %20.
        findPlaceDialog.searchText = searchText

        findPlaceDialog.show(fragmentTransaction, "findplace")
    }

    /**
     * Validates the form by looking up eleven views by id and sets formValid. The submit button's
     * visibility follows the result.
     */
    fun updateSubmitButton(rootView: View) {

        val submitBtn = rootView.findViewById<ImageButton>(R.id.submit_btn)

        // Every field must hold more than one character, so a one-letter name such as "A" keeps
        // the form invalid. Coordinates are checked by their displayed text, not their tag. The
        // non-short-circuit and evaluates all eleven lookups every time.
        val btnSubmitEnabled:
                Boolean = ((rootView.findViewById<TextView>(R.id.edit_user_name).text.toString().length > 1)
                and (rootView.findViewById<TextView>(R.id.edit_birth_place).text.toString().length > 1)
                and (rootView.findViewById<TextView>(R.id.edit_current_place).text.toString().length > 1)
                and (rootView.findViewById<TextView>(R.id.txt_birth_date).text.toString().length > 1)
                and (rootView.findViewById<TextView>(R.id.txt_birth_time).text.toString().length > 1)
                and (rootView.findViewById<TextView>(R.id.txt_longitude_degr).text.toString().length > 1)
                and (rootView.findViewById<TextView>(R.id.txt_latitude_degr).text.toString().length > 1)
                and (rootView.findViewById<TextView>(R.id.txt_current_longitude).text.toString().length > 1)
                and (rootView.findViewById<TextView>(R.id.txt_current_latitude).text.toString().length > 1)
                and (rootView.findViewById<TextView>(R.id.txt_birth_timezone).text.toString().length > 1)
                and (rootView.findViewById<TextView>(R.id.txt_current_timezone).text.toString().length > 1))

        formValid = btnSubmitEnabled
        // Alpha 0 only hides the button; clicks still reach its listener, which checks formValid
        // itself.
        submitBtn.alpha = if (formValid!!) 1.0f else 0.0f
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // After re-creation the holder comes from the host activity, so this needs mainActivity
        // set in onCreate first.
        if (personHolder == null) personHolder = mainActivity?.get_awObjects()
        val rootView: View = inflater.inflate(R.layout.activity_new_person, container, false)
        this.rootView = rootView
        val scrollView: ScrollView = rootView.findViewById(R.id.new_person_scrollview)
        // Both the scroll view and the inner layout take the same theme color string, parsed with
        // Color.parseColor.
        scrollView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))

        // When ThemeConfig.onlinePlaceSearch is 1, ThemeConfig.defaultZone is fetched before any field
        // reads it. The new-person timezone texts below depend on that value. The URL puts the
        // latitude first and the longitude second.
        if (ThemeConfig.onlinePlaceSearch == 1) {
            val currentBirthLong: Number = ThemeConfig.currentLongitude
            val longitude = currentBirthLong.toDouble()
            val currentLatBirth: Number = ThemeConfig.currentLatitude
            val latitude = currentLatBirth.toDouble()
            val urlString1 = "https://api.teleport.org/api/locations/$latitude,$longitude/?embed=location%3Anearest-cities%2Flocation%3Anearest-city"

            // The lookup URL is built from ThemeConfig's current coordinates. The zone name parsed
            // from the response becomes the default zone that the new-person timezone fields read
            // further down.
            val json = JulianConverter.parseZoneName(JulianConverter.fetchUrl(urlString1))
            // This writes shared ThemeConfig state, so any other code reading defaultZone
            // afterwards sees the fetched value too.
            ThemeConfig.defaultZone= json
        }

        // Calculate column widths
        val displayMetrics = resources.displayMetrics
        val scaleFactorAdjustment = displayMetrics.density * 0.7f
        leftColumnWidth *= (resources.displayMetrics.density * 0.7f)
        middleColumnWidth *= (resources.displayMetrics.density * 0.7f)
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        // Example: at density 2.0 the factor is 1.4, so left and middle become 420 each. Right
        // stays 500, giving a required width of 1340.
        val requiredWidth = leftColumnWidth + middleColumnWidth + rightColumnWidth

        // Continuing the example, a 1440-pixel screen leaves 100 extra, so each column gains about
        // 33.3. A narrower screen leaves all three widths unchanged.
        if (screenWidth > requiredWidth) {
            // Increase column widths proportionally if there is extra space
            val extraSpace = (screenWidth - requiredWidth) / 3
            leftColumnWidth += extraSpace
            middleColumnWidth += extraSpace
            rightColumnWidth += extraSpace
        }

        val ll_person: LinearLayout = rootView.findViewById(R.id.ll_person)
        val customTypedValue = TypedValue()

        var actionBarToggleSize = 0
        if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, customTypedValue, true)) {
            actionBarToggleSize = TypedValue.complexToDimensionPixelSize(customTypedValue.data, resources.displayMetrics)
        }

        // Calculate padding in dp and convert it to pixels
        val paddingInDp = 25
        val initialPaddingPx = ceil((paddingInDp * context!!.resources.displayMetrics.density).toDouble()).toInt()

        // Set background color for the layout
        val layout_peson: ConstraintLayout = rootView.findViewById(R.id.layout_peson)
        layout_peson.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))


        val lbl_user_name: TextView = rootView.findViewById(R.id.lbl_user_name)
        // Every label in this dialog is built the same way: the resolved alias of its own constant
        // followed by the resolved alias of Constants.labelSuffix.
        val align: String = app.util.DateTimeUtils.resolveAlias(app.util.Constants.userNameLabel) + app.util.DateTimeUtils.resolveAlias(app.util.Constants.labelSuffix)
        lbl_user_name.text = align
        lbl_user_name.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        lbl_user_name.inputType = InputType.TYPE_CLASS_TEXT

        val edit_user_name: EditText = rootView.findViewById(R.id.edit_user_name)
        // A null movement method means the view has no cursor-driven scrolling or link handling.
        edit_user_name.movementMethod = null
        if (isEditMode!!) {
            edit_user_name.setText(personHolder!!.state.title)
            // Any stored value other than exactly "Male" shows the woman icon and saves as
            // "Female" unless toggled.
            isMale = personHolder!!.state.sex == "Male"
        } else {
            edit_user_name.setText("")
        }
        // The watcher is given this dialog, so edits to the name can call back into it.
        edit_user_name.addTextChangedListener(EditTextWatcher(this))
        edit_user_name.setHintTextColor(Color.parseColor("#808080"))
        edit_user_name.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        // Puts the cursor in the name field when the dialog opens.
        edit_user_name.requestFocus()

        // The image view is held in a Ref.ObjectRef so the toggle listener shares one mutable
        // holder with this method.
        val btn_mw = Ref.ObjectRef<ImageView>()
        btn_mw.element = rootView.findViewById(R.id.btn_mw)
        (btn_mw.element as ImageView).setImageResource(if (isMale) R.drawable.man else R.drawable.woman)

        (btn_mw.element as ImageView).setOnClickListener(GenderToggleListener(this, btn_mw))

        val lbl_birth_data_hea: TextView = rootView.findViewById(R.id.lbl_birth_header)
        lbl_birth_data_hea.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        lbl_birth_data_hea.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        lbl_birth_data_hea.text = app.util.DateTimeUtils.resolveAlias(app.util.Constants.birthHeader)
        lbl_birth_data_hea.setTypeface(null, Typeface.BOLD)


        val lbl_current_data_hea: TextView = rootView.findViewById(R.id.lbl_current_header)
        lbl_current_data_hea.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        lbl_current_data_hea.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
        lbl_current_data_hea.text = app.util.DateTimeUtils.resolveAlias(app.util.Constants.currentHeader)
        lbl_current_data_hea.setTypeface(null, Typeface.BOLD)

        val lbl_birth_date_head: TextView = rootView.findViewById(R.id.lbl_birth_date)
        lbl_birth_date_head.text = app.util.DateTimeUtils.resolveAlias(app.util.Constants.birthDateLabel) + app.util.DateTimeUtils.resolveAlias(
            app.util.Constants.labelSuffix
        )
        lbl_birth_date_head.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))

        // userDate holds the moment the view was created. It goes to the date-picker listener even
        // in edit mode, while the field's text shows the stored birth date.
        val userDate = Ref.ObjectRef<Date>()
        userDate.element = Date()

        // Birth date
        val txt_birth_date: TextView = rootView.findViewById(R.id.txt_birth_date)
        txt_birth_date.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))

        if (isEditMode!!) {
            txt_birth_date.text = app.util.DateTimeUtils.formatDate(personHolder!!.state.current.date)
        } else {
            txt_birth_date.text = app.util.DateTimeUtils.formatDate(userDate.element)
        }

        // The Calendar is shared with DateSetListener, which also receives the root view and this
        // dialog, letting the chosen date flow back into the form.
        val birthDate = Ref.ObjectRef<Calendar>()
        birthDate.element = Calendar.getInstance()
        val myDateListener = DateSetListener(rootView, this, birthDate)
        txt_birth_date.setOnClickListener(DatePickerClickListener(userDate, rootView, myDateListener))

        // Birth time
        val userTime = Ref.ObjectRef<Date>()
        userTime.element = Date()

        val txt_birth_time: TextView = rootView.findViewById(R.id.txt_birth_time)
        txt_birth_time.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))

        if (isEditMode!!) {
            txt_birth_time.text = app.util.DateTimeUtils.formatTime(personHolder!!.state.current.date)
        } else {
            txt_birth_time.text = app.util.DateTimeUtils.formatTime(userTime.element)
        }

        val birthTime = Ref.ObjectRef<Calendar>()
        birthTime.element = Calendar.getInstance()
        // Same arrangement as for the date: the Calendar holder and this dialog go to the time
        // listener, and the initial userTime is the creation moment.
        val myBirthTimeListener = BirthTimeSetListener(rootView, this, birthTime)
        txt_birth_time.setOnClickListener(TimePickerClickListener(userTime, rootView, myBirthTimeListener))

        // Birth place
        val lbl_birth_place: TextView = rootView.findViewById(R.id.lbl_birth_place)
        val birth_place: String = app.util.DateTimeUtils.resolveAlias(app.util.Constants.placeLabel) + app.util.DateTimeUtils.resolveAlias(
            app.util.Constants.labelSuffix
        )
        lbl_birth_place.text = birth_place
        lbl_birth_place.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        // Held in a Ref.ObjectRef because BirthPlaceSearchListener is given the holder rather than
        // the view.
        val edit_birth_place = Ref.ObjectRef<EditText>()
        edit_birth_place.element = rootView.findViewById(R.id.edit_birth_place)
        edit_birth_place.element.movementMethod = null
        edit_birth_place.element.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        if (isEditMode!!) {
            edit_birth_place.element.setText(personHolder!!.state.current.title)
        } else {
            // A new person starts with ThemeConfig.defaultPlaceName for both the birth place and
            // the current place.
            edit_birth_place.element.setText(ThemeConfig.defaultPlaceName)
        }
        edit_birth_place.element.addTextChangedListener(FormTextWatcher(this))

        // Longitude
        val lbl_birth_longitude: TextView = rootView.findViewById(R.id.lbl_birth_longlat)
        lbl_birth_longitude.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))

        val birthLongHeader: String = app.util.DateTimeUtils.resolveAlias(app.util.Constants.longitudeLabel) + app.util.DateTimeUtils.resolveAlias(
            app.util.Constants.labelSuffix
        )
        lbl_birth_longitude.text = birthLongHeader
        val txt_longitude_degr: TextView = rootView.findViewById(R.id.txt_longitude_degr)
        txt_longitude_degr.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        if (isEditMode!!) {
            // Each coordinate view carries two values. Its text is the formatted display and its
            // tag is the raw decimal string; submit saves the tag, so any code that changes a
            // coordinate must update both.
            txt_longitude_degr.text = app.util.DateTimeUtils.formatCoordinateLong(personHolder!!.state.current.longitude, false)
            txt_longitude_degr.tag = personHolder!!.state.current.longitude.toString()
        } else {
            // New-person defaults take longitude from ThemeConfig.currentLongitude and latitude from
            // ThemeConfig.currentLatitude, and the current-place fields do the same.
            val currentBirthLong: Number = ThemeConfig.currentLongitude
            val birthLongMin = currentBirthLong.toDouble()
            txt_longitude_degr.text = app.util.DateTimeUtils.formatCoordinateLong(birthLongMin, false)
            txt_longitude_degr.tag = ThemeConfig.currentLongitude.toString()
        }

        // Latitude
        val lbl_birth_latitude: TextView = rootView.findViewById(R.id.lbl_birth_latitude)
        lbl_birth_latitude.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))

        val birthLatHeader: String = app.util.DateTimeUtils.resolveAlias(app.util.Constants.latitudeLabel) + app.util.DateTimeUtils.resolveAlias(
            app.util.Constants.labelSuffix
        )
        lbl_birth_latitude.text = birthLatHeader
        val txt_latitude_degr: TextView = rootView.findViewById(R.id.txt_latitude_degr)
        txt_latitude_degr.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        if (isEditMode!!) {
            txt_latitude_degr.text = app.util.DateTimeUtils.formatCoordinateShort(personHolder!!.state.current.latitude, false)
            txt_latitude_degr.tag = personHolder!!.state.current.latitude.toString()
        } else {
            val currentLatBirth: Number = ThemeConfig.currentLatitude
            val birthLatMin = currentLatBirth.toDouble()
            txt_latitude_degr.text = app.util.DateTimeUtils.formatCoordinateShort(birthLatMin, false)
            txt_latitude_degr.tag = ThemeConfig.currentLatitude.toString()
        }

        // Timezone
        val lbl_birth_timezone: TextView = rootView.findViewById(R.id.lbl_birth_timezone)
        lbl_birth_timezone.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))

        val birth_tz: String = app.util.DateTimeUtils.resolveAlias(app.util.Constants.timezoneLabel) + app.util.DateTimeUtils.resolveAlias(
            app.util.Constants.labelSuffix
        )
        lbl_birth_timezone.text = birth_tz

        val edit_birth_timezone = rootView.findViewById<TextView>(R.id.txt_birth_timezone)
        // The multi-line flag lets the two-line zone text, name then offset, display on separate
        // lines.
        edit_birth_timezone.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        edit_birth_timezone.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))

        val defBirthHoursBirth: Int
        val defBirthTag: String

        // ThemeConfig.onlinePlaceSearch selects the offset source: 0 uses
        // ZoneDatabase.queryZoneInfo(...).gmtOffset, and any other value uses
        // JulianConverter.getOffset. In edit mode the offset is taken at the stored birth date.
        // In new-person mode it is taken at the current time for the zone shown, ThemeConfig.defaultZone.
        if (isEditMode!!) {
            defBirthTag = personHolder!!.state.current.zoneId
            defBirthHoursBirth = if (ThemeConfig.onlinePlaceSearch == 0) {
                val userDateTag: Date = personHolder!!.state.current.date
                ZoneDatabase.queryZoneInfo(defBirthTag, userDateTag).gmtOffset
            } else {
                val userDateTag: Date = personHolder!!.state.current.date
                JulianConverter.getOffset(defBirthTag, userDateTag)
            }
        } else {
            val userDateTag = Date()
            defBirthHoursBirth = if (ThemeConfig.onlinePlaceSearch == 0) {
                val strDefTagCurrent = ThemeConfig.defaultZone
                ZoneDatabase.queryZoneInfo(strDefTagCurrent,userDateTag).gmtOffset
            } else {
                val strDefTagCurrent = ThemeConfig.defaultZone
                JulianConverter.getOffset(strDefTagCurrent,userDateTag)
            }
            defBirthTag = ThemeConfig.defaultZone
        }

        // The text is the zone name, a newline, then the formatted offset. On submit only the part
        // before the first newline is kept, trimmed, so a zone name must not contain a newline.
        val gmt: String = defBirthTag + '\n' + app.util.DateTimeUtils.formatGmtOffset(defBirthHoursBirth)

        edit_birth_timezone.text = gmt

        val btn_birth_globe: ImageView = rootView.findViewById(R.id.btn_birth_globe)
        // The birth globe opens the place search for the birth block, using the birth place
        // holder's text.
        btn_birth_globe.setOnClickListener(BirthPlaceSearchListener(rootView, this, edit_birth_place))

        // Current place
        val lbl_current_place: TextView = rootView.findViewById(R.id.lbl_current_place)
        lbl_current_place.text = app.util.DateTimeUtils.resolveAlias(app.util.Constants.placeLabel) + app.util.DateTimeUtils.resolveAlias(
            app.util.Constants.labelSuffix
        )
        lbl_current_place.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        val edit_current_place: EditText = rootView.findViewById(R.id.edit_current_place)
        edit_current_place.movementMethod = null
        edit_current_place.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        if (isEditMode!!) {
            // In edit mode the current-place block reads state.editorState, while the birth block
            // reads state.current.
            edit_current_place.setText(personHolder!!.state.editorState.title)
        } else {
            edit_current_place.setText(ThemeConfig.defaultPlaceName)
        }
        // A separate watcher class from the birth place's, also given this dialog.
        edit_current_place.addTextChangedListener(TextChangeWatcher(this))

        // Longitude
        val lbl_current_longitude: TextView = rootView.findViewById(R.id.lbl_current_longlat)
        val tagLongitude: String = app.util.DateTimeUtils.resolveAlias(app.util.Constants.longitudeLabel) + app.util.DateTimeUtils.resolveAlias(
            app.util.Constants.labelSuffix
        )
        lbl_current_longitude.text = tagLongitude
        lbl_current_longitude.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))

        // Latitude
        val lbl_current_latitude: TextView = rootView.findViewById(R.id.lbl_current_latitude)
        lbl_current_latitude.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))

        val tagLatitude: String = app.util.DateTimeUtils.resolveAlias(app.util.Constants.latitudeLabel) + app.util.DateTimeUtils.resolveAlias(
            app.util.Constants.labelSuffix
        )
        lbl_current_latitude.text = tagLatitude


        val txt_current_longitude: TextView = rootView.findViewById(R.id.txt_current_longitude)
        txt_current_longitude.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        if (isEditMode!!) {
            txt_current_longitude.text = app.util.DateTimeUtils.formatCoordinateLong(personHolder!!.state.editorState.longitude, false)
            txt_current_longitude.tag = personHolder!!.state.editorState.longitude.toString()
        } else {

            val currentGls: Number = ThemeConfig.currentLongitude
            val currentGlsNum = currentGls.toDouble()
            txt_current_longitude.text = app.util.DateTimeUtils.formatCoordinateLong(currentGlsNum, false)
            txt_current_longitude.tag = ThemeConfig.currentLongitude.toString()
        }


        val txt_current_latitude: TextView = rootView.findViewById(R.id.txt_current_latitude)
        txt_current_latitude.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        
        if (isEditMode!!) {
            txt_current_latitude.text = app.util.DateTimeUtils.formatCoordinateShort(personHolder!!.state.editorState.latitude, false)
            txt_current_latitude.tag = personHolder!!.state.editorState.latitude.toString()
        } else {

            val currentGls: Number = ThemeConfig.currentLatitude
            val currentGlsNum = currentGls.toDouble()
            txt_current_latitude.text = app.util.DateTimeUtils.formatCoordinateShort(currentGlsNum, false)
            txt_current_latitude.tag = ThemeConfig.currentLatitude.toString()
        }


        val txt_current_timezone: TextView = rootView.findViewById(R.id.txt_current_timezone)
        txt_current_timezone.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        val defCurrentHours: Int
        // The current-place offset is always taken at the current time for the zone shown:
        // state.editorState's zone name when editing, ThemeConfig.defaultZone for a new person.
        defCurrentHours = if (ThemeConfig.onlinePlaceSearch == 0) {
            val dateTimeHolder = Date()
            val defTagCurrent = if (isEditMode!!) personHolder!!.state.editorState.zoneId else ThemeConfig.defaultZone
            ZoneDatabase.queryZoneInfo(defTagCurrent, dateTimeHolder).gmtOffset
        } else {
            val dateTimeHolder = Date()
            val defTagCurrent = if (isEditMode!!) personHolder!!.state.editorState.zoneId else ThemeConfig.defaultZone
            JulianConverter.getOffset(defTagCurrent, dateTimeHolder)
        }
        var currentZoneText: String
        if (isEditMode!!) {
            currentZoneText = personHolder!!.state.editorState.zoneId
        } else {
            currentZoneText = ThemeConfig.defaultZone
        }
        // Same name-newline-offset format as the birth zone, and saved the same way.
        val individualCZ: String = currentZoneText + '\n' + app.util.DateTimeUtils.formatGmtOffset(defCurrentHours)
        txt_current_timezone.text = individualCZ

        val lbl_current_timezone: TextView = rootView.findViewById(R.id.lbl_current_timezone)
        lbl_current_timezone.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
        val currentZoneTagText: String = app.util.DateTimeUtils.resolveAlias(app.util.Constants.timezoneLabel) + app.util.DateTimeUtils.resolveAlias(
            app.util.Constants.labelSuffix
        )
        lbl_current_timezone.text = currentZoneTagText


        val btn_current_globe: ImageView = rootView.findViewById(R.id.btn_current_globe)
        // The current-place globe uses InputSubmitListener with the current place field, the
        // counterpart of the birth globe's listener.
        btn_current_globe.setOnClickListener(InputSubmitListener(this, rootView, edit_current_place))

        val btn_scan_QR: ImageView = rootView.findViewById(R.id.btn_scan_QR)

        // In edit mode on API 23+ the QR button is hidden
        val hideQR = isEditMode!! and (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        btn_scan_QR.alpha = if (hideQR) 0.0F else 1.0F
        // The listener is attached whatever hideQR says; hiding only sets alpha to 0.
        btn_scan_QR.setOnClickListener(QrScanClickListener(this))


        // back and submit
        val back_btn: ImageButton = rootView.findViewById(R.id.back_btn)
        // Closes without saving; GlobalState.entries and the file are untouched.
        back_btn.setOnClickListener { dismiss() }

        // Runs after every field has its initial text, so the check sees the defaults or stored
        // values and sets formValid before any click.
        updateSubmitButton(rootView)

        val submit_btn: ImageButton = rootView.findViewById(R.id.submit_btn)

        submit_btn.setOnClickListener {

            // An invalid click does nothing and the dialog stays open.
            if (formValid!!) {

                if (isEditMode!!) {
                    // The match below compares entry ids with this personId string.
                    val personId: String = personHolder!!.state.personId.toString()

                    // The person being edited must already be in GlobalState.entries, matched by
                    // id against state.count.toString(). There is no fallback for an id that is
                    // not found.
                    var indexFoundPerson: Int = -1
                    // Linear scan; the first entry whose id equals personId wins.
                    for (index in 0 until GlobalState.entries.size) {
                        if (GlobalState.entries[index].id == personId) {
                            indexFoundPerson = index
                            break
                        }
                    }

                    //update existing person
                    val foundPerson: UserInfo = GlobalState.entries[indexFoundPerson]

                    // In edit mode only this entry's fields change; its id, partnerId, selected
                    // and userGroup are not written here.
                    foundPerson.name = rootView.findViewById<EditText>(R.id.edit_user_name).text.toString()

                    // dates time
                    val dateText: String = rootView.findViewById<TextView>(R.id.txt_birth_date).text.toString()
                    val timeText: String = rootView.findViewById<TextView>(R.id.txt_birth_time).text.toString()
                    
                    // Saved as the ISO form of the displayed date, a space, then the time text
                    // exactly as shown.
                    foundPerson.birthdate = app.util.DateTimeUtils.toIsoDate(dateText) + " " + timeText
                    
                    // birth info
                    val strBirthPlace: String = rootView.findViewById<TextView>(R.id.edit_birth_place).text.toString()
                    foundPerson.setBirthplace(strBirthPlace)
                    if (isMale){
                        foundPerson.sex = "Male"
                    } else {
                        foundPerson.sex = "Female"
                    }

                    
                    val edit_birth_place: EditText = rootView.findViewById(R.id.edit_birth_place)
                    foundPerson.setBirthplace(edit_birth_place.text.toString())


                    // current info
                    foundPerson.currentPlace = rootView.findViewById<EditText>(R.id.edit_current_place).text.toString()

                    // Coordinates are saved from the views' tags, the raw decimal strings, not
                    // from the formatted text.
                    foundPerson.setLongitude(rootView.findViewById<TextView>(R.id.txt_longitude_degr).tag.toString())

                    foundPerson.setLatitude(rootView.findViewById<TextView>(R.id.txt_latitude_degr).tag.toString())
                    foundPerson.currentLongitude = rootView.findViewById<TextView>(R.id.txt_current_longitude).tag.toString()
                    foundPerson.currentLatitude = rootView.findViewById<TextView>(R.id.txt_current_latitude).tag.toString()
                    
                    // Keeps only the zone name: text made of a zone name such as "Europe/Paris", a
                    // newline and the offset text saves as "Europe/Paris".
                    foundPerson.setTimezone(rootView.findViewById<TextView>(R.id.txt_birth_timezone).text.toString().split("\n").toTypedArray()[0].trim())
                    foundPerson.currentTimezone = rootView.findViewById<TextView>(R.id.txt_current_timezone).text.toString().split("\n").toTypedArray()[0].trim()
                    
                    // The whole list is rewritten, not just the changed entry.
                    XmlHelper().writeXml(rootView.context,GlobalState.entries)

                    // The id is parsed back to an integer for the host, so ids must be numeric
                    // strings.
                    mainActivity!!.updatePerson(Integer.valueOf(foundPerson.id))
                    
                } else {

                    // create new person
                    val newPerson = UserInfo()

                    newPerson.name = rootView.findViewById<EditText>(R.id.edit_user_name).text.toString()

                    val strDate: String = rootView.findViewById<TextView>(R.id.txt_birth_date).text.toString()
                    val strTime: String = rootView.findViewById<TextView>(R.id.txt_birth_time).text.toString()
                    newPerson.birthdate = app.util.DateTimeUtils.toIsoDate(strDate) + " " + strTime

                    val strBirthPlace: String = rootView.findViewById<TextView>(R.id.edit_birth_place).text.toString()
                    newPerson.setBirthplace(strBirthPlace)

                    if (isMale) {
                        newPerson.sex = "Male"
                    } else {
                        newPerson.sex = "Female"
                    }

                    newPerson.setBirthplace(rootView.findViewById<EditText>(R.id.edit_birth_place).text.toString())

                    newPerson.currentPlace = rootView.findViewById<EditText>(R.id.edit_current_place).text.toString()

                    val longTag: String = rootView.findViewById<TextView>(R.id.txt_longitude_degr).tag.toString()
                    newPerson.setLongitude(longTag)
                    val latTag: String = rootView.findViewById<TextView>(R.id.txt_latitude_degr).tag.toString()
                    newPerson.setLatitude(latTag)
                    newPerson.currentLongitude = rootView.findViewById<TextView>(R.id.txt_current_longitude).tag.toString()
                    newPerson.currentLatitude = rootView.findViewById<TextView>(R.id.txt_current_latitude).tag.toString()

                    val strBirthCity: String = rootView.findViewById<TextView>(R.id.txt_birth_timezone).text.toString().split("\n").toTypedArray()[0].trim()
                    newPerson.setTimezone(strBirthCity)

                    newPerson.currentTimezone = rootView.findViewById<TextView>(R.id.txt_current_timezone).text.toString().split("\n").toTypedArray()[0].trim()
                    // These three fields get the same fixed values for every new person.
                    newPerson.partnerId = "1"
                    newPerson.selected = "0"
                    newPerson.userGroup = "User"

                    // Find the max USER_ID
                    var maxUserID = 0
                    for (userInfo in GlobalState.entries) {
                        val userID = userInfo.id.toInt()
                        if (userID > maxUserID) {
                            maxUserID = userID
                        }
                    }

                    
                    // Increment max USER_ID by 1
                    newPerson.id = (maxUserID + 1).toString()

                    // add record to list
                    GlobalState.entries.add(newPerson)
                    //write file to disk
                    XmlHelper().writeXml(rootView.context,GlobalState.entries)
                    
                    // The host receives the same number stored in newPerson.id, after the list has
                    // already been added to and written.
                    mainActivity!!.createPerson(maxUserID + 1)
                    
                }
                
                // Reached for both branches only after the data has been saved and the host
                // notified.
                dismiss()
            }
        }
        return rootView
    }

    /**
     * Hides the soft keyboard using the window token of the given view, which must be attached to
     * a window.
     */
    fun hideKeyboard(root: View) {
        val context = context!!
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(root.windowToken, 0)
    }


    /**
     * Prepares a place search. For example, "  New York " becomes "New%20York"; only spaces are
     * replaced. Blank or all-space input opens no dialog.
     */
    fun searchPlace(placeName: String, root: View, isBirthPlace: Boolean) {

        var searchText = placeName.trim()
        searchText = searchText.replace(" ", "%20")

        if (searchText.isNotEmpty()){
            showFindPlaceDialog(isBirthPlace, searchText)
        }
    }
    
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog that the framework re-creates (no-argument constructor) takes its host and its
        // mode again, and the host's chart in onCreateView (the chart page makes it first).
        if (mainActivity == null) {
            // The host activity must be a MainActivity for this cast to succeed. With no saved
            // bundle, edit mode defaults to false.
            mainActivity = activity as MainActivity?
            isEditMode = savedInstanceState?.getBoolean("isEditMode") ?: false
        }
        // setStyle takes effect only when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_FenreVia)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Paired with the read in onCreate so a re-created dialog keeps its mode.
        outState.putBoolean("isEditMode", isEditMode!!)
    }

    /**
     * Makes the dialog fill the screen in both directions. It runs in onResume because the
     * dialog's window must already exist, and it reapplies the size each time the dialog resumes.
     */
    override fun onResume() {
        super.onResume()
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT

        val params = dialog!!.window!!.attributes

        params.width = width
        params.height = height

        dialog!!.window!!.attributes = params
    }
}
