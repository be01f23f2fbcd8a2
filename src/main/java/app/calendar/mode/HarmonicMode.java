package app.calendar.mode;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Date;

import app.astro.ChartCalculator;
import app.astro.ChartController;
import app.astro.ChartSnapshot;
import app.chart.ThemeConfig;
import app.chart.ZoneDatabase;
import app.time.JulianConverter;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.ui.ViewUtils;

/**
 * Harmonic chart mode that offers twelve numbered entries, 2 through 13. Picking entry i redraws
 * the chart with i + 2 as the harmonic argument of refreshMode.
 */
public final class HarmonicMode extends RadixChart {
    public final ArrayList<String> items;
    public int selectedIndex;
    public int harmonic;

    public HarmonicMode(ChartController chartController) {
        super(chartController);
        this.selectedIndex = 0;
        this.harmonic = 2;
        this.items = new ArrayList<>();
    }

    @Override
    public final int getBottomPickerIndex() {
        return this.selectedIndex;
    }

    @Override
    public final ArrayList<String> getBottomPickerContent() {
        // Filled only on the first call, while the list is empty. Later calls return the same
        // twelve-entry list, so repeated calls add nothing.
        if (this.items.size() == 0) {
            for (int i = 0; i < 12; i++) {
                this.items.add(String.format("%d %s", Integer.valueOf(i + 2), DateTimeUtils.resolveAlias(Constants.HARMONIC_UNIT)));
            }
        }
        return this.items;
    }

    @Override
    public final String getDescription() {
        return DateTimeUtils.resolveAlias(Constants.DESCRIPTION_HARMONIC);
    }

    @Override
    public final boolean isBottomPickerList() {
        return true;
    }

    @Override
    public final boolean isTopPickerVisible() {
        return false;
    }

    @Override
    public final boolean isBottomPickerVisible() {
        return true;
    }

    @Override
    public final boolean selectBottomPickerItem(int selected) {
        // Index to value is offset by 2: index 0 gives 2 and index 11 gives 13, matching the
        // labels built in getBottomPickerContent. This always returns false after redrawing.
        this.harmonic = selected + 2;
        this.selectedIndex = selected;
        this.refreshMode(this.harmonic);
        return false;
    }

    @Override
    public final void calculateHoroscope(ChartController controller) {
        this.controller = controller;
        this.refreshMode(this.harmonic);
    }

    /**
     * The UTC offset must be stored in pending.utcOffset before the house cusps are computed, because
     * the chart steps run after it. The directed positions and angles for the harmonic come next,
     * then aspects and longitude comparison. Rebuild and notify run last, so listeners see the
     * finished chart.
     */
    public final void refreshMode(int harmonic) {
        ChartCalculator chartCalculator = new ChartCalculator();
        ChartSnapshot chartData = this.controller.getState();
        int onlineSearch = ThemeConfig.onlinePlaceSearch;
        int offset = 0;
        // An onlineSearch of 0 selects the ZoneDatabase lookup by zone and date. Any other value
        // selects JulianConverter.
        if (onlineSearch == 0) {
            Date offsetDate = chartData.pending.date;
            String offsetTimezone = chartData.pending.zoneId;
            offset = ZoneDatabase.getUtcOffset(offsetTimezone, offsetDate);
        } else {
            offset = JulianConverter.getOffset(chartData.pending.zoneId, chartData.pending.date);
        }
        chartData.pending.utcOffset = offset;
        chartCalculator.computeHouseCusps(this.controller, false);
        chartCalculator.computeDirectedPositions(this.controller, harmonic);
        chartCalculator.computeHouseAngles(this.controller, harmonic);
        ChartCalculator.computeAspects(this.controller);
        ChartCalculator.compareLongitudes(this.controller);
        this.controller.rebuildChart();
        this.scorer.tallyScores();
    }

    @Override
    public final ArrayList<String> getHeaderLines() {
        ChartController ownerController = this.controller;
        ArrayList<String> list = new ArrayList<>();
        Date currentDate = ownerController.getState().current.date;
        String formattedDate = DateTimeUtils.formatDate(currentDate);
        String formattedTime = DateTimeUtils.formatTime(currentDate);
        String val = ViewUtils.joinThree(formattedDate, " ", formattedTime);
        // Uses the same 2 + selectedIndex number as the selected entry label, so both show the
        // same value.
        list.add(String.format("%d-%s", 2 + this.selectedIndex, DateTimeUtils.resolveAlias(Constants.HARMONIC_UNIT)));
        list.add(DateTimeUtils.resolveAlias(Constants.ROW_LABEL_ONE));
        list.add(ownerController.getState().title);
        list.add(val);
        list.add(DateTimeUtils.resolveAlias(Constants.ROW_LABEL_FIVE));
        list.add(ownerController.getState().current.title);
        return list;
    }

    @Override
    @SuppressLint(value={"DefaultLocale"})
    public final String formatEntryKey(int key) {
        // unpack the packed key into its bit fields
        int kind = key & 0x3f;
        int body = key >> 6 & 255 & GlobalState.mask;
        int detail = key >> 14 & 15;
        int other = key >> 18 & 16383 & GlobalState.mask;
        if (kind == 2 && body > other) {
            key = Constants.encode(kind, other, detail, body);
        }
        if (kind == 49) {
            return String.format("%s_%016d", "HARMONIC", key);
        }
        if (kind == 0) {
            key = Constants.encode(kind, body, 0, 0);
            return String.format("%s_%016d", "HARMONIC", key);
        }
        return String.format("%s_%016d", "HARMONIC", key);
    }

    @Override
    public final String getTopLeftInfo(ChartController chartController) {
        // Prepared before getHouseRing is read for the loop bound.
        chartController.getHouseRing();
        String houseSystemName = "";
        var zodiac = ThemeConfig.zodiac;
        var houseSystemCount = chartController.getOuterRing().houseSystems.size();
        // The first house system whose index equals ThemeConfig.houseSystem gives the label. If none
        // matches, the last line is empty.
        for (var houseSystemIdx = 0; houseSystemIdx < houseSystemCount; houseSystemIdx++) {
            var houseSystem = chartController.getOuterRing().houseSystems.get(houseSystemIdx);
            if (houseSystem.index != ThemeConfig.houseSystem) {
                continue;
            }
            houseSystemName = houseSystem.label;
            break;
        }
        var zodiacName = chartController.getHouseRing().menuItems.get(zodiac).text;
        return this.getDescription() + "\n" + chartController.getState().title + "\n" + zodiacName + "\n" + houseSystemName;
    }
}
