/*
 * Holds three fixed settings that the no-argument constructor assigns once.
 */
package app.chart;

public final class Defaults {
	public final boolean enabled;
	public final float scale;
	public final int version;

	public Defaults() {
		this.version = 327680;
		this.enabled = true;
		this.scale = 4.0f;
	}
}
