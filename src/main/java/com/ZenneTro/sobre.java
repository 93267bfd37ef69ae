/*
 * Shows the version label followed by the installed package's versionName; if the package lookup
 * fails, the trace is printed and the text stays as the layout has it.
 */
package com.ZenneTro;

import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * About screen: the app's name and version.
 */
public class sobre extends smartBuyActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sobre);
		try {
			setText(R.id.txt_versao, res.getString(R.string.lbl_sobre_versao) + " "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
