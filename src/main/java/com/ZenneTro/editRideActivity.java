package com.ZenneTro;

import android.os.Bundle;

/**
 * Hosts editRideFragment, which reads the "RdId" and "DriverId" extras of this activity's intent.
 */
public class editRideActivity extends smartBuyActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new editRideFragment()).commit();
		}
	}
}
