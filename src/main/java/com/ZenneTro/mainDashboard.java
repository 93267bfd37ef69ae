/*
 * Main dashboard whose six buttons either open a tab of tabsActivity or open a separate screen. On
 * creation, if the GPS provider is off, the user is offered a shortcut to the location settings.
 * Four buttons set tabSelected to 0 through 3 and start a worker thread whose run passes that
 * index to moveTab.show. The other two open faleconosco and ajuda directly and leave tabSelected
 * at -1, so no thread starts.
 */
package com.ZenneTro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

//Class that creates the main Dashboard with all the main options available
public class mainDashboard extends smartBuyActivity implements View.OnClickListener, Runnable {
	Resources res;
	ActionBar actionBar;
	/**
	 * -1 means no tab is chosen; onClick resets it before each button press.
	 */
	int tabSelected = -1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maindashboard);
        actionBar = getSupportActionBar();
        
        res = getResources();
        findViewById(R.id.btnFinanciamento).setOnClickListener(this);
        findViewById(R.id.btnEconomize).setOnClickListener(this);
        findViewById(R.id.btnNegocie).setOnClickListener(this);
        findViewById(R.id.btnImovel).setOnClickListener(this);
        findViewById(R.id.btnSobre).setOnClickListener(this);
        findViewById(R.id.btnAjuda).setOnClickListener(this);
        
        //Ask the user to turn on the GPS when it is disabled
        LocationManager locationManager = (LocationManager) getContext().getSystemService(LOCATION_SERVICE);
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
        	showSettingsAlert();
        }
        
    }
    
    @Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
 	    return super.onCreateOptionsMenu(menu);
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
 	    // Returns true without calling super, so every menu item is reported handled and nothing
 	    // else happens.
 	    return true;
	}
	
	public void onClick(View v) {
		// Reset first so the two screen buttons, or any id not listed, leave -1 and skip the
		// thread.
		tabSelected = -1;
		switch(v.getId()) {
			case R.id.btnFinanciamento:
				tabSelected = 0;
				break;
			case R.id.btnEconomize:
				tabSelected = 1;
				break;
			case R.id.btnNegocie:
				tabSelected = 2;
				break;
			case R.id.btnImovel:
				tabSelected = 3;
				break;
			case R.id.btnSobre:
				show(faleconosco.class);
				break;
			case R.id.btnAjuda:
				show(ajuda.class);
				break;
		}
		// Only the four tab buttons reach startThread; run then reads the index stored just above.
		if (tabSelected > -1) {
			startThread(this);
		}	
	}
	
	public void run() {
		// Opens the chosen tab, then closes the progress indicator opened by startThread.
		moveTab.show(this, tabSelected);
		closeProgress();
	}
	
	//Show an alert in the screen
	public void showSettingsAlert(){
		  // The positive button opens the system location settings; the negative button only
		  // dismisses the dialog.
		  AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
		 
		  // Setting Dialog Title
		  alertDialog.setTitle(getResources().getString(R.string.lbl_user_no_gps_title));
		  // Setting Dialog Message
		  alertDialog.setMessage(getResources().getString(R.string.lbl_user_no_gps_message));
		  // On pressing Settings button
		  alertDialog.setPositiveButton(getResources().getString(R.string.lbl_user_no_gps_config), new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog,int which) {
		          Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		          getContext().startActivity(intent);
		      }
		  });
		 
		  // on pressing cancel button
		  alertDialog.setNegativeButton(getResources().getString(R.string.lbl_user_no_gps_cancel), new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		          dialog.cancel();
		      }
		  });
		 
		  // Showing Alert Message
		  alertDialog.show();
		 }
}
