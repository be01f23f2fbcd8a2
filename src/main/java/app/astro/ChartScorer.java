package app.astro;

import java.util.ArrayList;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;

/**
 * Sorts the sixteen point slots held in {@link #positions} into result lists
 * and keeps running totals of their weights.
 *
 * <p>{@link #tallyScores()} makes four passes. The first three choose a list
 * by the flag bits that {@link #weights} holds for each point's id. The last
 * one chooses one of four lists by an index range of 0–2, 3–5, 6–8 or 9–11.
 * In the flag-based passes a point also gains 3 when its slot equals the
 * house slot of point 35, or 2 when it equals the house slot of point 36.</p>
 */
public final class ChartScorer {

    public final Bucket signBuckets = new Bucket();

    public final Bucket planetBuckets = new Bucket();

    public final Bucket aspectBuckets = new Bucket();

    /** Lists filled by index range in the last pass. */
    public final Bucket houseBuckets = new Bucket();

    /** Four lists of point ids, each paired with a weight array. */
    public final class Bucket {

        public final ArrayList<Integer> primary = new ArrayList<Integer>();

        public final int[] weightsOfPrimary = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        public final ArrayList<Integer> secondary = new ArrayList<Integer>();

        public final int[] secondaryWeights = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        public final ArrayList<Integer> tertiary = new ArrayList<Integer>();

        public final int[] tertiaryWeights = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        public final ArrayList<Integer> quaternary = new ArrayList<Integer>();

        public final int[] quaternaryWeights = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Running totals, one per result list.
     */
    public final class Counts {

        public int signPrimaryTotal = 0;

        public int signSecondaryTotal = 0;

        public int signTertiaryTotal = 0;

        public int planetTertiaryTotal = 0;

        public int planetPrimaryTotal = 0;

        public int planetSecondaryTotal = 0;

        public int planetQuaternaryTotal = 0;

        public int aspectPrimaryTotal = 0;

        public int aspectSecondaryTotal = 0;

        public int housePrimaryTotal = 0;

        public int houseSecondaryTotal = 0;

        public int houseTertiaryTotal = 0;

        public int houseQuaternaryTotal = 0;
    }

    public final Counts counts = new Counts();

    /**
     * Flag bits per sign (Aries..Pisces): cardinal 1, fixed 2, mutable 4; fire 8, earth 16, air 64,
     * water 32; yang 128, yin 256.
     */
    public final int[] weights = {137, 274, 196, 289, 138, 276, 193, 290, 140, 273, 194, 292};

    /** Sixteen point slots: the point id, its weight and an enable flag. */
    public final class Positions {

        public final int[] signs;

        public final boolean[] flags;

        public final int[] degrees;

        public Positions() {
            signs = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 31, 32, 34, 35, 36};
            flags = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
            degrees = new int[]{3, 3, 2, 2, 2, 1, 1, 1, 1, 1, 0, 0, 0, 0, 3, 2};
        }
    }

    public final Positions positions = new Positions();

    /** Creates a scorer for the given chart; {@link #tallyScores()} does the work. */
    public ChartScorer(ChartController controller) {
        ruler = controller;
    }

    /** Empty marker type added to a throwaway list in {@link #tallyScores()}. */
    public final class Placeholder {
    }

    /**
     * Clears all result lists, fills them again from {@link #positions} and
     * stores the totals in {@link #counts}. Afterwards the chart's selection
     * is reset to a single fixed code.
     */
    public void tallyScores() {

        signBuckets.primary.clear();

        signBuckets.secondary.clear();

        signBuckets.tertiary.clear();

        signBuckets.quaternary.clear();

        planetBuckets.primary.clear();

        planetBuckets.secondary.clear();

        planetBuckets.tertiary.clear();

        planetBuckets.quaternary.clear();

        aspectBuckets.primary.clear();

        aspectBuckets.secondary.clear();

        aspectBuckets.tertiary.clear();

        aspectBuckets.quaternary.clear();

        houseBuckets.primary.clear();

        houseBuckets.secondary.clear();

        houseBuckets.tertiary.clear();

        houseBuckets.quaternary.clear();

        // First pass — all slots, flag bits 1, 2 and 4

        Planet ad = null;

        int s = 0;

        int u = 0;

        int w = 0;

        for (int a = 0; a < 16; a++) {

            ad = ruler.getModel().getPlanet(ruler, positions.signs[a]);

            if (ad.isVisible()) {

                Planet scoredPlanet = ad;

                if ((weights[scoredPlanet.signIndex] & 1) > 0) {

                    s += positions.degrees[a];

                    if (positions.degrees[a] > 0) {

                        signBuckets.primary.add(Integer.valueOf(positions.signs[a]));

                        signBuckets.weightsOfPrimary[a] += positions.degrees[a];
                    }

                    for (int j = 0; j < 16; j++) {

                        if (positions.signs[j] == 35) {

                            Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                            HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                            if (a == agst.rulerIndex) {

                                s += 3;

                                signBuckets.weightsOfPrimary[a] += 3;

                                break;
                            }
                        }

                        if (positions.signs[j] == 36) {

                            Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                            HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                            if (a == agst.rulerIndex) {

                                s += 2;

                                signBuckets.weightsOfPrimary[a] += 2;

                                break;
                            }
                        }
                    }
                }

                if ((weights[scoredPlanet.signIndex] & 2) > 0) {

                    w += positions.degrees[a];

                    if (positions.degrees[a] > 0) {

                        signBuckets.secondary.add(Integer.valueOf(positions.signs[a]));

                        signBuckets.weightsOfPrimary[a] += positions.degrees[a];
                    }

                    for (int j = 0; j < 16; j++) {

                        if (positions.signs[j] == 35) {

                            Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                            HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                            if (a == agst.rulerIndex) {

                                w += 3;

                                signBuckets.weightsOfPrimary[a] += 3;

                                break;
                            }
                        }

                        if (positions.signs[j] == 36) {

                            Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                            HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                            if (a == agst.rulerIndex) {

                                w += 2;

                                signBuckets.weightsOfPrimary[a] += 2;

                                break;
                            }
                        }
                    }
                }

                if ((weights[scoredPlanet.signIndex] & 4) > 0) {

                    u += positions.degrees[a];

                    if (positions.degrees[a] > 0) {

                        signBuckets.tertiary.add(Integer.valueOf(positions.signs[a]));

                        signBuckets.weightsOfPrimary[a] += positions.degrees[a];
                    }

                    for (int j = 0; j < 16; j++) {

                        if (positions.signs[j] == 35) {

                            Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                            HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                            if (a == agst.rulerIndex) {

                                u += 3;

                                signBuckets.weightsOfPrimary[a] += 3;

                                break;
                            }
                        }

                        if (positions.signs[j] == 36) {

                            Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                            HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                            if (a == agst.rulerIndex) {

                                u += 2;

                                signBuckets.weightsOfPrimary[a] += 2;

                                break;
                            }
                        }
                    }
                }
            }
        }

        counts.signPrimaryTotal = s;
        counts.signSecondaryTotal = w;
        counts.signTertiaryTotal = u;

        // Second pass — enabled slots, flag bits 8, 16, 64 and 32

        s = 0;

        u = 0;

        w = 0;

        int v = 0;

        for (int a = 0; a < 16; a++) {

            if (positions.flags[a]) {

                ad = ruler.getModel().getPlanet(ruler, positions.signs[a]);

                if (ad.isVisible()) {

                    if ((weights[ad.signIndex] & 8) > 0) {

                        s += positions.degrees[a];

                        if (positions.degrees[a] > 0) {

                            planetBuckets.primary.add(Integer.valueOf(positions.signs[a]));

                            planetBuckets.secondaryWeights[a] += positions.degrees[a];
                        }

                        for (int j = 0; j < 16; j++) {

                            if (positions.signs[j] == 35) {

                                Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                                HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                                if (a == agst.rulerIndex) {

                                    s += 3;

                                    planetBuckets.secondaryWeights[a] += 3;

                                    break;
                                }
                            }

                            if (positions.signs[j] == 36) {

                                Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                                HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                                if (a == agst.rulerIndex) {

                                    s += 2;

                                    planetBuckets.secondaryWeights[a] += 2;

                                    break;
                                }
                            }
                        }
                    }

                    if ((weights[ad.signIndex] & 16) > 0) {

                        u += positions.degrees[a];

                        if (positions.degrees[a] > 0) {

                            planetBuckets.secondary.add(Integer.valueOf(positions.signs[a]));

                            planetBuckets.secondaryWeights[a] += positions.degrees[a];
                        }

                        for (int j = 0; j < 16; j++) {

                            if (positions.signs[j] == 35) {

                                Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                                HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                                if (a == agst.rulerIndex) {

                                    u += 3;

                                    planetBuckets.secondaryWeights[a] += 3;

                                    break;
                                }
                            }

                            if (positions.signs[j] == 36) {

                                Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                                HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                                if (a == agst.rulerIndex) {

                                    u += 2;

                                    planetBuckets.secondaryWeights[a] += 2;

                                    break;
                                }
                            }
                        }
                    }

                    if ((weights[ad.signIndex] & 64) > 0) {

                        w += positions.degrees[a];

                        if (positions.degrees[a] > 0) {

                            planetBuckets.tertiary.add(Integer.valueOf(positions.signs[a]));

                            planetBuckets.secondaryWeights[a] += positions.degrees[a];
                        }

                        for (int j = 0; j < 16; j++) {

                            if (positions.signs[j] == 35) {

                                Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                                HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                                if (a == agst.rulerIndex) {

                                    w += 3;

                                    planetBuckets.secondaryWeights[a] += 3;

                                    break;
                                }
                            }

                            if (positions.signs[j] == 36) {

                                Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                                HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                                if (a == agst.rulerIndex) {

                                    w += 2;

                                    planetBuckets.secondaryWeights[a] += 2;

                                    break;
                                }
                            }
                        }
                    }

                    if ((weights[ad.signIndex] & 32) > 0) {

                        v += positions.degrees[a];

                        if (positions.degrees[a] > 0) {

                            planetBuckets.quaternary.add(Integer.valueOf(positions.signs[a]));

                            planetBuckets.secondaryWeights[a] += positions.degrees[a];
                        }

                        for (int j = 0; j < 16; j++) {

                            if (positions.signs[j] == 35) {

                                Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                                HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                                if (a == agst.rulerIndex) {

                                    v += 3;

                                    planetBuckets.secondaryWeights[a] += 3;

                                    break;
                                }
                            }

                            if (positions.signs[j] == 36) {

                                Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                                HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                                if (a == agst.rulerIndex) {

                                    v += 2;

                                    planetBuckets.secondaryWeights[a] += 2;

                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        counts.planetTertiaryTotal = w;
        counts.planetPrimaryTotal = s;
        counts.planetSecondaryTotal = u;
        counts.planetQuaternaryTotal = v;

        // Third pass — enabled slots, flag bits 128 and 256

        s = 0;

        w = 0;

        for (int a = 0; a < 16; a++) {

            if (positions.flags[a]) {

                ad = ruler.getModel().getPlanet(ruler, positions.signs[a]);

                if (ad.isVisible()) {

                    if ((weights[ad.signIndex] & 128) > 0) {

                        s += positions.degrees[a];

                        if (positions.degrees[a] > 0) {

                            aspectBuckets.primary.add(Integer.valueOf(positions.signs[a]));

                            aspectBuckets.tertiaryWeights[a] += positions.degrees[a];
                        }

                        for (int j = 0; j < 16; j++) {

                            if (positions.signs[j] == 35) {

                                Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                                HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                                if (a == agst.rulerIndex) {

                                    s += 3;

                                    aspectBuckets.tertiaryWeights[a] += 3;

                                    break;
                                }
                            }

                            if (positions.signs[j] == 36) {

                                Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                                HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                                if (a == agst.rulerIndex) {

                                    s += 2;

                                    aspectBuckets.tertiaryWeights[a] += 2;

                                    break;
                                }
                            }
                        }
                    }

                    if ((weights[ad.signIndex] & 256) > 0) {

                        w += positions.degrees[a];

                        if (positions.degrees[a] > 0) {

                            aspectBuckets.secondary.add(Integer.valueOf(positions.signs[a]));

                            aspectBuckets.tertiaryWeights[a] += positions.degrees[a];
                        }

                        for (int j = 0; j < 16; j++) {

                            if (positions.signs[j] == 35) {

                                Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                                HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                                if (a == agst.rulerIndex) {

                                    w += 3;

                                    aspectBuckets.tertiaryWeights[a] += 3;

                                    break;
                                }
                            }

                            if (positions.signs[j] == 36) {

                                Planet ang = ruler.getModel().getPlanet(ruler, positions.signs[j]);

                                HouseSlot agst = ruler.getHouseSlot(ang.signIndex);

                                if (a == agst.rulerIndex) {

                                    w += 2;

                                    aspectBuckets.tertiaryWeights[a] += 2;

                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        counts.aspectPrimaryTotal = s;
        counts.aspectSecondaryTotal = w;

        // Last pass — enabled slots other than points 35 and 36, by index range

        s = 0;

        u = 0;

        w = 0;

        v = 0;

        for (int a = 0; a < 16; a++) {

            if (positions.flags[a]) {

                if (positions.signs[a] != 35) {

                    if (positions.signs[a] != 36) {

                        ad = ruler.getModel().getPlanet(ruler, positions.signs[a]);

                        if (ad.isVisible()) {

                            int val = 0;

                            if (ruler.getModel().isSingleChart()) {

                                val = ad.houseIndex;

                            } else {

                                val = ad.houseIndex;
                            }

                            if (val >= 0 && val < 3) {

                                s += positions.degrees[a];

                                if (positions.degrees[a] > 0) {

                                    houseBuckets.primary.add(Integer.valueOf(positions.signs[a]));

                                    houseBuckets.quaternaryWeights[a] += positions.degrees[a] + positions.signs[a];
                                }
                            }

                            if (val >= 3 && val < 6) {

                                u += positions.degrees[a];

                                if (positions.degrees[a] > 0) {

                                    houseBuckets.secondary.add(Integer.valueOf(positions.signs[a]));

                                    houseBuckets.quaternaryWeights[a] += positions.degrees[a] + positions.signs[a];
                                }
                            }

                            if (val >= 6 && val < 9) {

                                w += positions.degrees[a];

                                if (positions.degrees[a] > 0) {

                                    houseBuckets.tertiary.add(Integer.valueOf(positions.signs[a]));

                                    houseBuckets.quaternaryWeights[a] += positions.degrees[a] + positions.signs[a];
                                }
                            }

                            if (val >= 9 && val < 12) {

                                v += positions.degrees[a];

                                if (positions.degrees[a] > 0) {

                                    houseBuckets.quaternary.add(Integer.valueOf(positions.signs[a]));

                                    houseBuckets.quaternaryWeights[a] += positions.degrees[a] + positions.signs[a];
                                }
                            }
                        }
                    }
                }
            }
        }

        counts.housePrimaryTotal = s;
        counts.houseSecondaryTotal = u;
        counts.houseTertiaryTotal = w;
        counts.houseQuaternaryTotal = v;

        ruler.selectionIndices.clear();

        ArrayList<Placeholder> list = new ArrayList<Placeholder>();
        Placeholder placeholder = new Placeholder();
        list.clear();
        DateTimeUtils.resolveAlias(Constants.resultLabel);
        list.add(placeholder);

        int a = GlobalState.mask;

        int q = Constants.encode(50, 4, 0, 0);

        ruler.selectionIndices.add(Integer.valueOf(q));

        System.out.print("");
    }

    public ChartController ruler = null;

    public final int getTotalHouseScore() {
        return counts.planetQuaternaryTotal;
    }

    public final ArrayList<Integer> getPlanetPrimary() {
        return planetBuckets.primary;
    }

    public final ArrayList<Integer> getPlanetSecondary() {
        return planetBuckets.secondary;
    }

    public final ArrayList<Integer> getPlanetTertiary() {
        return planetBuckets.tertiary;
    }

    public final ArrayList<Integer> getPlanetQuaternary() {
        return planetBuckets.quaternary;
    }

    public final ArrayList<Integer> getAspectPrimary() {
        return aspectBuckets.primary;
    }

    public final ArrayList<Integer> getAspectSecondary() {
        return aspectBuckets.secondary;
    }

    public final ArrayList<Integer> getSignPrimary() {
        return signBuckets.primary;
    }

    public final ArrayList<Integer> getSignSecondary() {
        return signBuckets.secondary;
    }

    public final ArrayList<Integer> getSignTertiary() {
        return signBuckets.tertiary;
    }

    public final ArrayList<Integer> getHousePrimary() {
        return houseBuckets.primary;
    }

    public final ArrayList<Integer> getHouseSecondary() {
        return houseBuckets.secondary;
    }

    public final ArrayList<Integer> getHouseTertiary() {
        return houseBuckets.tertiary;
    }

    public final ArrayList<Integer> getHouseQuaternary() {
        return houseBuckets.quaternary;
    }

    public final int getSignScoreD() {
        return counts.planetTertiaryTotal;
    }

    public final int getSignScoreA() {
        return counts.signPrimaryTotal;
    }

    public final int getSignScoreF() {
        return counts.planetSecondaryTotal;
    }

    public final int getSignScoreI() {
        return counts.aspectSecondaryTotal;
    }

    public final int getSignScoreE() {
        return counts.planetPrimaryTotal;
    }

    public final int getSignScoreB() {
        return counts.signSecondaryTotal;
    }

    public final int getSignScoreH() {
        return counts.aspectPrimaryTotal;
    }

    public final int getSignScoreC() {
        return counts.signTertiaryTotal;
    }

    public final int getSignScoreJ() {
        return counts.housePrimaryTotal;
    }

    public final int getSignScoreK() {
        return counts.houseSecondaryTotal;
    }

    public final int getSignScoreL() {
        return counts.houseTertiaryTotal;
    }

    public final int getSignScoreM() {
        return counts.houseQuaternaryTotal;
    }
}
