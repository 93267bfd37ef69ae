/* Stand-in for Google Play services (not served): only the members this app calls. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** The stand-in's location client never fails to connect, so no result is ever made. */
public final class ConnectionResult {
	private ConnectionResult() {
	}

	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
	}

	public int getErrorCode() {
		return 0;
	}
}
