package app.calendar.mode;

import java.util.Date;
import java.util.TimeZone;

import app.astro.ChartController;
import app.util.Constants;
import app.util.DateTimeUtils;

/**
 * Progressed chart: the natal chart with, around it, the chart of the progressed moment for the date
 * of the pickers (the transit chart's date): the time from birth to that date (computeDuration) is
 * mapped onto a span after birth by the variant's key, 1 secondary progression (a day for each year),
 * 2 tertiary progression (a day for each lunar month), 0 minor progression (a lunar month for each
 * year).
 */
public final class VariantChart extends TransitChart {
    /** Days after birth for each year of life, by variant. */
    private static final double[] DAYS_PER_YEAR = { 27.321582, 1.0, 365.2422 / 27.321582 };
    public final int variant;

    public VariantChart(ChartController controller, int variant) {
        super(controller);
        this.variant = variant;
    }

    /** The progressed moment for the picked date (editorState.date) becomes chartDate of the base pass. */
    @Override
    public void calculateHoroscope(ChartController controller) {
        final int[] years = { 0 };
        final int[] months = { 0 };
        final int[] days = { 0 };
        computeDuration(controller, controller.getState().editorState.date, years, months, days);
        final double age = years[0] + months[0] / 12.0 + days[0] / 365.2422;
        // Dates hold the wall time of the chart's place in this device's zone: the span is added to
        // that wall time, so that the device's own summer time does not move it.
        final TimeZone device = TimeZone.getDefault();
        final long birth = controller.getState().current.date.getTime();
        final long wall = birth + device.getOffset(birth) + Math.round(age * DAYS_PER_YEAR[this.variant] * 86400000.0);
        this.chartDate = new Date(wall - device.getOffset(wall));
        super.calculateHoroscope(controller);
    }

    @Override
    public String getDescription() {
        return DateTimeUtils.resolveAlias(this.variant == 1 ? Constants.TITLE_SECONDARY
                : this.variant == 2 ? Constants.TITLE_TERTIARY : Constants.TITLE_MINOR);
    }

    /** The progressed moment first, then the transit chart's place lines. */
    @Override
    public String getTopRightInfo(ChartController controller) {
        final Date date = controller.getPreviousState().pending.date;
        return DateTimeUtils.formatDate(date) + " " + DateTimeUtils.formatTime(date) + "\n" + super.getTopRightInfo(controller);
    }
}
