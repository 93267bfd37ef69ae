package com.ZenneTro;

import android.os.Bundle;

/**
 * Hosts acceptRideFragment, which reads the "RdId" and "DriverId" extras of this activity's intent.
 */
public class acceptRideActivity extends smartBuyActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new acceptRideFragment()).commit();
		}
	}
}
