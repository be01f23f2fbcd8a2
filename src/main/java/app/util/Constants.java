/*
 * Holds the angle arithmetic and selection-key packing that the chart code shares, plus the
 * one-element text arrays for screens, tables, PDF pages and messages. relativeDegrees and
 * midpointDegrees both end in normalizeDegrees, so for finite input each returns a value in [0,
 * 360). encode packs four small integers into one int, the form SelectedObject.selection holds. In
 * the indexed text groups (signs, bodies, aspects, zodiac types), the number in a field's name
 * runs one above the index the group comment gives, so SYMBOL_ALIAS_1 is slot 0.
 */
package app.util;

/**
 * Shared texts, angle helpers and the packed selection key. Each text entry is read through
 * {@link DateTimeUtils#resolveAlias(String[])}, which returns its first element.
 */
public final class Constants {

    /** Reduces an angle in degrees to the range [0, 360). */
    public static double normalizeDegrees(double degrees) {
        // Java's % keeps the sign of the dividend, so -30 stays -30 here while 725 gives 5. Only
        // negative remainders need the shift on the next line.
        double d = degrees % 360.0;
        // -30 becomes 330. A NaN or infinite input gives NaN from %, fails both tests and comes
        // back as NaN.
        if (d < 0.0) d += 360.0;
        // A tiny negative remainder can round up to exactly 360.
        if (d >= 360.0) d = 0.0;
        return d;
    }

    /** Position of value measured from offset, in [0, 360): 10 from 350 gives 20. */
    public static double relativeDegrees(double value, double offset) {
        // Subtracting before reducing handles offsets on either side of 0. Value 350 measured from
        // offset 10 gives 340, the long way round, so the order of the arguments matters. Inputs
        // outside the circle are fine too: 370 from 0 gives 10.
        return normalizeDegrees(value - offset);
    }

    /**
     * Midpoint on the circle of two angles in [0, 360): the plain mean, moved half a circle when
     * the angles lie more than 180 apart. 350 and 10 give 0, 100 and 200 give 150.
     */
    public static double midpointDegrees(double a, double b) {
        // The plain mean is already right whenever the shorter arc does not cross 0, as with 100
        // and 200, which give 150.
        double mid = (a + b) / 2.0;
        // Angles more than 180 apart have their short arc across 0, so the mean lands opposite the
        // true midpoint and is turned half a circle: 300 and 100 give 200, then 380. Exactly 180
        // apart is not moved, so 0 and 180 give 90, not 270. The test holds only for inputs
        // already in [0, 360).
        if (Math.abs(a - b) > 180.0) mid += 180.0;
        // Needed because the shifted mean can reach almost 540: 380 becomes 20, and 360 (from 350
        // and 10) becomes 0.
        return normalizeDegrees(mid);
    }

    /**
     * Packs a selection key: kind in bits 0-5, a in bits 6-13, b in bits 14-17 and c from bit 18.
     * 5, 7, 2, 100 gives 26247621.
     */
    public static int encode(int kind, int a, int b, int c) {
        // Shifts bind tighter than |, so each part is moved before the OR. No part is masked, so
        // kind must stay in 0..63, a in 0..255 and b in 0..15, or it spills into the next field: a
        // = 256 sets bit 14 and reads back as b + 1. A c above 8191 reaches bit 31 and makes the
        // key negative. encode(0, 0, 0, 0) gives 0, the same as no selection. The parts unpack as
        // key & 63, (key >> 6) & 255, (key >> 14) & 15 and key >>> 18.
        return kind | a << 6 | b << 14 | c << 18;
    }

    /** Attributes read by CalendarTheme, the Material calendar styleable. */
    public static final int[] CALENDAR_ATTRS = com.google.android.material.R.styleable.MaterialCalendar;

    /** Zodiac signs 0..11 (ChartSettings.signNames). */
    public static final String[] SIGN_ALIAS_1 = {"Aries"};
    /**
     * SIGN_ALIAS_2 is sign 1 and SIGN_ALIAS_12 is sign 11.
     */
    public static final String[] SIGN_ALIAS_2 = {"Taurus"};
    public static final String[] SIGN_ALIAS_3 = {"Gemini"};
    public static final String[] SIGN_ALIAS_4 = {"Cancer"};
    public static final String[] SIGN_ALIAS_5 = {"Leo"};
    public static final String[] SIGN_ALIAS_6 = {"Virgo"};
    public static final String[] SIGN_ALIAS_7 = {"Libra"};
    public static final String[] SIGN_ALIAS_8 = {"Scorpio"};
    public static final String[] SIGN_ALIAS_9 = {"Sagittarius"};
    public static final String[] SIGN_ALIAS_10 = {"Capricorn"};
    public static final String[] SIGN_ALIAS_11 = {"Aquarius"};
    public static final String[] SIGN_ALIAS_12 = {"Pisces"};

    /** Body names in chart slot order 0..36 (ChartSettings.symbolNames). */
    public static final String[] SYMBOL_ALIAS_1 = {"Sun"};
    /**
     * With the Sun at slot 0, the Moon at slot 1 is the other slot OrbTable.orbValue widens by two
     * degrees. A Trine (kind 3, base orb 7) therefore allows 9 for either.
     */
    public static final String[] SYMBOL_ALIAS_2 = {"Moon"};
    public static final String[] SYMBOL_ALIAS_3 = {"Mercury"};
    public static final String[] SYMBOL_ALIAS_4 = {"Venus"};
    public static final String[] SYMBOL_ALIAS_5 = {"Mars"};
    public static final String[] SYMBOL_ALIAS_6 = {"Jupiter"};
    public static final String[] SYMBOL_ALIAS_7 = {"Saturn"};
    public static final String[] SYMBOL_ALIAS_8 = {"Uranus"};
    public static final String[] SYMBOL_ALIAS_9 = {"Neptune"};
    /**
     * Pluto is slot 9, the last slot that keeps the base orb. From Chiron at slot 10 on, orbValue
     * halves the orb, so the same Trine allows 7 for Pluto but 3.5 for Chiron.
     */
    public static final String[] SYMBOL_ALIAS_10 = {"Pluto"};
    public static final String[] SYMBOL_ALIAS_11 = {"Chiron"};
    public static final String[] SYMBOL_ALIAS_12 = {"Ceres"};
    public static final String[] SYMBOL_ALIAS_13 = {"Pallas"};
    public static final String[] SYMBOL_ALIAS_14 = {"Juno"};
    public static final String[] SYMBOL_ALIAS_15 = {"Vesta"};
    public static final String[] SYMBOL_ALIAS_16 = {"Pholus"};
    public static final String[] SYMBOL_ALIAS_17 = {"Cupido"};
    public static final String[] SYMBOL_ALIAS_18 = {"Hades"};
    public static final String[] SYMBOL_ALIAS_19 = {"Zeus"};
    public static final String[] SYMBOL_ALIAS_20 = {"Kronos"};
    public static final String[] SYMBOL_ALIAS_21 = {"Apollon"};
    public static final String[] SYMBOL_ALIAS_22 = {"Admetos"};
    public static final String[] SYMBOL_ALIAS_23 = {"Vulkanus"};
    public static final String[] SYMBOL_ALIAS_24 = {"Poseidon"};
    public static final String[] SYMBOL_ALIAS_25 = {"Transpluto"};
    public static final String[] SYMBOL_ALIAS_26 = {"Nibiru"};
    public static final String[] SYMBOL_ALIAS_27 = {"Harrington"};
    /**
     * True Lilith (slot 27) and Lilith (slot 31) are separate slots with separate texts.
     */
    public static final String[] SYMBOL_ALIAS_28 = {"True Lilith"};
    public static final String[] SYMBOL_ALIAS_29 = {"Eris"};
    public static final String[] SYMBOL_ALIAS_30 = {"Vertex"};
    public static final String[] SYMBOL_ALIAS_31 = {"Anti-Vertex"};
    public static final String[] SYMBOL_ALIAS_32 = {"Lilith"};
    /**
     * North Node and South Node are slots 32 and 33, both past slot 9, so orbValue halves their
     * orb: a Conjunction (base 8) allows 4.
     */
    public static final String[] SYMBOL_ALIAS_33 = {"North Node"};
    public static final String[] SYMBOL_ALIAS_34 = {"South Node"};
    public static final String[] SYMBOL_ALIAS_35 = {"Part of Fortune"};
    public static final String[] SYMBOL_ALIAS_36 = {"Ascendant"};
    /**
     * Ascendant and Midheaven are the last two slots, 35 and 36. Slot numbers up to 36 fit the
     * 0..255 range of encode's second part, which holds the body in SelectedObject's layout.
     */
    public static final String[] SYMBOL_ALIAS_37 = {"Midheaven"};

    /** Aspect names by aspect kind 0..10 (ChartSettings.aspectNames). */
    public static final String[] ASPECT_ALIAS_1 = {"Conjunction"};
    /**
     * The aspect kind is the index into OrbTable's orb array: Opposition is kind 1 with base orb
     * 8, and Square is kind 2 with 7.
     */
    public static final String[] ASPECT_ALIAS_2 = {"Opposition"};
    public static final String[] ASPECT_ALIAS_3 = {"Square"};
    public static final String[] ASPECT_ALIAS_4 = {"Trine"};
    public static final String[] ASPECT_ALIAS_5 = {"Sextile"};
    /**
     * Semi-sextile is kind 5 with base orb 2. Quincunx, kind 6, gets 3.
     */
    public static final String[] ASPECT_ALIAS_6 = {"Semi-sextile"};
    public static final String[] ASPECT_ALIAS_7 = {"Quincunx"};
    public static final String[] ASPECT_ALIAS_8 = {"Semi-square"};
    public static final String[] ASPECT_ALIAS_9 = {"Sesquiquadrate"};
    public static final String[] ASPECT_ALIAS_10 = {"Quintile"};
    /**
     * Biquintile is kind 10, the last index orbValue accepts; any other kind gets orb 0. Kinds
     * 0..10 fit the four bits (0..15) that encode keeps for its third part.
     */
    public static final String[] ASPECT_ALIAS_11 = {"Biquintile"};

    /** Zodiac types by ThemeConfig.zodiac 0..21 (HouseRing.menuItems). */
    public static final String[] TEXT_ALIAS_1 = {"Tropical"};
    /**
     * ThemeConfig.zodiac is 0 for Tropical, 1 for Fagan/Bradley and so on up to 21 for B1950.
     */
    public static final String[] TEXT_ALIAS_2 = {"Fagan/Bradley"};
    public static final String[] TEXT_ALIAS_3 = {"Lahiri"};
    public static final String[] TEXT_ALIAS_4 = {"De Luce"};
    public static final String[] TEXT_ALIAS_5 = {"Raman"};
    public static final String[] TEXT_ALIAS_6 = {"Ushashashi"};
    public static final String[] TEXT_ALIAS_7 = {"Krishnamurti"};
    public static final String[] TEXT_ALIAS_8 = {"Djwhal Khul"};
    public static final String[] TEXT_ALIAS_9 = {"Yukteshwar"};
    public static final String[] TEXT_ALIAS_10 = {"J.N. Bhasin"};
    public static final String[] TEXT_ALIAS_11 = {"Babylonian (Kugler 1)"};
    public static final String[] TEXT_ALIAS_12 = {"Babylonian (Kugler 2)"};
    public static final String[] TEXT_ALIAS_13 = {"Babylonian (Kugler 3)"};
    public static final String[] TEXT_ALIAS_14 = {"Babylonian (Huber)"};
    public static final String[] TEXT_ALIAS_15 = {"Babylonian (Mercier)"};
    public static final String[] TEXT_ALIAS_16 = {"Aldebaran at 15\u00b0 Taurus"};
    public static final String[] TEXT_ALIAS_17 = {"Hipparchos"};
    public static final String[] TEXT_ALIAS_18 = {"Sassanian"};
    public static final String[] TEXT_ALIAS_19 = {"Galactic centre"};
    public static final String[] TEXT_ALIAS_20 = {"J2000"};
    public static final String[] TEXT_ALIAS_21 = {"J1900"};
    public static final String[] TEXT_ALIAS_22 = {"B1950"};

    /** Zodiac radio buttons (ZodiacFragment), each the label of the button it is named after. */
    public static final String[] FRAGAN_BRADLEY = {"Fagan/Bradley"};
    /**
     * The radio labels repeat the texts of TEXT_ALIAS_2 to TEXT_ALIAS_22 as separate arrays, so
     * changing a label here leaves the menu text as it was, and the reverse.
     */
    public static final String[] LAHIRI = {"Lahiri"};
    public static final String[] DELUCE = {"De Luce"};
    public static final String[] RAMAN = {"Raman"};
    public static final String[] USHASHASHI = {"Ushashashi"};
    public static final String[] KRISCHNAMURI = {"Krishnamurti"};
    public static final String[] DJWACHL_KHOOL = {"Djwhal Khul"};
    public static final String[] YUKTESHWAR = {"Yukteshwar"};
    public static final String[] JN_BHASIN = {"J.N. Bhasin"};
    public static final String[] BABILONIA_KUGLER_1 = {"Babylonian (Kugler 1)"};
    public static final String[] BABILONIA_KUGLER_2 = {"Babylonian (Kugler 2)"};
    public static final String[] BABILONIA_KUGLER_3 = {"Babylonian (Kugler 3)"};
    public static final String[] BABILONIA_HUBER = {"Babylonian (Huber)"};
    public static final String[] BABILONIA_MERCIER = {"Babylonian (Mercier)"};
    public static final String[] ALDEBARAN_15_TAURUS = {"Aldebaran at 15\u00b0 Taurus"};
    public static final String[] HIPPARCHOS = {"Hipparchos"};
    public static final String[] SASSANIAN = {"Sassanian"};
    public static final String[] CENTRO_GALACTICO = {"Galactic centre"};
    public static final String[] J2000 = {"J2000"};
    public static final String[] J1900 = {"J1900"};
    public static final String[] B1950 = {"B1950"};
    /**
     * SUBMIT_BUTTON sits among the zodiac labels but has no zodiac index.
     */
    public static final String[] SUBMIT_BUTTON = {"Submit"};

    /** House systems by letter code (HouseTable.houseSystems). */
    public static final String[] labelP = {"Placidus"};
    public static final String[] labelK = {"Koch"};
    public static final String[] labelO = {"Porphyry"};
    public static final String[] labelC = {"Campanus"};
    public static final String[] labelE = {"Equal"};
    public static final String[] labelD = {"Equal (MC)"};
    public static final String[] labelN = {"Equal (0\u00b0 Aries)"};
    public static final String[] labelW = {"Whole sign"};
    public static final String[] labelY = {"APC houses"};
    public static final String[] labelX = {"Axial rotation"};
    public static final String[] labelH = {"Azimuthal"};
    public static final String[] labelF = {"Carter"};
    public static final String[] labelT = {"Topocentric"};
    public static final String[] labelS = {"Sripati"};
    public static final String[] labelI = {"Sunshine"};
    public static final String[] labelLowerI = {"Sunshine (Makransky)"};
    public static final String[] labelL = {"Pullen (sinusoidal delta)"};
    public static final String[] labelQ = {"Pullen (sinusoidal ratio)"};
    public static final String[] labelR = {"Regiomontanus"};
    public static final String[] labelV = {"Vehlow"};

    /** House system radio buttons (HouseSystemFragment). */
    public static final String[] TXT_PLACIDUS = {"Placidus"};
    public static final String[] TXT_KOCH = {"Koch"};
    public static final String[] TXT_PORPHYRIUS = {"Porphyry"};
    public static final String[] TXT_CAMPANUS = {"Campanus"};
    /**
     * TXT_EQUAL_AC reads "Equal (Ascendant)" while labelE reads "Equal". The radio list and the
     * letter table each keep their own wording.
     */
    public static final String[] TXT_EQUAL_AC = {"Equal (Ascendant)"};
    public static final String[] TXT_WHOLE_SIGN = {"Whole sign"};
    public static final String[] TXT_ALCABITUS = {"Alcabitus"};
    public static final String[] TXT_AZIMUTHAL = {"Azimuthal"};
    public static final String[] TXT_MORINUS = {"Morinus"};
    public static final String[] TXT_TOPOCENTRIC = {"Topocentric"};
    public static final String[] TXT_REGIOMONTANUS = {"Regiomontanus"};
    public static final String[] TXT_VEHLOW = {"Vehlow"};

    /** Solar eclipse kinds (ChartCalculator.describeFlags: bit 8, bit 4, bits 0x10/0x20). */
    public static final String[] LABEL_ANNULAR = {"annular"};
    public static final String[] LABEL_TOTAL = {"total"};
    public static final String[] LABEL_PARTIAL = {"partial"};

    /**
     * Eclipse details (LunarEclipseMode.buildDetails); values in the order the engine fills them.
     * LABEL_MAGNITUDE labels the last value, and cut to three lower-case letters it is the unit
     * after the first.
     */
    public static final String[] DESCRIPTION_ECLIPSE = {"Eclipse"};
    public static final String[] LABEL_COORDINATES = {"Coordinates"};
    public static final String[] LABEL_DIAMETER_COVERED = {"Diameter covered"};
    public static final String[] LABEL_DIAMETER_RATIO = {"Diameter ratio Moon/Sun"};
    public static final String[] LABEL_DISC_COVERED = {"Disc covered"};
    public static final String[] LABEL_CORE_SHADOW = {"Core shadow"};
    public static final String[] UNIT_KM = {"km"};
    public static final String[] LABEL_SUN_AZIMUTH = {"Sun azimuth"};
    public static final String[] LABEL_SUN_ALTITUDE = {"Sun altitude"};
    public static final String[] LABEL_APPARENT_SUN_ALTITUDE = {"Apparent Sun altitude"};
    public static final String[] LABEL_MOON_SUN_DISTANCE = {"Moon-Sun distance"};
    public static final String[] UNIT_DEGREES = {"degrees"};
    /**
     * "Magnitude" cut to three lower-case letters gives the unit "mag".
     */
    public static final String[] LABEL_MAGNITUDE = {"Magnitude"};

    /** Aspect direction; only the first letter is shown (AspectInfo.getDirection). */
    public static final String[] APPLYING_TEXTS = {"Applying"};
    /**
     * Only the first letters, "A" and "S", appear, so replacement texts need distinct first
     * letters to stay readable.
     */
    public static final String[] SEPARATING_TEXTS = {"Separating"};

    /** Mode titles (getDescription). */
    public static final String[] RADIX_TITLE = {"Natal chart"};
    public static final String[] TITLE_DRACONIC = {"Draconic chart"};
    public static final String[] TITLE_KOMBIN = {"Combination chart"};
    public static final String[] TITLE_KOMPOSIT = {"Composite chart"};
    public static final String[] TITLE_SUMMARY = {"Chart of the moment"};
    public static final String[] TITLE_SUN_SYNASTRY = {"Solar return"};
    public static final String[] TITLE_SYNASTRY = {"Synastry"};
    public static final String[] TITLE_TRANSIT = {"Transits"};
    public static final String[] NATAL_DRACONIC_TITLE = {"Natal draconic chart"};
    public static final String[] LUNAR_TITLE = {"Lunar return"};
    public static final String[] SOLAR_ECLIPSE_TITLE = {"Eclipse and natal chart"};
    public static final String[] DESCRIPTION_HARMONIC = {"Harmonic chart"};
    public static final String[] DESCRIPTION_LUNAR = {"Lunar return"};
    public static final String[] TITLE_PERSONAR = {"Personar chart"};
    public static final String[] TITLE_SECONDARY = {"Secondary progression"};
    public static final String[] TITLE_TERTIARY = {"Tertiary progression"};
    public static final String[] TITLE_MINOR = {"Minor progression"};

    /** Header lines: the label before the person's name and date, and the one before the place and zone. */
    public static final String[] LABEL_NAME = {"Name"};
    public static final String[] LABEL_DATE = {"Date"};
    /**
     * ROW_LABEL_ONE and ROW_LABEL_FIVE hold the same words as LABEL_NAME and LABEL_PLACE but are
     * separate arrays, so a wording change has to be made in both of each pair.
     */
    public static final String[] ROW_LABEL_ONE = {"Name"};
    public static final String[] LABEL_PARTNER = {"Partner"};
    public static final String[] LABEL_PLACE = {"Place"};
    public static final String[] ROW_LABEL_FIVE = {"Place"};
    public static final String[] LABEL_NAME_LIST = {"Now"};

    /** Label and suffix put before the sidereal time on the last header line. */
    public static final String[] SIDEREAL_TIME_LABEL = {"Sidereal time"};
    /**
     * Several entries below hold the same text. Each is its own array, so editing one leaves the
     * others unchanged.
     */
    public static final String[] SIDEREAL_TIME_PREFIX = {"Sidereal time"};
    public static final String[] SIDEREAL_TIME_SEPARATOR = {": "};
    public static final String[] LABEL_EXTRA = {"Sidereal time"};
    public static final String[] LABEL_EXTRA_SUFFIX = {": "};
    public static final String[] LABEL_INFO = {"Sidereal time"};
    public static final String[] LABEL_INFO_VALUE = {": "};
    public static final String[] LABEL_HOUR = {"Sidereal "};
    public static final String[] LABEL_TIME = {"Time: "};

    /** Separators, units and suffixes. */
    public static final String[] DATE_SEPARATOR_ALIASES = {"/"};
    public static final String[] PAIR_SEPARATOR = {"/"};
    public static final String[] HARMONIC_UNIT = {"Harmonic"};
    public static final String[] LABEL_SUFFIX = {":"};
    public static final String[] labelSuffix = {":"};
    public static final String[] RULER_ALIAS = {"ruler"};
    public static final String[] houseLabel = {"House"};
    public static final String[] resultLabel = {"Result"};
    public static final String[] RULED_BY_ALIASES = {"ruled by"};

    /** Planet and house tables (ChartFragment); TXT_ZODIAC is cut to 3 letters. */
    public static final String[] TXT_SYMBOL = {"Symbol"};
    public static final String[] TXT_PLANET = {"Planet"};
    public static final String[] TXT_DEGREE = {"Degree"};
    /**
     * Cut to three letters, "Sign" shows as "Sig".
     */
    public static final String[] TXT_ZODIAC = {"Sign"};
    public static final String[] TXT_PLANET_HOUSE = {"House"};
    public static final String[] TXT_DISPOSITOR = {"Dispositor"};
    public static final String[] TXT_ASPECT = {"Aspect"};
    public static final String[] TXT_SPEED = {"Speed"};
    public static final String[] TXT_HOUSE = {"House"};
    public static final String[] TXT_PLANETS = {"Planets"};

    /** Aspect table (AspectFragment); first letters, TXT_DIRECTION cut to 3 letters. */
    public static final String[] TXT_PL = {"Planet"};
    public static final String[] TXT_ASPECTS = {"Aspect"};
    /**
     * Cut to three letters, "Direction" shows as "Dir".
     */
    public static final String[] TXT_DIRECTION = {"Direction"};
    public static final String[] TXT_ANGLE = {"Orb"};

    /** Options menu of the chart page: the interpretation of the selected body (HoroscopeTextFragment). */
    public static final String[] TXT_INTERPRETATION = {"Interpretation"};

    /** Distribution table (DistributionFragment): qualities, elements, polarity, quadrants. */
    public static final String[] QUALITIES_ALIAS = {"Qualities"};
    public static final String[] CARDINAL_ALIAS = {"Cardinal"};
    public static final String[] FIXED_ALIAS = {"Fixed"};
    public static final String[] MUTABLE_ALIAS = {"Mutable"};
    public static final String[] ELEMENTS_ALIAS = {"Elements"};
    public static final String[] FIRE_ALIAS = {"Fire"};
    public static final String[] EARTH_ALIAS = {"Earth"};
    public static final String[] AIR_ALIAS = {"Air"};
    public static final String[] WATER_ALIAS = {"Water"};
    public static final String[] POLARITY_ALIAS = {"Polarity"};
    public static final String[] YANG_ALIAS = {"Yang"};
    public static final String[] YIN_ALIAS = {"Yin"};
    public static final String[] QUADRANTS_ALIAS = {"Quadrants"};
    public static final String[] QUADRANT_ALIAS = {"Quadrant"};
    public static final String[] GROUP_ALIAS = {"Group"};
    public static final String[] SCORE_ALIAS = {"Score"};
    public static final String[] OBJECTS_ALIAS = {"Planets"};

    /** PDF pages (HoroscopePdfWriter); LABEL_GROUP_1..9 and COL_RULER are also cut to 3 letters. */
    public static final String[] TITLE_ASPECTS = {"Aspects"};
    public static final String[] TITLE_ELEMENTS = {"Elements and qualities"};
    public static final String[] TITLE_PLANET_TABLE = {"Planets"};
    public static final String[] HEADING_QUALITIES = {"Qualities"};
    public static final String[] HEADING_ELEMENTS = {"Elements"};
    public static final String[] HEADING_POLARITY = {"Polarity"};
    public static final String[] HEADING_QUADRANTS = {"Quadrants"};
    public static final String[] HEADING_INDEX = {"Contents"};
    /**
     * Cut to three letters, these give "Car", "Fix", "Mut", "Fir", "Ear", "Air", "Wat", "Yan" and
     * "Yin"; "Air" and "Yin" are already three letters long. LABEL_GROUP_10 lies outside the cut
     * range and shows in full.
     */
    public static final String[] LABEL_GROUP_1 = {"Cardinal"};
    public static final String[] LABEL_GROUP_2 = {"Fixed"};
    public static final String[] LABEL_GROUP_3 = {"Mutable"};
    public static final String[] LABEL_GROUP_4 = {"Fire"};
    public static final String[] LABEL_GROUP_5 = {"Earth"};
    public static final String[] LABEL_GROUP_6 = {"Air"};
    public static final String[] LABEL_GROUP_7 = {"Water"};
    public static final String[] LABEL_GROUP_8 = {"Yang"};
    public static final String[] LABEL_GROUP_9 = {"Yin"};
    public static final String[] LABEL_GROUP_10 = {"Quadrant"};
    public static final String[] COL_SPEED = {"Speed"};
    public static final String[] COL_DISPOSITOR = {"Dispositor"};
    /**
     * Cut to three letters, "Ruler" shows as "Rul".
     */
    public static final String[] COL_RULER = {"Ruler"};
    public static final String[] COL_SIGN = {"Sign"};
    public static final String[] COL_HOUSE = {"House"};

    /** Settings screens. */
    public static final String[] ASPECT_HEADER = {"Show"};
    public static final String[] SIGN_HEADER = {"Symbol"};
    public static final String[] NAME_HEADER = {"Name"};
    public static final String[] HEADER_TOGGLE = {"Show"};
    public static final String[] HEADER_SIGN = {"Symbol"};
    public static final String[] HEADER_NAME = {"Name"};
    public static final String[] planetColumnTitle = {"Symbol"};
    public static final String[] valueColumnTitle = {"Setting"};
    public static final String[] signHeader = {"Sign symbols"};
    public static final String[] houseHeader = {"House numbers"};
    public static final String[] aspectHeader = {"Online place search"};
    public static final String[] modeHeader = {"Mode"};

    /** Person and place forms. */
    public static final String[] userNameLabel = {"Name"};
    public static final String[] birthHeader = {"Birth data"};
    public static final String[] currentHeader = {"Current place"};
    public static final String[] birthDateLabel = {"Date of birth"};
    public static final String[] placeLabel = {"Place"};
    public static final String[] longitudeLabel = {"Longitude"};
    public static final String[] latitudeLabel = {"Latitude"};
    public static final String[] timezoneLabel = {"Time zone"};
    public static final String[] ADD_BUTTON = {"Save"};
    public static final String[] DELETE_BUTTON = {"Delete"};
    public static final String[] BIRTH_PLACE = {"Place"};
    public static final String[] LONGITUDE = {"Longitude"};
    public static final String[] LATITUDE = {"Latitude"};
    public static final String[] COUNTRY = {"Country"};
    public static final String[] TIMEZONE = {"Time zone"};
    public static final String[] TXT_NORTH = {"North"};
    public static final String[] TXT_SOUTH = {"South"};
    public static final String[] TXT_WEST = {"West"};
    public static final String[] EAST_ALIASES = {"East"};
    public static final String[] WEST_ALIASES = {"West"};
    public static final String[] findPlaceTitles = {"Places found"};
    public static final String[] countryListTitles = {"Countries"};
    public static final String[] headerAliases = {"Places"};
    public static final String[] TITLE_USERS = {"Persons"};

    /** Messages. */
    public static final String[] MSG_CANNOT_DELETE_FIRST_USER = {"The first person cannot be deleted."};
    public static final String[] MSG_NO_USER_SELECTED = {"No person selected."};
    public static final String[] MSG_TOO_FEW_USERS = {"The last person cannot be deleted."};
    public static final String[] MSG_PDF_SAVED = {"PDF saved."};
    public static final String[] MSG_PDF_NOT_SAVED = {"The PDF could not be saved."};
    public static final String[] TXT_CONFIRM_DELETE = {"Confirm delete"};
    public static final String[] TXT_DELETE = {"Delete"};
    public static final String[] TXT_CONFIRM_MESSAGE = {"Delete this person?"};
    public static final String[] TXT_NAME_TOO_SHORT = {"Enter at least three letters."};
    public static final String[] TXT_OK = {"OK"};
    public static final String[] TXT_PERSON_EXISTS = {"A person with this name already exists."};
    public static final String[] TXT_WARNING1 = {"Warning"};
    public static final String[] TXT_PLACE_DELETED = {"Place deleted."};
    public static final String[] TXT_PLACE_NOT_FOUND = {"Place not found."};
    public static final String[] TXT_PLACE_SAVED = {"Place saved."};
    public static final String[] TXT_PLACE_EXISTS = {"This place already exists."};

    /** Subscription and redeem screens. */
    public static final String[] PRICE_LABEL = {"Price:"};
    public static final String[] DEFAULT_STATUS = {"Subscription active"};
    public static final String[] NO_PRODUCT = {"Not subscribed"};
    public static final String[] MONTH_LABEL = {"per month"};
    public static final String[] BENEFIT = {"All interpretation texts and PDF export"};
    public static final String[] SUBSCRIBED = {"Subscribed"};
    public static final String[] EXTRA_LABEL = {"Extras"};
    public static final String[] BUY = {"Buy"};
    public static final String[] CHECKING = {"Checking purchase..."};
    public static final String[] PENDING = {"Purchase pending"};
    public static final String[] SUBSCRIBE_BUTTON = {"Subscribe"};
    public static final String[] TXT_PRODUCT_PARAM = {"Product"};
    public static final String[] TXT_SUBSCRIBE_BUTTON = {"Subscribe"};
    public static final String[] TXT_RESTORE_BUTTON = {"Restore"};
    public static final String[] TXT_PURCHASE = {"Purchase"};
    public static final String[] TXT_PURCHASED = {"Purchase complete: tap the price button to export the PDF."};
    /**
     * TXT_CURRENCY repeats PRICE_LABEL, colon included, while TXT_PRICE_LABEL has no colon.
     */
    public static final String[] TXT_CURRENCY = {"Price:"};
    public static final String[] TXT_MONTH = {"per month"};
    public static final String[] TXT_PRICE_LABEL = {"Price"};
    public static final String[] TXT_SUBSCRIPTION_STATUS = {"Subscription status"};
    public static final String[] TXT_SUBSCRIBE = {"Subscribe to use all features."};
    public static final String[] TXT_RESTORE = {"Restore your subscription."};
    public static final String[] codeLabelText = {"Code"};
    /**
     * A format pattern with a single %s slot, so String.format fills it from one argument.
     */
    public static final String[] codeStatusFormat = {"Code redeemed on %s"};
    public static final String[] invalidCodeText = {"Invalid code"};
    public static final String[] redeemButtonText = {"Redeem"};
    public static final String[] redeemedButtonText = {"Redeemed"};
    public static final String[] redeemSuccessText = {"Code accepted"};

    /** Language code of the texts database and of the country name column (country_name_<code>). */
    public static final String[] LANGUAGE = {"ENG"};
}
