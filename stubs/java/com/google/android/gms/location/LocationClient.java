/* Stand-in for Google Play services (not served): only the members this app calls. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

/** Answers from the device's LocationManager: the last known GPS location. */
public class LocationClient implements GooglePlayServicesClient {
	private final Context context;
	private final ConnectionCallbacks callbacks;
	private boolean connected;

	public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
	}

	/** Connects at once; onConnected is called back on the main thread. */
	public void connect() {
		connected = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (connected)
					callbacks.onConnected(null);
			}
		});
	}

	/** Ends the connection; a callback still pending is not made. */
	public void disconnect() {
		connected = false;
	}

	public Location getLastLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	}
}
