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

public final class AwHoroscopeView extends View implements View.OnTouchListener {
    private ChartController _awObjects;
    private Boolean _isLandscape = Boolean.FALSE;
    private Float _centerX = Float.valueOf(0.0f);
    private Float _centerY = Float.valueOf(0.0f);
    private Float _zoomOriginal = Float.valueOf(1.0f);
    private Float _zoom = Float.valueOf(1.0f);
    private boolean isZooming;
    private HoroscopeDrawer vObjects;
    private Float move = Float.valueOf(200.0f);
    private Float ratio = Float.valueOf(1.0f);
    private Float baseRatio = Float.valueOf(0.0f);
    private int baseDist = 0;
    private int oldSelection = -1;
    private Double _viewAngle = Double.valueOf(0.0d);
    private MainActivity _parent = null;
    private Double _drawingX1 = Double.valueOf(0.0d);
    private Double _drawingY1 = Double.valueOf(0.0d);
    private Double _drawingX2 = Double.valueOf(0.0d);
    private Double _drawingY2 = Double.valueOf(0.0d);
    private ChartFragment _parentView = null;
    private float _oldDx = 0.0f;
    private float _oldDy = 0.0f;
    private int _oldDist = 0;
    private Rect _rect = new Rect(0, 0, 100, 100);

    public AwHoroscopeView(Context context) {
        // Mask 6 sets bits 2 and 4, so both the attribute set and the style fall back to null and
        // 0.
        this(context, null, 0, 6, null);
    }

    public AwHoroscopeView(Context context, AttributeSet set) {
        // Mask 4 keeps the given attribute set and defaults only the style to 0.
        this(context, set, 0, 4, null);
    }

    public AwHoroscopeView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    // Default-argument constructor: bits in mask mark the arguments to replace by their defaults
    public AwHoroscopeView(Context context, AttributeSet set, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : set, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final Float getRatio() {
        return this.ratio;
    }

    public final void setRatio(Float f) {
        this.ratio = f;
    }

    public final Float getBaseRatio() {
        return this.baseRatio;
    }

    public final void setBaseRatio(Float f) {
        this.baseRatio = f;
    }

    public final int getBaseDist() {
        return this.baseDist;
    }

    public final void setBaseDist(int i) {
        this.baseDist = i;
    }

    public final int getOldSelection() {
        return this.oldSelection;
    }

    public final void setOldSelection(int i) {
        this.oldSelection = i;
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

    public final void set_viewAngle(Double d) {
        this._viewAngle = d;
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

    public final void set_zoom(Float f) {
        this._zoom = f;
    }

    public final Float get_zoomOriginal() {
        return this._zoomOriginal;
    }

    public final void set_zoomOriginal(Float f) {
        this._zoomOriginal = f;
    }

    public final float get_oldDx() {
        return this._oldDx;
    }

    public final void set_oldDx(float f) {
        this._oldDx = f;
    }

    public final float get_oldDy() {
        return this._oldDy;
    }

    public final void set_oldDy(float f) {
        this._oldDy = f;
    }

    public final int get_oldDist() {
        return this._oldDist;
    }

    public final void set_oldDist(int i) {
        this._oldDist = i;
    }

    public final Boolean get_isLandscape() {
        return this._isLandscape;
    }

    public final void set_isLandscape(Boolean bool) {
        this._isLandscape = bool;
    }

    public final boolean isZooming() {
        return this.isZooming;
    }

    public final void setZooming(boolean z) {
        this.isZooming = z;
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

    public final void setMove(Float f) {
        this.move = f;
    }

    public final boolean isLanscale() {
        // Requires a non-null value; set_isLandscape(null) makes this fail.
        Boolean bool = this._isLandscape;
        Intrinsics.checkNotNull(bool);
        return bool.booleanValue();
    }

    public final void setLandscape(boolean z) {
        this._isLandscape = Boolean.valueOf(z);
    }

    public final ChartController getAW() {
        // Fails while no controller has been set.
        ChartController chartController = this._awObjects;
        Intrinsics.checkNotNull(chartController);
        return chartController;
    }

    public final void setAW(ChartController aWObjects) {
        Intrinsics.checkNotNullParameter(aWObjects, "value");
        this._awObjects = aWObjects;
    }

    private final void selectAll(ChartController awObjects) {
        SelectedObject selectedObject = awObjects.getSelectedObject();
        // This resets the shared selection code to 0, so drawVPLine stops emphasising and
        // drawScale colours its ticks. A later updateView with code 0 ends in selectAll again by
        // either path.
        selectedObject.selection = 0;
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i2 = 0;
            while (true) {
                int i3 = i2 + 1;
                HoroscopeDrawer horoscopeDrawer2 = this.vObjects;
                Intrinsics.checkNotNull(horoscopeDrawer2);
                // Marks every element regardless of kind, aspects included.
                horoscopeDrawer2.objects.get(i2).showAspects = true;
                if (i2 == size) {
                    break;
                } else {
                    i2 = i3;
                }
            }
        }
        invalidate();
    }
    private final void selectAspects (ChartController awObjects, int b){
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int i2 = i + 1;
                HoroscopeDrawer horoscopeDrawer2 = this.vObjects;
                Intrinsics.checkNotNull(horoscopeDrawer2);
                ChartConfig chartConfig = horoscopeDrawer2.objects.get(i);
                int i3 = chartConfig.zodiacType;
                int i5 = (i3 >> 0) & 63;
                // Only aspect elements (kind 2) are considered. An aspect matches when either its
                // first or its last field equals b.
                if (i5 == 2) {
                    int i6 = (i3 >> 0) & 63;
                    int i7 = (i3 >> 6) & 255;
                    int i8 = (i3 >> 14) & 15;
                    int i9 = (i3 >> 18) & 16383;
                    if (i6 == i5 && i7 == b) {
                        ChartSettings chartSettings = awObjects.getSettings();
                        Intrinsics.checkNotNullExpressionValue(chartSettings, "awObjects.layout");
                        // The middle 4-bit field must be enabled in the chart settings, otherwise
                        // the aspect stays unmarked.
                        if (chartSettings.isEnabled(i8)) {
                            chartConfig.showAspects = true;
                            // The planet at the opposite end and its zodiac element are
                            // highlighted along with the aspect.
                            selectPlanet(i9);
                            Planet planet = (Planet) awObjects.getBodyOrNew(i9);
                            Intrinsics.checkNotNullExpressionValue(planet, "awObjects.getPlanet(dd)");
                            selectZodiac(planet.signIndex);
                        }
                    }
                    if (i6 == i5 && i9 == b) {
                        ChartSettings chartSettings = awObjects.getSettings();
                        Intrinsics.checkNotNullExpressionValue(chartSettings, "awObjects.layout");
                        if (chartSettings.isEnabled(i8)) {
                            chartConfig.showAspects = true;
                            selectPlanet(i7);
                            Planet planet = (Planet) awObjects.getBodyOrNew(i7);
                            Intrinsics.checkNotNullExpressionValue(planet, "awObjects.getPlanet(bb)");
                            selectZodiac(planet.signIndex);
                        }
                    }
                }
                if (i == size) {
                    return;
                }
                i = i2;
            }
        }
    }
    /**
     * Marks only the first kind-1 element whose second field equals b. An empty list or no match
     * marks nothing.
     */
    private final void selectZodiac(int b) {
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int i2 = i + 1;
                HoroscopeDrawer horoscopeDrawer2 = this.vObjects;
                Intrinsics.checkNotNull(horoscopeDrawer2);
                ChartConfig chartConfig = horoscopeDrawer2.objects.get(i);
                int i3 = chartConfig.zodiacType;
                if (((i3 >> 0) & 63) == 1 && ((i3 >> 6) & 255) == b) {
                    chartConfig.showAspects = true;
                    return;
                } else if (i != size) {
                    i = i2;
                } else {
                    return;
                }
            }
        }
    }
    /**
     * Marks only the first element of kind 4 or 8 whose second field equals b.
     */
    private final void selectPlanet (int b) {
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int i2 = i + 1;
                HoroscopeDrawer horoscopeDrawer2 = this.vObjects;
                Intrinsics.checkNotNull(horoscopeDrawer2);
                ChartConfig chartConfig = horoscopeDrawer2.objects.get(i);
                int i3 = chartConfig.zodiacType;
                int i5 = (i3) & 63;
                if ((i5 == 4 || i5 == 8) && ((i3 >> 6) & 255) == b) {
                    chartConfig.showAspects = true;
                    return;
                } else if (i != size) {
                    i = i2;
                } else {
                    return;
                }
            }
        }
    }

    private final void unselectAll() {
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int i2 = i + 1;
                HoroscopeDrawer horoscopeDrawer2 = this.vObjects;
                Intrinsics.checkNotNull(horoscopeDrawer2);
                horoscopeDrawer2.objects.get(i).showAspects = false;
                if (i != size) {
                    i = i2;
                } else {
                    return;
                }
            }
        }
    }

    public final void addObject(ChartConfig element) {
        Intrinsics.checkNotNullParameter(element, "el");
        addObject(element, false);
    }

    /**
     * latitude is reset before prepareRect because the text branch adds it to the radius, so the
     * label starts unshifted. showSigns decides whether shiftPlanets re-prepares and arranges it.
     * Appending means it paints over earlier elements.
     */
    public final void addObject(ChartConfig element, boolean pIsLandscale) {
        Intrinsics.checkNotNullParameter(element, "element");
        Double d = this._viewAngle;
        Intrinsics.checkNotNull(d);
        double doubleValue = d.doubleValue();
        element.showSigns = pIsLandscale;
        element.latitude = 0.0d;
        prepareRect(element);
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        horoscopeDrawer.objects.add(element);
    }

    /**
     * Computes positions relative to the chart centre, without centre offset or zoom, stores them
     * on the element and widens the drawing bounds. Angles are degrees. A point at radius r and
     * angle a is (-r·cos a, r·sin a), so 0° lies left of centre and 90° below it.
     */
    public final void prepareRect(ChartConfig element) {
        Intrinsics.checkNotNullParameter(element, "element");
        double d = element.venusLongitude * AwHoroscopeViewKt.getRADIAN();
        double d2 = element.saturnLongitude * AwHoroscopeViewKt.getRADIAN();
        // Line kinds start at radius jupiterLongitude on angle venusLongitude and end at radius
        // uranusLongitude on angle saturnLongitude.
        if (element.houseSystem == 21 || element.houseSystem == 22) {
            element.ascendantDegree = -element.jupiterLongitude * Math.cos(d);
            element.sunLongitude = element.jupiterLongitude * Math.sin(d);
            element.moonLongitude = -element.uranusLongitude * Math.cos(d2);
            element.marsLongitude = element.uranusLongitude * Math.sin(d2);
            checkDrawingBound(element.ascendantDegree, element.sunLongitude, element.moonLongitude, element.marsLongitude);
        } else if (element.houseSystem == 28) {
            checkDrawingBound(-element.jupiterLongitude, -element.jupiterLongitude, element.jupiterLongitude, element.jupiterLongitude);
        } else if (element.houseSystem == 25 || element.houseSystem == 26) {
            element.ascendantDegree = -element.jupiterLongitude * Math.cos(d);
            element.sunLongitude = element.jupiterLongitude * Math.sin(d);
            checkDrawingBound(element.ascendantDegree - element.uranusLongitude, element.sunLongitude - element.uranusLongitude, element.ascendantDegree + element.uranusLongitude, element.sunLongitude + element.uranusLongitude);
        }
        else if (element.houseSystem == 23) {
            double d3 = element.venusLongitude;
            double d4 = element.jupiterLongitude + element.latitude;
            // Bit 30 moves the angle by half of Constants.relativeDegrees(saturnLongitude, angle).
            if ((element.backgroundColor & 1073741824) > 0) {
                d3 += Constants.relativeDegrees(element.saturnLongitude, d3) / 2.0d;
            }
            double d5 = d3 * AwHoroscopeViewKt.getRADIAN();
            element.ascendantDegree = -d4 * Math.cos(d5);
            element.sunLongitude = d4 * Math.sin(d5);
            Size size = element.canvasSize;
            Intrinsics.checkNotNullExpressionValue(size, "el.getTextSize()");
            // the cached text size is rebuilt only when the font size changed
            if (element.neptuneLongitude != element.plutoLongitude) {
                // The size is square: both sides equal the font size truncated to int.
                size = new Size((int) element.neptuneLongitude, (int) element.neptuneLongitude);
                element.canvasSize = size;
                element.plutoLongitude = element.neptuneLongitude;
            }
            if ((element.zodiacType & 63) == 4) {
                System.out.print("debug");
            }
            // Horizontal alignment: bit 26 shifts left by half the width. Otherwise bit 25 shifts
            // by the full width, unless bit 24 is set. With none set, the point is the left edge.
            if ((element.backgroundColor & 67108864) > 0) {
                element.ascendantDegree -= size.getWidth() / 2.0d;
            } else if ((element.backgroundColor & 16777216) > 0) {
            } else {
                if ((element.backgroundColor & 33554432) > 0) {
                    element.ascendantDegree -= size.getWidth();
                }
            }
            // Vertical alignment follows the same pattern with bits 28, 27 and 29 and the height.
            if ((element.backgroundColor & 268435456) > 0) {
                element.sunLongitude -= size.getHeight() / 2.0d;
            } else if ((element.backgroundColor & 134217728) > 0) {
            } else {
                if ((element.backgroundColor & 536870912) > 0) {
                    element.sunLongitude -= size.getHeight();
                }
            }
            // Labels of two or more characters are 1.7 times the font size wide, single characters
            // exactly the font size: size 20 gives 34 or 20.
            if (element.label.length() > 1) {
                element.moonLongitude = size.getWidth() * 1.7d;
            } else {
                element.moonLongitude = size.getWidth();
            }
            element.marsLongitude = size.getHeight();
            // Each corner is truncated to int separately, so x 10.9 with width 20.9 becomes
            // 10..30. fixPlace tests overlap on this rect.
            element.bounds = new Rect((int) element.ascendantDegree, (int) element.sunLongitude, ((int) element.ascendantDegree) + ((int) element.moonLongitude), ((int) element.sunLongitude) + ((int) element.marsLongitude));
            checkDrawingBound(element.ascendantDegree, element.sunLongitude, element.ascendantDegree + element.moonLongitude, element.sunLongitude + element.marsLongitude);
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
        if (pX1 > pX2) {
            double d = pX1;
            pX1 = pX2;
            pX2 = d;
        }
        if (pY1 > pY2) {
            double d2 = pY1;
            pY1 = pY2;
            pY2 = d2;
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
     * A degree ring is drawn only for kind 27 with showPlanets set. Bit 12 makes ticks run from
     * uranusLongitude toward jupiterLongitude, and bit 13 the reverse. With neither bit, both
     * radii are 0 and every tick has zero length.
     */
    public final void drawScale(Canvas canvas, ChartConfig pElement, float centerX, float centerY, float zoom, Paint paint) {
        double d;
        ChartConfig chartConfig;
        Intrinsics.checkNotNullParameter(pElement, "pElement");
        Intrinsics.checkNotNullParameter(paint, "paint");
        if ((pElement.houseSystem == 27) & pElement.showPlanets) {
            int i = pElement.backgroundColor;
            boolean z = (i & 512) > 0;
            boolean z2 = (i & 1024) > 0;
            boolean z3 = (i & 2048) > 0;
            double d2 = 0.0d;
            if ((i & 4096) > 0) {
                d2 = pElement.uranusLongitude;
                d = pElement.jupiterLongitude;
            } else if ((i & 8192) > 0) {
                d2 = pElement.jupiterLongitude;
                d = pElement.uranusLongitude;
            } else {
                d = 0.0d;
            }
            double d3 = d2;
            double d4 = pElement.venusLongitude;
            double d5 = d - d3;
            // One temporary line element is reused for every tick and is never added to the object
            // list.
            ChartConfig chartConfig4 = new ChartConfig();
            chartConfig4.houseSystem = 21;
            chartConfig4.signColor = pElement.signColor;
            chartConfig4.zoom = pElement.zoom;
            double normalizeDegrees = Constants.normalizeDegrees(d4);
            chartConfig4.signColor = pElement.signColor;
            chartConfig4.textColor = pElement.textColor;
            ChartController chartController2 = this._awObjects;
            Intrinsics.checkNotNull(chartController2);
            // Ticks take their colour only while nothing is selected, and are grey otherwise.
            chartConfig4.showAspects = chartController2.getSelectedObject().selection == 0;
            // one tick per degree: full length every 10°, quarter every 5°, half otherwise
            for (int i2 = 0; i2 <= 360; i2++) {
                chartConfig4.jupiterLongitude = d3;
                chartConfig4.venusLongitude = normalizeDegrees + i2;
                if (!z3 || i2 % 10 != 0) {
                    if (!z2 || i2 % 5 != 0) {
                        if (z) {
                            chartConfig = chartConfig4;
                            chartConfig.uranusLongitude = d - (d5 * 0.5d);
                            chartConfig.saturnLongitude = normalizeDegrees + i2;
                            drawVPLine(canvas, chartConfig, centerX, centerY, zoom, paint);
                            chartConfig4 = chartConfig;
                        } else {
                            chartConfig = chartConfig4;
                        }
                    } else {
                        chartConfig = chartConfig4;
                        chartConfig.uranusLongitude = d - (d5 * 0.25d);
                        chartConfig.saturnLongitude = normalizeDegrees + i2;
                        drawVPLine(canvas, chartConfig, centerX, centerY, zoom, paint);
                        chartConfig4 = chartConfig;
                    }
                } else {
                    chartConfig = chartConfig4;
                    chartConfig.uranusLongitude = d;
                    chartConfig.saturnLongitude = normalizeDegrees + i2;
                    drawVPLine(canvas, chartConfig, centerX, centerY, zoom, paint);
                    chartConfig4 = chartConfig;
                }
            }
        }
    }

    public final void drawVPCircle(Canvas canvas, ChartConfig el, float centerX, float centerY, float zoom) {
        Intrinsics.checkNotNullParameter(el, "el");
        int zodiacType = el.zodiacType;
        if ((zodiacType & 63) == 17) {
            System.out.print("K_ASPECTKREIS");
        }
        if ((el.zodiacType & 63) == 34) {
            System.out.print("K_COMHOUSEBODY");
        }
        double d = el.jupiterLongitude;
        double d2 = el.uranusLongitude;
        double d3 = (d + d2) * zoom;
        double d4 = 2;
        // The band is one stroke on the mid radius, as wide as the radius difference. Radii 200
        // and 150 at zoom 1 give a 50-wide stroke at 175, covering 150..200.
        double d5 = d3 / d4;
        double d6 = (d - d2) * zoom;
        String str = "#c0c0c0";
        if (el.showAspects) {
            str = el.textColor;
            Intrinsics.checkNotNullExpressionValue(str, "el.fgColorHex");
        }
        // Bit 18 fills the band in lineColor. Bit 17 outlines the uranusLongitude radius and bit
        // 16 the jupiterLongitude radius, with stroke width el.zoom, not scaled by the view zoom.
        if ((el.backgroundColor & 262144) > 0) {
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(el.lineColor));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.abs((float) d6));
            Canvas canvas2 = canvas;
            if (canvas2 != null) {
                canvas2.drawCircle(centerX, centerY, (float) d5, paint);
            }
        }
        if ((el.backgroundColor & 131072) > 0) {
            double d7 = el.uranusLongitude;
            double d8 = d7 * zoom;
            String str2 = str;
            Paint paint2 = new Paint();
            paint2.setColor(Color.parseColor(str2));
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeWidth(Math.abs((float) el.zoom));
            Canvas canvas3 = canvas;
            if (canvas3 != null) {
                canvas3.drawCircle(centerX, centerY, (float) d8, paint2);
            }
        }
        if ((el.backgroundColor & 65536) > 0) {
            double d9 = el.jupiterLongitude;
            double d10 = d9 * zoom;
            String str3 = str;
            Paint paint3 = new Paint();
            paint3.setColor(Color.parseColor(str3));
            paint3.setStyle(Paint.Style.STROKE);
            paint3.setStrokeWidth(Math.abs((float) el.zoom));
            Canvas canvas4 = canvas;
            if (canvas4 != null) {
                canvas4.drawCircle(centerX, centerY, (float) d10, paint3);
            }
        }
    }

    public final void drawVPLine(Canvas canvas, ChartConfig el, float centerX, float centerY, float zoom, Paint paint) {
        Intrinsics.checkNotNullParameter(el, "el");
        Intrinsics.checkNotNullParameter(paint, "paint");
        drawVPLine(canvas, el, centerX, centerY, zoom, paint, false);
    }

    public final void drawVPLine(Canvas canvas, ChartConfig el, float centerX, float centerY, float zoom, Paint paint, boolean isIcon) {
        Intrinsics.checkNotNullParameter(el, "el");
        Intrinsics.checkNotNullParameter(paint, "paint");
        if (el.showPlanets) {
            int i = el.zodiacType;
            // Aspect lines (kind 2) are drawn only while highlighted. Every other kind is drawn
            // whenever showPlanets is set.
            if ((i & 63) != 2 || el.showAspects) {
                double d = el.venusLongitude;
                double radian = AwHoroscopeViewKt.getRADIAN() * d;
                double d2 = el.saturnLongitude;
                double radian2 = AwHoroscopeViewKt.getRADIAN() * d2;
                double d3 = el.jupiterLongitude;
                double d4 = zoom;
                double d5 = d3 * d4;
                double d6 = el.uranusLongitude * d4;
                double d7 = -d5;
                double cos = Math.cos(radian) * d7;
                double sin = Math.sin(radian) * d5;
                double d8 = -d6;
                double cos2 = Math.cos(radian2) * d8;
                double sin2 = Math.sin(radian2) * d6;
                double d9 = cos + centerX;
                double d10 = sin + centerY;
                double d11 = cos2 + centerX;
                double d12 = sin2 + centerY;
                String str = "#c0c0c0";
                if (!isIcon) {
                    if (el.showAspects) {
                        str = el.signColor;
                        Intrinsics.checkNotNullExpressionValue(str, "el.colorHex");
                        if ((el.zodiacType & 63) == 2) {
                            // This writes back into the element, so a highlighted aspect's own
                            // stroke width becomes 4 and stays 4 on later draws.
                            el.zoom = 4.0d;
                        }
                    }
                } else {
                    str = el.signColor;
                    Intrinsics.checkNotNullExpressionValue(str, "el.colorHex");
                }

                double d13 = el.zoom;
                ChartController chartController = this._awObjects;
                Intrinsics.checkNotNull(chartController);
                SelectedObject selectedObject = chartController.getSelectedObject();
                Intrinsics.checkNotNullExpressionValue(selectedObject, "_awObjects!!.selectedObject");
                int i5 = selectedObject.selection;
                // while something is selected, selected aspect lines are drawn thicker and the others thinner
                if ((i5 & 63) != 0) {
                    int i8 = el.zodiacType;
                    if ((i8 & 63) == 2 && !isIcon) {
                        if (el.showAspects) {
                            // A width of 4 becomes 8.
                            d13 = el.zoom * 2;
                        } else {
                            d13 = el.zoom / 2;
                        }
                    }
                }
                drawVLine(canvas, d9, d10, d11, d12, str, d13, paint);
            }
        }
    }

    public final void drawVPText(Canvas canvas, ChartConfig el, float centerX, float centerY, float zoom, Paint paint) {
        Intrinsics.checkNotNullParameter(el, "el");
        Intrinsics.checkNotNullParameter(paint, "paint");
        if (el.showPlanets) {
            int i = el.zodiacType;
            if ((i & 63) == 4) {
                System.out.println(((i >> 0) & 63) + " " + ((i >> 6) & 255) + " " + ((i >> 14) & 15) + ((i >> 18) & 16383));
            }
            double d = el.venusLongitude;
            if ((el.backgroundColor & 1073741824) > 0) {
                d += Constants.relativeDegrees(el.saturnLongitude, d) / 2.0d;
            }
            double radian = AwHoroscopeViewKt.getRADIAN() * d;
            // latitude is the radial shift fixPlace adds, so text is placed at the shifted radius.
            double d2 = el.jupiterLongitude + el.latitude;
            double d3 = zoom;
            double d4 = d2 * d3;
            double cos = -d4 * Math.cos(radian);
            double sin = d4 * Math.sin(radian);
            // The zoomed font size serves as both text width and height for the alignment shifts.
            double d5 = el.neptuneLongitude * d3;
            if ((el.backgroundColor & 67108864) > 0) {
                cos -= d5 / 2.0d;
            } else {
                int i3 = el.backgroundColor;
                if ((i3 & 16777216) <= 0 && (i3 & 33554432) > 0) {
                    cos -= d5;
                }
            }
            // Vertical shifts are added here. drawText treats y as the text baseline.
            if ((el.backgroundColor & 268435456) > 0) {
                sin += d5 / 2.0d;
            } else {
                int i4 = el.backgroundColor;
                if ((i4 & 134217728) <= 0 && (i4 & 536870912) > 0) {
                    sin += d5;
                }
            }
            double d6 = cos + centerX;
            double d7 = sin + centerY;
            String str = el.note;
            String str2 = "#c0c0c0";
            if (el.showAspects) {
                str2 = el.signColor;
                Intrinsics.checkNotNullExpressionValue(str2, "el.colorHex");
            }
            // el.note selects the font.
            drawVText(canvas, (float) d6, (float) d7, el.label, str, str2, (float) el.neptuneLongitude * zoom, paint);
        }
    }

    /**
     * Helvetica is used only for the exact name "Helvetica", and astroworldxxi.ttf for any other
     * value. The paint is shared, so typeface, colour and size stay set for its later users.
     */
    private final void drawVText(Canvas canvas, float centerX, float centerY, String pText, String pFont, String pFontColor, float pSize, Paint paint) {
        Typeface createFromAsset;
        if (Intrinsics.areEqual(pFont, "Helvetica")) {
            createFromAsset = Typeface.createFromAsset(getContext().getAssets(), "helvetica.ttf");
        } else {
            createFromAsset = Typeface.createFromAsset(getContext().getAssets(), "astroworldxxi.ttf");
        }
        paint.setTypeface(createFromAsset);
        paint.setColor(Color.parseColor(pFontColor));
        paint.setTextSize(pSize);
        Canvas canvas2 = canvas;
        if (canvas2 != null) {
            canvas2.drawText(pText, centerX, centerY, paint);
        }
    }

    private final void drawVCircle(Canvas canvas, float centerX, float centerY, int zoom, String pColor) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(pColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);
        Canvas canvas2 = canvas;
        if (canvas2 != null) {
            Float f = this._zoom;
            Intrinsics.checkNotNull(f);
            float floatValue = f.floatValue();
            float f2 = zoom;
            canvas2.drawCircle(centerX, centerY, floatValue * (f2 / 3.0f), paint);
        }
    }

    private final void drawVLine(Canvas canvas, double d, double d2, double d3, double d4, String pColor, double zoom, Paint paint) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. Colour and
        // width are set on every call because one paint serves the whole frame.
        paint.setColor(Color.parseColor(pColor));
        paint.setStrokeWidth((float) zoom);
        Canvas canvas2 = canvas;
        if (canvas2 != null) {
            canvas2.drawLine((float) d, (float) d2, (float) d3, (float) d4, paint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        if (get_parent() != null) {
            MainActivity aw = get_parent();
            Intrinsics.checkNotNull(aw);
            aw.writeLog("AwHoroscopeView: OnDraw begin");
        }
        Paint paint = new Paint();
        int width = getWidth();
        int height = getHeight();
        // The centre is recomputed from the view size only while both coordinates are exactly 0.
        // fitZoom sets them to 0 to request this on the next draw.
        if (this._centerX != null && this._centerX.floatValue() == 0.0f) {
            Float f = this._centerY;
            if (f != null && f.floatValue() == 0.0f) {
                this._centerX = Float.valueOf(width / 2.0f);
                this._centerY = Float.valueOf(height / 2.0f);
            }
        }
        // Without a drawer nothing is drawn and the unzoom button keeps its previous state.
        if (this.vObjects == null) {
            return;
        }
        if (get_parent() != null) {
            MainActivity aw2 = get_parent();
            Intrinsics.checkNotNull(aw2);
            aw2.writeLog("AwHoroscopeView: Parse Object");
        }
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int i2 = i + 1;
                HoroscopeDrawer horoscopeDrawer2 = this.vObjects;
                Intrinsics.checkNotNull(horoscopeDrawer2);
                Object obj = horoscopeDrawer2.objects.get(i);
                Intrinsics.checkNotNullExpressionValue(obj, "vObjects!!._cvObjectsArray.get(i)");
                ChartConfig chartConfig = (ChartConfig) obj;
                // Dispatch is by houseSystem: 21 lines, 26 and 18 circles, 23 text, 27 scale. Any
                // other value, including 22, 25 and 28, is skipped. List order is paint order.
                if (chartConfig.houseSystem == 21) {
                    Float f12 = this._centerX;
                    Intrinsics.checkNotNull(f12);
                    float floatValue8 = f12.floatValue();
                    Float f13 = this._centerY;
                    Intrinsics.checkNotNull(f13);
                    float floatValue9 = f13.floatValue();
                    Float f14 = this.get_zoom();
                    Intrinsics.checkNotNull(f14);
                    this.drawVPLine(canvas, chartConfig, floatValue8, floatValue9, f14.floatValue(), paint);
                } else if (chartConfig.houseSystem == 26 || chartConfig.houseSystem == 18) {
                    Float f9 = this._centerX;
                    Intrinsics.checkNotNull(f9);
                    float floatValue5 = f9.floatValue();
                    Float f10 = this._centerY;
                    Intrinsics.checkNotNull(f10);
                    float floatValue6 = f10.floatValue();
                    Float f11 = this.get_zoom();
                    Intrinsics.checkNotNull(f11);
                    float floatValue7 = f11.floatValue();
                    this.drawVPCircle(canvas, chartConfig, floatValue5, floatValue6, floatValue7);
                } else if (chartConfig.houseSystem == 23) {
                    Float f3 = this._centerX;
                    Intrinsics.checkNotNull(f3);
                    float floatValue = f3.floatValue();
                    Float f4 = this._centerY;
                    Intrinsics.checkNotNull(f4);
                    float floatValue2 = f4.floatValue();
                    Float f5 = this.get_zoom();
                    Intrinsics.checkNotNull(f5);
                    this.drawVPText(canvas, chartConfig, floatValue, floatValue2, f5, paint);
                } else if (chartConfig.houseSystem == 27) {
                    Float f6 = this._centerX;
                    Intrinsics.checkNotNull(f6);
                    float floatValue3 = f6.floatValue();
                    Float f7 = this._centerY;
                    Intrinsics.checkNotNull(f7);
                    float floatValue4 = f7.floatValue();
                    Float f8 = this.get_zoom();
                    Intrinsics.checkNotNull(f8);
                    this.drawScale(canvas, chartConfig, floatValue3, floatValue4, f8, paint);
                }
                if (i == size) {
                    break;
                }
                i = i2;
            }
        }
        if (get_parent() != null) {
            MainActivity aw5 = get_parent();
            Intrinsics.checkNotNull(aw5);
            aw5.writeLog("AwHoroscopeView: OnDraw end");
        }
        // Requires a parent view whose rootView contains btn_unzoom. The button is updated on
        // every draw.
        ChartFragment cVDetailViewController = this.get_parentView();
        Intrinsics.checkNotNull(cVDetailViewController);
        View findViewById = cVDetailViewController.getRootView();
        Intrinsics.checkNotNull(findViewById);
        ImageButton imageButton = (ImageButton) findViewById.findViewById(R.id.btn_unzoom);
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
        // A pinch first checks whether zoom has fallen below the fitted value. If so it snaps back
        // and re-centres instead of zooming.
        if (pEvent.getPointerCount() == 2) {
            Float f = this._zoom;
            Intrinsics.checkNotNull(f);
            float floatValue = f.floatValue();
            Float f2 = this._zoomOriginal;
            Intrinsics.checkNotNull(f2);
            if (floatValue < f2.floatValue()) {
                this.isZooming = false;
                Float f3 = this._zoomOriginal;
                Intrinsics.checkNotNull(f3);
                this._zoom = f3;
                this._centerX = Float.valueOf(getWidth() / 2.0f);
                this._centerY = Float.valueOf(getHeight() / 2.0f);
                invalidate();
            } else {
                int distance = getDistance(pEvent);
                // The step is the whole finger distance over 3000, not its change. Fingers 600 px
                // apart add or remove 0.2 per event, depending only on whether the distance grew
                // since the last event.
                if (distance > this._oldDist) {
                    Float f4 = this._zoom;
                    Intrinsics.checkNotNull(f4);
                    this._zoom = Float.valueOf((distance / 3000.0f) + f4.floatValue());
                } else {
                    Float f5 = this._zoom;
                    Intrinsics.checkNotNull(f5);
                    this._zoom = Float.valueOf(f5.floatValue() - (distance / 3000.0f));
                }
                this._oldDist = distance;
                this.isZooming = true;
                invalidate();
            }
            // Pinch events return false and skip the unzoom-button setup below.
            return false;
        } else if (pEvent.getPointerCount() == 1) {
            // Panning moves the centre a fixed 20 px per event in the finger's direction, and only
            // while zoomed past the fitted value. An unchanged coordinate counts as a move toward
            // smaller values.
            if (this.isZooming) {
                Float f6 = this._zoom;
                Intrinsics.checkNotNull(f6);
                float floatValue2 = f6.floatValue();
                Float f7 = this._zoomOriginal;
                Intrinsics.checkNotNull(f7);
                if (floatValue2 > f7.floatValue()) {
                    float x = pEvent.getX(0);
                    float f8 = this._oldDx;
                    if (f8 < x) {
                        Float f9 = this._centerX;
                        Intrinsics.checkNotNull(f9);
                        this._centerX = Float.valueOf(f9.floatValue() + 20);
                    } else {
                        Float f10 = this._centerX;
                        Intrinsics.checkNotNull(f10);
                        this._centerX = Float.valueOf(f10.floatValue() - 20.0f);
                    }
                    this._oldDx = x;
                    float y = pEvent.getY(0);
                    float f11 = this._oldDy;
                    if (f11 < y) {
                        Float f12 = this._centerY;
                        Intrinsics.checkNotNull(f12);
                        this._centerY = Float.valueOf(f12.floatValue() + 20.0f);
                    } else {
                        Float f13 = this._centerY;
                        Intrinsics.checkNotNull(f13);
                        this._centerY = Float.valueOf(f13.floatValue() - 20.0f);
                    }
                    this._oldDy = y;
                }
            } else {
                // A single touch with no active zoom restores the fitted zoom and centre.
                this.isZooming = false;
                this._zoom = get_zoomOriginal();
                this._centerX = Float.valueOf(getWidth() / 2.0f);
                this._centerY = Float.valueOf(getHeight() / 2.0f);
            }
            invalidate();
        }
        if (this.isZooming) {
            ChartFragment cVDetailViewController = get_parentView();
            Intrinsics.checkNotNull(cVDetailViewController);
            View findViewById = cVDetailViewController.getRootView();
            Intrinsics.checkNotNull(findViewById);
            ImageButton imageButton = (ImageButton) findViewById.findViewById(R.id.btn_unzoom);
            // setOnClickListener replaces any earlier listener, so repeated events leave just one.
            // A click hides the button, resets the zoom and redraws.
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

    final void unzoom() {
        this.isZooming = false;
        this._zoom = get_zoomOriginal();
        this._centerX = Float.valueOf(getWidth() / 2.0f);
        this._centerY = Float.valueOf(getHeight() / 2.0f);
    }

    private final int getDistance(MotionEvent pEvent) {
        // Each difference is truncated to int before squaring. Offsets (300, 400) give 500.
        int x = (int) (pEvent.getX(0) - pEvent.getX(1));
        int y = (int) (pEvent.getY(0) - pEvent.getY(1));
        return (int) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Uses the smaller layout side. zoom = side / maxValue / 2.2, so the chart diameter is
     * side/1.1: side 1100 with maxValue 250 gives zoom 2. Needs explicit pixel sizes, since
     * MATCH_PARENT and WRAP_CONTENT are negative. A maxValue of 0 gives infinite zoom.
     */
    public final void recalcZoom() {
        float f = getLayoutParams().width;
        float f2 = getLayoutParams().height;
        if (f > f2) {
            f = getLayoutParams().height;
        }
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        this.set_zoom(Float.valueOf((f / horoscopeDrawer.maxValue) / 2.2f));
        // Pinch snap-back, single-touch reset, unzoom and fitZoom all return to this fitted value.
        this.set_zoomOriginal(this.get_zoom());
    }

    public final void fitZoom() {
        Float valueOf = Float.valueOf(0.0f);
        // A zero centre makes onDraw recompute it from the view size.
        this._centerX = valueOf;
        this._centerY = valueOf;
        this.isZooming = false;
        this._zoom = get_zoomOriginal();
        invalidate();
    }

    public final void shiftPlanets() {
        ArrayList<ChartConfig> arrayList = new ArrayList<>();
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int i2 = i + 1;
                HoroscopeDrawer horoscopeDrawer2 = this.vObjects;
                Intrinsics.checkNotNull(horoscopeDrawer2);
                Object obj = horoscopeDrawer2.objects.get(i);
                Intrinsics.checkNotNullExpressionValue(obj, "vObjects!!._cvObjectsArray[i]");
                ChartConfig chartConfig = (ChartConfig) obj;
                // Every element's shift is cleared, but only those with showSigns get fresh
                // bounds.
                chartConfig.latitude = 0.0d;
                if (chartConfig.showSigns) {
                    prepareRect(chartConfig);
                }
                // Only text labels with showPlanets and showSigns, without showHouses, take part,
                // and not those whose second field is 35 or 36.
                if (chartConfig.showPlanets && !chartConfig.showHouses && chartConfig.showSigns && chartConfig.houseSystem == 23) {
                    int i3 = chartConfig.zodiacType;
                    int i5 = i3 & 63;
                    int i6 = (i3 >> 6) & 255;
                    int i7 = (i3 >> 14) & 15;
                    int i8 = (i3 >> 18) & 16383;
                    if (i6 != 35 && i6 != 36) {
                        arrayList.add(chartConfig);
                        System.out.println(i5 + " " + i6 + " " + i7 + i8);
                    }
                }
                if (i != size) {
                    i = i2;
                } else {
                    // Labels are resolved from last to first. Kinds 37 and 38 are never moved
                    // actively, but fixPlace can still push them when another label hits them.
                    int size2 = arrayList.size() - 1;
                    if (size2 >= 0) {
                        while (true) {
                            int i9 = size2 - 1;
                            Object obj2 = arrayList.get(size2);
                            Intrinsics.checkNotNullExpressionValue(obj2, "tmpArray[i]");
                            ChartConfig chartConfig2 = (ChartConfig) obj2;
                            int i10 = chartConfig2.zodiacType;
                            int i12 = i10 & 63;
                            int i13 = (i10 >> 6) & 255;
                            int i14 = (i10 >> 14) & 15;
                            int i15 = (i10 >> 18) & 16383;
                            if (i13 != 35 && i13 != 36) {
                                if (((i12 != 37 ? 1 : 0) & (i12 != 38 ? 1 : 0)) != 0) {
                                    fixPlace(chartConfig2, arrayList);
                                    System.out.print("TODO");
                                    System.out.println(i12 + " " + i13 + " " + i14 + i15);
                                }
                            }
                            if (i9 >= 0) {
                                size2 = i9;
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
        for (int i = 0; i < size; i++) {
            Object obj = pArray.get(i);
            Intrinsics.checkNotNullExpressionValue(obj, "pArray[i]");
            ChartConfig chartConfig = (ChartConfig) obj;
            // Identity comparison, so a label never collides with itself. Both bounds must already
            // have been set by prepareRect.
            if (chartConfig != ael && Rect.intersects(ael.bounds, chartConfig.bounds)) {
                double d = chartConfig.jupiterLongitude;
                double d2 = ael.jupiterLongitude;
                // The other label moves when it lies at a larger base radius with a negative step,
                // or at a smaller one with a positive step. In every other case, including equal
                // radii, ael moves. A move adds that label's rotation to its latitude, which
                // prepareRect adds to the radius.
                if ((d <= d2 || chartConfig.rotation >= 0.0d) && (d >= d2 || chartConfig.rotation <= 0.0d)) {
                    double d3 = ael.latitude;
                    double d4 = ael.rotation;
                    ael.latitude = d3 + d4;
                    prepareRect(ael);
                    // Recursion ends only once the moved label clears every other one, so rotation
                    // must be nonzero on any label that can overlap. With a zero step the same
                    // pair intersects again on every call and the stack overflows.
                    fixPlace(ael, pArray);
                } else {
                    double d5 = chartConfig.latitude;
                    double d6 = chartConfig.rotation;
                    chartConfig.latitude = d5 + d6;
                    prepareRect(chartConfig);
                    fixPlace(chartConfig, pArray);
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

    public final boolean updateView(ChartController awObjects) {
        Intrinsics.checkNotNullParameter(awObjects, "awObjects");
        int i = awObjects.getSelectedObject().selection;
        // A repeated selection code shows everything, and true is returned only here. oldSelection
        // starts at -1, so the first call never takes this path.
        if (this.oldSelection == i) {
            selectAll(awObjects);
            return true;
        }
        this.oldSelection = i;
        // the selection code packs the object kind (6 bits) and three further fields (8, 4 and 14 bits)
        int i2 = i & 63;
        int i3 = (i >> 6) & 255;
        int i4 = (i >> 14) & 15;
        int i5 = (i >> 18) & 16383;
        // Kind 0 means nothing is selected.
        if (i2 == 0) {
            selectAll(awObjects);
            return false;
        }
        // Clearing first leaves highlighted only the matched element and what the select helpers
        // find.
        unselectAll();
        HoroscopeDrawer horoscopeDrawer = this.vObjects;
        Intrinsics.checkNotNull(horoscopeDrawer);
        int size = horoscopeDrawer.objects.size() - 1;
        if (size >= 0) {
            int i6 = 0;
            while (true) {
                int i7 = i6 + 1;
                HoroscopeDrawer horoscopeDrawer2 = this.vObjects;
                Intrinsics.checkNotNull(horoscopeDrawer2);
                ChartConfig chartConfig = horoscopeDrawer2.objects.get(i6);
                int i8 = chartConfig.zodiacType;
                int i10 = (i8 >> 6) & 255;
                int i11 = (i8 >> 14) & 15;
                int i12 = (i8 >> 18) & 16383;
                if ((i8 & 63) == i2) {
                    // The element's first and last fields are compared crosswise with the
                    // selection's, so this branch matches the aspect stored with its two ends
                    // swapped.
                    if (i2 == 2 && i3 == i12 && i4 == i11 && i5 == i10) {
                        chartConfig.showAspects = true;
                        selectPlanet(i3);
                        Planet findPlanet = awObjects.getModel().getDayInfo(awObjects, i3);
                        Intrinsics.checkNotNullExpressionValue(findPlanet, "awObjects.getCalc().getH\u2026scopePlanet(awObjects, b)");
                        selectZodiac(findPlanet.signIndex);
                        selectPlanet(i5);
                        Planet orNew = awObjects.getBodyOrNew(i5);
                        Intrinsics.checkNotNullExpressionValue(orNew, "awObjects.getPlanet(d)");
                        selectZodiac(orNew.signIndex);
                        break;
                    }
                    int i13 = GlobalState.mask;
                    // This branch compares in the same order, with the selection's first field and
                    // the element's last field taken through GlobalState.mask. The first match in
                    // either branch breaks the loop.
                    if (i3 == (i10 & i13)) {
                        if (i2 == 2 && i4 == i11 && (i5 & i13) == i12) {
                            chartConfig.showAspects = true;
                            selectPlanet(i3);
                            Planet findPlanet2 = awObjects.getModel().getDayInfo(awObjects, i3);
                            Intrinsics.checkNotNullExpressionValue(findPlanet2, "awObjects.getCalc().getH\u2026scopePlanet(awObjects, b)");
                            selectZodiac(findPlanet2.signIndex);
                            selectPlanet(i5 & i13);
                            Planet findPlanet3 = awObjects.getModel().getDayInfo(awObjects, i5 & i13);
                            Intrinsics.checkNotNullExpressionValue(findPlanet3, "awObjects.getCalc().getH\u2026wObjects, (d and COMIDF))");
                            selectZodiac(findPlanet3.signIndex);
                            break;
                        } else if (i2 == 4 || i2 == 8) {
                            chartConfig.showAspects = true;
                            Planet findPlanet4 = awObjects.getModel().getDayInfo(awObjects, i3);
                            Intrinsics.checkNotNullExpressionValue(findPlanet4, "awObjects.getCalc().getH\u2026scopePlanet(awObjects, b)");
                            selectZodiac(findPlanet4.signIndex);
                            // Besides the planet and its zodiac element, every aspect touching
                            // this body is highlighted.
                            selectAspects(awObjects,findPlanet4.index);
                            break;
                        } else if (i2 == 1) {
                            Planet findPlanet5 = awObjects.getModel().getDayInfo(awObjects, i3);
                            Intrinsics.checkNotNullExpressionValue(findPlanet5, "awObjects.getCalc().getH\u2026scopePlanet(awObjects, b)");
                            selectPlanet(findPlanet5.index);
                            selectZodiac(findPlanet5.signIndex);
                            break;
                        }
                    }
                }
                if (i6 != size) {
                    i6 = i7;
                } else {
                    invalidate();
                    return false;
                }
            }
        }
        invalidate();
        return false;
    }
}
