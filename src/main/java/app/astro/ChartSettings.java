/*
 * Holds the tables used to draw a chart. These are 12-entry sign glyphs, names and colors,
 * 37-entry body colors, glyphs and names, and 11-entry aspect colors, letters, names, orbs, widths
 * and enabled flags. Names come from alias constants, resolved once through
 * DateTimeUtils.resolveAlias when the object is built. The constructor overwrites the leading
 * enabled flags from ThemeConfig.aspectFlags. getLetter and isEnabled then read the aspect tables
 * by aspect type, and HouseRing.applyStyles reads the sign tables by slot.
 */
package app.astro;

import app.chart.Defaults;
import app.chart.ThemeConfig;
import app.util.Constants;
import app.util.DateTimeUtils;

/**
 * Chart drawing settings: glyph codes, colors, names and display flags.
 */
public class ChartSettings {
	public ChartDefaults chart = null;
	/**
	 * Parallel 12-entry glyph tables; HouseRing.applyStyles uses zodiacLetters when
	 * ThemeConfig.signSymbolSet is positive and zodiacCodes otherwise, indexed by slot position 0..11,
	 * so both must keep at least 12 entries.
	 */
	public final String[] zodiacCodes = { "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "[" };
	public final String[] zodiacLetters = { "`", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k" };

	/**
	 * Indexed by house ring slot in HouseRing.applyStyles together with signColors, so both need
	 * at least as many entries as the ring has slots (12).
	 */
	public final String[] signNames = { DateTimeUtils.resolveAlias(Constants.SIGN_ALIAS_1),
	        DateTimeUtils.resolveAlias(Constants.SIGN_ALIAS_2), DateTimeUtils.resolveAlias(Constants.SIGN_ALIAS_3),
	        DateTimeUtils.resolveAlias(Constants.SIGN_ALIAS_4), DateTimeUtils.resolveAlias(Constants.SIGN_ALIAS_5),
	        DateTimeUtils.resolveAlias(Constants.SIGN_ALIAS_6), DateTimeUtils.resolveAlias(Constants.SIGN_ALIAS_7),
	        DateTimeUtils.resolveAlias(Constants.SIGN_ALIAS_8), DateTimeUtils.resolveAlias(Constants.SIGN_ALIAS_9),
	        DateTimeUtils.resolveAlias(Constants.SIGN_ALIAS_10), DateTimeUtils.resolveAlias(Constants.SIGN_ALIAS_11),
	        DateTimeUtils.resolveAlias(Constants.SIGN_ALIAS_12) };

	/**
	 * Four colors repeat every four signs, so slots 0, 4 and 8 share one color.
	 */
	public final String[] signColors = { "#ff0000", "#008000", "#808000", "#007aff", "#ff0000", "#008000", "#808000",
	        "#007aff", "#ff0000", "#008000", "#808000", "#007aff" };

	/**
	 * Index 0 holds house "1" and "I"; both label tables follow the 0..11 house index.
	 */
	public final String[] houseNumbers = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
	public final String[] romanHouseNumbers = { "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII" };

	/**
	 * bodyColors, glyphChars and symbolNames each hold 37 entries, one per body in the 37-body
	 * loops of ChartController, and must stay index-aligned.
	 */
	public final String[] bodyColors = {
	        "#ff0000", "#007aff", "#c6c500", "#008e00", "#ff0000", "#ff0000", "#007aff", "#c6c500",
	        "#007aff", "#007aff", "#3dacf7", "#3dacf7", "#3dacf7", "#3dacf7", "#3dacf7", "#3dacf7",
	        "#700331", "#700331", "#700331", "#700331", "#700331", "#700331", "#700331", "#700331",
	        "#700331", "#700331", "#700331", "#700331", "#3dacf7", "#808080", "#808080", "#808080",
	        "#ff0000", "#007aff", "#d500cc", "#808080", "#808080"
	};

	public final String[] glyphChars = { "p", "1", "2", "3", "4", "5", "6", "7", "8", "9",
	        ":", "\u00d0", "\u00d1", "\u00d2", "\u00d4", "\u00d3", "\u00e0", "\u00e1", "\u00e2", "\u00e3", "\u00e4",
	        "\u00e5", "\u00e6", "\u00e7", "\u00e8", "\u00e9", "\u00ea", "\u00df", "\u00ed", "\u00eb", "\u00ec",
	        ";", "<", "N", "?", "=", ">"
	};

	/**
	 * Resolved once here, so each entry keeps the string the alias gave when these settings were
	 * built.
	 */
	public final String[] symbolNames = { DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_1),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_2),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_3),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_4),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_5),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_6),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_7),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_8),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_9),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_10),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_11),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_12),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_13),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_14),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_15),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_16),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_17),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_18),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_19),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_20),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_21),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_22),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_23),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_24),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_25),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_26),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_27),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_28),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_29),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_30),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_31),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_32),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_33),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_34),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_35),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_36),
	        DateTimeUtils.resolveAlias(Constants.SYMBOL_ALIAS_37)
	};

	/**
	 * aspectColors, signLetters, aspectNames, orbSizes, widths and enabledFlags are parallel 11-entry
	 * tables; the constructor and getLetter index them by the same slot number.
	 */
	public final String[] aspectColors = { "#bfbf00", "#ff0000", "#ff0000", "#00Af00", "#007aff", "#ff0000", "#003f00",
	        "#3f3f00", "#003f00", "#3f003f", "#808080" };
	/**
	 * getLetter returns these by aspect type, so buildChart titles type 0 with "@" and type 4 with
	 * "F"; slots 4 to 6 and 9 to 10 are not in alphabetical order.
	 */
	public final String[] signLetters = { "@", "A", "B", "C", "F", "D", "E", "G", "H", "J", "I" };

	public final String[] aspectNames = { DateTimeUtils.resolveAlias(Constants.ASPECT_ALIAS_1),
	        DateTimeUtils.resolveAlias(Constants.ASPECT_ALIAS_2),
	        DateTimeUtils.resolveAlias(Constants.ASPECT_ALIAS_3),
	        DateTimeUtils.resolveAlias(Constants.ASPECT_ALIAS_4),
	        DateTimeUtils.resolveAlias(Constants.ASPECT_ALIAS_5),
	        DateTimeUtils.resolveAlias(Constants.ASPECT_ALIAS_6),
	        DateTimeUtils.resolveAlias(Constants.ASPECT_ALIAS_7),
	        DateTimeUtils.resolveAlias(Constants.ASPECT_ALIAS_8),
	        DateTimeUtils.resolveAlias(Constants.ASPECT_ALIAS_9),
	        DateTimeUtils.resolveAlias(Constants.ASPECT_ALIAS_10),
	        DateTimeUtils.resolveAlias(Constants.ASPECT_ALIAS_11)
	};

	public final int[] orbSizes = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	public final double[] widths = { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 };
	/**
	 * Defaults until the constructor runs: the first five aspect types are on and the other six
	 * off.
	 */
	public final boolean[] enabledFlags = { true, true, true, true, true, false, false, false, false, false, false };
	public Defaults baseStyle = null;

	public ChartSettings(ChartController controller) {
		// enabled flags come from the ";"-separated list in the theme configuration
		for (int i = 0; i < 11; ++i) {
			// For "1;0;1", flags 0 and 2 become true, flag 1 false, and later slots keep their
			// defaults. Only an exact "1" counts as on, so " 1" or "true" turns a flag off. An
			// empty string leaves every default. split drops trailing empty parts, so "1;;" sets
			// only flag 0. A list of more than 11 entries throws ArrayIndexOutOfBoundsException at
			// index 11.
			final String aspectFlags = ThemeConfig.aspectFlags;
			if (aspectFlags.isEmpty()) continue;
			final String[] parts = aspectFlags.split(";");
			for (int j = 0; j < parts.length; ++j) {
				boolean bl = false;
				if (parts[j].compareTo("1") == 0) {
					bl = true;
				}
				if (j == -1) continue;
				this.enabledFlags[j] = bl;
			}
		}
	}

	/**
	 * Negative types give an empty title; any n of 11 or more throws, since signLetters has 11
	 * entries.
	 */
	public final String getLetter(int n) {
		if (n >= 0) {
			return this.signLetters[n];
		}
		return "";
	}

	/**
	 * Only -1 maps to false; other negative values reach the array and throw.
	 */
	public final boolean isEnabled(int n) {
		if (n != -1) {
			return this.enabledFlags[n];
		}
		return false;
	}

}
