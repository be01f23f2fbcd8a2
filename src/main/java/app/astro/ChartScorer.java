/*
 * Scores up to sixteen chart points by the sign and house each one occupies and keeps the results
 * in public lists and totals for the getters to read. The caller builds the scorer with a chart
 * controller and then calls tallyScores, which reads each point through the controller's model,
 * tests the flag bits of its sign, and adds the slot weight plus any bonus to one running total
 * per pass. Every getter only reads fields that tallyScores last wrote, so before the first call
 * the lists are empty and every score is 0.
 */
package app.astro;

import java.util.ArrayList;
import app.util.Constants;
import app.util.DateTimeUtils;

/**
 * Sorts the sixteen point slots held in {@link #positions} into result lists
 * and keeps running totals of their weights.
 *
 * <p>{@link #tallyScores()} makes four passes. The first three (qualities,
 * elements, polarity) choose a list by the flag bits that {@link #signFlags}
 * holds for the sign of each point. The last (quadrants)
 * one chooses one of four lists by an index range of 0–2, 3–5, 6–8 or 9–11.
 * In the flag-based passes a point also gains 3 when its slot equals the
 * house slot of point 35, or 2 when it equals the house slot of point 36.</p>
 */
public final class ChartScorer {

    /**
     * The qualities pass fills only primary, secondary and tertiary here, with cardinal, fixed and
     * mutable point ids, as the getters at the end of the class read them.
     */
    public final Bucket qualityBuckets = new Bucket();

    /**
     * Holds fire, earth, air and water ids in primary to quaternary order; air goes to tertiary
     * even though its flag bit 64 is tested before water's bit 32.
     */
    public final Bucket elementBuckets = new Bucket();

    /**
     * Yang ids go to primary and yin ids to secondary; the polarity pass never adds to tertiary or
     * quaternary.
     */
    public final Bucket polarityBuckets = new Bucket();

    /** Lists filled by index range in the last pass. */
    public final Bucket quadrantBuckets = new Bucket();

    /** Four lists of point ids, each paired with a weight array. */
    public final class Bucket {

        /**
         * Ids are appended in slot order, and each slot is visited once per pass, so an id appears
         * at most once in a list after one call.
         */
        public final ArrayList<Integer> primary = new ArrayList<Integer>();

        /**
         * The weight arrays are indexed by slot number 0–15, not by position in a list, which is
         * why each one has sixteen entries to match the slot count.
         */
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

        /**
         * Each total is overwritten at the end of its pass in tallyScores, so it always reflects
         * the most recent call rather than an accumulation across calls.
         */
        public int cardinalTotal = 0;

        public int fixedTotal = 0;

        public int mutableTotal = 0;

        public int airTotal = 0;

        public int fireTotal = 0;

        public int earthTotal = 0;

        public int waterTotal = 0;

        public int yangTotal = 0;

        public int yinTotal = 0;

        public int quadrant1Total = 0;

        public int quadrant2Total = 0;

        public int quadrant3Total = 0;

        public int quadrant4Total = 0;
    }

    /**
     * Read by the score getters; it holds zeros until tallyScores has run.
     */
    public final Counts counts = new Counts();

    /**
     * Flag bits per sign (Aries..Pisces): cardinal 1, fixed 2, mutable 4; fire 8, earth 16, air 64,
     * water 32; yang 128, yin 256.
     */
    public final int[] signFlags = {137, 274, 196, 289, 138, 276, 193, 290, 140, 273, 194, 292};

    /** Sixteen point slots: the point id, its weight and an enable flag. */
    public final class Positions {

        /**
         * Point ids per slot; ids 35 and 36 sit in slots 14 and 15, and the bonus scans look them
         * up by id rather than by slot.
         */
        public final int[] bodies;

        /**
         * All slots start enabled; the element, polarity and quadrant passes skip a disabled slot,
         * while the qualities pass does not test this flag.
         */
        public final boolean[] enabled;

        /**
         * Base amount a slot adds to a total; slots 10–13 weigh 0, so they never enter a list, but
         * they can still add a bonus of 3 or 2.
         */
        public final int[] weights;

        public Positions() {
            bodies = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 31, 32, 34, 35, 36};
            enabled = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
            weights = new int[]{3, 3, 2, 2, 2, 1, 1, 1, 1, 1, 0, 0, 0, 0, 3, 2};
        }
    }

    /**
     * Callers may change bodies, enabled or weights between calls because the arrays are public;
     * tallyScores reads them fresh each time.
     */
    public final Positions positions = new Positions();

    /** Creates a scorer for the given chart; {@link #tallyScores()} does the work. */
    public ChartScorer(ChartController controller) {
        // Every lookup in tallyScores goes through this reference, so a null controller fails with
        // a NullPointerException at the first planet lookup.
        this.controller = controller;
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

        // Clearing all sixteen lists first keeps ids from an earlier call out of this call's
        // results.
        qualityBuckets.primary.clear();

        qualityBuckets.secondary.clear();

        qualityBuckets.tertiary.clear();

        qualityBuckets.quaternary.clear();

        elementBuckets.primary.clear();

        elementBuckets.secondary.clear();

        elementBuckets.tertiary.clear();

        elementBuckets.quaternary.clear();

        polarityBuckets.primary.clear();

        polarityBuckets.secondary.clear();

        polarityBuckets.tertiary.clear();

        polarityBuckets.quaternary.clear();

        quadrantBuckets.primary.clear();

        quadrantBuckets.secondary.clear();

        quadrantBuckets.tertiary.clear();

        quadrantBuckets.quaternary.clear();

        // First pass (qualities) — all slots, flag bits 1, 2 and 4

        Planet planet = null;

        // In this pass s collects cardinal weight, w fixed weight and u mutable weight.
        int s = 0;

        int u = 0;

        int w = 0;

        for (int a = 0; a < 16; a++) {

            // The returned planet is used without a null check, and its signIndex must lie in 0–11
            // or the signFlags lookup throws ArrayIndexOutOfBoundsException.
            planet = controller.getModel().getPlanet(controller, positions.bodies[a]);

            // An invisible point adds neither its weight nor any bonus and enters no list.
            if (planet.isVisible()) {

                // Each signFlags value sets exactly one of bits 1, 2 and 4, so only one of the
                // three quality branches runs per point; Aries is 137 = 128 + 8 + 1, which selects
                // cardinal here.
                if ((signFlags[planet.signIndex] & 1) > 0) {

                    s += positions.weights[a];

                    // A zero-weight slot still passes the test above but is kept out of the list,
                    // so lists name only points that carry weight.
                    if (positions.weights[a] > 0) {

                        qualityBuckets.primary.add(Integer.valueOf(positions.bodies[a]));

                        qualityBuckets.weightsOfPrimary[a] += positions.weights[a];
                    }

                    // The scan finds id 35 at slot 14 before id 36 at slot 15, and a match breaks
                    // out, so a slot that matches both house slots gains only 3; when neither
                    // matches, the loop runs to its end and adds nothing.
                    for (int j = 0; j < 16; j++) {

                        if (positions.bodies[j] == 35) {

                            Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                            // The house slot is taken from the angle point's sign index, and its
                            // rulerIndex is compared with the slot number a, not with the point
                            // id.
                            HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                            if (a == angleSign.rulerIndex) {

                                // The bonus is added whether or not the base weight was 0: slot 10
                                // in a cardinal sign that matches point 35 raises the cardinal
                                // total by 3 without appearing in the list.
                                s += 3;

                                qualityBuckets.weightsOfPrimary[a] += 3;

                                break;
                            }
                        }

                        if (positions.bodies[j] == 36) {

                            Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                            HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                            if (a == angleSign.rulerIndex) {

                                s += 2;

                                qualityBuckets.weightsOfPrimary[a] += 2;

                                break;
                            }
                        }
                    }
                }

                // Fixed branch: Taurus is 274 = 256 + 16 + 2, so a point there adds to w.
                if ((signFlags[planet.signIndex] & 2) > 0) {

                    w += positions.weights[a];

                    if (positions.weights[a] > 0) {

                        qualityBuckets.secondary.add(Integer.valueOf(positions.bodies[a]));

                        qualityBuckets.weightsOfPrimary[a] += positions.weights[a];
                    }

                    for (int j = 0; j < 16; j++) {

                        if (positions.bodies[j] == 35) {

                            Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                            HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                            if (a == angleSign.rulerIndex) {

                                w += 3;

                                qualityBuckets.weightsOfPrimary[a] += 3;

                                break;
                            }
                        }

                        if (positions.bodies[j] == 36) {

                            Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                            HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                            if (a == angleSign.rulerIndex) {

                                w += 2;

                                qualityBuckets.weightsOfPrimary[a] += 2;

                                break;
                            }
                        }
                    }
                }

                // Mutable branch: Gemini is 196 = 128 + 64 + 4, so a point there adds to u.
                if ((signFlags[planet.signIndex] & 4) > 0) {

                    u += positions.weights[a];

                    if (positions.weights[a] > 0) {

                        qualityBuckets.tertiary.add(Integer.valueOf(positions.bodies[a]));

                        qualityBuckets.weightsOfPrimary[a] += positions.weights[a];
                    }

                    for (int j = 0; j < 16; j++) {

                        if (positions.bodies[j] == 35) {

                            Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                            HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                            if (a == angleSign.rulerIndex) {

                                u += 3;

                                qualityBuckets.weightsOfPrimary[a] += 3;

                                break;
                            }
                        }

                        if (positions.bodies[j] == 36) {

                            Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                            HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                            if (a == angleSign.rulerIndex) {

                                u += 2;

                                qualityBuckets.weightsOfPrimary[a] += 2;

                                break;
                            }
                        }
                    }
                }
            }
        }

        // Example: slot 0 (weight 3) in Aries and slot 3 (weight 2) in Cancer, with no bonus, give
        // cardinalTotal 5 and leave both ids in the cardinal list.
        counts.cardinalTotal = s;
        counts.fixedTotal = w;
        counts.mutableTotal = u;

        // Second pass (elements) — enabled slots, flag bits 8, 16, 64 and 32

        s = 0;

        // The counters are reset because they are shared across passes; without the reset, the
        // element totals would start from the quality totals.
        u = 0;

        w = 0;

        int v = 0;

        // Only enabled slots are read here, so disabling a slot removes it from the element,
        // polarity and quadrant results but not from the quality results.
        for (int a = 0; a < 16; a++) {

            if (positions.enabled[a]) {

                planet = controller.getModel().getPlanet(controller, positions.bodies[a]);

                if (planet.isVisible()) {

                    // Fire uses bit 8; Leo is 138 = 128 + 8 + 2, so a point there adds to s.
                    if ((signFlags[planet.signIndex] & 8) > 0) {

                        s += positions.weights[a];

                        if (positions.weights[a] > 0) {

                            elementBuckets.primary.add(Integer.valueOf(positions.bodies[a]));

                            elementBuckets.secondaryWeights[a] += positions.weights[a];
                        }

                        for (int j = 0; j < 16; j++) {

                            if (positions.bodies[j] == 35) {

                                Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                                HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                                if (a == angleSign.rulerIndex) {

                                    s += 3;

                                    elementBuckets.secondaryWeights[a] += 3;

                                    break;
                                }
                            }

                            if (positions.bodies[j] == 36) {

                                Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                                HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                                if (a == angleSign.rulerIndex) {

                                    s += 2;

                                    elementBuckets.secondaryWeights[a] += 2;

                                    break;
                                }
                            }
                        }
                    }

                    // Earth uses bit 16 and accumulates in u.
                    if ((signFlags[planet.signIndex] & 16) > 0) {

                        u += positions.weights[a];

                        if (positions.weights[a] > 0) {

                            elementBuckets.secondary.add(Integer.valueOf(positions.bodies[a]));

                            elementBuckets.secondaryWeights[a] += positions.weights[a];
                        }

                        for (int j = 0; j < 16; j++) {

                            if (positions.bodies[j] == 35) {

                                Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                                HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                                if (a == angleSign.rulerIndex) {

                                    u += 3;

                                    elementBuckets.secondaryWeights[a] += 3;

                                    break;
                                }
                            }

                            if (positions.bodies[j] == 36) {

                                Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                                HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                                if (a == angleSign.rulerIndex) {

                                    u += 2;

                                    elementBuckets.secondaryWeights[a] += 2;

                                    break;
                                }
                            }
                        }
                    }

                    // Air uses bit 64 and accumulates in w, which is later stored as airTotal.
                    if ((signFlags[planet.signIndex] & 64) > 0) {

                        w += positions.weights[a];

                        if (positions.weights[a] > 0) {

                            elementBuckets.tertiary.add(Integer.valueOf(positions.bodies[a]));

                            elementBuckets.secondaryWeights[a] += positions.weights[a];
                        }

                        for (int j = 0; j < 16; j++) {

                            if (positions.bodies[j] == 35) {

                                Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                                HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                                if (a == angleSign.rulerIndex) {

                                    w += 3;

                                    elementBuckets.secondaryWeights[a] += 3;

                                    break;
                                }
                            }

                            if (positions.bodies[j] == 36) {

                                Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                                HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                                if (a == angleSign.rulerIndex) {

                                    w += 2;

                                    elementBuckets.secondaryWeights[a] += 2;

                                    break;
                                }
                            }
                        }
                    }

                    // Water uses bit 32 and accumulates in v; Cancer is 289 = 256 + 32 + 1.
                    if ((signFlags[planet.signIndex] & 32) > 0) {

                        v += positions.weights[a];

                        if (positions.weights[a] > 0) {

                            elementBuckets.quaternary.add(Integer.valueOf(positions.bodies[a]));

                            elementBuckets.secondaryWeights[a] += positions.weights[a];
                        }

                        for (int j = 0; j < 16; j++) {

                            if (positions.bodies[j] == 35) {

                                Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                                HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                                if (a == angleSign.rulerIndex) {

                                    v += 3;

                                    elementBuckets.secondaryWeights[a] += 3;

                                    break;
                                }
                            }

                            if (positions.bodies[j] == 36) {

                                Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                                HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                                if (a == angleSign.rulerIndex) {

                                    v += 2;

                                    elementBuckets.secondaryWeights[a] += 2;

                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // The counters do not follow the flag order: w holds air and s holds fire, so these
        // assignments must stay matched to the branches above.
        counts.airTotal = w;
        counts.fireTotal = s;
        counts.earthTotal = u;
        counts.waterTotal = v;

        // Third pass (polarity) — enabled slots, flag bits 128 and 256

        s = 0;

        // Only s and w are needed for the two polarities; u and v keep their element values but
        // are not read again until the next reset.
        w = 0;

        for (int a = 0; a < 16; a++) {

            if (positions.enabled[a]) {

                planet = controller.getModel().getPlanet(controller, positions.bodies[a]);

                if (planet.isVisible()) {

                    // Each sign sets exactly one of bits 128 and 256, so a visible, enabled point
                    // falls into exactly one polarity.
                    if ((signFlags[planet.signIndex] & 128) > 0) {

                        s += positions.weights[a];

                        if (positions.weights[a] > 0) {

                            polarityBuckets.primary.add(Integer.valueOf(positions.bodies[a]));

                            polarityBuckets.tertiaryWeights[a] += positions.weights[a];
                        }

                        for (int j = 0; j < 16; j++) {

                            if (positions.bodies[j] == 35) {

                                Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                                HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                                if (a == angleSign.rulerIndex) {

                                    s += 3;

                                    polarityBuckets.tertiaryWeights[a] += 3;

                                    break;
                                }
                            }

                            if (positions.bodies[j] == 36) {

                                Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                                HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                                if (a == angleSign.rulerIndex) {

                                    s += 2;

                                    polarityBuckets.tertiaryWeights[a] += 2;

                                    break;
                                }
                            }
                        }
                    }

                    // Yin uses bit 256; Virgo is 276 = 256 + 16 + 4.
                    if ((signFlags[planet.signIndex] & 256) > 0) {

                        w += positions.weights[a];

                        if (positions.weights[a] > 0) {

                            polarityBuckets.secondary.add(Integer.valueOf(positions.bodies[a]));

                            polarityBuckets.tertiaryWeights[a] += positions.weights[a];
                        }

                        for (int j = 0; j < 16; j++) {

                            if (positions.bodies[j] == 35) {

                                Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                                HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                                if (a == angleSign.rulerIndex) {

                                    w += 3;

                                    polarityBuckets.tertiaryWeights[a] += 3;

                                    break;
                                }
                            }

                            if (positions.bodies[j] == 36) {

                                Planet anglePlanet = controller.getModel().getPlanet(controller, positions.bodies[j]);

                                HouseSlot angleSign = controller.getHouseSlot(anglePlanet.signIndex);

                                if (a == angleSign.rulerIndex) {

                                    w += 2;

                                    polarityBuckets.tertiaryWeights[a] += 2;

                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Yang comes from s and yin from w.
        counts.yangTotal = s;
        counts.yinTotal = w;

        // Last pass (quadrants) — enabled slots other than points 35 and 36, by house range

        s = 0;

        // All four counters are reset for the four quadrant ranges.
        u = 0;

        w = 0;

        v = 0;

        for (int a = 0; a < 16; a++) {

            if (positions.enabled[a]) {

                // Together with the next test, this keeps slots 14 and 15 (ids 35 and 36) out of
                // the quadrant lists and totals, although they take part in the three flag passes.
                if (positions.bodies[a] != 35) {

                    if (positions.bodies[a] != 36) {

                        planet = controller.getModel().getPlanet(controller, positions.bodies[a]);

                        if (planet.isVisible()) {

                            // Both branches of the test below read houseIndex, so the chart mode
                            // does not change the quadrant result.
                            int val = 0;

                            if (controller.getModel().isSingleChart()) {

                                val = planet.houseIndex;

                            } else {

                                val = planet.houseIndex;
                            }

                            // The four ranges do not overlap, so a point enters at most one
                            // quadrant; a houseIndex outside 0–11, such as -1 or 12, adds nothing
                            // anywhere.
                            if (val >= 0 && val < 3) {

                                s += positions.weights[a];

                                if (positions.weights[a] > 0) {

                                    quadrantBuckets.primary.add(Integer.valueOf(positions.bodies[a]));

                                    // Quadrant weights store the weight plus the point id: slot 2
                                    // (id 2, weight 2) in house index 4 adds 4 to entry 2 of this
                                    // array and 2 to u.
                                    quadrantBuckets.quaternaryWeights[a] += positions.weights[a] + positions.bodies[a];
                                }
                            }

                            // House indices 3–5 go to the second list and to u.
                            if (val >= 3 && val < 6) {

                                u += positions.weights[a];

                                if (positions.weights[a] > 0) {

                                    quadrantBuckets.secondary.add(Integer.valueOf(positions.bodies[a]));

                                    quadrantBuckets.quaternaryWeights[a] += positions.weights[a] + positions.bodies[a];
                                }
                            }

                            // House indices 6–8 go to the third list and to w.
                            if (val >= 6 && val < 9) {

                                w += positions.weights[a];

                                if (positions.weights[a] > 0) {

                                    quadrantBuckets.tertiary.add(Integer.valueOf(positions.bodies[a]));

                                    quadrantBuckets.quaternaryWeights[a] += positions.weights[a] + positions.bodies[a];
                                }
                            }

                            // House indices 9–11 go to the fourth list and to v.
                            if (val >= 9 && val < 12) {

                                v += positions.weights[a];

                                if (positions.weights[a] > 0) {

                                    quadrantBuckets.quaternary.add(Integer.valueOf(positions.bodies[a]));

                                    quadrantBuckets.quaternaryWeights[a] += positions.weights[a] + positions.bodies[a];
                                }
                            }
                        }
                    }
                }
            }
        }

        // Counters s, u, w and v map in order to quadrants 1 through 4.
        counts.quadrant1Total = s;
        counts.quadrant2Total = u;
        counts.quadrant3Total = w;
        counts.quadrant4Total = v;

        // Clearing first means the chart's selection holds exactly one entry when this method
        // returns.
        controller.selectionIndices.clear();

        ArrayList<Placeholder> list = new ArrayList<Placeholder>();
        Placeholder placeholder = new Placeholder();
        list.clear();
        DateTimeUtils.resolveAlias(Constants.resultLabel);
        list.add(placeholder);


        // The code is built from fixed arguments, so every call adds the same value to the
        // selection.
        int q = Constants.encode(50, 4, 0, 0);

        controller.selectionIndices.add(Integer.valueOf(q));

        System.out.print("");
    }

    /**
     * Assigned only by the constructor; every pass in tallyScores reads the model and house slots
     * through it.
     */
    public ChartController controller = null;

    /**
     * Returns the water total from the last tallyScores call, or 0 before any call.
     */
    public final int getWaterScore() {
        return counts.waterTotal;
    }

    /**
     * Returns the live list rather than a copy, so a caller keeping it sees it cleared and
     * refilled on the next tallyScores call, and changes made through it alter the scorer's own
     * results.
     */
    public final ArrayList<Integer> getFirePlanets() {
        return elementBuckets.primary;
    }

    public final ArrayList<Integer> getEarthPlanets() {
        return elementBuckets.secondary;
    }

    public final ArrayList<Integer> getAirPlanets() {
        return elementBuckets.tertiary;
    }

    public final ArrayList<Integer> getWaterPlanets() {
        return elementBuckets.quaternary;
    }

    /**
     * Yang and yin lists hold ids of visible, enabled points with weight above 0.
     */
    public final ArrayList<Integer> getYangPlanets() {
        return polarityBuckets.primary;
    }

    public final ArrayList<Integer> getYinPlanets() {
        return polarityBuckets.secondary;
    }

    /**
     * The quality lists also take points from disabled slots, because the qualities pass does not
     * test the enabled flag.
     */
    public final ArrayList<Integer> getCardinalPlanets() {
        return qualityBuckets.primary;
    }

    public final ArrayList<Integer> getFixedPlanets() {
        return qualityBuckets.secondary;
    }

    public final ArrayList<Integer> getMutablePlanets() {
        return qualityBuckets.tertiary;
    }

    /**
     * The quadrant lists never contain ids 35 or 36.
     */
    public final ArrayList<Integer> getQuadrant1Planets() {
        return quadrantBuckets.primary;
    }

    public final ArrayList<Integer> getQuadrant2Planets() {
        return quadrantBuckets.secondary;
    }

    public final ArrayList<Integer> getQuadrant3Planets() {
        return quadrantBuckets.tertiary;
    }

    public final ArrayList<Integer> getQuadrant4Planets() {
        return quadrantBuckets.quaternary;
    }

    /**
     * Score getters return totals that include the 3 or 2 bonuses, so a score can exceed the sum
     * of the weights of the points in the matching list.
     */
    public final int getAirScore() {
        return counts.airTotal;
    }

    public final int getCardinalScore() {
        return counts.cardinalTotal;
    }

    public final int getEarthScore() {
        return counts.earthTotal;
    }

    public final int getYinScore() {
        return counts.yinTotal;
    }

    public final int getFireScore() {
        return counts.fireTotal;
    }

    public final int getFixedScore() {
        return counts.fixedTotal;
    }

    public final int getYangScore() {
        return counts.yangTotal;
    }

    public final int getMutableScore() {
        return counts.mutableTotal;
    }

    /**
     * Quadrant scores are base weights only; no bonus is added in the quadrant pass.
     */
    public final int getQuadrant1Score() {
        return counts.quadrant1Total;
    }

    public final int getQuadrant2Score() {
        return counts.quadrant2Total;
    }

    public final int getQuadrant3Score() {
        return counts.quadrant3Total;
    }

    public final int getQuadrant4Score() {
        return counts.quadrant4Total;
    }
}
