/*
 * Hosts four action-bar tabs (announce, search, finalize, my info), each attaching its fragment
 * class through tabListener under a tag. A fresh start selects the tab given in the "tab" extra,
 * and after recreation the index saved as "CurrentTab" in onSaveInstanceState is used. The options
 * menu adds contact, help and about entries that the base class opens.
 */
package com.ZenneTro;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.ZenneTro.lib.tabListener;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;

public class tabsActivity extends smartBuyActivity  {
	/**
	 * Hides the base class field of the same name; it is assigned in onCreate after
	 * super.onCreate.
	 */
	Resources res;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_activity);
		
		int tabTela = this.getIntent().getIntExtra("tab", 0);
		
		getSupportActionBar().setTitle("");
		
		ActionBar.Tab tab;
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS); 
		
		res = getResources();
		
		tab = actionBar
				.newTab()
				.setText(res.getString(R.string.btn_Announce))
				.setTabListener(new tabListener<announceRideFragment>(this, "anunciar", announceRideFragment.class))
				.setIcon(R.drawable.icon_announce);
		
		actionBar.addTab(tab);
		
		tab = actionBar
				.newTab()
				.setText(res.getString(R.string.btn_Search))
				.setTabListener(new tabListener<searchRideFragment>(this, "search", searchRideFragment.class))
				.setIcon(R.drawable.icon_search);
		
		actionBar.addTab(tab);
		
		tab = actionBar.newTab().setText(res.getString(R.string.btn_Finalize))
				.setTabListener(new tabListener<finalizeRideFragment>(this, "finalize", finalizeRideFragment.class))
				.setIcon(R.drawable.icon_finalize);		
		actionBar.addTab(tab);
		
		tab = actionBar.newTab().setText(res.getString(R.string.btn_MyInfo))
				.setTabListener(new tabListener<user_infoFragment>(this, "myInfo", user_infoFragment.class))
				.setIcon(R.drawable.icon_myinfo);
		actionBar.addTab(tab);
		
		// A fresh start defaults to index 0, the announce tab.
		if (savedInstanceState == null) actionBar.setSelectedNavigationItem(tabTela);
		
			if (savedInstanceState != null) {
				  int currentTab = savedInstanceState.getInt("CurrentTab", 0);
				  actionBar.setSelectedNavigationItem(currentTab);
			 }	
	
	}
	
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		// These ids match the cases handled in the base class onOptionsItemSelected.
		menu.addSubMenu(0,R.id.menu_faleconosco,0, res.getString(R.string.btn_FaleConosco));
		menu.addSubMenu(0,R.id.menu_ajuda,1, res.getString(R.string.btn_Ajuda));
		menu.addSubMenu(0,R.id.menu_sobre,2, res.getString(R.string.btn_Sobre));
		
		return super.onCreateOptionsMenu(menu);
	 }
	
	 @Override 
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	// Results with null data are not passed on to the base class or its fragments.
	    	if(data != null) {
	        super.onActivityResult(requestCode, resultCode, data);
		}
	 }

	 @Override
	    public void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        ActionBar actionBar = getSupportActionBar();
	        // Saved so the recreated activity reopens on the same tab.
	        int tabSelected = actionBar.getSelectedNavigationIndex();
	        outState.putInt("CurrentTab", tabSelected);
	   }

}
