package app.astro;

import java.util.Date;

/**
 * Event record copied between chart snapshots.
 */
public class EventInfo {
	public String title = "";
	public int flags = 0;
	/**
	 * Defaults to the moment of construction, so no field starts out null.
	 */
	public Date date = new Date();
	public double longitude = 0.0;
	public double latitude  = 0.0;
	public int version = 0;
	public String note = "";

	public Date getDate() {
		return this.date;
	}
}
