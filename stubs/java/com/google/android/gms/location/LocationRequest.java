/* Stand-in for Google Play services (not served): only the members this app calls. */
package com.google.android.gms.location;

/** Kept by the caller only: the stand-in client answers from the last known location. */
public final class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		return this;
	}

	public LocationRequest setInterval(long millis) {
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		return this;
	}
}
