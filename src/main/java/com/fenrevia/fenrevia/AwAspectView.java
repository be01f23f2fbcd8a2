/*
 * Draws an aspect grid for the bodies held by a ChartController and builds a list of aspect
 * records from the same data. onDraw counts visible bodies, sets the cell size GSIZE from the
 * smaller view side, and drawAspactarian picks a lower-triangle layout for a single chart or a
 * full matrix for two charts. Both layouts walk body indices 0 to 36, skip 29 and 30, and decode
 * the controller's selection value to highlight one cell. They draw cells with drawARect and
 * glyphs with drawVText. calcAspectData fills the record list separately, and updateView compares
 * the selection with the last one to decide on a redraw; setAW must be called before the view
 * draws.
 */
package com.fenrevia.fenrevia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import app.astro.AspectInfo;
import app.astro.ChartController;
import app.astro.ChartLayout;
import app.astro.ChartSettings;
import app.astro.ChartStyle;
import app.astro.Planet;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.chart.ThemeConfig;
import app.util.Constants;
import app.util.GlobalState;

public final class AwAspectView extends View {

    /**
     * Cell edge length in pixels, recomputed at the start of every onDraw before any drawing
     * helper reads it, so a value given to setGSIZE lasts only until the next draw.
     */
    private int GSIZE;
    /**
     * Read by onDraw and calcVisibleComPlanets; it stays null until setAW or set_awObjects is
     * called, and drawing fails on the null checks until then.
     */
    private ChartController _awObjects;
    /**
     * Filled by calcAspectData, which clears it first, so it only reflects the controller passed
     * in most recently.
     */
    private ArrayList<AspectData> _aspectDataArray = new ArrayList<>();
    private Boolean _isLandscape = Boolean.FALSE;
    /**
     * Selection value seen by the last updateView call; it starts at -1.
     */
    private int oldSelection = -1;

    /**
     * Mutable record for one aspect between two bodies, filled by calcAspectData. Ints default to
     * -1 and strings to empty, and every String setter rejects null, so the string getters never
     * return null.
     */
    public static final class AspectData {

        public final String getAngleText() {
            return this.angleText;
        }

        public final String getApplicateive() {
            return this.applicateive;
        }

        public final String getAspectName() {
            return this.aspectName;
        }

        public final int getAspectType() {
            return this.aspectType;
        }

        public final int getSelectionCode() {
            return this.selectionCode;
        }

        public final int getPlanet1() {
            return this.planet1;
        }

        public final String getPlanet1Name() {
            return this.planet1Name;
        }

        public final int getPlanet2() {
            return this.planet2;
        }

        public final String getPlanet2Name() {
            return this.planet2Name;
        }

        public final void setAngleText(String angleText) {
            Intrinsics.checkNotNullParameter(angleText, "<set-?>");
            this.angleText = angleText;
        }

        public final void setApplicateive(String applicateive) {
            Intrinsics.checkNotNullParameter(applicateive, "<set-?>");
            this.applicateive = applicateive;
        }

        public final void setAspectName(String aspectName) {
            Intrinsics.checkNotNullParameter(aspectName, "<set-?>");
            this.aspectName = aspectName;
        }

        public final void setAspectType(int aspectType) {
            this.aspectType = aspectType;
        }

        public final void setSelectionCode(int selectionCode) {
            this.selectionCode = selectionCode;
        }

        public final void setPlanet1(int planet1) {
            this.planet1 = planet1;
        }

        public final void setPlanet1Name(String planet1Name) {
            Intrinsics.checkNotNullParameter(planet1Name, "<set-?>");
            this.planet1Name = planet1Name;
        }

        public final void setPlanet2(int planet2) {
            this.planet2 = planet2;
        }

        public final void setPlanet2Name(String planet2Name) {
            Intrinsics.checkNotNullParameter(planet2Name, "<set-?>");
            this.planet2Name = planet2Name;
        }

        private String planet1Name = "";
        private String planet2Name = "";
        private String aspectName = "";
        private int planet1 = -1;
        private int aspectType = -1;
        private int planet2 = -1;
        private String applicateive = "";
        private String angleText = "";
        /**
         * Holds the value produced by Constants.encode for this pair, with kind 2.
         */
        private int selectionCode = -1;
    }

    public AwAspectView(Context context) {
        // Mask 6 sets bits 2 and 4, so the five-argument constructor replaces both the attribute
        // set and the style attribute with null and 0.
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public AwAspectView(Context context, AttributeSet attributeSet) {
        // Mask 4 sets only bit 4, so the given attribute set is kept and the style attribute
        // becomes 0.
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public AwAspectView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Draws one header glyph in the two-chart matrix, using the body's layout title and layout
     * color. Mode 1 heads column `column` with baseline y = size, in the band above the first cell
     * row; mode 0 goes one cell left of originX with its baseline at the bottom of row `row`. Any
     * other mode draws nothing. With size 100, originX 250 and originY 0, mode 1 column 2 lands at
     * x 450, y 100, and mode 0 row 1 at x 150, y 300.
     */
    private void PlaceDoublePlanets(Canvas canvas, int mode, Planet planet, int column, int row, int size, int originX, int originY, Paint paint) {
        float x;
        float y;
        float textSize;
        ChartLayout layout;

        Intrinsics.checkNotNull(planet);
        layout = planet.layout;

        String text = layout.title;
        String color = layout.color;

        if (mode == 1) {
            // Top row: the planet heads the column
            Rect rect = new Rect((column * size) + originX, originY - size, size, size);
            x = rect.left;
            textSize = size;
            Intrinsics.checkNotNullExpressionValue(text, "sign");
            Intrinsics.checkNotNullExpressionValue(color, "colorHex");
            y = textSize;
        } else {
            if (mode != 0) {
                return;
            }
            // Left column: the planet heads the row
            Rect rect = new Rect(originX - size, (size * 2) + ((row * size) + originY), size, size);
            x = rect.left;
            y = rect.top;
            Intrinsics.checkNotNullExpressionValue(text, "sign");
            Intrinsics.checkNotNullExpressionValue(color, "colorHex");
            textSize = size;
        }
        drawVText(canvas, x, y, text, "FenreViaXXI", color, textSize, paint);
    }

    /**
     * Fills one grid cell and outlines it with a 4-pixel gray stroke from a separate Paint; the
     * shared paint only has its color changed, and drawVText sets its own color before each glyph.
     * A highlighted cell is always #d0d0d0. Otherwise ThemeConfig.themeIndex picks the fill: 1
     * gives #fffff0, 2 black, 3 #0E2C4A, and any other value #00ffffff, whose zero alpha leaves
     * only the border visible.
     */
    private void drawARect(Canvas canvas, int left, int top, int width, int height, boolean highlighted, Paint paint) {
        Rect rect = new Rect(left, top, left + width, top + height);
        String color = "#d0d0d0";
        if (!highlighted) {
            int themeIndex = ThemeConfig.themeIndex;
            if (themeIndex == 1) {
                color = "#fffff0";
            } else if (themeIndex == 2) {
                color = "#000000";
            } else if (themeIndex != 3) {
                color = "#00ffffff";
            } else {
                color = "#0E2C4A";
            }
        }
        paint.setColor(Color.parseColor(color));
        Intrinsics.checkNotNull(canvas);
        canvas.drawRect(rect, paint);
        Paint border = new Paint();
        border.setColor(Color.GRAY);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4.0f);
        canvas.drawRect(rect, border);
    }

    /**
     * Draws the two-chart matrix. Each visible body from getBody becomes a column and each visible
     * body from getBodyOrNew a row, and every cell shows the aspect from the row body to the
     * column body. Rows are rebuilt on every column pass, but their header glyphs are drawn only
     * on the first pass. Cells start one cell below the top, leaving room for the column headers.
     */
    private int drawDoubleAspactarian(Canvas canvas, ChartController chart, Paint paint) {
        int columns = calcVisibleComPlanets();
        int halfSize = GSIZE / 2;
        // Centers the columns together with the row-header column one cell to their left. With
        // width 800, GSIZE 100 and 4 columns, originX = 400 + 50 - 200 = 250, so headers span 150
        // to 250 and cells 250 to 650, centered on 400.
        int originX = getWidth() / 2 + halfSize - columns * GSIZE / 2;
        int mask = GlobalState.mask;
        int row = 0;
        int p1 = 0;
        int column = 0;
        // Becomes true once the first visible column finishes, so later columns do not draw the
        // row headers again.
        boolean rowHeadersPlaced = false;
        while (true) {
            Intrinsics.checkNotNull(chart);
            Planet planet = chart.getBody(p1);
            // Indices 29 and 30 never get a column, even when visible.
            if (p1 != 30 && p1 != 29 && planet.isVisible()) {
                // row restarts at 0 for each column, so every column lays out its cells from the
                // top.
                row = 0;
                PlaceDoublePlanets(canvas, 1, planet, column, 0, GSIZE, originX, 0, paint);
                int p2 = 0;
                while (true) {
                    if (p2 != 30 && p2 != 29) {
                        Planet planet2 = chart.getBodyOrNew(p2);
                        if (planet2.isVisible()) {
                            if (!rowHeadersPlaced) {
                                PlaceDoublePlanets(canvas, 0, planet2, column, row, GSIZE, originX, 0, paint);
                            }
                            // Place aspect
                            AspectInfo aspect = planet2.aspectTo(p1);
                            Intrinsics.checkNotNullExpressionValue(aspect, "awPlanet.aspectTo(p1)");

                            // Last selection data: kind in bits 0-5, planet in bits 6-13,
                            // aspect in bits 14-17, second planet from bit 18 on
                            int selection = chart.getSelectedObject().selection;
                            int selectedKind = selection & 63;
                            int selectedBody = (selection >> 6) & 255;

                            // The first body is ANDed with GlobalState.mask before any comparison,
                            // so bits outside the mask never affect a match.
                            selectedBody = selectedBody & mask;

                            int selectedType = (selection >> 14) & 15;
                            int selectedBody2 = (selection >> 18) & 16383;

                            // A cell is highlighted when the selection has kind 2, its type equals
                            // this cell's aspect type, and its two bodies are this cell's pair in
                            // either order. For example, kind 2, body 3, type 1 and body2 5 lights
                            // both the cell for p1 3, p2 5 and the one for p1 5, p2 3, provided
                            // their aspect type is 1.
                            boolean markRect = (selectedKind == 2) & (selectedBody == p2);
                            int type = aspect.type;
                            boolean highlighted = ((selectedBody2 == p2) & (selectedKind == 2) & (selectedBody == p1) & (selectedType == type))
                                    ? true
                                    : markRect & (selectedType == type) & (selectedBody2 == p1);

                            int size = GSIZE;
                            // The top edge sits one cell below y = 0, so the column headers fit
                            // above it.
                            drawARect(canvas, column * size + originX, row * size + (size + 0), size, size, highlighted, paint);
                            int aspectType = aspect.type;
                            // The cell background is always drawn; the glyph only when the aspect
                            // type is non-negative and enabled in the chart settings.
                            if (aspectType >= 0 && aspect.style.chart.getSettings().isEnabled(aspectType) && planet.isVisible() && planet2.isVisible()) {
                                // Passes the cell's bottom edge as the baseline and size / 8 as
                                // the left offset; with size 100 and row 0, the glyph sits at x +
                                // 12, y 200.
                                placeDoubleAspect(canvas, aspect,
                                        column * size + originX,
                                        row * size + (size * 2 + 0),
                                        size, size / 8,
                                        paint);
                            }
                            row++;
                        }
                    }

                    // Index 36 is the last one visited, so this ends the row scan; column only
                    // advances for visible columns because the whole inner loop sits inside the
                    // visibility check.
                    if (p2 == 36) {
                        column++;
                        rowHeadersPlaced = true;
                        break;
                    }
                    p2++;
                }
            }
            if (p1 == 36) {
                return row * GSIZE + 0 + 70;
            }
            p1++;
        }
    }

    /**
     * Draws the single-chart lower triangle. Each visible body is one row, and within a row, cells
     * are drawn for the earlier visible bodies while column < row; the body's own glyph then lands
     * on the diagonal. With visible bodies 0, 1 and 2, row 0 holds only glyph 0, row 1 holds cell
     * (1,0) then glyph 1 at column 1, and row 2 holds cells (2,0) and (2,1) then glyph 2 at column
     * 2.
     */
    private void drawSingleAspactarian(Canvas canvas, ChartController chart, Paint paint) {
        int mask = GlobalState.mask;
        int p1 = 0;
        int row = 0;
        while (true) {
            Intrinsics.checkNotNull(chart);
            // Rows and columns both come from getBodyOrNew, so the same bodies count as visible on
            // both axes and the diagonal lines up.
            Planet planet = chart.getBodyOrNew(p1);
            if (p1 != 30 && p1 != 29 && planet.isVisible()) {
                int p2 = 0;
                int column = 0;
                while (true) {
                    Planet planet2 = chart.getBodyOrNew(p2);
                    if (planet2.isVisible() && p2 != 30 && p2 != 29) {
                        if (p2 == p1) {
                            /* Place planet */
                            placePlanet(canvas, planet, row, column, paint);
                        }
                        // column counts the cells already drawn in this row, so once it reaches
                        // row, later bodies add nothing and the grid stays below the diagonal.
                        if (column < row) {
                            AspectInfo aspect = planet.aspectTo(p2);

                            // Last selection data: kind in bits 0-5, planet in bits 6-13,
                            // aspect in bits 14-17, second planet from bit 18 on
                            int selection = chart.getSelectedObject().selection;
                            int selectedKind = selection & 63;
                            int selectedBody = (selection >> 6) & 255;
                            selectedBody = selectedBody & mask;

                            int selectedType = (selection >> 14) & 15;
                            int selectedBody2 = (selection >> 18) & 16383;

                            boolean markRect = (selectedKind == 2) & (selectedBody == p2);
                            int type = aspect.type;
                            boolean highlighted = ((selectedKind == 2) & (selectedBody == p1) & (selectedType == type) & (selectedBody2 == p2))
                                    ? true
                                    : markRect & (selectedType == type) & (selectedBody2 == p1);

                            int size = GSIZE;
                            // Cells are shifted one cell right and down, so row r, column c spans
                            // x (c+1)*size to (c+2)*size and y (r+1)*size to (r+2)*size; with size
                            // 100, row 2 column 1 spans x 200 to 300 and y 300 to 400.
                            drawARect(canvas, column * size + size, row * size + size, size, size, highlighted, paint);

                            int aspectType = aspect.type;
                            if (aspectType >= 0 && aspect.style.chart.getSettings().isEnabled(aspectType) && planet.isVisible() && planet2.isVisible()) {
                                placeAspect(canvas, aspect, row, column, paint);
                            }
                            column++;
                        }
                    }
                    if (p2 == 36) {
                        // row only advances for visible rows, so it equals the number of rows
                        // drawn so far.
                        row++;
                        break;
                    }
                    p2++;
                }
            }
            if (p1 == 36) {
                return;
            }
            p1++;
        }
    }

    /**
     * Draws a single-chart aspect glyph GSIZE / 10 inside the cell's left and bottom edges, using
     * the settings' letter for the type. A negative type is drawn in #000000; otherwise the color
     * is aspectColors at the type index. With GSIZE 100, row 2 column 1 gives x 210, y 390.
     */
    private void placeAspect(Canvas canvas, AspectInfo aspectInfo, int row, int column, Paint paint) {
        float inset = GSIZE / 10.0f;
        Intrinsics.checkNotNull(aspectInfo);

        int sign = aspectInfo.type;
        ChartStyle style = aspectInfo.style;
        String letter = style.chart.getSettings().getLetter(sign);

        int size = GSIZE;
        float x = size + inset + (column * size);
        float y = (size * 2) + (row * size) - inset;

        String color;
        if (sign < 0) {
            style.getClass();
            color = "#000000";
        } else {
            color = style.chart.getSettings().aspectColors[sign];
        }
        Intrinsics.checkNotNullExpressionValue(letter, "sign");
        Intrinsics.checkNotNullExpressionValue(color, "colorHex");
        drawVText(canvas, x, y, letter, "FenreViaXXI", color, GSIZE, paint);
    }

    /**
     * Makes the same letter and color choice as placeAspect for the two-chart matrix; the caller
     * supplies the cell's left x and the baseline y, the glyph moves right by offset, and the text
     * size is size.
     */
    private void placeDoubleAspect(Canvas canvas, AspectInfo aspectInfo, int x, int y, int size, int offset, Paint paint) {
        Intrinsics.checkNotNull(aspectInfo);
        int sign = aspectInfo.type;
        ChartStyle style = aspectInfo.style;
        String letter = style.chart.getSettings().getLetter(sign);
        String color;
        if (sign < 0) {
            style.getClass();
            color = "#000000";
        } else {
            color = style.chart.getSettings().aspectColors[sign];
        }
        float textX = (float) offset + x;
        float textY = y;
        Intrinsics.checkNotNullExpressionValue(letter, "sign");
        Intrinsics.checkNotNullExpressionValue(color, "colorHex");
        drawVText(canvas, textX, textY, letter, "FenreViaXXI", color, size, paint);
    }

    /**
     * Draws a body's layout title in its layout color at the same inset position placeAspect uses;
     * in the triangle this fills the diagonal cell, which never gets a background rect.
     */
    private void placePlanet(Canvas canvas, Planet planet, int row, int column, Paint paint) {
        float inset = GSIZE / 10.0f;

        Intrinsics.checkNotNull(planet);
        ChartLayout layout = planet.layout;

        String sign = layout.title;
        String color = layout.color;
        Intrinsics.checkNotNullExpressionValue(color, "awPlanet.color");

        int size = GSIZE;
        Intrinsics.checkNotNullExpressionValue(sign, "sign");

        drawVText(canvas, (size * column) + size + inset, (size * 2) + (size * row) - inset, sign, "FenreViaXXI", color, GSIZE, paint);
    }


    /**
     * Rebuilds the record list by walking getBody for the first body and getBodyOrNew for the
     * second over indices 0 to 36. Only aspects with a non-negative, enabled type become records.
     */
    public final void calcAspectData(ChartController awObjects) {
        Intrinsics.checkNotNullParameter(awObjects, "awObjects");
        this._aspectDataArray.clear();
        int p1 = 0;
        while (true) {
            Planet awComPlanet = awObjects.getBody(p1);
            if (p1 != 30 && p1 != 29 && awComPlanet.isVisible()) {
                int p2 = 0;

                while (true) {
                    Planet planet = awObjects.getBodyOrNew(p2);

                    // For a single chart only p2 >= p1 passes, so each unordered pair is visited
                    // once, p2 == p1 included; for two charts every ordered pair is checked.
                    if (planet.isVisible() && (p2 >= p1 || !awObjects.getModel().isSingleChart())) {
                        AspectInfo aspect = planet.aspectTo(p1);

                        int sign = aspect.type;
                        if (sign >= 0 && aspect.style.chart.getSettings().isEnabled(sign) && awComPlanet.isVisible() && planet.isVisible()) {

                            AspectData aspectData = new AspectData();
                            // planet1 and planet2 take each body's own index field, not the loop
                            // counters.
                            aspectData.setPlanet1(awComPlanet.index);
                            aspectData.setPlanet2(planet.index);

                            String planet1Name = awComPlanet.getName();
                            Intrinsics.checkNotNullExpressionValue(planet1Name, "awComPlanet.name");
                            aspectData.setPlanet1Name(planet1Name);

                            String planet2Name = planet.getName();
                            Intrinsics.checkNotNullExpressionValue(planet2Name, "awPlanet.name");
                            aspectData.setPlanet2Name(planet2Name);

                            aspectData.setAspectType(aspect.type);
                            ChartSettings settings = aspect.chart.getSettings();
                            String aspectName;
                            if (aspect.type != -1) {
                                aspectName = settings.aspectNames[aspect.type];
                            } else {
                                aspectName = "";
                            }
                            Intrinsics.checkNotNullExpressionValue(aspectName, "awAspect.name");
                            aspectData.setAspectName(aspectName);

                            // Only the first character of the direction text is stored; an empty
                            // direction string would make substring throw.
                            String applivativeSeparativeSign = aspect.getDirection().substring(0, 1);
                            Intrinsics.checkNotNullExpressionValue(applivativeSeparativeSign, "awAspect.applivativeSeparativeSign");
                            aspectData.setApplicateive(applivativeSeparativeSign);
                            String angleText = aspect.text;
                            Intrinsics.checkNotNullExpressionValue(angleText, "awAspect.orbisText");
                            aspectData.setAngleText(angleText);
                            aspectData.setSelectionCode(Constants.encode(2, awComPlanet.index, aspect.type, planet.index));

                            this._aspectDataArray.add(aspectData);
                        }
                    }
                    if (p2 == 36) {
                        break;
                    }
                    p2++;
                }
            }
            if (p1 == 36) {
                return;
            }
            p1++;
        }
    }

    /**
     * Returns true and resets the selection code to 0 when the value equals the one seen on the
     * previous call, without redrawing. Otherwise it stores the value, schedules a redraw, and
     * returns false.
     * After a reset, the next call sees 0 as a change unless the stored value was already 0.
     * Because the stored value starts at -1, the first call redraws unless the selection code is -1.
     */
    public final boolean updateView(ChartController awObjects) {
        Intrinsics.checkNotNullParameter(awObjects, "awObjects");
        int selection = awObjects.getSelectedObject().selection;
        if (this.oldSelection == selection) {
            awObjects.getSelectedObject().selection = 0;
            return true;
        }
        this.oldSelection = selection;
        // invalidate schedules onDraw, which reads the controller's selection again to pick the
        // highlighted cell.
        invalidate();
        return false;
    }

    /**
     * Fails on the null check if no controller has been set, unlike get_awObjects, which returns
     * null.
     */
    public final ChartController getAW() {
        ChartController chart = this._awObjects;
        Intrinsics.checkNotNull(chart);
        return chart;
    }

    public final int getGSIZE() {
        return this.GSIZE;
    }

    public final int getOldSelection() {
        return this.oldSelection;
    }

    public final ArrayList<AspectData> get_aspectDataArray() {
        return this._aspectDataArray;
    }

    public final ChartController get_awObjects() {
        return this._awObjects;
    }

    public final Boolean get_isLandscape() {
        return this._isLandscape;
    }

    /**
     * Fails if set_isLandscape stored null; the field starts as false.
     */
    public final boolean isLandscape() {
        Boolean bool = this._isLandscape;
        Intrinsics.checkNotNull(bool);
        return bool.booleanValue();
    }

    @SuppressLint({"DrawAllocation"})
    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        ChartController chart = this._awObjects;
        Paint paint = new Paint();
        int width = getWidth();
        int height = getHeight();


        // Counts visible bodies among getBodyOrNew and getBody over indices 0 to 36, 29 and 30
        // included, and sizes the cells for the larger list.
        int comCount = 0;
        int planetCount = 0;
        for (int i = 0; i < 37; i++) {
            Intrinsics.checkNotNull(chart);
            Planet planet = chart.getBodyOrNew(i);
            Intrinsics.checkNotNullExpressionValue(planet, "awObjects!!.getPlanet(p1)");
            if (planet.isVisible()) {
                planetCount++;
            }
        }
        for (int i = 0; i < 37; i++) {
            Intrinsics.checkNotNull(chart);
            Planet comPlanet = chart.getBody(i);
            Intrinsics.checkNotNullExpressionValue(comPlanet, "awObjects!!.getComPlanet(p2)");
            if (comPlanet.isVisible()) {
                comCount++;
            }
        }

        int plus = comCount + 2;

        if (planetCount > comCount) {
            plus = planetCount + 2;
        }

        // cells is the larger count plus one, leaving one extra cell for the header band or the
        // offset row and column. With a 1080 by 1500 view and at most 11 visible bodies, cells is
        // 12 and GSIZE = 1080 / 12 = 90; both counts are non-negative, so cells is at least 1.
        int cells = plus - 1;

        // Uses the smaller side of the view so the square grid fits in both directions.
        if (width <= height) {
            height = width;
        }

        this.GSIZE = height / cells;

        drawAspactarian(canvas, chart, paint);

    }

    /**
     * Stores the controller drawn by onDraw without redrawing; a new chart appears only after
     * invalidate or updateView.
     */
    public final void setAW(ChartController chart) {
        Intrinsics.checkNotNullParameter(chart, "value");
        this._awObjects = chart;
    }

    public final void setGSIZE(int size) {
        this.GSIZE = size;
    }

    public final void setLandscape(boolean landscape) {
        this._isLandscape = Boolean.valueOf(landscape);
    }

    public final void setOldSelection(int oldSelection) {
        this.oldSelection = oldSelection;
    }

    public final void set_aspectDataArray(ArrayList<AspectData> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this._aspectDataArray = arrayList;
    }

    public final void set_awObjects(ChartController chart) {
        this._awObjects = chart;
    }

    public final void set_isLandscape(Boolean landscape) {
        this._isLandscape = landscape;
    }

    /**
     * Bit 2 of defaultsMask replaces the attribute set with null and bit 4 replaces defStyleAttr
     * with 0; the marker argument is ignored.
     */
    public AwAspectView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Counts visible getBody entries over every index 0 to 36, 29 and 30 included;
     * drawDoubleAspactarian uses the count to center its columns.
     */
    private int calcVisibleComPlanets() {
        int p = 0;
        int count = 0;
        while (true) {
            ChartController chart = this._awObjects;
            Intrinsics.checkNotNull(chart);
            Planet comPlanet = chart.getBody(p);
            Intrinsics.checkNotNullExpressionValue(comPlanet, "_awObjects!!.getComPlanet(p)");
            if (comPlanet.isVisible()) {
                count++;
            }
            if (p == 36) {
                return count;
            }
            p++;
        }
    }

    /**
     * Chooses the layout from the model: the triangle for a single chart, the full matrix
     * otherwise.
     */
    private void drawAspactarian(Canvas canvas, ChartController awObjects, Paint paint) {
        Intrinsics.checkNotNull(awObjects);
        if (awObjects.getModel().isSingleChart()) {
            drawSingleAspactarian(canvas, awObjects, paint);
        } else {
            drawDoubleAspactarian(canvas, awObjects, paint);
        }
    }

    /**
     * Sets the typeface, color and size on the shared paint and draws the text with its baseline
     * at y. Every caller here passes "FenreViaXXI", so astroworldxxi.ttf is loaded. A null canvas
     * still changes the paint but draws nothing, and Color.parseColor throws on an unparsable
     * color string.
     */
    private void drawVText(Canvas canvas, float x, float y, String text, String fontName, String colorHex, float textSize, Paint paint) {
        if (Intrinsics.areEqual(fontName, "Helvetica")) {
            paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "helvetica.ttf"));
        } else {
            paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "astroworldxxi.ttf"));
        }
        paint.setColor(Color.parseColor(colorHex));
        paint.setTextSize(textSize);
        if (canvas != null) {
            canvas.drawText(text, x, y, paint);
        }
    }

}
