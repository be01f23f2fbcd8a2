/*
 * Global mutable settings kept as static fields shared across the app, plus colour look-ups driven
 * by themeIndex and darkMode. The colour methods read those two fields at call time, so their
 * results change as soon as either field is written.
 */
package app.chart;

public final class ThemeConfig {
	public static int onlinePlaceSearch = 0;
	public static int signSymbolSet = 0;
	public static int zodiac = 0;
	public static String ephemerisPath = "";
	public static String aspectFlags = "";
	public static int placeCount = 0;
	public static int personId = 1;
	public static String queryText = "";
	public static String planetFlags = "";
	public static String selectedZone = "";
	public static String defaultZone = "Europe/Madrid";
	public static Double currentLongitude = 0.0;
	public static Double currentLatitude = 0.0;
	public static int sortOrder = 0;
	public static int selectedIndex = 0;
	public static String defaultPlaceName = "";
	public static int themeIndex = 0;
	public static boolean darkMode = false;
	public static int houseSystem = 80;
	public static int romanHouseNumbers = 0;
	public static String synastryPlanetFlags = "";
	/**
	 * Footer of the PDF pages: 0 draws only the page number, any other value adds a rule and
	 * FOOTER_TEXT.
	 */
	public static int FOOTER_TYPE = 0;
	public static String FOOTER_TEXT = "";

	/**
	 * Indexes 1, 2 and 3 map to fixed colours; any other index, including the default 0, falls
	 * back by darkMode. For example, index 0 with darkMode true gives #00ffffff, whose alpha is
	 * zero.
	 */
	public static String colorForIndex(int index) {
		if (index == 1) {
			return "#ffffff";
		} else if (index == 2) {
			return "#000000";
		} else if (index == 3) {
			return "#0E2C4A";
		}
		return ThemeConfig.darkMode ? "#00ffffff" : "#ffffff";
	}

	/**
	 * Theme 1 gives black, themes 2 and 3 a light grey, and any other theme white or black by
	 * darkMode; lightTextColor returns the same value in every case.
	 */
	public static String darkTextColor() {
		if (ThemeConfig.themeIndex != 1) {
			if (ThemeConfig.themeIndex == 2) {
				return "#d0d0d0";
			} else if (ThemeConfig.themeIndex == 3) {
				return "#d0d0d0";
			}
			return ThemeConfig.darkMode ? "#ffffff" : "#000000";
		}
		return "#000000";
	}

	public static String lightTextColor() {
		if (ThemeConfig.themeIndex != 1) {
			if (ThemeConfig.themeIndex == 2) {
				return "#d0d0d0";
			} else if (ThemeConfig.themeIndex == 3) {
				return "#d0d0d0";
			}
			return ThemeConfig.darkMode ? "#ffffff" : "#000000";
		}
		return "#000000";
	}

	public static String currentColor() {
		return colorForIndex(ThemeConfig.themeIndex);
	}
}
