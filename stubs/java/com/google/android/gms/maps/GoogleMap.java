/* Stand-in for Google Play services (not served): only the members this app calls. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** Draws nothing: it keeps the markers, lines and camera it was given, so a run can read them. */
public final class GoogleMap {
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private CameraPosition cameraPosition;

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public List<PolylineOptions> getPolylines() {
		return polylines;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}
}
