/* Stand-in for Google Play services (not served): only the members this app calls. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Keeps the points; the stand-in map draws nothing, so width and colour are not kept. */
public final class PolylineOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions width(float width) {
		return this;
	}

	public PolylineOptions color(int color) {
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
