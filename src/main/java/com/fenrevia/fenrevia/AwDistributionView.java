/*
 * Turns a ChartScorer into bar groups drawn on the canvas. Only set_awDistribution triggers a
 * redraw; setAW and setLandscape just store their value. On each onDraw pass, the titles, labels
 * and scores are built as arrays indexed by the same group and row, then each group is laid out in
 * its quarter of the view.
 */
package com.fenrevia.fenrevia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.astro.ChartController;
import app.astro.ChartScorer;
import app.chart.ThemeConfig;
import app.util.Constants;
import app.util.DateTimeUtils;

/**
 * Draws the distribution of the chart (the ChartScorer of the current mode) as four bar groups:
 * qualities, elements, polarity and quadrants, the same scores the table of DistributionFragment
 * lists. The groups sit in a 2 x 2 grid over the view; each bar is as long as its share of the
 * largest score of its group. A mode without a distribution draws nothing.
 */
public final class AwDistributionView extends View {

    /**
     * The scorer that onDraw reads; while it is null, onDraw returns before drawing anything.
     */
    private ChartScorer _awDistribution;
    private ChartController _awObjects;
    private Boolean _isLandscape = Boolean.FALSE;

    public AwDistributionView(Context context) {
        this(context, null);
    }

    public AwDistributionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AwDistributionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final ChartScorer get_awDistribution() {
        return this._awDistribution;
    }

    public final void set_awDistribution(ChartScorer distribution) {
        this._awDistribution = distribution;
        // Asks for a redraw so the new scores show; storing a chart through setAW does not do
        // this.
        invalidate();
    }

    public final ChartController getAW() {
        return this._awObjects;
    }

    public final void setAW(ChartController chart) {
        this._awObjects = chart;
    }

    public final Boolean get_isLandscape() {
        return this._isLandscape;
    }

    public final void setLandscape(boolean landscape) {
        this._isLandscape = Boolean.valueOf(landscape);
    }

    public final boolean isLandscape() {
        return this._isLandscape.booleanValue();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final ChartScorer scorer = this._awDistribution;
        if (scorer == null) {
            return;
        }
        // Resolved once and then suffixed with 1 to 4 to label the quadrant rows.
        final String quadrant = DateTimeUtils.resolveAlias(Constants.QUADRANT_ALIAS);
        final String[] titles = {
                DateTimeUtils.resolveAlias(Constants.QUALITIES_ALIAS),
                DateTimeUtils.resolveAlias(Constants.ELEMENTS_ALIAS),
                DateTimeUtils.resolveAlias(Constants.POLARITY_ALIAS),
                DateTimeUtils.resolveAlias(Constants.QUADRANTS_ALIAS) };
        final String[][] labels = {
                { DateTimeUtils.resolveAlias(Constants.CARDINAL_ALIAS), DateTimeUtils.resolveAlias(Constants.FIXED_ALIAS),
                        DateTimeUtils.resolveAlias(Constants.MUTABLE_ALIAS) },
                { DateTimeUtils.resolveAlias(Constants.FIRE_ALIAS), DateTimeUtils.resolveAlias(Constants.EARTH_ALIAS),
                        DateTimeUtils.resolveAlias(Constants.AIR_ALIAS), DateTimeUtils.resolveAlias(Constants.WATER_ALIAS) },
                { DateTimeUtils.resolveAlias(Constants.YANG_ALIAS), DateTimeUtils.resolveAlias(Constants.YIN_ALIAS) },
                { quadrant + " 1", quadrant + " 2", quadrant + " 3", quadrant + " 4" } };
        // The same scores, in the same rows, as the table of the page.
        final int[][] scores = {
                { scorer.getCardinalScore(), scorer.getFixedScore(), scorer.getMutableScore() },
                { scorer.getFireScore(), scorer.getEarthScore(), scorer.getAirScore(), scorer.getWaterScore() },
                { scorer.getYangScore(), scorer.getYinScore() },
                { scorer.getQuadrant1Score(), scorer.getQuadrant2Score(), scorer.getQuadrant3Score(), scorer.getQuadrant4Score() } };
        // Fire, earth, air and water: the colours of the sign ring.
        final String[] colors = { "#ff0000", "#008000", "#808000", "#007aff" };

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The typeface is loaded from the app's assets again on every draw.
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "helvetica.ttf"));
        final String textColor = ThemeConfig.lightTextColor();
        // Worked example for an 800 x 600 view: each cell is 400 x 300, a line is 300 / 5.5 ≈ 54.5
        // and the margin is ≈ 18.2. The title plus four rows then end near 18.2 + 5 × 54.5 ≈ 291,
        // inside the 300 cell.
        final float cellWidth = getWidth() / 2.0f;
        final float cellHeight = getHeight() / 2.0f;
        // A title line and up to four bars per group.
        final float line = cellHeight / 5.5f;
        final float margin = line / 3.0f;
        paint.setTextSize(line * 0.6f);
        for (int g = 0; g < 4; g++) {
            // g % 2 picks the column and g / 2 the row, so groups 0 and 1 fill the top half and
            // groups 2 and 3 the bottom half.
            final float left = (g % 2) * cellWidth + margin;
            final float top = (g / 2) * cellHeight + margin;
            paint.setColor(Color.parseColor(textColor));
            paint.setStyle(Paint.Style.FILL);
            // Text baselines sit 0.7 of a line below the line's top.
            canvas.drawText(titles[g], left, top + line * 0.7f, paint);
            // Starting at 1 keeps the division below from dividing by zero; a group whose scores
            // are all 0 draws zero-length bars.
            int max = 1;
            for (int score : scores[g]) {
                if (score > max) max = score;
            }
            final float labelWidth = cellWidth * 0.4f;
            // Space left for a bar after the label column, both margins and the width of four
            // digits for the number drawn after it.
            final float barWidth = cellWidth - labelWidth - 2.0f * margin - paint.measureText("0000");
            for (int i = 0; i < scores[g].length; i++) {
                // Row i sits i + 1 lines below the cell top, under the title line.
                final float y = top + line * (i + 1);
                paint.setColor(Color.parseColor(textColor));
                canvas.drawText(labels[g][i], left, y + line * 0.7f, paint);
                final float barLeft = left + labelWidth;
                // The bar length is proportional to the group's largest score; for example, with
                // barWidth 200 and scores {6, 3, 3}, max is 6 and the bars are 200, 100 and 100
                // long.
                final float barRight = barLeft + barWidth * scores[g][i] / max;
                // Colours are chosen by row index, so the element rows get their own colours and
                // the other groups reuse the first ones in order.
                paint.setColor(Color.parseColor(colors[i % colors.length]));
                // The bar fills the middle part of its line, from 0.2 to 0.8 of its height.
                canvas.drawRect(barLeft, y + line * 0.2f, barRight, y + line * 0.8f, paint);
                paint.setColor(Color.parseColor(textColor));
                // The score is printed just past the bar's end, which moves with the bar's length.
                canvas.drawText(String.valueOf(scores[g][i]), barRight + margin / 2.0f, y + line * 0.7f, paint);
            }
        }
    }
}
