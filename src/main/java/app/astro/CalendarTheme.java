/*
 * Holds Material date-picker item styles read from the theme and gives a chart mode its default
 * behaviour: picker indexes are -1, picker contents null, text getters empty, flags fixed, and
 * setters do nothing. The ring, grid, body and planet getters hand back the stored style fields
 * through Object casts. getInnerHouse and getHouseAt build a House from controller on first use
 * and keep it. controller should be set before either is first called, since the cached House
 * keeps whatever controller held then.
 */
package app.astro;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import app.calendar.mode.LunarMode;
import app.util.CellTable;
import app.util.Constants;

import com.fenrevia.fenrevia.R;
import com.google.android.material.datepicker.CalendarItemStyleStandIn;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;


import java.util.ArrayList;
import java.util.Date;

public class CalendarTheme {
    /**
     * styledDay takes the default colour of the theme's colour list; day and the item styles below
     * are built from theme resource ids.
     */
    public final Paint styledDay; public Object day;
    /** The chart this mode belongs to. */
    public ChartController controller;

    public BodyRing getOtherBodies() {
        return getBodies();
    }

    public BodyRing getBodies() {
        return (BodyRing) (Object) year;
    }

    /**
     * Inner and outer ring are the same object, both taken from selectedDay.
     */
    public HouseTable getInnerRing() {
        return getOuterRing();
    }

    public CalendarTheme(Context input) {
        // resolveOrThrow throws when the theme has no materialCalendarStyle, naming
        // MaterialCalendar in its message.
        int style = MaterialAttributes.resolveOrThrow(input, R.attr.materialCalendarStyle, MaterialCalendar.class.getCanonicalName());
        // The indexes read below are positions in Constants.CALENDAR_ATTRS, so they must follow
        // that array's order.
        TypedArray styledAttributes = input.obtainStyledAttributes(style, Constants.CALENDAR_ATTRS);

        // getResourceId yields 0 when an attribute is unset, and that 0 is passed on to create.
        day = CalendarItemStyleStandIn.create(input, styledAttributes.getResourceId(3, 0));
        header = CalendarItemStyleStandIn.create(input, styledAttributes.getResourceId(1, 0));
        month = CalendarItemStyleStandIn.create(input, styledAttributes.getResourceId(2, 0));
        year = CalendarItemStyleStandIn.create(input, styledAttributes.getResourceId(4, 0));

        // The colour list at index 5 supplies only its default colour, applied to styledDay below.
        ColorStateList list = MaterialResources.getColorStateList(input, styledAttributes, 5);

        selectedDay = CalendarItemStyleStandIn.create(input, styledAttributes.getResourceId(7, 0));
        todayDay = CalendarItemStyleStandIn.create(input, styledAttributes.getResourceId(6, 0));
        selectedYear = CalendarItemStyleStandIn.create(input, styledAttributes.getResourceId(8, 0));

        styledDay = new Paint();
        styledDay.setColor(list.getDefaultColor());
        // Recycling must follow every read, since a recycled TypedArray may not be used again.
        styledAttributes.recycle();
    }
    public ArrayList getTopPickerContent() {
        return null;
    }

    public int getBottomPickerIndex() {
        return -1;
    }

    /**
     * Every field stays null here. The casting getters then return null, and the decorators build
     * their House from a null ChartController.
     */
    public CalendarTheme() { day = null; month = null; year = null; selectedDay = null; todayDay = null; selectedYear = null; header = null; styledDay = null; }

    public String formatEntryKey(int code) {
        return "";
    }

    public String getDescription() { return ""; }
    /**
     * Delegating here means an override of formatEntryKey changes both methods.
     */
    public String getEntryKey(int code) { return formatEntryKey(code); }
    public ArrayList getBottomPickerContent() { return null; }

    public final CalendarItemStyleStandIn month, year, selectedDay, todayDay;
    public Object header, selectedYear;

    public int getTopPickerIndex(Boolean recompute) { return -1; }
    public ChartScorer getScorer() { return null;  }

    public String getTopLeftInfo(ChartController chart) { return ""; }
    public String getTopRightInfo(ChartController chart) { return ""; }
    public boolean isUserTimePlace() { return false; }

    public String buildIntro(ChartController chart) { return ""; }
    public HouseRing getHouseRing() { return (HouseRing) (Object) month; }
    /**
     * The Boolean argument is ignored, as in getTopPickerIndex(Boolean).
     */
    public int getBottomPickerIndex(Boolean clear) {
        return -1;
    }
    public boolean isPlanetVisible(int planet) {
        return false;
    }
    public boolean selectBottomPickerItem(int index) {
        return false;
    }
    public boolean isPlanetEnabled(int planet) {
        return false;
    }
    public Planet getPlanet(ChartController chart, int planet) {
        return (Planet) (Object) styledDay;
    }
    public int getTopPickerIndex() {
        return -1;
    }
    /**
     * No-op; isPlanetEnabled still returns false afterwards.
     */
    public void setPlanetEnabled(int planet, boolean enabled) {

    }
    public CellTable getGrid() {
        return (CellTable) (Object) todayDay;
    }
    /**
     * No-op; the date is not stored.
     */
    public void setDate(Date date) {

    }
    public void selectTopPickerItem(int index) {
    }

    public boolean isBottomPickerVisible() {
        return true;
    }
    public boolean isBottomPickerList() {
        return false;
    }
    public boolean isSingleChart() {
        return true;
    }
    public boolean isTopPickerVisible() {
        return true;
    }
    /**
     * The first House is cached in header, and later calls ignore the index argument. Whatever the
     * constructor stored in header is returned cast to House.
     */
    public House getInnerHouse(int index) {
        if(header == null){
            header = new House(this.controller, index);
        }
        return (House) header;
    }
    /**
     * This caches in selectedYear the same way. Only the first index argument counts.
     */
    public House getHouseAt(int index) {
        if(selectedYear == null) {
            selectedYear = new House(this.controller, index);
        }
        return (House) selectedYear;
    }
    public HouseTable getOuterRing() { return (HouseTable) (Object) selectedDay; }
    /**
     * instanceof also holds for any subclass of LunarMode, so only those report a list.
     */
    public boolean isTopPickerList() {
        return (this instanceof LunarMode);
    }
    /**
     * A fresh empty list is built on each call, so callers can fill it without sharing state.
     */
    public ArrayList getHeaderLines() {
        ArrayList a = new ArrayList<>();
        a.clear();
        return (a);
    }
    public void calculateHoroscope(ChartController chart){

    }
    public void applyAspect(AspectInfo aspectInfo) {

    }
}
