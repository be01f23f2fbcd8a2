/*
 * Builds the drawable objects of a horoscope wheel and hands them to an AwHoroscopeView.
 * buildChart is the entry point: it resets maxValue, then adds house and zodiac rings, a summary
 * ring, an aspect grid disc and, for each of 37 bodies, a glyph, a marker and aspect lines. A
 * combined chart also adds an outer sign ring, partner glyphs and markers and an outer summary
 * ring. Each shape is a ChartConfig filled with radii, angles, colors and a code from
 * Constants.encode. Radii passed through trackMax raise maxValue, and every build ends with a
 * centre disc, recalcZoom and invalidate.
 */
package app.chart;

import app.astro.AspectInfo;
import app.astro.ChartController;
import app.astro.ChartDefaults;
import app.astro.ChartLayout;
import app.astro.ChartSettings;
import app.astro.ChartStyle;
import app.astro.ExtendedChart;
import app.astro.House;
import app.astro.HouseSlot;
import app.astro.Planet;
import app.astro.SlotStyle;
import app.astro.TextStyle;
import app.util.Constants;
import app.util.DateTimeUtils;

import com.fenrevia.fenrevia.AwHoroscopeView;

import java.util.ArrayList;

public final class HoroscopeDrawer {
    /**
     * This is always 12, set in the constructor. It bounds the twelve-slot loops in addHouseRing and
     * addZodiacRing, which wrap from index 11 back to 0.
     */
    public final long houseCount;
    /**
     * This only grows, through trackMax. buildChart resets it, so it holds the maximum of the
     * current build.
     */
    public float maxValue;
    public final ArrayList<ChartConfig> objects = new ArrayList<>();
    /**
     * Set once by the constructor to Constants.RULED_BY_ALIASES and handed to
     * DateTimeUtils.resolveAlias while each house or sector label is built.
     */
    public final String[] labels;

    /**
     * Adds one fixed ring between radii 150 and 135, starting at house slot 0's degree and styled
     * by the controller's chart defaults. The method is static, so it never calls trackMax, and
     * these radii leave maxValue unchanged.
     */
    public static void addSummary(ChartController controller, AwHoroscopeView view) {
        SlotStyle displayInfo = controller.getHouseSlot(0).getDisplayInfo();
        ChartConfig summary = new ChartConfig();
        ChartSettings chartSettings = controller.getSettings();
        // The chart defaults are created on first use and stored back on the settings, so later
        // calls reuse the same object.
        if (chartSettings.chart == null) {
            chartSettings.chart = new ChartDefaults();
        }
        ChartDefaults info = chartSettings.chart;

        summary.fixed = true;
        // shape and code are each assigned more than once below. Only the last values,
        // 27 and code 16, reach the view.
        summary.shape = 28;
        // Both angles are the same degree, the start of house slot 0.
        summary.angle2 = summary.angle1 = controller.getHouseSlot(0).degree;

        displayInfo.getClass();
        summary.radius1 = 150.0;
        summary.radius2 = 135.0;

        info.getClass();
        // Outline and line color follow ThemeConfig's light text color. Fill, line width and flags
        // come from the chart defaults.
        summary.outlineColor = ThemeConfig.lightTextColor();
        summary.color = ThemeConfig.lightTextColor();
        summary.fillColor = info.label;
        summary.lineWidth = info.scale;
        summary.visible = true;
        summary.code = Constants.encode(28, 0, 0, 0);
        summary.flags = info.colorCode;
        summary.shape = 27;
        summary.code = Constants.encode(16, 0, 0, 0);
        view.addObject(summary);
    }

    /**
     * Adds the house ring. For each house it then adds a segment at its cusp and a label (the house
     * number) spanning from that cusp to the next.
     */
    public final void addHouseRing(ChartController controller, AwHoroscopeView view) {
        // The ring's radii and colors all come from house 0's style. The per-house loop below
        // reuses only those radii.
        TextStyle displayInfo = controller.getHouse(0).getStyle();
        HouseSlot houseSlot = controller.getHouseSlot(0);
        SlotStyle dis1 = houseSlot.getDisplayInfo();

        ChartConfig ring = new ChartConfig();
        ring.fixed = true;
        ring.shape = 26;

        displayInfo.getClass();
        double r;
        // Both radii go through trackMax, so house 0's style height and width can raise maxValue.
        trackMax(r = displayInfo.height);
        ring.radius1 = r;
        double l;
        trackMax(l = displayInfo.width);
        ring.radius2 = l;
        ring.color = ring.outlineColor = displayInfo.textColor;
        ring.fillColor = displayInfo.fillColor;
        ring.flags = displayInfo.version;
        ring.visible = displayInfo.visible;
        ring.lineWidth = displayInfo.lineWidth;
        ring.code = Constants.encode(27, 0, 0, 0);
        view.addObject(ring);

        // houseCount is 12, so houses 0 to 11 are read, and getHouse must accept each of these
        // indices.
        for (int index = 0; index < this.houseCount; ++index) {
            TextStyle style = controller.getHouse(index).getStyle();
            ChartConfig segment = new ChartConfig();

            segment.shape = 21;
            segment.fixed = false;
            segment.color = segment.outlineColor = style.textColor;
            segment.lineWidth = style.lineWidth;
            segment.radius1 = ring.radius1;
            segment.radius2 = ring.radius2;

            House house = controller.getHouse(index);
            double d;
            // Both ends of the segment share the cusp degree and differ only in radius, taking the
            // ring's two radii.
            segment.angle1 = d = house.degree;
            segment.angle2 = d;

            // The code packs 40, the loop index and the house's sign through Constants.encode.
            segment.code = Constants.encode(40, index, house.sign, 0);
            segment.visible = style.visible;

            view.addObject(segment);

            ChartConfig houseLabel = new ChartConfig();
            houseLabel.shape = 23;
            houseLabel.fixed = false;
            houseLabel.flags = 1409286144;

            houseLabel.visible = style.bold;
            houseLabel.fontSize = style.fontSize;
            // The label sits outside the ring at 1.2 times the ring's second radius. A radius2 of
            // 70, for example, places it at 84. The label's own radius2 is left unset.
            houseLabel.radius1 = ring.radius2 * 1.2;
            houseLabel.color = ThemeConfig.darkTextColor();
            houseLabel.fontName = style.fontName;

            House next;
            // The label spans from this cusp to the next one, and house.index 11 wraps to house 0.
            // With cusps at 330 and 0, for example, the span is 330 to 0. The wrap tests
            // house.index, the House's own field, not the loop counter.
            if (house.index < 11) {
                houseLabel.angle1 = controller.getHouse(house.index).degree;
                next = controller.getHouse(house.index + 1);
            } else {
                houseLabel.angle1 = controller.getHouse(house.index).degree;
                next = controller.getHouse(0);
            }

            houseLabel.angle2 = next.degree;
            houseLabel.label = house.getText();
            houseLabel.code = Constants.encode(39, index, 0, 0);

            // Row 1 of signMap is indexed by house.index to pick a body, which is fetched with
            // getBodyOrNew. house.index must lie inside that row.
            final int planetIndex = controller.signMap[1][house.index];

            String.format("%s %s %s", house.signText, DateTimeUtils.resolveAlias(this.labels), controller.getBodyOrNew(planetIndex).getName());

            // Each house adds its segment before its label, so the view receives them interleaved
            // house by house.
            view.addObject(houseLabel, false);
        }

    }

    /**
     * Adds every object of the wheel to view in one pass and ends with recalcZoom and invalidate,
     * so the zoom is recomputed only after all objects have been added.
     */
    public final void buildChart(ChartController controller, AwHoroscopeView view) {
        // objects and maxValue start afresh for every build.
        this.objects.clear();
        this.maxValue = 0.0F;
        // isSingleChart picks between the two layouts below. Both add the house and zodiac rings
        // first and the centre disc last.
        boolean single = controller.getModel().isSingleChart();
        // summaryType is used as the code of the aspect grid disc in both branches.
        int summaryType = Constants.encode(17, 0, 0, 0);

        // Adds objects in this order: house ring, zodiac ring, summary, aspect grid, then the
        // objects for each body.
        if (single) {
            this.addHouseRing(controller, view);
            this.addZodiacRing(controller, view);
            addSummary(controller, view);
            HouseSlot slot1 = controller.getHouseSlot(0);
            SlotStyle dis1 = slot1.getDisplayInfo();
            House slot2 = controller.getHouse(0);
            TextStyle dis2 = slot2.getStyle();
            // The grid's colors, line width and flags come from the style of grid cell (0, 0). The
            // chart on that style also supplies the aspect widths below.
            ChartStyle gridStyle = controller.getGrid().getCell(0, 0).style;
            ChartSettings chartSettings = controller.getSettings();
            ChartConfig grid = new ChartConfig();

            grid.fixed = true;
            grid.shape = 26;
            grid.flags = 327680;
            grid.outlineColor = gridStyle.lineColor;
            grid.fillColor = gridStyle.textColor;

            // The grid is a disc from house 0's style width down to 0, and each aspect line below
            // ends at that same radius.
            grid.radius1 = dis2.width;
            grid.radius2 = 0.0;

            grid.flags = gridStyle.version;
            grid.lineWidth = gridStyle.orb;
            grid.code = summaryType;
            view.addObject(grid);
            int index = 0;

            // The outer loop visits body indices 0 to 36 and has no increment of its own. index
            // advances only where the inner aspect loop finishes.
            while (index < 37) {
                Planet planet = controller.getBodyOrNew(index);
                ChartLayout layout = planet.layout;
                ChartConfig glyph = new ChartConfig();
                glyph.shape = 23;
                glyph.fixed = false;
                glyph.flags = 352321536;
                glyph.fontName = layout.fontName;

                double radius;
                // radius and coordinate hold the same value, so both radii are equal.
                double coordinate = radius = layout.getCoordinate(index);

                trackMax(radius = coordinate);
                glyph.radius1 = radius;

                trackMax(coordinate);
                glyph.radius2 = coordinate;

                glyph.visible = planet.isVisible();
                glyph.angle1 = planet.longitude;
                glyph.fontSize = layout.fontSize;
                // Glyph codes use 4 with the body's own index field. The marker below uses 5 with
                // the same index.
                glyph.code = Constants.encode(4, planet.index, 0, 0);
                glyph.caption = layout.caption;
                glyph.label = planet.layout.title;
                glyph.color = layout.color;
                // The single chart uses a fixed shift step. The combined chart picks +20 or -20 by
                // radius.
                glyph.shiftStep = -20.0;

                view.addObject(glyph, true);

                ChartConfig marker = new ChartConfig();
                marker.shape = 21;
                marker.fixed = true;
                marker.visible = glyph.visible;
                marker.color = layout.color;

                dis1.getClass();
                // The marker is a fixed tick at the glyph's longitude between radii 150 and 135,
                // the same band that addSummary draws. In this branch these values do not pass
                // through trackMax.
                double r1 = 150.00;
                marker.radius1 = r1;

                double r2 = 135;

                marker.radius2 = r2;
                marker.angle1 = glyph.angle1;
                marker.angle2 = glyph.angle1;
                marker.lineWidth = layout.radius;
                marker.code = Constants.encode(5, planet.index, 0, 0);
                marker.visible = glyph.visible;
                marker.flags = 0;
                view.addObject(marker);
                // Aspect partners run from 1 to 36, so body 0 is never a partner in the single
                // chart.
                int aspectId = 1;

                while (true) {
                    // Leaving the inner loop is the only place the outer index grows. Without this
                    // increment the outer loop would rebuild body 0 forever.
                    if (aspectId >= 37) {
                        ++index;
                        break;
                    }

                    ChartConfig aspect = new ChartConfig();
                    aspect.shape = 21;
                    aspect.fixed = false;

                    AspectInfo aspectInfo = planet.aspectTo(aspectId);
                    Planet partner = controller.getBodyOrNew(aspectId);
                    int sign = aspectInfo.type;

                    // A negative type, or a type disabled in the chart settings, is skipped before
                    // any object is built, so in the single chart disabled aspects never reach the
                    // view.
                    if (sign < 0 || !chartSettings.isEnabled(sign)) {
                        ++aspectId;
                        continue;
                    }

                    ChartSettings aspectSettings = controller.getSettings();
                    int asp = aspectInfo.type;

                    // The type is non-negative here, so it indexes aspectColors directly. It must
                    // also lie within aspectColors, widths and orbSizes.
                    aspect.color = aspectSettings.aspectColors[asp];
                    // The line runs from the second body's longitude to the first's, with both
                    // ends at the same radius, dis2.width.
                    aspect.angle1 = aspectInfo.second.longitude;
                    aspect.angle2 = aspectInfo.first.longitude;
                    aspect.radius2 = aspect.radius1 = dis2.width;
                    boolean enabled = aspect.visible = aspectInfo.enabled;
                    double width;
                    ChartController gridChart = gridStyle.chart;
                    ChartSettings widthSettings = gridChart.getSettings();

                    if (asp != -1) {
                        width = widthSettings.widths[asp];
                    } else {
                        widthSettings.getClass();
                        width = 0.0;
                    }

                    aspect.lineWidth = width;
                    int orbSign = aspectInfo.type;
                    ChartSettings orbSettings = gridChart.getSettings();

                    if (orbSign != -1) {
                        int orbSize = orbSettings.orbSizes[orbSign];
                    } else {
                        orbSettings.getClass();
                    }

                    // The code packs 2, the body index, the aspect type and the partner's index,
                    // in that order.
                    aspect.code = Constants.encode(2, planet.index, aspectInfo.type, partner.index);

                    boolean planetVisible = planet.isVisible();
                    boolean partnerVisible = partner.isVisible();

                    // The line is visible only if both bodies are visible and the aspect's enabled
                    // flag is set. This overwrites the earlier assignment from enabled alone.
                    aspect.visible = planetVisible && partnerVisible && enabled;
                    view.addObject(aspect);
                    ++aspectId;
                }
            }

            // shiftPlanets runs once, after every glyph and marker of this branch has been added.
            view.shiftPlanets();
        } else {
            // The combined chart keeps the same house and zodiac rings and adds an outer sign ring
            // beyond 187.
            this.addHouseRing(controller, view);
            this.addZodiacRing(controller, view);
            HouseSlot slot1 = controller.getHouseSlot(0);
            SlotStyle dis1 = slot1.getDisplayInfo();
            // The combined chart builds its sign ring from getInnerHouse sectors, not from houses.
            House slot2 = controller.getInnerHouse(0);
            TextStyle dis2 = slot2.getStyle();
            ChartConfig signRing = new ChartConfig();
            signRing.fixed = true;
            signRing.shape = 26;
            dis2.getClass();
            dis1.getClass();
            // The fixed radii 187 and 233.75 go through trackMax, so maxValue is at least 233.75
            // for a combined chart.
            trackMax(187.0);
            signRing.radius1 = 187.0;
            trackMax(233.75);
            signRing.radius2 = 233.75;
            signRing.outlineColor = dis2.textColor;
            signRing.fillColor = dis2.fillColor;

            // The extended chart is created lazily and stored on the controller. The same check
            // recurs before the outer summary.
            if (controller.wheel == null) {
                controller.wheel = new ExtendedChart(controller);
            }

            controller.wheel.getClass();
            signRing.flags = 458752;
            signRing.visible = dis2.visible;
            signRing.lineWidth = dis2.lineWidth;
            signRing.code = Constants.encode(34, 0, 0, 0);
            view.addObject(signRing);

            // Adds twelve sectors from getInnerHouse, each with a divider at its degree and a
            // label. This mirrors addHouseRing but uses fixed radii.
            for (int index = 0; index < 12; ++index) {
                ChartConfig segment = new ChartConfig();
                segment.shape = 21;
                segment.fixed = false;
                segment.color = segment.outlineColor = dis2.textColor;
                segment.lineWidth = dis2.lineWidth;
                segment.radius1 = signRing.radius1;
                segment.radius2 = signRing.radius2;
                House sector = controller.getInnerHouse(index);
                double d;
                segment.angle1 = d = sector.degree;
                segment.angle2 = d;
                segment.visible = dis2.visible;
                segment.code = Constants.encode(40, index, sector.sign, 0);
                view.addObject(segment);
                ChartConfig houseLabel = new ChartConfig();
                houseLabel.shape = 23;
                houseLabel.fixed = false;
                houseLabel.flags = 1140850688;
                houseLabel.visible = dis2.bold;
                houseLabel.fontSize = dis2.fontSize;
                // Labels sit midway in the ring: (187 + 233.75) / 2 = 210.375.
                houseLabel.radius1 = (signRing.radius1 + signRing.radius2) / 2.0;
                houseLabel.color = ThemeConfig.darkTextColor();
                houseLabel.fontName = dis2.fontName;
                House slot;
                // Sector 11 wraps to sector 0 for the end angle, as in addHouseRing.
                if (sector.index < 11) {
                    houseLabel.angle1 = controller.getInnerHouse(sector.index).degree;
                    slot = controller.getInnerHouse(sector.index + 1);
                } else {
                    houseLabel.angle1 = controller.getInnerHouse(sector.index).degree;
                    slot = controller.getInnerHouse(0);
                }

                houseLabel.angle2 = slot.degree;
                houseLabel.label = sector.getText();
                houseLabel.code = Constants.encode(39, index, 0, 0);

                final int planetIndex = controller.signMap[1][sector.index];

                String.format("%s %s %s", sector.signText, DateTimeUtils.resolveAlias(this.labels), controller.getBodyOrNew(planetIndex).getName());

                view.addObject(houseLabel, false);
            }

            // Here the grid is a disc from radius 70 down to 0, and both fixed radii pass through
            // trackMax.
            ChartStyle gridStyle = controller.getGrid().getCell(0, 0).style;
            SlotStyle outerStyle = controller.getHouseSlot(0).getDisplayInfo();
            ChartConfig grid = new ChartConfig();
            grid.fixed = true;
            grid.shape = 26;
            grid.outlineColor = gridStyle.lineColor;
            grid.fillColor = gridStyle.textColor;
            trackMax(70.0);
            grid.radius1 = 70.0;
            trackMax(0.0);
            grid.radius2 = 0.0;
            grid.flags = gridStyle.version;
            grid.lineWidth = gridStyle.orb;
            grid.code = summaryType;
            view.addObject(grid);

            // Each of the 37 bodies adds a glyph, a marker, a partner glyph, a partner marker and
            // its aspect lines, in that order.
            for (int index = 0; index < 37; ++index) {
                Planet planet = controller.getBodyOrNew(index);
                ChartLayout layout = planet.layout;
                ChartConfig glyph = new ChartConfig();
                glyph.shape = 23;
                glyph.fixed = false;
                glyph.flags = 352321536;
                glyph.fontName = layout.fontName;
                glyph.fontSize = layout.fontSize;
                double coordinate = layout.getCoordinate(index);
                trackMax(coordinate);
                glyph.radius1 = coordinate;
                trackMax(coordinate);
                glyph.radius2 = coordinate;
                glyph.visible = planet.isVisible();
                glyph.angle1 = planet.longitude;
                glyph.code = Constants.encode(4, planet.index, 0, 0);
                glyph.caption = layout.caption;
                glyph.label = planet.layout.title;
                glyph.color = layout.color;
                outerStyle.getClass();
                // With innerRadius 170, a glyph at coordinate 160 gets shiftStep -20 and one at
                // 180 gets +20. A coordinate of exactly 170 keeps +20.
                double innerRadius = 170.0;

                double direction = 1.0;

                double step = 20.0;

                // Labels inside this radius get the opposite shift step.
                if (innerRadius > layout.getCoordinate(index)) {
                    direction = -1.0;
                }

                glyph.shiftStep = direction * step;
                view.addObject(glyph, true);

                ChartConfig marker = new ChartConfig();
                marker.shape = 21;
                marker.fixed = true;
                marker.visible = glyph.visible;
                marker.color = layout.color;
                trackMax(150.0);
                marker.radius1 = 150.0;
                trackMax(135.0);
                marker.radius2 = 135.0;
                marker.angle1 = glyph.angle1;
                marker.angle2 = glyph.angle1;
                marker.lineWidth = layout.radius;
                marker.code = Constants.encode(5, planet.index, 0, 0);
                marker.visible = glyph.visible;
                marker.flags = 0;
                view.addObject(marker);
                // The partner is fetched with getBody at the same index, not with getBodyOrNew.
                Planet partner = controller.getBody(index);
                ChartConfig partnerGlyph = new ChartConfig();
                partnerGlyph.shape = 23;
                partnerGlyph.fixed = false;
                partnerGlyph.fontName = layout.fontName;
                partnerGlyph.flags = 352321536;
                ChartLayout partnerLayout = partner.layout;
                int partnerIndex = partner.index;
                // row is 1 for a combined chart and 0 for a single one. It selects the row of
                // coordsAlt.
                int row = !partnerLayout.owner.getModel().isSingleChart() ? 1 : 0;

                double[][] coords = partnerLayout.coordsAlt;

                // Partner indices below 35 take column 0 of the chosen row, and 35 and above take
                // column 1. With row 1, index 36 reads coordsAlt[1][1].
                double partnerRadius = partnerIndex < 35 ? coords[row][0] : coords[row][1];

                trackMax(partnerRadius);
                partnerGlyph.radius1 = partnerRadius;
                trackMax(partnerRadius);
                partnerGlyph.radius2 = partnerRadius;
                partnerGlyph.visible = partner.isVisible();
                partnerGlyph.angle1 = partner.longitude;
                partnerGlyph.fontSize = partnerLayout.fontSize;
                partnerGlyph.code = Constants.encode(8, partner.index, 0, 0);
                partnerGlyph.label = partnerLayout.title;
                partnerGlyph.color = partnerLayout.color;
                partnerGlyph.shiftStep = 1.0 * 20.0;
                partnerGlyph.flags = 352321536;
                view.addObject(partnerGlyph, true);

                ChartConfig partnerMarker = new ChartConfig();
                partnerMarker.shape = 21;
                partnerMarker.fixed = true;
                partnerMarker.visible = partnerGlyph.visible;
                partnerMarker.color = partnerLayout.color;
                // The partner marker is a tick from 187 to just over 205.7, with both radii
                // tracked. Its code uses 7 with this body's index.
                trackMax(187.0);
                partnerMarker.radius2 = 187.0;
                trackMax(205.70000000000002);
                partnerMarker.radius1 = 205.70000000000002;
                partnerMarker.angle1 = partnerGlyph.angle1;
                partnerMarker.angle2 = partnerGlyph.angle1;
                partnerMarker.lineWidth = partnerLayout.radius;
                partnerMarker.code = Constants.encode(7, planet.index, 0, 0);
                partnerMarker.visible = partnerGlyph.visible;
                partnerMarker.flags = 0;
                view.addObject(partnerMarker);
                // aspectNumber starts at 0 here, so every body from 0 to 36 can be a partner,
                // while the single chart starts at 1.
                int aspectNumber = 0;

                while (true) {
                    if (aspectNumber >= 37) {
                        break;
                    }

                    AspectInfo aspectInfo = planet.aspectTo(aspectNumber);
                    Planet other = controller.getBody(aspectNumber);

                    // Only negative types are skipped early. Disabled types still get a line,
                    // which the visibility test at the end hides.
                    if (aspectInfo.type < 0) {
                        ++aspectNumber;
                        continue;
                    }

                    ChartConfig aspect = new ChartConfig();
                    aspect.shape = 21;
                    aspect.fixed = false;
                    int aspectSign = aspectInfo.type;
                    ChartStyle aspectStyle = aspectInfo.style;
                    String aspectColor;
                    if (aspectSign < 0) {
                        aspectStyle.getClass();
                        aspectColor = "#000000";
                    } else {
                        // The color comes from the chart on the aspect's own style, while width
                        // and orb settings come from the grid cell's chart.
                        aspectColor = aspectStyle.chart.getSettings().aspectColors[aspectSign];
                    }

                    aspect.color = aspectColor;
                    // The line runs from the aspect's first body to the partner body's longitude,
                    // with both ends at radius 70, the grid's edge.
                    aspect.angle1 = aspectInfo.first.longitude;
                    aspect.angle2 = other.longitude;
                    trackMax(70.0);
                    aspect.radius1 = 70.0;
                    trackMax(70.0);
                    aspect.radius2 = 70.0;

                    boolean enabled = aspect.visible = aspectInfo.enabled;

                    double width;
                    int widthSign = aspectInfo.type;
                    ChartController gridChart = gridStyle.chart;
                    ChartSettings widthSettings = gridChart.getSettings();

                    if (widthSign != -1) {
                        width = widthSettings.widths[widthSign];
                    } else {
                        widthSettings.getClass();
                        width = 0.0;
                    }

                    aspect.lineWidth = width;
                    int orbSign = aspectInfo.type;
                    ChartSettings orbSettings = gridChart.getSettings();

                    if (orbSign != -1) {
                        int orbSize = orbSettings.orbSizes[orbSign];
                    } else {
                        orbSettings.getClass();
                    }

                    aspect.code = Constants.encode(2, planet.index, aspectInfo.type, other.index);
                    boolean planetVisible = planet.isVisible();
                    boolean otherVisible = other.isVisible();
                    int enabledSign = aspectInfo.type;

                    boolean signEnabled = gridChart.getSettings().isEnabled(enabledSign);

                    // The line is visible only if both bodies are visible, the aspect is enabled
                    // and the grid chart's settings enable its type.
                    aspect.visible = planetVisible && otherVisible && enabled && signEnabled;
                    view.addObject(aspect);
                    ++aspectNumber;
                }
            }

            // Adds the inner summary ring (150 to 135), then an outer one from 187 to 201.96
            // styled by the extended chart's defaults.
            addSummary(controller, view);
            SlotStyle summaryStyle = controller.getHouseSlot(0).getDisplayInfo();
            ChartConfig outerSummary = new ChartConfig();

            if (controller.wheel == null) {
                controller.wheel = new ExtendedChart(controller);
            }

            ChartSettings wheel = controller.wheel;

            // The wheel's chart defaults are also created on first use and kept on the wheel.
            if (wheel.chart == null) {
                wheel.chart = new ChartDefaults();
            }

            ChartDefaults info = wheel.chart;
            outerSummary.fixed = true;
            outerSummary.shape = 28;
            outerSummary.angle2 = outerSummary.angle1 = controller.getHouseSlot(0).degree;
            summaryStyle.getClass();
            outerSummary.radius1 = 187.0;
            outerSummary.radius2 = 201.96;
            info.getClass();
            outerSummary.color = ThemeConfig.lightTextColor();
            outerSummary.fillColor = info.label;
            outerSummary.lineWidth = info.scale;
            outerSummary.visible = true;
            outerSummary.code = Constants.encode(29, 0, 0, 0);
            outerSummary.flags = info.colorCode;
            outerSummary.shape = 27;
            outerSummary.code = Constants.encode(16, 0, 0, 0);
            view.addObject(outerSummary);
            // Runs once, after all glyphs of the combined chart are in the view.
            view.shiftPlanets();
        }

        // Both branches finish with the centre disc, from radius 18.7 down to 0, styled by the
        // settings' baseStyle.
        SlotStyle centerStyle = controller.getHouseSlot(0).getDisplayInfo();
        ChartSettings settings = controller.getSettings();

        // baseStyle is created on first use and stored, so later builds reuse it.
        if (settings.baseStyle == null) {
            settings.baseStyle = new Defaults();
        }

        Defaults defaults = settings.baseStyle;
        ChartConfig center = new ChartConfig();
        center.fixed = true;
        center.shape = 18;
        defaults.getClass();
        center.outlineColor = ThemeConfig.lightTextColor();
        center.color = ThemeConfig.lightTextColor();
        int theme = ThemeConfig.themeIndex;
        String fillColor;
        // themeIndex values 1, 2 and 3 each have a fixed fill string. Any other value chooses
        // between two strings by darkMode.
        if (theme == 1) {
            fillColor = "#ff0000";
        } else if (theme == 2) {
            fillColor = "#000000";
        } else if (theme == 3) {
            fillColor = "#0E2C4A";
        } else {
            fillColor = ThemeConfig.darkMode ? "#000000" : "#ffffff";
        }

        center.fillColor = fillColor;
        center.visible = defaults.enabled;
        center.lineWidth = defaults.scale;
        centerStyle.getClass();
        double centerRadius = 18.7;
        center.radius1 = centerRadius;
        center.radius2 = 0.0;
        center.flags = defaults.version;
        center.code = Constants.encode(18, 0, 0, 0);
        view.addObject(center);
        // recalcZoom comes after every object has been added, and invalidate comes last so the
        // view is asked to redraw the finished set.
        view.recalcZoom();
        view.invalidate();
    }

    /**
     * Adds the zodiac ring from 187 to 150, a divider line at the start of each sign, and a label
     * (the sign's glyph) for each sign.
     */
    public final void addZodiacRing(ChartController controller, AwHoroscopeView view) {
        // Ring flags, visibility and line width come from house slot 0's display info. The radii
        // are fixed at 187 and 150, and both are tracked.
        HouseSlot slot = controller.getHouseSlot(0);
        SlotStyle displayInfo = slot.getDisplayInfo();
        ChartConfig ring = new ChartConfig();

        ring.fixed = true;
        ring.shape = 26;

        displayInfo.getClass();
        ring.outlineColor = ThemeConfig.lightTextColor();
        // themeIndex 1 gets its own fill string, and every other theme uses the other one.
        ring.fillColor = ThemeConfig.themeIndex != 1 ? "#00ffffff" : "#f3b023";
        ring.flags = displayInfo.flags;

        double outer;
        trackMax(outer = 187.0);
        ring.radius1 = outer;
        double inner;
        trackMax(inner = 150.00);
        ring.radius2 = inner;
        ring.visible = displayInfo.bold;
        ring.lineWidth = displayInfo.spacing;
        ring.code = Constants.encode(21, 0, 0, 0);
        view.addObject(ring);

        int index;

        // Adds one divider per house slot from 0 to 11, each spanning the full ring and reusing
        // the ring's code, encode(21, 0, 0, 0).
        for (index = 0; index < this.houseCount; ++index) {
            slot = controller.getHouseSlot(index);
            SlotStyle dis = slot.getDisplayInfo();
            ChartConfig line = new ChartConfig();

            line.shape = 21;
            dis.getClass();
            line.outlineColor = ThemeConfig.lightTextColor();
            line.color = ThemeConfig.lightTextColor();
            line.fixed = true;

            line.code = Constants.encode(21, 0, 0, 0);
            line.visible = dis.bold;
            line.lineWidth = dis.spacing;
            line.radius1 = ring.radius1;
            line.radius2 = ring.radius2;
            // Cusp degrees pass through Constants.normalizeDegrees. The labels below use the raw degree.
            line.angle2 = line.angle1 = Constants.normalizeDegrees(controller.getHouseSlot(index).degree);
            view.addObject(line);
        }

        // A second pass adds the labels, so all dividers reach the view before any label.
        for (index = 0; index < this.houseCount; ++index) {
            slot = controller.getHouseSlot(index);
            SlotStyle dis = slot.getDisplayInfo();
            ChartConfig signLabel = new ChartConfig();
            signLabel.flags = 335544320;

            // Both label radii are the ring's midpoint, (187 + 150) / 2 = 168.5.
            signLabel.radius2 = signLabel.radius1 = (ring.radius1 + ring.radius2) / 2.0;

            signLabel.shape = 23;
            signLabel.fixed = false;
            signLabel.fontSize = dis.size;
            signLabel.visible = dis.visible;

            HouseSlot slot2 = controller.getHouseSlot(index);
            signLabel.color = slot2.getColor();

            // The label sits 15 degrees past the slot's degree and is not normalized. A slot at
            // 350, for example, puts it at 365.
            signLabel.angle2 = signLabel.angle1 = slot2.degree + 15.0;
            signLabel.label = slot2.getLabel();
            // The code uses the slot's ringIndex, not the loop index.
            signLabel.code = Constants.encode(1, slot2.ringIndex, 0, 0);
            signLabel.fontName = dis.fontName;
            view.addObject(signLabel);
        }

    }

    // Remembers the largest value passed in.
    public final void trackMax(double value) {
        // The comparison is done in double and the stored value is cast to float, so
        // 205.70000000000002 is kept as the nearest float. Values at or below 0 never change
        // maxValue after a reset.
        if (value > this.maxValue) {
            this.maxValue = (float) value;
        }
    }

    /**
     * Sets houseCount, labels and maxValue. objects starts empty from its initializer.
     */
    public HoroscopeDrawer() {
        houseCount = 12;
        labels = Constants.RULED_BY_ALIASES;
        maxValue = 0.0F;
    }
}
