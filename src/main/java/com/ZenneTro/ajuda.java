/*
 * Sets up a help screen: applies the Sherlock light theme, inflates the ajuda layout and keeps the
 * action bar and resources in fields.
 */
package com.ZenneTro;

import android.content.res.Resources;
import android.os.Bundle;

import com.ZenneTro.lib.RealViewSwitcher;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class ajuda extends smartBuyActivity {

	ActionBar actionBar;
	Resources res;
	
    /**
     * The callback body is empty, so switching screens triggers nothing.
     */
    private final RealViewSwitcher.OnScreenSwitchListener onScreenSwitchListener = new RealViewSwitcher.OnScreenSwitchListener() {

    	public void onScreenSwitched(final int screen) {
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.Theme_Sherlock_Light); 
		// Built from the application context rather than taken from the layout, and given the
		// empty listener above.
		final RealViewSwitcher realViewSwitcher = new RealViewSwitcher(getApplicationContext());
		setContentView(R.layout.ajuda);
		
		this.actionBar = this.getSupportActionBar();
	    realViewSwitcher.setOnScreenSwitchListener(onScreenSwitchListener);
        this.res = this.getResources();        
	}	

	/**
	 * Both menu methods only defer to smartBuyActivity.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
