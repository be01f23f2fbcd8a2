package app.calendar.mode;

import java.util.Date;

import app.astro.ChartController;
import app.astro.ChartSnapshot;
import app.chart.ThemeConfig;
import app.chart.ZoneDatabase;
import app.time.JulianConverter;
import app.util.Constants;
import app.util.DateTimeUtils;

/**
 * Personar chart: the birth moment cast for the person's current place, i.e. the natal bodies with
 * the houses and angles of the place where the person lives now.
 */
public final class PersonarChart extends RadixChart {

    public PersonarChart(ChartController controller) {
        super(controller);
    }

    /** The birth moment as the clock time of the current place, at that place. */
    @Override
    public void calculateHoroscope(ChartController controller) {
        final ChartSnapshot state = controller.getState();
        state.copyFrom(state.editorState);
        final Date birth = state.current.date;
        final int offset = ThemeConfig.onlinePlaceSearch == 0 ? ZoneDatabase.getUtcOffset(state.pending.zoneId, birth)
                : JulianConverter.getOffset(state.pending.zoneId, birth);
        state.pending.date = new Date(birth.getTime() + 1000L * (offset - state.current.utcOffset));
        this.calculate(controller, true);
    }

    @Override
    public String getDescription() {
        return DateTimeUtils.resolveAlias(Constants.TITLE_PERSONAR);
    }

    /** The top-right text names the current place. */
    @Override
    public String getLocationText(ChartController controller) {
        return controller.getState().editorState.title;
    }
}
