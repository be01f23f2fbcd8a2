/*
 * HouseRing.applyStyles writes title, text, color and fontName here; size, spacing, visible, bold
 * and flags keep the values set at construction.
 */
package app.astro;

/**
 * Display style of a house ring slot.
 */
public final class SlotStyle {
	public String title = "";
	public String text = "";
	public String color = "#808080";
	public final double size = 20.0;
	public String fontName = "FenreViaXXI";
	public final boolean visible = true;
	public final double spacing = 4.0;
	public final boolean bold = true;
	public final int flags;

	public SlotStyle() {
		super();
		this.flags = 327680;
	}
}
