/*
 * Builds 12 sign slots bound to the owner and a 22-entry list of alias texts. applyStyles later
 * gives each slot its ring position, a zero degree, and the glyph, name and color that
 * ChartSettings holds at the same position. The settings tables and this ring must therefore agree
 * on 12 slots. getHouse is a plain list lookup and throws outside 0..11.
 */
package app.astro;

import app.chart.ThemeConfig;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.TextState;
import java.util.ArrayList;

/**
 * Ring of the 12 sign slots, each styled from ChartSettings, plus a chain of 22 menu text items
 * (the zodiac types).
 */
public final class HouseRing {
	public final ArrayList<HouseSlot> houses = new ArrayList<HouseSlot>();
	public ChartController owner = null;
	public final ArrayList<TextState>     menuItems = new ArrayList<TextState>();
	
	/**
	 * The controller argument only replaces owner; each slot takes its settings from its own
	 * owner, which was set when the slot was built. Each slot's degree is reset to 0.0, which
	 * clears any value set earlier.
	 */
	public final void applyStyles(ChartController controller) {
		this.owner = controller;
		for (int i = 0; i < this.houses.size(); ++i) {
			final HouseSlot house = this.getHouse(i);
			house.degree = 0.0;
			house.ringIndex = i;
			final ChartSettings settings = house.owner.getSettings();
			final SlotStyle style = house.getInfo();
			// A positive signSymbolSet selects zodiacLetters; zero or a negative value selects
			// zodiacCodes.
			style.title = (ThemeConfig.signSymbolSet > 0 ? settings.zodiacLetters[i] : settings.zodiacCodes[i]);
			style.fontName = "FenreViaXXI";
			style.text = settings.signNames[i];
			style.color = settings.signColors[i];
		}
	}
	
	public final HouseSlot getHouse(int index) {
		return this.houses.get(index);
	}

	public HouseRing(ChartController owner) {
		super();
		this.owner = owner;
		this.houses.clear();
		// Each slot is created with this ring's owner, and applyStyles later reads settings
		// through that owner.
		for (int i = 0; i < 12; ++i) {
			this.houses.add(new HouseSlot(this.owner));
		}
		this.menuItems.clear();
		final TextState item = new TextState();
		item.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_1));
		// The value returned by each ViewUtils.addItem call receives the next alias text and is
		// passed to the following call; the last one, e21, is added to menuItems directly.
		final TextState e  = ViewUtils.addItem(this.menuItems, item);
		e.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_2));
		final TextState e2 = ViewUtils.addItem(this.menuItems, e);
		e2.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_3));
		final TextState e3 = ViewUtils.addItem(this.menuItems, e2);
		e3.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_4));
		final TextState e4 = ViewUtils.addItem(this.menuItems, e3);
		e4.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_5));
		final TextState e5 = ViewUtils.addItem(this.menuItems, e4);
		e5.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_6));
		final TextState e6 = ViewUtils.addItem(this.menuItems, e5);
		e6.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_7));
		final TextState e7 = ViewUtils.addItem(this.menuItems, e6);
		e7.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_8));
		final TextState e8 = ViewUtils.addItem(this.menuItems, e7);
		e8.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_9));
		final TextState e9 = ViewUtils.addItem(this.menuItems, e8);
		e9.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_10));
		final TextState e10 = ViewUtils.addItem(this.menuItems, e9);
		e10.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_11));
		final TextState e11 = ViewUtils.addItem(this.menuItems, e10);
		e11.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_12));
		final TextState e12 = ViewUtils.addItem(this.menuItems, e11);
		e12.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_13));
		final TextState e13 = ViewUtils.addItem(this.menuItems, e12);
		e13.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_14));
		final TextState e14 = ViewUtils.addItem(this.menuItems, e13);
		e14.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_15));
		final TextState e15 = ViewUtils.addItem(this.menuItems, e14);
		e15.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_16));
		final TextState e16 = ViewUtils.addItem(this.menuItems, e15);
		e16.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_17));
		final TextState e17 = ViewUtils.addItem(this.menuItems, e16);
		e17.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_18));
		final TextState e18 = ViewUtils.addItem(this.menuItems, e17);
		e18.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_19));
		final TextState e19 = ViewUtils.addItem(this.menuItems, e18);
		e19.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_20));
		final TextState e20 = ViewUtils.addItem(this.menuItems, e19);
		e20.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_21));
		final TextState e21 = ViewUtils.addItem(this.menuItems, e20);
		e21.setText(DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_22));
		this.menuItems.add(e21);
	}
}
