/*
 * Holds 37 Planet objects, built in the constructor with indices 0 to 36. attach rebinds each of
 * them to a controller and clears its longitude, speed, sign index and label. resetBodies does the
 * same to the bodies the owner returns from getBody, and also copies each body's visibility into
 * its layout owner's model.
 */
package app.astro;

import app.util.GlobalState;
import java.util.ArrayList;

/**
 * Planet ring container — holds a full set of body objects.
 */
public final class BodyRing {
	public ChartController     owner = null;
	public final int           size = 37;
	public ArrayList<Planet>   items = null;
	public final int mask;

	public final void attach(ChartController newOwner) {
		this.owner = newOwner;
		for (int i = 0; i < this.size; ++i) {
			// Each loop counter is ANDed with mask, which was taken from GlobalState.mask at
			// construction, so the list slot read depends on that value and not on i alone.
			final Planet planet = this.items.get(this.mask & i);
			planet.controller = this.owner;
			planet.setLongitude(0.0);
			planet.index = i;
			planet.speed = 0.0;
			while (planet.signIndex > 12) {
				planet.signIndex -= 12;
			}
			planet.signIndex = 0;
			planet.label = "";
		}
	}

	public final void resetBodies(ChartController owner) {
		for (int i = 0; i < this.size; ++i) {
			final Planet planet = owner.getBody(i);
			planet.controller = owner;
			planet.setLongitude(0.0);
			// Bit 64 is set on the stored index, so i = 5 stores 69; the two visibility calls
			// below mask it again with GlobalState.mask.
			planet.index = (i | 64);
			planet.speed = 0.0;
			while (planet.signIndex > 12) {
				planet.signIndex -= 12;
			}
			planet.signIndex = 0;
			planet.label = "";
			final boolean visible = owner.getModel().isPlanetVisible(planet.index & GlobalState.mask);
			planet.layout.owner.getModel().setPlanetEnabled(planet.index & GlobalState.mask, visible);
		}
	}

	public BodyRing(final ChartController owner) {
		super();
		this.mask = GlobalState.mask;
		this.owner = owner;
		this.items = new ArrayList<Planet>();
		this.items.clear();
		for (int i = 0; i < this.size; ++i) {
			final Planet planet = new Planet(this.owner, i);
			this.items.add(planet);
		}
	}
}
