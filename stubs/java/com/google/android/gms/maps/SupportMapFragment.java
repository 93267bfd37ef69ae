/* Stand-in for Google Play services (not served): only the members this app calls. */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Shows a plain grey area where the map would be; its GoogleMap records what is drawn. */
public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = new View(getActivity());
		v.setBackgroundColor(Color.LTGRAY);
		return v;
	}

	public final GoogleMap getMap() {
		return map;
	}
}
