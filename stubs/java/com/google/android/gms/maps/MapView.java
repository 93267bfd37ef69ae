/* Stand-in for Google Play services (not served): only the members this app calls. */
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	public MapView(Context context) {
		super(context);
	}
}
