package com.ZenneTro.lib;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Shows a tab's fragment in android.R.id.content under its tag: made from its class on the first
 * selection, then attached when the tab is chosen and detached when another one is.
 */
public class tabListener<T extends Fragment> implements ActionBar.TabListener {
	private final SherlockFragmentActivity activity;
	private final String tag;
	private final Class<T> clz;
	private Fragment fragment;

	public tabListener(SherlockFragmentActivity activity, String tag, Class<T> clz) {
		this.activity = activity;
		this.tag = tag;
		this.clz = clz;
		// After a recreation the fragment manager brings this tab's fragment back attached; it is
		// detached until its tab is chosen.
		fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment != null && !fragment.isDetached()) {
			activity.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
		}
	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (fragment == null) {
			fragment = Fragment.instantiate(activity, clz.getName());
			ft.add(android.R.id.content, fragment, tag);
		} else {
			ft.attach(fragment);
		}
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (fragment != null)
			ft.detach(fragment);
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
