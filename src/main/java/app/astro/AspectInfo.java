package app.astro;

import app.util.Constants;
import app.util.DateTimeUtils;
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
            default: return -1d;  // unknown type
        }
    }

    public final String getDirection(){
        // A negative type means no aspect type is set, so there is nothing to show.
        if (type < 0 || !enabled) return "-";

        // Body codes below 64 go through getBodyOrNew and all other codes through getBody. The
        // second line follows the same rule.
        Planet firstPlanet = this.first.index < 64 ? chart.getBodyOrNew(this.first.index) : chart.getBody(this.first.index);
        Planet secondPlanet = this.second.index < 64 ? chart.getBodyOrNew(this.second.index) : chart.getBody(this.second.index);

        double firstLon = firstPlanet.longitude;
        double secondLon = secondPlanet.longitude;
        double delta = firstLon - secondLon;
        double separation = delta;
        // separation is the unsigned separation. For example, 350° and 10° give 340.
        if (separation < 0d) separation = secondLon - firstLon;

        if (this.chart.getModel().isSingleChart()) {
            Planet from, to; double orbA, orbB;
            double half = 180d;
            double angle = aspectAngle(this.type);

            // pick which body the angle is measured from, depending on the 180° boundary
            if (firstLon > half && secondLon > half && firstLon > secondLon) {
                // When both bodies are on the same side of 180°, the angle is measured from the
                // lower longitude.
                from = this.second; to = this.first;
            } else if (firstLon > half && secondLon > half && firstLon < secondLon) {
                from = this.first; to = this.second;
            } else if (firstLon <= half && secondLon <= half && firstLon > secondLon) {
                from = this.second; to = this.first;
            } else if (firstLon <= half && secondLon <= half && firstLon < secondLon) {
                from = this.first; to = this.second;
            } else if (firstLon < half && secondLon > half && separation > half) {
                // When the bodies straddle 180° and the gap exceeds 180°, the gap wraps through
                // 0°, so the higher body is the start. For example, 10° and 200° are measured from
                // 200°.
                from = this.second; to = this.first;
            } else if (firstLon < half && secondLon > half && separation < half) {
                from = this.first; to = this.second;
            } else if (firstLon > half && secondLon < half && separation > half) {
                from = this.first; to = this.second;
            } else if (firstLon > half && secondLon < half && separation < half) {
                from = this.second; to = this.first;
            } else {
                // Ties fall through to here and give "-": equal longitudes, a body at exactly 180°
                // with the other above it, or a gap of exactly 180°.
                return "-";
            }

            Planet fromPlanet = from.index < 64 ? chart.getBodyOrNew(from.index) : chart.getBody(from.index);
            Planet toPlanet = to.index < 64 ? chart.getBodyOrNew(to.index) : chart.getBody(to.index);
            double distance = toPlanet.longitude - fromPlanet.longitude;

            double deviation = distance - angle;
            orbA = OrbTable.orbValue(this.chart.mode, this.type, StringBuilders.bodies()[from.index]);
            orbB = OrbTable.orbValue(this.chart.mode, this.type, StringBuilders.bodies()[to.index]);
            double orb = orbA >= orbB ? orbA : orbB;
            // Past the angle plus the larger orb, the aspect is measured against 360 - angle. For
            // example, with angle = 90 and an orb of 8, distance = 275 gives deviation = 275 - 270 = 5.
            if (deviation > angle + orb) deviation = distance - (360d - angle);

            if (fromPlanet.speed < toPlanet.speed && deviation < 0d) return DateTimeUtils.resolveAlias(applying);
            if (fromPlanet.speed > toPlanet.speed && deviation > 0d) return DateTimeUtils.resolveAlias(applying);
            if (fromPlanet.speed < toPlanet.speed && deviation > 0d) return DateTimeUtils.resolveAlias(separating);
            if (fromPlanet.speed > toPlanet.speed && deviation < 0d) return DateTimeUtils.resolveAlias(separating);
            // Equal speeds or a zero difference reach here.
            return "-";
        } else {
            double orbA = OrbTable.orbValue(this.chart.mode, this.type, StringBuilders.bodies()[this.first.index]);
            double orbB = OrbTable.orbValue(this.chart.mode, this.type, StringBuilders.bodies()[this.second.index]);
            // The negated test also takes orbB when orbA is NaN.
            if (!(orbA >= orbB)) orbA = orbB;

            if (secondLon > firstLon) {
                // The bracketed term is 0, so distance is just the positive separation.
                double distance = secondLon - firstLon - (firstLon - firstLon);
                double angle = aspectAngle(this.type);
                double deviation = distance - angle;
                if (deviation > orbA + angle) deviation = distance - (360d - angle);
                double speed = secondPlanet.speed;
                // This picks applying unless deviation > 0 and the second body's speed is non-zero.
                return speed > 0d && deviation <= 0d || !(speed > 0d && deviation > 0d) && !(speed < 0d && deviation > 0d)
                        ? DateTimeUtils.resolveAlias(applying) : DateTimeUtils.resolveAlias(separating);
            }

            double distance = delta - (secondLon - secondLon);
            double angle = aspectAngle(this.type);
            double deviation = distance - angle;
            if (deviation > orbA + angle) deviation = distance - (360d - angle);
            double speed = secondPlanet.speed;
            // separating is used only for a negative deviation with non-zero speed. Everything else
            // falls through to applying.
            if (speed > 0d && deviation < 0d || speed < 0d && deviation < 0d) return DateTimeUtils.resolveAlias(separating);
        }

        return DateTimeUtils.resolveAlias(applying);
    }

    /**
     * Text is set only once an aspect type exists. The deviation is shown as its absolute value
     * and the orb to two decimals.
     */
    public final void formatOrb(double orb, double deviation){
        if(this.type != -1) {
            this.text = String.format("%s (%.02f\u00b0)", ChartController.formatDegrees(Math.abs(deviation)), orb);
        }
    }

    public final String[] applying = Constants.APPLYING_TEXTS;
    public final String[] separating = Constants.SEPARATING_TEXTS;
    public String title = "";
    public final boolean enabled = true;
    public String text = "";
    public Planet first = null, second = null;
    public ChartStyle style = null;
    public ChartController chart; public int type = -1;
    public AspectInfo(ChartController chart){ this.chart = chart; style = new ChartStyle(chart); }
}
