package app.astro;

import java.util.Date;

/**
 * Event record copied between chart snapshots.
 */
public class EventInfo {
	/** Place name. */
	public String title = "";
	/** UTC offset in seconds at the event's date. */
	public int utcOffset = 0;
	/**
	 * Defaults to the moment of construction, so no field starts out null.
	 */
	public Date date = new Date();
	public double longitude = 0.0;
	public double latitude  = 0.0;
	public int version = 0;
	/** Time-zone id of the place. */
	public String zoneId = "";

	public Date getDate() {
		return this.date;
	}
}
