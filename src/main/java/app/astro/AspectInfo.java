package app.astro;

import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.util.StringBuilders;
import app.orb.OrbTable;

public final class AspectInfo {

    /**
     * Maps aspect types 0 to 10 to their exact angle in degrees. Any other type returns -1.
     */
    public static double aspectAngle(int aspectType) {
        switch (aspectType) {
            case 0: return 0d;
            case 1: return 180d;
            case 2: return 90d;
            case 3: return 120d;
            case 4: return 60d;
            case 5: return 30d;
            case 6: return 150d;
            case 7: return 45d;
            case 8: return 135d;
            case 9: return 72d;
            case 10: return 144d;
            default: return -1d;  // onbekend → fallback
        }
    }

    public final String aspectSymbol(){
        // A negative sign means no aspect type is set, so there is nothing to show.
        if (sign < 0 || !enabled) return "-";

        // Body codes below 64 go through getBodyOrNew and all other codes through getBody. The
        // second line follows the same rule.
        Planet f = this.first.index < 64 ? chart.getBodyOrNew(this.first.index) : chart.getBody(this.first.index);
        Planet s = this.second.index < 64 ? chart.getBodyOrNew(this.second.index) : chart.getBody(this.second.index);

        double _first = f.longitude;
        double _second = s.longitude;
        double _delta = _first - _second;
        double _orbA = _delta;
        // _orbA is the unsigned separation. For example, 350° and 10° give 340.
        if (_orbA < 0d) _orbA = _second - _first;

        if (this.chart.getModel().isSingleChart()) {
            Planet p, t; double ampA, ampB;
            double o = 180d;
            double r = aspectAngle(this.sign);

            // pick which body the angle is measured from, depending on the 180° boundary
            if (_first > o && _second > o && _first > _second) {
                // When both bodies are on the same side of 180°, the angle is measured from the
                // lower longitude.
                p = this.second; t = this.first;
            } else if (_first > o && _second > o && _first < _second) {
                p = this.first; t = this.second;
            } else if (_first <= o && _second <= o && _first > _second) {
                p = this.second; t = this.first;
            } else if (_first <= o && _second <= o && _first < _second) {
                p = this.first; t = this.second;
            } else if (_first < o && _second > o && _orbA > o) {
                // When the bodies straddle 180° and the gap exceeds 180°, the gap wraps through
                // 0°, so the higher body is the start. For example, 10° and 200° are measured from
                // 200°.
                p = this.second; t = this.first;
            } else if (_first < o && _second > o && _orbA < o) {
                p = this.first; t = this.second;
            } else if (_first > o && _second < o && _orbA > o) {
                p = this.first; t = this.second;
            } else if (_first > o && _second < o && _orbA < o) {
                p = this.second; t = this.first;
            } else {
                // Ties fall through to here and give "-": equal longitudes, a body at exactly 180°
                // with the other above it, or a gap of exactly 180°.
                return "-";
            }

            Planet _opinion = p.index < 64 ? chart.getBodyOrNew(p.index) : chart.getBody(p.index);
            Planet _third = t.index < 64 ? chart.getBodyOrNew(t.index) : chart.getBody(t.index);
            double _orb = _third.longitude - _opinion.longitude;

            double _diff = _orb - r;
            ampA = OrbTable.orbValue(this.chart.mode, this.sign, StringBuilders._values()[p.index]);
            ampB = OrbTable.orbValue(this.chart.mode, this.sign, StringBuilders._values()[t.index]);
            double _diffB = ampA >= ampB ? ampA : ampB;
            // Past the angle plus the larger orb, the aspect is measured against 360 - r. For
            // example, with r = 90 and an orb of 8, _orb = 275 gives _diff = 275 - 270 = 5.
            if (_diff > r + _diffB) _diff = _orb - (360d - r);

            if (_opinion.speed < _third.speed && _diff < 0d) return DateTimeUtils.resolveAlias(meta);
            if (_opinion.speed > _third.speed && _diff > 0d) return DateTimeUtils.resolveAlias(meta);
            if (_opinion.speed < _third.speed && _diff > 0d) return DateTimeUtils.resolveAlias(label);
            if (_opinion.speed > _third.speed && _diff < 0d) return DateTimeUtils.resolveAlias(label);
            // Equal latitudes or a zero difference reach here.
            return "-";
        } else {
            double ampA = OrbTable.orbValue(this.chart.mode, this.sign, StringBuilders._values()[this.first.index]);
            double ampB = OrbTable.orbValue(this.chart.mode, this.sign, StringBuilders._values()[this.second.index]);
            // The negated test also takes ampB when ampA is NaN.
            if (!(ampA >= ampB)) ampA = ampB;

            if (_second > _first) {
                // The bracketed term is 0, so _orb is just the positive separation.
                double _orb = _second - _first - (_first - _first);
                double r = aspectAngle(this.sign);
                double _diff = _orb - r;
                if (_diff > ampA + r) _diff = _orb - (360d - r);
                double lat = s.speed;
                // This picks meta unless _diff > 0 and the second body's latitude is non-zero.
                return lat > 0d && _diff <= 0d || !(lat > 0d && _diff > 0d) && !(lat < 0d && _diff > 0d)
                        ? DateTimeUtils.resolveAlias(meta) : DateTimeUtils.resolveAlias(label);
            }

            double _orb = _delta - (_second - _second);
            double r = aspectAngle(this.sign);
            double _diff = _orb - r;
            if (_diff > ampA + r) _diff = _orb - (360d - r);
            double lat = s.speed;
            // Label is used only for a negative _diff with non-zero latitude. Everything else
            // falls through to meta.
            if (lat > 0d && _diff < 0d || lat < 0d && _diff < 0d) return DateTimeUtils.resolveAlias(label);
        }

        return DateTimeUtils.resolveAlias(meta);
    }

    /**
     * Text is set only once an aspect type exists. The longitude is shown as its absolute value
     * and the degree to two decimals.
     */
    public final void formatDegrees(double degree, double lon){
        if(this.sign != -1) {
            this.text = String.format("%s (%.02f\u00b0)", ChartController.formatDegrees(Math.abs(lon)), degree);
        }
    }

    public final String[] meta = Constants.META_TEXTS;
    public final String[] label = Constants.LABEL_TEXTS;
    public String title = "";
    public final boolean enabled = true;
    public String text = "";
    public Planet first = null, second = null;
    public ChartStyle style = null;
    public ChartController chart; public int sign = -1;
    public AspectInfo(ChartController $){ int state = GlobalState.mask; chart = $; style = new ChartStyle($); }
}
