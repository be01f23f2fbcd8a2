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
import app.util.GlobalState;

import com.fenrevia.fenrevia.AwHoroscopeView;

import java.util.ArrayList;

/**
 * Builds the chart drawing as a sequence of ChartConfig objects handed to an AwHoroscopeView. It
 * also keeps the largest radius value seen in maxValue.
 */
public final class HoroscopeDrawer {
    /**
     * This is always 12, set in the constructor. It bounds the per-house loops in addSignRing and
     * addPlanets, which wrap from index 11 back to 0.
     */
    public final long houseCount;
    /**
     * This only grows, through trackMax. buildChart resets it, so it holds the maximum of the
     * current build.
     */
    public float maxValue;
    public final ArrayList<ChartConfig> objects = new ArrayList<>();
    public final String[] labels;

    /**
     * Adds one summary object for the first house slot. The method is static, so its radii of 150
     * and 135 never reach maxValue.
     */
    public static void addSummary(ChartController controller, AwHoroscopeView view) {
        SlotStyle displayInfo = controller.getHouseSlot(0).getDisplayInfo();
        ChartConfig house = new ChartConfig();
        ChartSettings chartSettings = controller.getSettings();
        // Creates the defaults lazily and stores them on the settings, so later calls reuse the
        // same instance.
        if (chartSettings.chart == null) {
            chartSettings.chart = new ChartDefaults();
        }
        ChartDefaults info = chartSettings.chart;

        house.fixed = true;
        int state = GlobalState.mask;
        // shape and code are each assigned more than once below. Only the last values,
        // 27 and code 16, reach the view.
        house.shape = 28;
        house.angle2 = house.angle1 = controller.getHouseSlot(0).degree;

        // The call is kept only for its effect: getClass() throws NullPointerException when
        // displayInfo is null. The other bare getClass() calls work the same way.
        displayInfo.getClass();
        house.radius1 = 150.0;
        house.radius2 = 135.0;

        info.getClass();
        house.outlineColor = ThemeConfig.lightTextColor();
        house.color = ThemeConfig.lightTextColor();
        house.fillColor = info.label;
        house.lineWidth = info.scale;
        house.visible = true;
        house.code = Constants.encode(28, 0, 0, 0);
        house.flags = info.colorCode;
        house.shape = 27;
        house.code = Constants.encode(16, 0, 0, 0);
        view.addObject(house);
    }

    /**
     * Adds the outer sign ring. For each house it then adds a ring segment and a label spanning
     * from that cusp to the next.
     */
    public final void addSignRing(ChartController controller, AwHoroscopeView view) {
        TextStyle displayInfo = controller.getHouse(0).getStyle();
        HouseSlot houseSlot = controller.getHouseSlot(0);
        SlotStyle dis1 = houseSlot.getDisplayInfo();

        ChartConfig sign = new ChartConfig();
        sign.fixed = true;
        int state = GlobalState.mask;
        sign.shape = 26;

        displayInfo.getClass();
        double r;
        // Both the height and the width of the style feed maxValue before they are used as radii.
        trackMax(r = displayInfo.height);
        sign.radius1 = r;
        double l;
        trackMax(l = displayInfo.width);
        sign.radius2 = l;
        sign.color = sign.outlineColor = displayInfo.fontFamilyName;
        sign.fillColor = displayInfo.format;
        sign.flags = displayInfo.version;
        sign.visible = displayInfo.visible;
        sign.lineWidth = displayInfo.lineWidth;
        sign.code = Constants.encode(27, 0, 0, 0);
        view.addObject(sign);

        for (int index = 0; index < this.houseCount; ++index) {
            int loopState = GlobalState.mask;
            TextStyle dis2 = controller.getHouse(index).getStyle();
            ChartConfig ring = new ChartConfig();

            ring.shape = 21;
            ring.fixed = false;
            ring.color = ring.outlineColor = dis2.fontFamilyName;
            ring.lineWidth = dis2.lineWidth;
            // Segments copy the ring's two radii so they line up with the ring itself.
            ring.radius1 = sign.radius1;
            ring.radius2 = sign.radius2;

            House sphere = controller.getHouse(index);
            double d;
            ring.angle1 = d = sphere.degree;
            ring.angle2 = d;

            ring.code = Constants.encode(40, index, sphere.sign, 0);
            ring.visible = dis2.visible;

            view.addObject(ring);

            ChartConfig tree = new ChartConfig();
            tree.shape = 23;
            tree.fixed = false;
            tree.flags = 1409286144;

            tree.visible = dis2.bold;
            tree.fontSize = dis2.fontSize;
            // The label value is 1.2 times the ring's width. A width of 150 gives 180.
            tree.radius1 = sign.radius2 * 1.2;
            tree.color = ThemeConfig.darkTextColor();
            tree.fontName = dis2.fontName;

            House slot;
            // Index 11 is the last house, so its span ends at house 0 and the sequence wraps. Any
            // index of 11 or more takes the wrap branch.
            if (sphere.index < 11) {
                tree.angle1 = controller.getHouse(sphere.index).degree;
                slot = controller.getHouse(sphere.index + 1);
            } else {
                tree.angle1 = controller.getHouse(sphere.index).degree;
                slot = controller.getHouse(0);
            }

            tree.angle2 = slot.degree;
            tree.label = sphere.getText();
            tree.code = Constants.encode(39, index, 0, 0);

            // Row 1 of signMap maps the sector index to a body index for getBodyOrNew.
            final int planetIndex = controller.signMap[1][sphere.index];

            String.format("%s %s %s", sphere.signText, DateTimeUtils.resolveAlias(this.labels), controller.getBodyOrNew(planetIndex).getName());

            view.addObject(tree, false);
        }

    }

    /**
     * Rebuilds the whole chart. Single and combined charts take different branches. Both end by
     * adding the center object, recalculating zoom and redrawing.
     */
    public final void buildChart(ChartController controller, AwHoroscopeView view) {
        // objects and maxValue start afresh for every build.
        this.objects.clear();
        this.maxValue = 0.0F;
        boolean single = controller.getModel().showsAdjacentMonths();
        // The grid object in both branches uses this code.
        int summaryType = Constants.encode(17, 0, 0, 0);

        // Adds objects in this order: sign ring, house ring, summary, aspect grid, then the
        // objects for each body.
        if (single) {
            this.addSignRing(controller, view);
            this.addPlanets(controller, view);
            addSummary(controller, view);
            HouseSlot slot1 = controller.getHouseSlot(0);
            SlotStyle dis1 = slot1.getDisplayInfo();
            House slot2 = controller.getHouse(0);
            TextStyle dis2 = slot2.getStyle();
            ChartStyle lp = controller.getGrid().getCell(0, 0).style;
            ChartSettings chartSettings = controller.getSettings();
            ChartConfig grid = new ChartConfig();

            grid.fixed = true;
            int state = GlobalState.mask;
            grid.shape = 26;
            grid.flags = 327680;
            grid.outlineColor = lp.lineColor;
            grid.fillColor = lp.label;

            // The grid radius comes from the first house's style width. The inner value is 0.
            grid.radius1 = dis2.width;
            grid.radius2 = 0.0;

            grid.flags = lp.version;
            grid.lineWidth = lp.orb;
            grid.code = summaryType;
            view.addObject(grid);
            int index = 0;

            // Covers bodies 0 to 36. Each gets a glyph, a marker line and aspect lines to bodies 1
            // to 36.
            while (index < 37) {
                int loopState = GlobalState.mask;
                Planet planet = controller.getBodyOrNew(index);
                ChartLayout layout = planet.layout;
                ChartConfig domain = new ChartConfig();
                domain.shape = 23;
                domain.fixed = false;
                domain.flags = 352321536;
                domain.fontName = layout.fontName;

                double localGroup;
                // localGroup and influence hold the same coordinate, so both radii are equal.
                double influence = localGroup = layout.getCoordinate(index);

                trackMax(localGroup = influence);
                domain.radius1 = localGroup;

                trackMax(influence);
                domain.radius2 = influence;

                domain.visible = planet.isVisible();
                domain.angle1 = planet.longitude;
                domain.fontSize = layout.fontSize;
                domain.code = Constants.encode(4, planet.index, 0, 0);
                domain.caption = layout.caption;
                domain.label = planet.layout.title;
                domain.color = layout.color;
                // The single chart uses a fixed shift step. The combined chart picks +20 or -20 by
                // radius.
                domain.shiftStep = -20.0;

                view.addObject(domain, true);

                ChartConfig psilosophy = new ChartConfig();
                psilosophy.shape = 21;
                psilosophy.fixed = true;
                psilosophy.visible = domain.visible;
                psilosophy.color = layout.color;

                dis1.getClass();
                double r1 = 150.00;
                psilosophy.radius1 = r1;

                double r2 = 135;

                psilosophy.radius2 = r2;
                psilosophy.angle1 = domain.angle1;
                psilosophy.angle2 = domain.angle1;
                psilosophy.lineWidth = layout.radius;
                psilosophy.code = Constants.encode(5, planet.index, 0, 0);
                psilosophy.visible = domain.visible;
                psilosophy.flags = 0;
                view.addObject(psilosophy);
                // Starts at 1, so body 0 is never an aspect partner here. The combined branch
                // starts at 0.
                int aspectId = 1;

                while (true) {
                    int innerState = GlobalState.mask;
                    // The outer index advances only here, once every partner has been visited.
                    if (aspectId >= 37) {
                        ++index;
                        break;
                    }

                    ChartConfig aspect = new ChartConfig();
                    aspect.shape = 21;
                    aspect.fixed = false;

                    AspectInfo linger = planet.aspectTo(aspectId);
                    Planet slave = controller.getBodyOrNew(aspectId);
                    int sign = linger.sign;

                    // Skips negative signs, which mean no aspect, and aspect kinds disabled in
                    // settings. A negative sign therefore never reaches the array lookups below.
                    if (sign < 0 || !chartSettings.isEnabled(sign)) {
                        ++aspectId;
                        continue;
                    }

                    ChartSettings set11 = controller.getSettings();
                    int asp = linger.sign;

                    aspect.color = set11.signColors[asp];
                    aspect.angle1 = linger.second.longitude;
                    aspect.angle2 = linger.first.longitude;
                    aspect.radius2 = aspect.radius1 = dis2.width;
                    boolean enabled = aspect.visible = linger.enabled;
                    double width;
                    ChartController env = lp.chart;
                    ChartSettings set12 = env.getSettings();

                    if (asp != -1) {
                        width = set12.widths[asp];
                    } else {
                        set12.getClass();
                        width = 0.0;
                    }

                    aspect.lineWidth = width;
                    int sparkle2 = linger.sign;
                    ChartSettings settingsAsp = env.getSettings();

                    if (sparkle2 != -1) {
                        int orbSize = settingsAsp.orbSizes[sparkle2];
                    } else {
                        settingsAsp.getClass();
                    }

                    aspect.code = Constants.encode(2, planet.index, linger.sign, slave.index);

                    boolean planetVisible = planet.isVisible();
                    boolean sun = slave.isVisible();

                    // The line is shown only when both bodies are visible and the aspect is
                    // enabled.
                    aspect.visible = planetVisible && sun && enabled;
                    view.addObject(aspect);
                    ++aspectId;
                }
            }

            view.shiftPlanets();
        } else {
            this.addSignRing(controller, view);
            this.addPlanets(controller, view);
            HouseSlot slot1 = controller.getHouseSlot(0);
            SlotStyle dis1 = slot1.getDisplayInfo();
            // The combined chart builds its sign ring from getSign sectors, not from houses.
            House slot2 = controller.getSign(0);
            TextStyle dis2 = slot2.getStyle();
            ChartConfig signRing = new ChartConfig();
            signRing.fixed = true;
            int state = GlobalState.mask;
            signRing.shape = 26;
            dis2.getClass();
            dis1.getClass();
            // The sign ring runs from 187 to 233.75, and both values feed maxValue.
            trackMax(187.0);
            signRing.radius1 = 187.0;
            trackMax(233.75);
            signRing.radius2 = 233.75;
            signRing.outlineColor = dis2.fontFamilyName;
            signRing.fillColor = dis2.format;

            // Creates the extended chart lazily. The same instance is reused when the outer
            // summary is built.
            if (controller.wheel == null) {
                controller.wheel = new ExtendedChart(controller);
            }

            controller.wheel.getClass();
            signRing.flags = 458752;
            signRing.visible = dis2.visible;
            signRing.lineWidth = dis2.lineWidth;
            signRing.code = Constants.encode(34, 0, 0, 0);
            view.addObject(signRing);

            // Always 12 signs. Index 11 wraps to sign 0 below.
            for (int index = 0; index < 12; ++index) {
                int loopState = GlobalState.mask;
                ChartConfig spark = new ChartConfig();
                spark.shape = 21;
                spark.fixed = false;
                spark.color = spark.outlineColor = dis2.fontFamilyName;
                spark.lineWidth = dis2.lineWidth;
                spark.radius1 = signRing.radius1;
                spark.radius2 = signRing.radius2;
                House sector = controller.getSign(index);
                double d;
                spark.angle1 = d = sector.degree;
                spark.angle2 = d;
                spark.visible = dis2.visible;
                spark.code = Constants.encode(40, index, sector.sign, 0);
                view.addObject(spark);
                ChartConfig psilosophy = new ChartConfig();
                psilosophy.shape = 23;
                psilosophy.fixed = false;
                psilosophy.flags = 1140850688;
                psilosophy.visible = dis2.bold;
                psilosophy.fontSize = dis2.fontSize;
                // The label sits midway between the ring radii: (187 + 233.75) / 2 = 210.375.
                psilosophy.radius1 = (signRing.radius1 + signRing.radius2) / 2.0;
                psilosophy.color = ThemeConfig.darkTextColor();
                psilosophy.fontName = dis2.fontName;
                House slot;
                if (sector.index < 11) {
                    psilosophy.angle1 = controller.getSign(sector.index).degree;
                    slot = controller.getSign(sector.index + 1);
                } else {
                    psilosophy.angle1 = controller.getSign(sector.index).degree;
                    slot = controller.getSign(0);
                }

                psilosophy.angle2 = slot.degree;
                psilosophy.label = sector.getText();
                psilosophy.code = Constants.encode(39, index, 0, 0);

                final int aspectSign = controller.signMap[1][sector.index];

                String.format("%s %s %s", sector.signText, DateTimeUtils.resolveAlias(this.labels), controller.getBodyOrNew(aspectSign).getName());

                view.addObject(psilosophy, false);
            }

            ChartStyle lp = controller.getGrid().getCell(0, 0).style;
            SlotStyle outerStyle = controller.getHouseSlot(0).getDisplayInfo();
            ChartConfig grid = new ChartConfig();
            grid.fixed = true;
            grid.shape = 26;
            grid.outlineColor = lp.lineColor;
            grid.fillColor = lp.label;
            // In the combined chart the aspect grid has a fixed radius of 70. The single chart
            // uses the house style width.
            trackMax(70.0);
            grid.radius1 = 70.0;
            trackMax(0.0);
            grid.radius2 = 0.0;
            grid.flags = lp.version;
            grid.lineWidth = lp.orb;
            grid.code = summaryType;
            view.addObject(grid);

            for (int index = 0; index < 37; ++index) {
                int loopState = GlobalState.mask;
                Planet planet = controller.getBodyOrNew(index);
                ChartLayout layout = planet.layout;
                ChartConfig domain = new ChartConfig();
                domain.shape = 23;
                domain.fixed = false;
                domain.flags = 352321536;
                domain.fontName = layout.fontName;
                domain.fontSize = layout.fontSize;
                double coordinate = layout.getCoordinate(index);
                trackMax(coordinate);
                domain.radius1 = coordinate;
                trackMax(coordinate);
                domain.radius2 = coordinate;
                domain.visible = planet.isVisible();
                domain.angle1 = planet.longitude;
                domain.code = Constants.encode(4, planet.index, 0, 0);
                domain.caption = layout.caption;
                domain.label = planet.layout.title;
                domain.color = layout.color;
                outerStyle.getClass();
                double innerRadius = 170.0;

                double oven = 1.0;

                double craft = 20.0;

                // Labels inside this radius get the opposite shift step.
                if (innerRadius > layout.getCoordinate(index)) {
                    oven = -1.0;
                }

                // A coordinate of 160 is inside 170 and gives -20. A coordinate of 170 or more
                // gives +20.
                domain.shiftStep = oven * craft;
                view.addObject(domain, true);

                ChartConfig psilosophy = new ChartConfig();
                psilosophy.shape = 21;
                psilosophy.fixed = true;
                psilosophy.visible = domain.visible;
                psilosophy.color = layout.color;
                trackMax(150.0);
                psilosophy.radius1 = 150.0;
                trackMax(135.0);
                psilosophy.radius2 = 135.0;
                psilosophy.angle1 = domain.angle1;
                psilosophy.angle2 = domain.angle1;
                psilosophy.lineWidth = layout.radius;
                psilosophy.code = Constants.encode(5, planet.index, 0, 0);
                psilosophy.visible = domain.visible;
                psilosophy.flags = 0;
                view.addObject(psilosophy);
                // The partner at the same index comes from getBody, while planet comes from
                // getBodyOrNew.
                Planet partner = controller.getBody(index);
                ChartConfig theta = new ChartConfig();
                theta.shape = 23;
                theta.fixed = false;
                theta.fontName = layout.fontName;
                theta.flags = 352321536;
                ChartLayout hm = partner.layout;
                int partnerIndex = partner.index;
                // nick is 1 for a combined chart and 0 for a single one. It selects the row of
                // coordsAlt.
                int nick = !hm.owner.getModel().showsAdjacentMonths() ? 1 : 0;

                double[][] graph = hm.coordsAlt;

                // Indices below 35 read column 0. Indices 35 and 36 read column 1.
                double brave = partnerIndex < 35 ? graph[nick][0] : graph[nick][1];

                trackMax(brave);
                theta.radius1 = brave;
                trackMax(brave);
                theta.radius2 = brave;
                theta.visible = partner.isVisible();
                theta.angle1 = partner.longitude;
                ChartLayout runway = partner.layout;
                theta.fontSize = runway.fontSize;
                theta.code = Constants.encode(8, partner.index, 0, 0);
                theta.label = runway.title;
                theta.color = runway.color;
                theta.shiftStep = 1.0 * 20.0;
                theta.flags = 352321536;
                view.addObject(theta, true);

                domain = new ChartConfig();
                domain.shape = 21;
                domain.fixed = true;
                domain.visible = theta.visible;
                domain.color = runway.color;
                // The partner's marker band runs from 187 to about 205.7, just outside the inner
                // rings.
                trackMax(187.0);
                domain.radius2 = 187.0;
                trackMax(205.70000000000002);
                domain.radius1 = 205.70000000000002;
                domain.angle1 = theta.angle1;
                domain.angle2 = theta.angle1;
                domain.lineWidth = runway.radius;
                domain.code = Constants.encode(7, planet.index, 0, 0);
                domain.visible = theta.visible;
                domain.flags = 0;
                view.addObject(domain);
                // Starts at 0, so body 0 can be an aspect partner here, unlike in the single
                // chart.
                int aspectNumber = 0;

                while (true) {
                    int innerState = GlobalState.mask;
                    if (aspectNumber >= 37) {
                        break;
                    }

                    AspectInfo ag = planet.aspectTo(aspectNumber);
                    Planet candle = controller.getBody(aspectNumber);

                    // A negative sign means no aspect, and nothing is added for it.
                    if (ag.sign < 0) {
                        ++aspectNumber;
                        continue;
                    }

                    ChartConfig aspect = new ChartConfig();
                    aspect.shape = 21;
                    aspect.fixed = false;
                    int sign2 = ag.sign;
                    ChartStyle lp2 = ag.style;
                    String aspectColor;
                    if (sign2 < 0) {
                        lp2.getClass();
                        aspectColor = "#000000";
                    } else {
                        aspectColor = lp2.chart.getSettings().signColors[sign2];
                    }

                    aspect.color = aspectColor;
                    // The line runs from the aspect's first body to the partner body at the same
                    // index.
                    aspect.angle1 = ag.first.longitude;
                    aspect.angle2 = candle.longitude;
                    trackMax(70.0);
                    aspect.radius1 = 70.0;
                    trackMax(70.0);
                    aspect.radius2 = 70.0;

                    boolean enabled = aspect.visible = ag.enabled;

                    double width;
                    int widthSign = ag.sign;
                    ChartController env = lp.chart;
                    ChartSettings set13 = env.getSettings();

                    if (widthSign != -1) {
                        width = set13.widths[widthSign];
                    } else {
                        set13.getClass();
                        width = 0.0;
                    }

                    aspect.lineWidth = width;
                    int orbSign = ag.sign;
                    ChartSettings set12 = env.getSettings();

                    if (orbSign != -1) {
                        int orbSize = set12.orbSizes[orbSign];
                    } else {
                        set12.getClass();
                    }

                    aspect.code = Constants.encode(2, planet.index, ag.sign, candle.index);
                    boolean planetVisible = planet.isVisible();
                    boolean candleVisible = candle.isVisible();
                    int enabledSign = ag.sign;

                    // Here disabled aspect kinds are still added, but hidden. The single chart
                    // skips them entirely.
                    boolean signEnabled = env.getSettings().isEnabled(enabledSign);

                    aspect.visible = planetVisible && candleVisible && enabled && signEnabled;
                    view.addObject(aspect);
                    ++aspectNumber;
                }
            }

            // Adds the summary for the inner chart, then an outer summary that draws on the
            // extended chart's defaults.
            addSummary(controller, view);
            SlotStyle summaryStyle = controller.getHouseSlot(0).getDisplayInfo();
            ChartConfig outerSummary = new ChartConfig();

            if (controller.wheel == null) {
                controller.wheel = new ExtendedChart(controller);
            }

            ChartSettings wheel = controller.wheel;

            if (wheel.chart == null) {
                wheel.chart = new ChartDefaults();
            }

            ChartDefaults info = wheel.chart;
            outerSummary.fixed = true;
            outerSummary.shape = 28;
            outerSummary.angle2 = outerSummary.angle1 = controller.getHouseSlot(0).degree;
            summaryStyle.getClass();
            outerSummary.radius1 = 187.0;
            // The outer summary band runs from 187 to 201.96, and neither value is passed to
            // trackMax.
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
            view.shiftPlanets();
        }

        // The center object is added for both chart kinds.
        SlotStyle centerStyle = controller.getHouseSlot(0).getDisplayInfo();
        ChartSettings settings = controller.getSettings();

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
        // Themes 1, 2 and 3 have fixed colors. Any other theme falls back on dark mode: black when
        // dark, white otherwise.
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
        // The center radius of 18.7 is not passed to trackMax.
        double main = 18.7;
        center.radius1 = main;
        center.radius2 = 0.0;
        center.flags = defaults.version;
        Math.abs(main);
        center.code = Constants.encode(18, 0, 0, 0);
        view.addObject(center);
        // Zoom is recalculated only after every object is in place, and only then is the view
        // invalidated.
        view.recalcZoom();
        view.invalidate();
    }

    /**
     * Adds the house ring from 187 to 150, a divider line at each house cusp, and a label for each
     * house.
     */
    public final void addPlanets(ChartController controller, AwHoroscopeView view) {
        HouseSlot slot = controller.getHouseSlot(0);
        SlotStyle displayInfo = slot.getDisplayInfo();
        ChartConfig pl = new ChartConfig();

        pl.fixed = true;
        int state = GlobalState.mask;
        pl.shape = 26;

        displayInfo.getClass();
        pl.outlineColor = ThemeConfig.lightTextColor();
        // Every theme except 1 gets the eight-digit "#00ffffff", whose leading 00 is a zero alpha
        // in the #AARRGGBB form.
        pl.fillColor = ThemeConfig.themeIndex != 1 ? "#00ffffff" : "#f3b023";
        pl.flags = displayInfo.flags;

        double main;
        trackMax(main = 187.0);
        pl.radius1 = main;
        double zen;
        trackMax(zen = 150.00);
        pl.radius2 = zen;
        pl.visible = displayInfo.bold;
        pl.lineWidth = displayInfo.spacing;
        pl.code = Constants.encode(21, 0, 0, 0);
        view.addObject(pl);

        int index;

        for (index = 0; index < this.houseCount; ++index) {
            slot = controller.getHouseSlot(index);
            SlotStyle dis = slot.getDisplayInfo();
            ChartConfig line = new ChartConfig();
            int loopState = GlobalState.mask;

            line.shape = 21;
            dis.getClass();
            line.outlineColor = ThemeConfig.lightTextColor();
            line.color = ThemeConfig.lightTextColor();
            line.fixed = true;

            line.code = Constants.encode(21, 0, 0, 0);
            line.visible = dis.bold;
            line.lineWidth = dis.spacing;
            line.radius1 = pl.radius1;
            line.radius2 = pl.radius2;
            // Cusp degrees pass through Constants.normalizeDegrees. The labels below use the raw degree.
            line.angle2 = line.angle1 = Constants.normalizeDegrees(controller.getHouseSlot(index).degree);
            view.addObject(line);
        }

        for (index = 0; index < this.houseCount; ++index) {
            slot = controller.getHouseSlot(index);
            SlotStyle dis = slot.getDisplayInfo();
            ChartConfig planet = new ChartConfig();
            int loopState = GlobalState.mask;
            planet.flags = 335544320;

            // Both radii are set to the middle of the ring: (187 + 150) / 2 = 168.5.
            planet.radius2 = planet.radius1 = (pl.radius1 + pl.radius2) / 2.0;

            planet.shape = 23;
            planet.fixed = false;
            planet.fontSize = dis.size;
            planet.visible = dis.visible;

            HouseSlot slot2 = controller.getHouseSlot(index);
            planet.color = slot2.getColor();

            // Placed 15 degrees past the cusp, so a cusp at 40 gives 55. The sum is not wrapped at
            // 360 here.
            planet.angle2 = planet.angle1 = slot2.degree + 15.0;
            planet.label = slot2.getLabel();
            planet.code = Constants.encode(1, slot2.ringIndex, 0, 0);
            planet.fontName = dis.fontName;
            view.addObject(planet);
        }

    }

    // Remembers the largest value passed in.
    public final void trackMax(double value) {
        // maxValue starts at 0, so zero or negative values never change it. The stored value is
        // narrowed to float.
        if (value > this.maxValue) {
            this.maxValue = (float) value;
        }
    }

    public HoroscopeDrawer() {
        int state = GlobalState.mask;
        houseCount = 12;
        labels = Constants.ZODIAC_ALIASES;
        maxValue = 0.0F;
    }
}
