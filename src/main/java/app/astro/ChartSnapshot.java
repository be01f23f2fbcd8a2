/*
 * Holds a chart's current, previous and pending events plus person and display fields; copyFrom
 * and ChartController.refresh both write into pending.
 */
package app.astro;

/**
 * Chart state snapshot.
 */
public final class ChartSnapshot {
	public ChartController owner = null;
	public int partnerId = 0;
	public EventInfo current = null;
	public EventInfo previous = null;
	public CurrentDate editorState = null;
	public EventInfo pending = null;
	public String siderealTime;
	public int personId = 0;
	public String title = "";
	public String sex;
	
	/**
	 * Writes into pending, not current.
	 */
	public final void copyFrom(EventInfo source) {
		pending.title     = source.title;
		pending.utcOffset = source.utcOffset;
		pending.latitude  = source.latitude;
		pending.longitude = source.longitude;
		pending.zoneId    = source.zoneId;
		pending.version   = source.version;
		// The Date is assigned, not cloned, so pending and source share one object.
		pending.date      = source.getDate();
	}

	public ChartSnapshot(ChartController owner) {
		super();
		this.owner    = owner;
		this.siderealTime = "";
		this.sex = "";
		// previous and current start as one shared EventInfo, so a field write through either one
		// shows in both until one is reassigned.
		this.previous = this.current = new EventInfo();
		this.editorState = new CurrentDate();
		this.pending = new EventInfo();
	}
}
