/*
 * Draws a chart as an Android view from the ChartConfig elements held in vObjects, each placed by
 * a polar angle and radius around a screen center and scaled by _zoom. onDraw walks the list in
 * order and sends each element to the line, ring, text or degree-scale painter by its shape. In
 * the paths onDraw takes, those painters use an element's own colors for lines, outlines and text
 * only while its selected flag is set, and grey otherwise. updateView decodes the ChartController
 * selection code into bitfields and sets those flags. addObject, prepareRect and shiftPlanets
 * compute unscaled bounds and push overlapping labels outward, while touch handling zooms with two
 * fingers and pans with one.
 */
package com.fenrevia.fenrevia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;

import app.astro.ChartController;
import app.astro.ChartSettings;
import app.astro.Planet;
import app.chart.ChartConfig;
import app.chart.HoroscopeDrawer;
import app.chart.ThemeConfig;
import app.export.SelectedObject;
import app.ui.ChartFragment;
import app.util.Constants;
import app.util.GlobalState;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * onTouch always returns false, so touches that reach this view are handled in onTouchEvent.
 * vObjects must be set before any selection or layout method runs, and _awObjects and _parentView
 * must be set before onDraw draws lines or scales or reaches its final button update.
 */
public final class AwHoroscopeView extends View implements View.OnTouchListener {
    /**
     * Source of the selection code (getSelectedObject().selection), the aspect settings and planet
     * lookups. getAW and the drawing paths fail while it is null.
     */
    private ChartController _awObjects;
    private Boolean _isLandscape = Boolean.FALSE;
    /**
     * Screen-pixel center of the chart. The pair (0, 0) means "not placed yet": onDraw then moves
     * it to the middle of the view, and fitZoom writes zeros to request exactly that.
     */
    private Float _centerX = Float.valueOf(0.0f);
    private Float _centerY = Float.valueOf(0.0f);
    /**
     * Fitted zoom set by recalcZoom. A pinch that drops below it snaps back to it, and every
     * unzoom path restores it.
     */
    private Float _zoomOriginal = Float.valueOf(1.0f);
    /**
     * Multiplier from model units to pixels, applied to every radius and font size at draw time
     * but never to the stored bounds.
     */
    private Float _zoom = Float.valueOf(1.0f);
    /**
     * Set once a pinch has zoomed in. While it is set, one finger pans, the pager may not take the
     * gesture and onDraw shows the unzoom button.
     */
    private boolean isZooming;
    /**
     * Owner of the element list. Its list order is paint order, and onDraw stops right after
     * centering while it is null.
     */
    private HoroscopeDrawer vObjects;
    private Float move = Float.valueOf(200.0f);
    private Float ratio = Float.valueOf(1.0f);
    private Float baseRatio = Float.valueOf(0.0f);
    private int baseDist = 0;
    /**
     * Last selection code handled by updateView. Starting at -1 makes the first call differ from
     * any code that is not -1.
     */
    private int oldSelection = -1;
    private Double _viewAngle = Double.valueOf(0.0d);
    /**
     * Optional. When it is set, onDraw writes progress lines to its log.
     */
    private MainActivity _parent = null;
    /**
     * With the next three fields, the box covering every element prepared so far, in unscaled
     * model units with the chart center at the origin. All four at 0.0 counts as empty.
     */
    private Double _drawingX1 = Double.valueOf(0.0d);
    private Double _drawingY1 = Double.valueOf(0.0d);
    private Double _drawingX2 = Double.valueOf(0.0d);
    private Double _drawingY2 = Double.valueOf(0.0d);
    /**
     * Fragment whose root view holds the unzoom button. onDraw and a zooming onTouchEvent look the
     * button up through it on each call.
     */
    private ChartFragment _parentView = null;
    /**
     * Last single-finger x and y seen while panning. Each move is compared with these to choose
     * the pan direction.
     */
    private float _oldDx = 0.0f;
    private float _oldDy = 0.0f;
    /**
     * Finger distance of the previous two-finger event. It starts at 0, so the first pinch always
     * counts as spreading.
     */
    private int _oldDist = 0;
    private Rect _rect = new Rect(0, 0, 100, 100);

    public AwHoroscopeView(Context context) {
        // Mask 6 sets bits 2 and 4, so the default-argument constructor replaces both the
        // attribute set and defStyleAttr, giving (context, null, 0).
        this(context, null, 0, 6, null);
    }

    public AwHoroscopeView(Context context, AttributeSet set) {
        // Mask 4 replaces only defStyleAttr, so the given attribute set is kept and the style
        // attribute becomes 0.
        this(context, set, 0, 4, null);
    }

    public AwHoroscopeView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    // Default-argument constructor: bits in mask mark the arguments to replace by their defaults
    public AwHoroscopeView(Context context, AttributeSet set, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 gives (6 & 2) != 0 and (6 & 4) != 0, so both arguments fall back to null
        // and 0 whatever was passed.
        this(context, (mask & 2) != 0 ? null : set, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final Float getRatio() {
        return this.ratio;
    }

    public final void setRatio(Float ratio) {
        this.ratio = ratio;
    }

    public final Float getBaseRatio() {
        return this.baseRatio;
    }

    public final void setBaseRatio(Float baseRatio) {
        this.baseRatio = baseRatio;
    }

    public final int getBaseDist() {
        return this.baseDist;
    }

    public final void setBaseDist(int baseDist) {
        this.baseDist = baseDist;
    }

    public final int getOldSelection() {
        return this.oldSelection;
    }

    public final void setOldSelection(int oldSelection) {
        this.oldSelection = oldSelection;
    }

    public final HoroscopeDrawer getVObjects() {
        return this.vObjects;
    }

    public final void setVObjects(HoroscopeDrawer horoscopeDrawer) {
        this.vObjects = horoscopeDrawer;
    }

    public final Double get_viewAngle() {
        return this._viewAngle;
    }

    public final void set_viewAngle(Double viewAngle) {
        this._viewAngle = viewAngle;
    }

    public final MainActivity get_parent() {
        return this._parent;
    }

    public final void set_parent(MainActivity mainActivity) {
        this._parent = mainActivity;
    }

    public final ChartFragment get_parentView() {
        return this._parentView;
    }

    public final void set_parentView(ChartFragment chartFragment) {
        this._parentView = chartFragment;
    }

    public final Float get_zoom() {
        return this._zoom;
    }

    public final void set_zoom(Float zoom) {
        this._zoom = zoom;
    }

    public final Float get_zoomOriginal() {
        return this._zoomOriginal;
    }

    public final void set_zoomOriginal(Float zoomOriginal) {
        this._zoomOriginal = zoomOriginal;
    }

    public final float get_oldDx() {
        return this._oldDx;
    }

    public final void set_oldDx(float oldDx) {
        this._oldDx = oldDx;
    }

    public final float get_oldDy() {
        return this._oldDy;
    }

    public final void set_oldDy(float oldDy) {
        this._oldDy = oldDy;
    }

    public final int get_oldDist() {
        return this._oldDist;
    }

    public final void set_oldDist(int oldDist) {
        this._oldDist = oldDist;
    }

    public final Boolean get_isLandscape() {
        return this._isLandscape;
    }

    public final void set_isLandscape(Boolean landscape) {
        this._isLandscape = landscape;
    }

    public final boolean isZooming() {
        return this.isZooming;
    }

    public final void setZooming(boolean zooming) {
        this.isZooming = zooming;
    }

    public final ChartController get_awObjects() {
        return this._awObjects;
    }

    public final void set_awObjects(ChartController chartController) {
        this._awObjects = chartController;
    }

    public final Float getMove() {
        return this.move;
    }

    public final void setMove(Float move) {
        this.move = move;
    }

    /**
     * Fails through checkNotNull if set_isLandscape stored null. The field starts as FALSE.
     */
    public final boolean isLandscape() {
        Boolean bool = this._isLandscape;
        Intrinsics.checkNotNull(bool);
        return bool.booleanValue();
    }

    public final void setLandscape(boolean landscape) {
        this._isLandscape = Boolean.valueOf(landscape);
    }

    /**
     * Non-null view of _awObjects. It fails while no controller has been set.
     */
    public final ChartController getAW() {
        ChartController chartController = this._awObjects;
        Intrinsics.checkNotNull(chartController);
        return chartController;
    }

    public final void setAW(ChartController aWObjects) {
        Intrinsics.checkNotNullParameter(aWObjects, "value");
        this._awObjects = aWObjects;
    }

    /**
     * Writes 0 into the controller's shared selection code and then marks every element selected.
     * Afterwards drawVPLine sees selection kind 0 and applies no width change, and a scale tick
     * counts as selected.
     */
    private final void selectAll(ChartController awObjects) {
        SelectedObject selectedObject = awObjects.getSelectedObject();
        selectedObject.selection = 0;
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        // Loops here run from 0 to size - 1 inclusive and stop on the last index. An empty list
        // gives -1, so the body never runs.
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int next = i + 1;
                horoscopeDrawer.objects.get(i).selected = true;
                if (i == size) {
                    break;
                } else {
                    i = next;
                }
            }
        }
        // Only this selection helper repaints itself. unselectAll, selectZodiac, selectPlanet and
        // selectAspects rely on updateView to invalidate.
        invalidate();
    }
    /**
     * For each aspect element that names bodyIndex at either end, and whose aspect type is enabled
     * in the settings, marks the aspect, the planet element of the opposite end and the sign
     * element of that planet. Example: an element with body 3 and otherBody 7, called with
     * bodyIndex 7, takes the second test, marks the aspect, selectPlanet(3) and the sign of planet
     * 3.
     */
    private final void selectAspects (ChartController awObjects, int bodyIndex){
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int next = i + 1;
                ChartConfig chartConfig = horoscopeDrawer.objects.get(i);
                int code = chartConfig.code;
                int kind = (code >> 0) & 63;
                // Only aspect elements (kind 2) are considered. An aspect matches when either its
                // first or its last field equals bodyIndex.
                if (kind == 2) {
                    int aspectKind = (code >> 0) & 63;
                    // Code layout shared by every decoder here: bits 0-5 kind, bits 6-13 first
                    // body, bits 14-17 aspect type, bits 18-31 second body.
                    int body = (code >> 6) & 255;
                    int aspectType = (code >> 14) & 15;
                    int otherBody = (code >> 18) & 16383;
                    if (aspectKind == kind && body == bodyIndex) {
                        ChartSettings chartSettings = awObjects.getSettings();
                        Intrinsics.checkNotNullExpressionValue(chartSettings, "awObjects.layout");
                        // An aspect whose type the settings disable stays unmarked, and so do its
                        // partner's elements, even though it names the body.
                        if (chartSettings.isEnabled(aspectType)) {
                            chartConfig.selected = true;
                            selectPlanet(otherBody);
                            Planet planet = awObjects.getBodyOrNew(otherBody);
                            Intrinsics.checkNotNullExpressionValue(planet, "awObjects.getPlanet(dd)");
                            selectZodiac(planet.signIndex);
                        }
                    }
                    // Both tests are independent, so an element with the same body at both ends is
                    // handled twice. Marking is idempotent, so the result does not change.
                    if (aspectKind == kind && otherBody == bodyIndex) {
                        ChartSettings chartSettings = awObjects.getSettings();
                        Intrinsics.checkNotNullExpressionValue(chartSettings, "awObjects.layout");
                        if (chartSettings.isEnabled(aspectType)) {
                            chartConfig.selected = true;
                            selectPlanet(body);
                            Planet planet = awObjects.getBodyOrNew(body);
                            Intrinsics.checkNotNullExpressionValue(planet, "awObjects.getPlanet(bb)");
                            selectZodiac(planet.signIndex);
                        }
                    }
                }
                if (i == size) {
                    return;
                }
                i = next;
            }
        }
    }
    /**
     * Marks only the first kind-1 element whose second field equals signIndex. An empty list or
     * no match marks nothing.
     */
    private final void selectZodiac(int signIndex) {
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int next = i + 1;
                ChartConfig chartConfig = horoscopeDrawer.objects.get(i);
                int code = chartConfig.code;
                // Stops at the first match, so at most one element is marked even when several
                // share the sign value.
                if (((code >> 0) & 63) == 1 && ((code >> 6) & 255) == signIndex) {
                    chartConfig.selected = true;
                    return;
                } else if (i != size) {
                    i = next;
                } else {
                    return;
                }
            }
        }
    }
    /**
     * Marks only the first element of kind 4 or 8 whose second field equals bodyIndex.
     */
    private final void selectPlanet (int bodyIndex) {
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int next = i + 1;
                ChartConfig chartConfig = horoscopeDrawer.objects.get(i);
                int code = chartConfig.code;
                int kind = (code) & 63;
                // Both kinds 4 and 8 count as planet elements. Only the first in list order is
                // marked, so a later element for the same body stays unselected.
                if ((kind == 4 || kind == 8) && ((code >> 6) & 255) == bodyIndex) {
                    chartConfig.selected = true;
                    return;
                } else if (i != size) {
                    i = next;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Only clears flags and does not repaint. updateView calls it before marking and invalidates
     * at the end.
     */
    private final void unselectAll() {
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int next = i + 1;
                horoscopeDrawer.objects.get(i).selected = false;
                if (i != size) {
                    i = next;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Always adds with arranged false, so shiftPlanets neither re-prepares such an element nor
     * moves it among the labels.
     */
    public final void addObject(ChartConfig element) {
        Intrinsics.checkNotNullParameter(element, "el");
        addObject(element, false);
    }

    /**
     * radiusShift is reset before prepareRect because the text branch adds it to the radius, so the
     * label starts unshifted. arranged decides whether shiftPlanets re-prepares and arranges it.
     * Appending means it paints over earlier elements.
     */
    public final void addObject(ChartConfig element, boolean pShowSigns) {
        Intrinsics.checkNotNullParameter(element, "element");
        Double viewAngle = this._viewAngle;
        Intrinsics.checkNotNull(viewAngle);
        double angle = viewAngle.doubleValue();
        element.arranged = pShowSigns;
        element.radiusShift = 0.0d;
        // Preparing before the append also widens the drawing box. That box only grows, so adding
        // an element can never shrink it.
        prepareRect(element);
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        horoscopeDrawer.objects.add(element);
    }

    /**
     * Computes unscaled coordinates around an origin at the chart center and widens the drawing
     * box. Shapes other than 21, 22, 23, 25, 26 and 28 change nothing. Since x is the negated
     * cosine, angle 0 lies left of the center: radius1 100 at angle1 0 gives x1 -100 and y1 0.
     */
    public final void prepareRect(ChartConfig element) {
        Intrinsics.checkNotNullParameter(element, "element");
        double startAngle = element.angle1 * AwHoroscopeViewKt.getRADIAN();
        double endAngle = element.angle2 * AwHoroscopeViewKt.getRADIAN();
        // Line kinds start at radius radius1 on angle angle1 and end at radius
        // radius2 on angle angle2.
        if (element.shape == 21 || element.shape == 22) {
            element.x1 = -element.radius1 * Math.cos(startAngle);
            element.y1 = element.radius1 * Math.sin(startAngle);
            element.x2 = -element.radius2 * Math.cos(endAngle);
            element.y2 = element.radius2 * Math.sin(endAngle);
            checkDrawingBound(element.x1, element.y1, element.x2, element.y2);
        } else if (element.shape == 28) {
            checkDrawingBound(-element.radius1, -element.radius1, element.radius1, element.radius1);
        } else if (element.shape == 25 || element.shape == 26) {
            element.x1 = -element.radius1 * Math.cos(startAngle);
            element.y1 = element.radius1 * Math.sin(startAngle);
            checkDrawingBound(element.x1 - element.radius2, element.y1 - element.radius2, element.x1 + element.radius2, element.y1 + element.radius2);
        }
        else if (element.shape == 23) {
            // Text uses the raw angle1 and converts it only after the optional bit-30 shift, so
            // the shift is applied in degrees.
            double angle = element.angle1;
            double radius = element.radius1 + element.radiusShift;
            // Bit 30 moves the angle by half of Constants.relativeDegrees(angle2, angle).
            if ((element.flags & 1073741824) > 0) {
                angle += Constants.relativeDegrees(element.angle2, angle) / 2.0d;
            }
            double radians = angle * AwHoroscopeViewKt.getRADIAN();
            element.x1 = -radius * Math.cos(radians);
            element.y1 = radius * Math.sin(radians);
            Size size = element.textSize;
            Intrinsics.checkNotNullExpressionValue(size, "el.getTextSize()");
            // the cached text size is rebuilt only when the font size changed
            if (element.fontSize != element.measuredFontSize) {
                // The text box is approximated as a square of the font size, truncated to int. A
                // fontSize of 12.7 gives a 12 by 12 box.
                size = new Size((int) element.fontSize, (int) element.fontSize);
                element.textSize = size;
                element.measuredFontSize = element.fontSize;
            }
            if ((element.code & 63) == 4) {
                System.out.print("debug");
            }
            // Horizontal anchor: bit 26 moves the box left by half its width and bit 25 by the
            // full width. Bit 24 keeps it unmoved and wins over bit 25, and bit 26 wins over both.
            // Example: width 20 with bit 26 gives x1 - 10.
            if ((element.flags & 67108864) > 0) {
                element.x1 -= size.getWidth() / 2.0d;
            } else if ((element.flags & 16777216) > 0) {
            } else {
                if ((element.flags & 33554432) > 0) {
                    element.x1 -= size.getWidth();
                }
            }
            // Vertical anchor, with the same precedence: bit 28 moves the box up by half its
            // height, bit 27 keeps it unmoved and wins over bit 29, and bit 29 moves it up by the
            // full height.
            if ((element.flags & 268435456) > 0) {
                element.y1 -= size.getHeight() / 2.0d;
            } else if ((element.flags & 134217728) > 0) {
            } else {
                if ((element.flags & 536870912) > 0) {
                    element.y1 -= size.getHeight();
                }
            }
            // For text, x2 and y2 hold the box width and height, not an end point. A label longer
            // than one character is widened: width 12 with "Asc" gives 20.4.
            if (element.label.length() > 1) {
                element.x2 = size.getWidth() * 1.7d;
            } else {
                element.x2 = size.getWidth();
            }
            element.y2 = size.getHeight();
            // The overlap test in fixPlace reads this unscaled, int-truncated Rect, so it must be
            // rebuilt whenever radiusShift changes.
            element.bounds = new Rect((int) element.x1, (int) element.y1, ((int) element.x1) + ((int) element.x2), ((int) element.y1) + ((int) element.y2));
            checkDrawingBound(element.x1, element.y1, element.x1 + element.x2, element.y1 + element.y2);
        }
    }

    /**
     * Keeps one box covering everything added. While all four stored values are still 0.0, the
     * input is stored as given, unswapped. Afterwards each pair is ordered and the box
     * only grows. Stored x -50..50 with input (80, 0, 60, 10) widens x to -50..80.
     */
    public final void checkDrawingBound(double pX1, double pY1, double pX2, double pY2) {
        if (Intrinsics.areEqual(this._drawingX1, 0.0) && Intrinsics.areEqual(this._drawingX2, 0.0) && Intrinsics.areEqual(this._drawingY1, 0.0) && Intrinsics.areEqual(this._drawingY2, 0.0)) {
            this._drawingX1 = Double.valueOf(pX1);
            this._drawingY1 = Double.valueOf(pY1);
            this._drawingX2 = Double.valueOf(pX2);
            this._drawingY2 = Double.valueOf(pY2);
            return;
        }
        // Ordering each pair lets callers pass corners in either order. This matters because line
        // ends from prepareRect can come in any direction.
        if (pX1 > pX2) {
            double swap = pX1;
            pX1 = pX2;
            pX2 = swap;
        }
        if (pY1 > pY2) {
            double swap = pY1;
            pY1 = pY2;
            pY2 = swap;
        }
        Double drawingX1 = this._drawingX1;
        Intrinsics.checkNotNull(drawingX1);
        if (pX1 < drawingX1.doubleValue()) {
            this._drawingX1 = Double.valueOf(pX1);
        }
        Double drawingX2 = this._drawingX2;
        Intrinsics.checkNotNull(drawingX2);
        if (pX2 > drawingX2.doubleValue()) {
            this._drawingX2 = Double.valueOf(pX2);
        }
        Double drawingY1 = this._drawingY1;
        Intrinsics.checkNotNull(drawingY1);
        if (pY1 < drawingY1.doubleValue()) {
            this._drawingY1 = Double.valueOf(pY1);
        }
        Double drawingY2 = this._drawingY2;
        Intrinsics.checkNotNull(drawingY2);
        if (pY2 > drawingY2.doubleValue()) {
            this._drawingY2 = Double.valueOf(pY2);
        }
    }

    /**
     * A degree ring is drawn only for kind 27 with visible set. Bit 12 makes ticks run from
     * radius2 toward radius1, and bit 13 the reverse. With neither bit, both
     * radii are 0 and every tick has zero length.
     */
    public final void drawScale(Canvas canvas, ChartConfig pElement, float centerX, float centerY, float zoom, Paint paint) {
        double tickEnd;
        ChartConfig chartConfig;
        Intrinsics.checkNotNullParameter(pElement, "pElement");
        Intrinsics.checkNotNullParameter(paint, "paint");
        if ((pElement.shape == 27) & pElement.visible) {
            int flags = pElement.flags;
            // Bits 9, 10 and 11 turn on the per-degree, every-fifth and every-tenth tick levels. A
            // degree takes the first enabled level in the order tenth, fifth, per-degree, and gets
            // no tick when none applies.
            boolean ticksEveryDegree = (flags & 512) > 0;
            boolean ticksEvery5 = (flags & 1024) > 0;
            boolean ticksEvery10 = (flags & 2048) > 0;
            double tickStart = 0.0d;
            if ((flags & 4096) > 0) {
                tickStart = pElement.radius2;
                tickEnd = pElement.radius1;
            } else if ((flags & 8192) > 0) {
                tickStart = pElement.radius1;
                tickEnd = pElement.radius2;
            } else {
                tickEnd = 0.0d;
            }
            double start = tickStart;
            double angle = pElement.angle1;
            double length = tickEnd - start;
            // A single element is reused and overwritten for all ticks. Only its radii and angles
            // change between draws, so it is never added to the list.
            ChartConfig tick = new ChartConfig();
            tick.shape = 21;
            tick.color = pElement.color;
            tick.lineWidth = pElement.lineWidth;
            // Ticks start from the normalized angle1, so the scale turns with the element's start
            // angle.
            double startAngle = Constants.normalizeDegrees(angle);
            tick.color = pElement.color;
            tick.outlineColor = pElement.outlineColor;
            ChartController chart = this._awObjects;
            Intrinsics.checkNotNull(chart);
            // Ticks take their own color only while the selection code is 0. For any other
            // selection drawVPLine paints them grey.
            tick.selected = chart.getSelectedObject().selection == 0;
            // one tick per degree: full length every 10°, quarter every 5°, half otherwise
            for (int degree = 0; degree <= 360; degree++) {
                tick.radius1 = start;
                tick.angle1 = startAngle + degree;
                // When bit 11 is off, a multiple of 10 falls through to the fifth-degree test, so
                // it gets the fifth-degree length if bit 10 is set.
                if (!ticksEvery10 || degree % 10 != 0) {
                    if (!ticksEvery5 || degree % 5 != 0) {
                        if (ticksEveryDegree) {
                            chartConfig = tick;
                            chartConfig.radius2 = tickEnd - (length * 0.5d);
                            chartConfig.angle2 = startAngle + degree;
                            drawVPLine(canvas, chartConfig, centerX, centerY, zoom, paint);
                            tick = chartConfig;
                        } else {
                            chartConfig = tick;
                        }
                    } else {
                        chartConfig = tick;
                        chartConfig.radius2 = tickEnd - (length * 0.25d);
                        chartConfig.angle2 = startAngle + degree;
                        drawVPLine(canvas, chartConfig, centerX, centerY, zoom, paint);
                        tick = chartConfig;
                    }
                } else {
                    chartConfig = tick;
                    chartConfig.radius2 = tickEnd;
                    chartConfig.angle2 = startAngle + degree;
                    drawVPLine(canvas, chartConfig, centerX, centerY, zoom, paint);
                    tick = chartConfig;
                }
            }
        }
    }

    /**
     * Draws rings centered on the chart center. Each call creates its own Paints, so the Paint
     * that onDraw shares is not touched.
     */
    public final void drawVPCircle(Canvas canvas, ChartConfig el, float centerX, float centerY, float zoom) {
        Intrinsics.checkNotNullParameter(el, "el");
        int zodiacType = el.code;
        if ((zodiacType & 63) == 17) {
            System.out.print("K_ASPECTKREIS");
        }
        if ((el.code & 63) == 34) {
            System.out.print("K_COMHOUSEBODY");
        }
        double jupiterRadius = el.radius1;
        double uranusRadius = el.radius2;
        // The band is drawn as a single stroke at the mean radius, as wide as the radius gap.
        // Example: radius1 100, radius2 80 and zoom 2 give a stroke 40 wide at radius 180,
        // covering 160 to 200.
        double radiusSum = (jupiterRadius + uranusRadius) * zoom;
        double midRadius = radiusSum / 2;
        double bandWidth = (jupiterRadius - uranusRadius) * zoom;
        String color = "#c0c0c0";
        // Outlines use outlineColor only while the element is selected and grey otherwise. The
        // band fill below ignores selection. Color.parseColor throws on a string it cannot parse.
        if (el.selected) {
            color = el.outlineColor;
            Intrinsics.checkNotNullExpressionValue(color, "el.fgColorHex");
        }
        // Bit 18 fills the band in fillColor. Bit 17 outlines the radius2 radius and bit
        // 16 the radius1 radius, with stroke width el.lineWidth, not scaled by the view zoom.
        if ((el.flags & 262144) > 0) {
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(el.fillColor));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.abs((float) bandWidth));
            if (canvas != null) {
                canvas.drawCircle(centerX, centerY, (float) midRadius, paint);
            }
        }
        if ((el.flags & 131072) > 0) {
            double radius = uranusRadius * zoom;
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(color));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.abs((float) el.lineWidth));
            if (canvas != null) {
                canvas.drawCircle(centerX, centerY, (float) radius, paint);
            }
        }
        if ((el.flags & 65536) > 0) {
            double radius = jupiterRadius * zoom;
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(color));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.abs((float) el.lineWidth));
            if (canvas != null) {
                canvas.drawCircle(centerX, centerY, (float) radius, paint);
            }
        }
    }

    public final void drawVPLine(Canvas canvas, ChartConfig el, float centerX, float centerY, float zoom, Paint paint) {
        Intrinsics.checkNotNullParameter(el, "el");
        Intrinsics.checkNotNullParameter(paint, "paint");
        drawVPLine(canvas, el, centerX, centerY, zoom, paint, false);
    }

    /**
     * Maps both ends from polar model units to screen pixels by scaling the radii by zoom and
     * adding the center. The stored x1 to y2 from prepareRect are not used.
     */
    public final void drawVPLine(Canvas canvas, ChartConfig el, float centerX, float centerY, float zoom, Paint paint, boolean isIcon) {
        Intrinsics.checkNotNullParameter(el, "el");
        Intrinsics.checkNotNullParameter(paint, "paint");
        if (el.visible) {
            int code = el.code;
            // Aspect lines (kind 2) are drawn only while highlighted. Every other kind is drawn
            // whenever visible is set.
            if ((code & 63) != 2 || el.selected) {
                double startAngle = el.angle1;
                double startRadians = AwHoroscopeViewKt.getRADIAN() * startAngle;
                double endAngle = el.angle2;
                double endRadians = AwHoroscopeViewKt.getRADIAN() * endAngle;
                double startRadius = el.radius1;
                double scale = zoom;
                double scaledStart = startRadius * scale;
                double scaledEnd = el.radius2 * scale;
                double minusStart = -scaledStart;
                double cos = Math.cos(startRadians) * minusStart;
                double sin = Math.sin(startRadians) * scaledStart;
                double minusEnd = -scaledEnd;
                double cos2 = Math.cos(endRadians) * minusEnd;
                double sin2 = Math.sin(endRadians) * scaledEnd;
                // Example: center (500, 500), radius1 100, zoom 2 and angle1 0 give a start point
                // at (300, 500).
                double x1 = cos + centerX;
                double y1 = sin + centerY;
                double x2 = cos2 + centerX;
                double y2 = sin2 + centerY;
                String color = "#c0c0c0";
                // Icons always use their own color. Other lines are grey unless selected.
                if (!isIcon) {
                    if (el.selected) {
                        color = el.color;
                        Intrinsics.checkNotNullExpressionValue(color, "el.colorHex");
                        if ((el.code & 63) == 2) {
                            // The width of 4 is written into the element itself, so it stays on
                            // the element and is the base for the doubling below.
                            el.lineWidth = 4.0d;
                        }
                    }
                } else {
                    color = el.color;
                    Intrinsics.checkNotNullExpressionValue(color, "el.colorHex");
                }

                double width = el.lineWidth;
                ChartController chartController = this._awObjects;
                Intrinsics.checkNotNull(chartController);
                SelectedObject selectedObject = chartController.getSelectedObject();
                Intrinsics.checkNotNullExpressionValue(selectedObject, "_awObjects!!.selectedObject");
                int selection = selectedObject.selection;
                // while something is selected, selected aspect lines are drawn thicker and the others thinner
                if ((selection & 63) != 0) {
                    int elementCode = el.code;
                    if ((elementCode & 63) == 2 && !isIcon) {
                        if (el.selected) {
                            width = el.lineWidth * 2;
                        } else {
                            width = el.lineWidth / 2;
                        }
                    }
                }
                drawVLine(canvas, x1, y1, x2, y2, color, width, paint);
            }
        }
    }

    /**
     * Text is placed from its own angle and radius at draw time, mirroring prepareRect, but with
     * the zoomed font size as the box size.
     */
    public final void drawVPText(Canvas canvas, ChartConfig el, float centerX, float centerY, float zoom, Paint paint) {
        Intrinsics.checkNotNullParameter(el, "el");
        Intrinsics.checkNotNullParameter(paint, "paint");
        if (el.visible) {
            int code = el.code;
            if ((code & 63) == 4) {
                System.out.println(((code >> 0) & 63) + " " + ((code >> 6) & 255) + " " + ((code >> 14) & 15) + ((code >> 18) & 16383));
            }
            double angle = el.angle1;
            // Same bit-30 half-angle shift as in prepareRect, so the drawn label matches its
            // prepared bounds.
            if ((el.flags & 1073741824) > 0) {
                angle += Constants.relativeDegrees(el.angle2, angle) / 2.0d;
            }
            double radian = AwHoroscopeViewKt.getRADIAN() * angle;
            // radiusShift is the radial shift fixPlace adds, so text is placed at the shifted radius.
            double radius = el.radius1 + el.radiusShift;
            double scale = zoom;
            double scaledRadius = radius * scale;
            double dx = -scaledRadius * Math.cos(radian);
            double dy = scaledRadius * Math.sin(radian);
            // Horizontal anchoring uses the zoomed font size as the text width, with the same
            // bit-26, bit-24 and bit-25 precedence as in prepareRect.
            double fontSize = el.fontSize * scale;
            if ((el.flags & 67108864) > 0) {
                dx -= fontSize / 2.0d;
            } else {
                int flags = el.flags;
                if ((flags & 16777216) <= 0 && (flags & 33554432) > 0) {
                    dx -= fontSize;
                }
            }
            // Canvas.drawText takes y as the text baseline, so these vertical offsets are added
            // instead of subtracted. Example: fontSize 10, zoom 2 and bit 28 move y down by 10.
            if ((el.flags & 268435456) > 0) {
                dy += fontSize / 2.0d;
            } else {
                int flags = el.flags;
                if ((flags & 134217728) <= 0 && (flags & 536870912) > 0) {
                    dy += fontSize;
                }
            }
            double x = dx + centerX;
            double y = dy + centerY;
            String font = el.fontName;
            String color = "#c0c0c0";
            if (el.selected) {
                color = el.color;
                Intrinsics.checkNotNullExpressionValue(color, "el.colorHex");
            }
            // el.fontName selects the font.
            drawVText(canvas, (float) x, (float) y, el.label, font, color, (float) el.fontSize * zoom, paint);
        }
    }

    /**
     * A font name of exactly "Helvetica" loads that asset. Any other value, null included, loads
     * the other asset. The typeface is built from assets on every call.
     */
    private final void drawVText(Canvas canvas, float centerX, float centerY, String pText, String pFont, String pFontColor, float pSize, Paint paint) {
        Typeface typeface;
        if (Intrinsics.areEqual(pFont, "Helvetica")) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "helvetica.ttf");
        } else {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "astroworldxxi.ttf");
        }
        // The typeface, color and text size are written into the Paint that onDraw shares, so they
        // stay on it for later elements.
        paint.setTypeface(typeface);
        paint.setColor(Color.parseColor(pFontColor));
        paint.setTextSize(pSize);
        if (canvas != null) {
            canvas.drawText(pText, centerX, centerY, paint);
        }
    }

    private final void drawVCircle(Canvas canvas, float centerX, float centerY, int zoom, String pColor) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(pColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);
        if (canvas != null) {
            Float viewZoom = this._zoom;
            Intrinsics.checkNotNull(viewZoom);
            float zoomValue = viewZoom.floatValue();
            float radius = zoom;
            canvas.drawCircle(centerX, centerY, zoomValue * (radius / 3.0f), paint);
        }
    }

    /**
     * The value named zoom is used as the stroke width in pixels. Color and width are set on the
     * shared Paint before every line.
     */
    private final void drawVLine(Canvas canvas, double x1, double y1, double x2, double y2, String pColor, double zoom, Paint paint) {
        paint.setColor(Color.parseColor(pColor));
        paint.setStrokeWidth((float) zoom);
        if (canvas != null) {
            canvas.drawLine((float) x1, (float) y1, (float) x2, (float) y2, paint);
        }
    }

    /**
     * Centers the chart on first use, paints every element in list order with one shared Paint,
     * then updates the unzoom button. It returns before the list work while vObjects is null, but
     * only after the center has been fixed.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        if (get_parent() != null) {
            MainActivity parent = get_parent();
            Intrinsics.checkNotNull(parent);
            parent.writeLog("AwHoroscopeView: OnDraw begin");
        }
        Paint paint = new Paint();
        int width = getWidth();
        int height = getHeight();
        // Recentering happens only while both coordinates are exactly 0. A pan that never returns
        // both to 0 keeps its offset across redraws.
        if (this._centerX != null && this._centerX.floatValue() == 0.0f) {
            Float centerY = this._centerY;
            if (centerY != null && centerY.floatValue() == 0.0f) {
                this._centerX = Float.valueOf(width / 2.0f);
                this._centerY = Float.valueOf(height / 2.0f);
            }
        }
        if (this.vObjects == null) {
            return;
        }
        if (get_parent() != null) {
            MainActivity parent = get_parent();
            Intrinsics.checkNotNull(parent);
            parent.writeLog("AwHoroscopeView: Parse Object");
        }
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        // The center and zoom are read again for each element, and each must be non-null when an
        // element of a drawn shape is reached.
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int next = i + 1;
                Object obj = horoscopeDrawer.objects.get(i);
                Intrinsics.checkNotNullExpressionValue(obj, "vObjects!!._cvObjectsArray.get(i)");
                ChartConfig chartConfig = (ChartConfig) obj;
                // Dispatch is by shape: 21 lines, 26 and 18 circles, 23 text, 27 scale. Any
                // other value, including 22, 25 and 28, is skipped. List order is paint order.
                if (chartConfig.shape == 21) {
                    Float centerX = this._centerX;
                    Intrinsics.checkNotNull(centerX);
                    float x = centerX.floatValue();
                    Float centerY = this._centerY;
                    Intrinsics.checkNotNull(centerY);
                    float y = centerY.floatValue();
                    Float zoom = this.get_zoom();
                    Intrinsics.checkNotNull(zoom);
                    this.drawVPLine(canvas, chartConfig, x, y, zoom.floatValue(), paint);
                } else if (chartConfig.shape == 26 || chartConfig.shape == 18) {
                    Float centerX = this._centerX;
                    Intrinsics.checkNotNull(centerX);
                    float x = centerX.floatValue();
                    Float centerY = this._centerY;
                    Intrinsics.checkNotNull(centerY);
                    float y = centerY.floatValue();
                    Float zoom = this.get_zoom();
                    Intrinsics.checkNotNull(zoom);
                    float zoomValue = zoom.floatValue();
                    this.drawVPCircle(canvas, chartConfig, x, y, zoomValue);
                } else if (chartConfig.shape == 23) {
                    Float centerX = this._centerX;
                    Intrinsics.checkNotNull(centerX);
                    float x = centerX.floatValue();
                    Float centerY = this._centerY;
                    Intrinsics.checkNotNull(centerY);
                    float y = centerY.floatValue();
                    Float zoom = this.get_zoom();
                    Intrinsics.checkNotNull(zoom);
                    this.drawVPText(canvas, chartConfig, x, y, zoom, paint);
                } else if (chartConfig.shape == 27) {
                    Float centerX = this._centerX;
                    Intrinsics.checkNotNull(centerX);
                    float x = centerX.floatValue();
                    Float centerY = this._centerY;
                    Intrinsics.checkNotNull(centerY);
                    float y = centerY.floatValue();
                    Float zoom = this.get_zoom();
                    Intrinsics.checkNotNull(zoom);
                    this.drawScale(canvas, chartConfig, x, y, zoom, paint);
                }
                if (i == size) {
                    break;
                }
                i = next;
            }
        }
        if (get_parent() != null) {
            MainActivity parent = get_parent();
            Intrinsics.checkNotNull(parent);
            parent.writeLog("AwHoroscopeView: OnDraw end");
        }
        // This part runs on every frame and needs _parentView to be set. The button is looked up
        // by id and tinted with the theme's light text color each time.
        ChartFragment parentView = this.get_parentView();
        Intrinsics.checkNotNull(parentView);
        View rootView = parentView.getRootView();
        Intrinsics.checkNotNull(rootView);
        ImageButton imageButton = rootView.findViewById(R.id.btn_unzoom);
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setColorFilter(Color.parseColor(ThemeConfig.lightTextColor()));
        // The hidden button keeps its layout space.
        if (this.isZooming) {
            imageButton.setVisibility(View.VISIBLE);
        } else {
            imageButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        Intrinsics.checkNotNull(pEvent);
        // The page swipe of the pager must not take the fingers that zoom, or the one that pans.
        getParent().requestDisallowInterceptTouchEvent(pEvent.getPointerCount() == 2 || this.isZooming);
        if (pEvent.getPointerCount() == 2) {
            Float zoom = this._zoom;
            Intrinsics.checkNotNull(zoom);
            float zoomValue = zoom.floatValue();
            Float zoomOriginal = this._zoomOriginal;
            Intrinsics.checkNotNull(zoomOriginal);
            // A zoom below the fitted value does not shrink further: it restores the fitted zoom,
            // recenters and ends zoom mode.
            if (zoomValue < zoomOriginal.floatValue()) {
                this.isZooming = false;
                Float fitted = this._zoomOriginal;
                Intrinsics.checkNotNull(fitted);
                this._zoom = fitted;
                this._centerX = Float.valueOf(getWidth() / 2.0f);
                this._centerY = Float.valueOf(getHeight() / 2.0f);
                invalidate();
            } else {
                // The step depends on the whole finger distance, not on how much it changed.
                // Example: 600 pixels apart changes the zoom by 0.2 per event, up when the
                // distance grew and down otherwise.
                int distance = getDistance(pEvent);
                if (distance > this._oldDist) {
                    Float current = this._zoom;
                    Intrinsics.checkNotNull(current);
                    this._zoom = Float.valueOf((distance / 3000.0f) + current.floatValue());
                } else {
                    Float current = this._zoom;
                    Intrinsics.checkNotNull(current);
                    this._zoom = Float.valueOf(current.floatValue() - (distance / 3000.0f));
                }
                this._oldDist = distance;
                this.isZooming = true;
                invalidate();
            }
            return false;
        } else if (pEvent.getPointerCount() == 1) {
            if (this.isZooming) {
                Float zoom = this._zoom;
                Intrinsics.checkNotNull(zoom);
                float zoomValue = zoom.floatValue();
                Float zoomOriginal = this._zoomOriginal;
                Intrinsics.checkNotNull(zoomOriginal);
                // Panning needs both zoom mode and a zoom above the fitted one. Each axis moves
                // the center 20 pixels toward the finger's motion since the last event. No motion
                // counts as negative, so an unmoved finger shifts the center by -20.
                if (zoomValue > zoomOriginal.floatValue()) {
                    float x = pEvent.getX(0);
                    float oldX = this._oldDx;
                    if (oldX < x) {
                        Float centerX = this._centerX;
                        Intrinsics.checkNotNull(centerX);
                        this._centerX = Float.valueOf(centerX.floatValue() + 20);
                    } else {
                        Float centerX = this._centerX;
                        Intrinsics.checkNotNull(centerX);
                        this._centerX = Float.valueOf(centerX.floatValue() - 20.0f);
                    }
                    this._oldDx = x;
                    float y = pEvent.getY(0);
                    float oldY = this._oldDy;
                    if (oldY < y) {
                        Float centerY = this._centerY;
                        Intrinsics.checkNotNull(centerY);
                        this._centerY = Float.valueOf(centerY.floatValue() + 20.0f);
                    } else {
                        Float centerY = this._centerY;
                        Intrinsics.checkNotNull(centerY);
                        this._centerY = Float.valueOf(centerY.floatValue() - 20.0f);
                    }
                    this._oldDy = y;
                }
            } else {
                // A single finger outside zoom mode resets the zoom and centers the chart on every
                // event.
                this.isZooming = false;
                this._zoom = get_zoomOriginal();
                this._centerX = Float.valueOf(getWidth() / 2.0f);
                this._centerY = Float.valueOf(getHeight() / 2.0f);
            }
            invalidate();
        }
        // While zooming, a fresh click listener replaces the old one on each event. A click hides
        // the button, restores the fitted view and repaints.
        if (this.isZooming) {
            ChartFragment parentView = get_parentView();
            Intrinsics.checkNotNull(parentView);
            View rootView = parentView.getRootView();
            Intrinsics.checkNotNull(rootView);
            ImageButton imageButton = rootView.findViewById(R.id.btn_unzoom);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    imageButton.setVisibility(View.INVISIBLE);
                    AwHoroscopeView.this.unzoom();
                    AwHoroscopeView.this.invalidate();
                }
            });
        }
        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Resets the state only. Callers must invalidate afterwards, as the unzoom button's listener
     * does.
     */
    final void unzoom() {
        this.isZooming = false;
        this._zoom = get_zoomOriginal();
        this._centerX = Float.valueOf(getWidth() / 2.0f);
        this._centerY = Float.valueOf(getHeight() / 2.0f);
    }

    private final int getDistance(MotionEvent pEvent) {
        // Each difference is truncated to int before squaring, so the result is whole pixels.
        // Differences 30.7 and 40 give 30 and 40, and a distance of 50.
        int x = (int) (pEvent.getX(0) - pEvent.getX(1));
        int y = (int) (pEvent.getY(0) - pEvent.getY(1));
        return (int) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Fits the chart into the smaller side of the layout params: zoom = side / maxValue / 2.2, and
     * that value also becomes the fitted zoom. Example: side 1100 and maxValue 250 give 2.0. The
     * layout params need explicit pixel sizes, since the MATCH_PARENT and WRAP_CONTENT constants
     * are negative. It does not repaint.
     */
    public final void recalcZoom() {
        float side = getLayoutParams().width;
        float height = getLayoutParams().height;
        if (side > height) {
            side = getLayoutParams().height;
        }
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        this.set_zoom(Float.valueOf((side / horoscopeDrawer.maxValue) / 2.2f));
        this.set_zoomOriginal(this.get_zoom());
    }

    /**
     * Zeroing the center makes the next onDraw recenter on the current size, which keeps working
     * after the view has been resized.
     */
    public final void fitZoom() {
        Float zero = Float.valueOf(0.0f);
        this._centerX = zero;
        this._centerY = zero;
        this.isZooming = false;
        this._zoom = get_zoomOriginal();
        invalidate();
    }

    /**
     * The first pass clears every shift, rebuilds the bounds of arranged elements and collects the
     * candidate labels. The second pass walks those labels from last to first and lets fixPlace
     * push apart those that overlap. Clearing first makes each call start from unshifted
     * positions.
     */
    public final void shiftPlanets() {
        ArrayList<ChartConfig> labels = new ArrayList<>();
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int next = i + 1;
                Object obj = horoscopeDrawer.objects.get(i);
                Intrinsics.checkNotNullExpressionValue(obj, "vObjects!!._cvObjectsArray[i]");
                ChartConfig chartConfig = (ChartConfig) obj;
                // Every element's shift is cleared, but only those with arranged get fresh
                // bounds.
                chartConfig.radiusShift = 0.0d;
                if (chartConfig.arranged) {
                    prepareRect(chartConfig);
                }
                // Only text labels with visible and arranged, without fixed, take part,
                // and not those whose second field is 35 or 36.
                if (chartConfig.visible && !chartConfig.fixed && chartConfig.arranged && chartConfig.shape == 23) {
                    int code = chartConfig.code;
                    int kind = code & 63;
                    int body = (code >> 6) & 255;
                    int aspectType = (code >> 14) & 15;
                    int body2 = (code >> 18) & 16383;
                    if (body != 35 && body != 36) {
                        labels.add(chartConfig);
                        System.out.println(kind + " " + body + " " + aspectType + body2);
                    }
                }
                if (i != size) {
                    i = next;
                } else {
                    // The walk runs in reverse list order, so the labels added last are settled
                    // first and earlier ones move around them.
                    int index = labels.size() - 1;
                    if (index >= 0) {
                        while (true) {
                            int nextIndex = index - 1;
                            Object obj2 = labels.get(index);
                            Intrinsics.checkNotNullExpressionValue(obj2, "tmpArray[i]");
                            ChartConfig label = (ChartConfig) obj2;
                            int labelCode = label.code;
                            int labelKind = labelCode & 63;
                            int labelBody = (labelCode >> 6) & 255;
                            int labelAspect = (labelCode >> 14) & 15;
                            int labelBody2 = (labelCode >> 18) & 16383;
                            if (labelBody != 35 && labelBody != 36) {
                                // Labels whose kind is 37 or 38 are skipped. Others keep the body
                                // filter from the first pass.
                                if (((labelKind != 37 ? 1 : 0) & (labelKind != 38 ? 1 : 0)) != 0) {
                                    fixPlace(label, labels);
                                    System.out.print("TODO");
                                    System.out.println(labelKind + " " + labelBody + " " + labelAspect + labelBody2);
                                }
                            }
                            if (nextIndex >= 0) {
                                index = nextIndex;
                            } else {
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }

    // Moves overlapping text labels apart along their shift direction until no two intersect
    public final void fixPlace(ChartConfig ael, ArrayList<ChartConfig> pArray) {
        Intrinsics.checkNotNullParameter(ael, "ael");
        Intrinsics.checkNotNullParameter(pArray, "pArray");
        int size = pArray.size();
        // After a recursive move returns, the loop goes on with the updated bounds, so a label
        // that was moved is checked again against every later entry.
        for (int i = 0; i < size; i++) {
            Object obj = pArray.get(i);
            Intrinsics.checkNotNullExpressionValue(obj, "pArray[i]");
            ChartConfig other = (ChartConfig) obj;
            if (other != ael && Rect.intersects(ael.bounds, other.bounds)) {
                double otherRadius = other.radius1;
                double radius = ael.radius1;
                // The other label moves when it lies at a larger base radius with a negative step,
                // or at a smaller one with a positive step. In every other case, including equal
                // radii, ael moves. A move adds that label's shiftStep to its radiusShift, which
                // prepareRect adds to the radius.
                if ((otherRadius <= radius || other.shiftStep >= 0.0d) && (otherRadius >= radius || other.shiftStep <= 0.0d)) {
                    double shift = ael.radiusShift;
                    double step = ael.shiftStep;
                    ael.radiusShift = shift + step;
                    prepareRect(ael);
                    // Recursion ends only once the moved label clears every other one, so shiftStep
                    // must be nonzero on any label that can overlap. With a zero step the same
                    // pair intersects again on every call and the stack overflows.
                    fixPlace(ael, pArray);
                } else {
                    double shift = other.radiusShift;
                    double step = other.shiftStep;
                    other.radiusShift = shift + step;
                    prepareRect(other);
                    fixPlace(other, pArray);
                }
            }
        }
    }

    public final void scaleView(View v, float mfrom, float mto) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Scales only vertically, from mfrom to mto over one second. The pivot is relative to the
        // view at (1.0, 1.0), so the bottom edge stays fixed. setFillAfter
        // keeps the final scale.
        Animation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, mfrom, mto, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(1000L);
        v.startAnimation(scaleAnimation);
    }

    /**
     * Marks the elements that belong to the current selection and repaints. On a selection code
     * different from the last one, it always returns false.
     */
    public final boolean updateView(ChartController awObjects) {
        Intrinsics.checkNotNullParameter(awObjects, "awObjects");
        int selection = awObjects.getSelectedObject().selection;
        // A repeated selection code shows everything, and true is returned only here. oldSelection
        // starts at -1, so the first call never takes this path.
        if (this.oldSelection == selection) {
            selectAll(awObjects);
            return true;
        }
        this.oldSelection = selection;
        // the selection code packs the object kind (6 bits) and three further fields (8, 4 and 14 bits)
        int kind = selection & 63;
        int body = (selection >> 6) & 255;
        int aspectType = (selection >> 14) & 15;
        int body2 = (selection >> 18) & 16383;
        // Kind 0 means "everything", as selectAll stores, so all elements are marked.
        if (kind == 0) {
            selectAll(awObjects);
            return false;
        }
        // Flags are cleared first so that only the new selection's elements remain marked.
        unselectAll();
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                ChartConfig chartConfig = horoscopeDrawer.objects.get(index);
                int code = chartConfig.code;
                int first = (code >> 6) & 255;
                int type = (code >> 14) & 15;
                int second = (code >> 18) & 16383;
                // Handling stops at the first element of the selected kind that matches. Later
                // elements of the same kind stay unmarked.
                if ((code & 63) == kind) {
                    // An aspect stored with its ends reversed also matches. Example: a selection
                    // with body 3, body2 7 and type 2 matches an element whose first field is 7,
                    // second field 3 and type 2. Both planets and their signs are then marked.
                    if (kind == 2 && body == second && aspectType == type && body2 == first) {
                        chartConfig.selected = true;
                        selectPlanet(body);
                        Planet planet = awObjects.getModel().getPlanet(awObjects, body);
                        Intrinsics.checkNotNullExpressionValue(planet, "awObjects.getCalc().getH\u2026scopePlanet(awObjects, b)");
                        selectZodiac(planet.signIndex);
                        selectPlanet(body2);
                        Planet otherPlanet = awObjects.getBodyOrNew(body2);
                        Intrinsics.checkNotNullExpressionValue(otherPlanet, "awObjects.getPlanet(d)");
                        selectZodiac(otherPlanet.signIndex);
                        break;
                    }
                    // GlobalState.mask is applied to the element's first field and to the
                    // selection's body2 before they are compared. The selection's body is compared
                    // unmasked.
                    int mask = GlobalState.mask;
                    if (body == (first & mask)) {
                        if (kind == 2 && aspectType == type && (body2 & mask) == second) {
                            chartConfig.selected = true;
                            selectPlanet(body);
                            Planet planet = awObjects.getModel().getPlanet(awObjects, body);
                            Intrinsics.checkNotNullExpressionValue(planet, "awObjects.getCalc().getH\u2026scopePlanet(awObjects, b)");
                            selectZodiac(planet.signIndex);
                            selectPlanet(body2 & mask);
                            Planet otherPlanet = awObjects.getModel().getPlanet(awObjects, body2 & mask);
                            Intrinsics.checkNotNullExpressionValue(otherPlanet, "awObjects.getCalc().getH\u2026wObjects, (d and COMIDF))");
                            selectZodiac(otherPlanet.signIndex);
                            break;
                        } else if (kind == 4 || kind == 8) {
                            chartConfig.selected = true;
                            Planet planet = awObjects.getModel().getPlanet(awObjects, body);
                            Intrinsics.checkNotNullExpressionValue(planet, "awObjects.getCalc().getH\u2026scopePlanet(awObjects, b)");
                            selectZodiac(planet.signIndex);
                            selectAspects(awObjects,planet.index);
                            break;
                        } else if (kind == 1) {
                            Planet planet = awObjects.getModel().getPlanet(awObjects, body);
                            Intrinsics.checkNotNullExpressionValue(planet, "awObjects.getCalc().getH\u2026scopePlanet(awObjects, b)");
                            selectPlanet(planet.index);
                            selectZodiac(planet.signIndex);
                            break;
                        }
                    }
                }
                if (index != size) {
                    index = next;
                } else {
                    // The end of the list and a break both lead to one invalidate and false.
                    invalidate();
                    return false;
                }
            }
        }
        invalidate();
        return false;
    }
}
