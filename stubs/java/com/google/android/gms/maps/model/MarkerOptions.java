/* Stand-in for Google Play services (not served): only the members this app calls. */
package com.google.android.gms.maps.model;

/** Keeps the position and title; the stand-in map draws nothing, so visibility and icon are not kept. */
public final class MarkerOptions {
	private LatLng position;
	private String title;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
