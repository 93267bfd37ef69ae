/*
 * Lists the rides stored for the driver whose e-mail is in the SDSRides preferences, so one can be
 * opened for editing. When the view is created, and again when the search item is tapped,
 * startThread runs run on a worker thread. run checks through DAL that the user exists, builds
 * ridesList from DAL.retrieveRides, and posts showData to the UI thread to bind it to a
 * LazyAdapter. Tapping a row opens editRideActivity with that row's ride and driver ids and
 * finishes the host activity; an unknown user gets a toast and the activity is closed.
 */
package com.ZenneTro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZenneTro.aws.DAL;
import com.ZenneTro.lib.LazyAdapter;
import com.ZenneTro.lib.ride;
import com.ZenneTro.lib.usuario;
import com.ZenneTro.lib.util;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class finalizeRideFragment extends smartBuyFragment implements Runnable {

	Resources res;
	LazyAdapter adapter;
	ListView list;
	/**
	 * Rebuilt by loadList on the worker thread, then read by showData on the UI thread; it holds
	 * one map per ride.
	 */
	ArrayList<HashMap<String, String>> ridesList = null;

	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.finalizeride, null, false);
		res = getResources();
		// Without a network only the alert appears and nothing loads; the search item can retry
		// later.
		if (!util.isNetworkConnected((Activity) getContext())){
			util.showAlert((Activity) getContext(), getResources().getString(R.string.lbl_user_no_network_title), getResources().getString(R.string.lbl_user_no_network_message));	
		} else {
			startThread(this);
		}
	    setHasOptionsMenu(true);
        return view;
	}	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {
	    super.onCreateOptionsMenu(menu, inflater);
	    inflater.inflate(R.menu.menu_search, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_search:
				if (!util.isNetworkConnected((Activity) getContext())){
					util.showAlert((Activity) getContext(),getResources().getString(R.string.lbl_user_no_network_title), getResources().getString(R.string.lbl_user_no_network_message));
				} else {
					startThread(this);
				}
				break;
			default:
				// Any other item is handed to util.selectMenu with the host activity.
				util.selectMenu(item, (Activity) getContext());
				break;
		}
	    return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void run() {
		// Each of the three branches calls closeProgress, so the indicator opened by startThread
		// is closed whatever the outcome.
		if (!checkValidUser()) {
			toast(getResources().getString(R.string.lbl_user_no_existe));
			getActivity().finish();
			closeProgress();
		} else if (loadList()){
			closeProgress();
			// The ListView may only be touched on the UI thread, so binding is posted there
			// instead of done on this worker thread.
			runOnUiThread(new Runnable() {
		        public void run() {
		            showData();
		        }
		    });
		} else {
			closeProgress();
		}

	}
	
	
	private void showData() {
		adapter=new LazyAdapter((Activity) getContext(), ridesList);
		list=(ListView)findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The ids are read from the tapped row's own text views, not looked up in
				// ridesList by position.
				TextView txtVwRideId = (TextView)view.findViewById(R.id.rideid); 
				TextView txtVwDriverId = (TextView)view.findViewById(R.id.driverid);
				Bundle arguments = new Bundle();
				arguments.putString("RdId", txtVwRideId.getText().toString());
				arguments.putString("DriverId", txtVwDriverId.getText().toString());
				show(editRideActivity.class, arguments);
				getActivity().finish();
	        }
	    });
	}


	
	/**
	 * The user counts as valid when DAL.retrieveUser returns a non-null user for the stored
	 * e-mail.
	 */
	private Boolean checkValidUser() {
		SharedPreferences settings = getContext().getSharedPreferences("SDSRides", Context.MODE_PRIVATE);
		String driverid = settings.getString("email", "");
		DAL c = new DAL();
		usuario u = c.retrieveUser(driverid);
		if (u != null){
			return true;
		}
		return false;
	}


	//To load the list to show in the screen for rides offers
	private Boolean loadList(){
		// One map per ride: a red seat thumbnail once the riders list has reached the seat count,
		// green otherwise, plus route, neighbourhoods, time, driver photo URL, ride and driver
		// ids, and driver name.
		ridesList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		SharedPreferences settings = getContext().getSharedPreferences("SDSRides", Context.MODE_PRIVATE);
		String driverEmail = settings.getString("email", "");
		DAL dl = new DAL();
		List <ride> r = dl.retrieveRides(driverEmail);
		for(ride obj : r){
			// vagas arrives as text; with 3 seats, 3 riders gives red and 2 gives green. A
			// non-numeric value makes parseInt throw on this thread.
			int numvagas = Integer.parseInt(obj.getVagas());
			if (numvagas <= obj.getEmailRiders().size()) {
				map.put("thumb_vaga",DAL.setting("images.url") + "red_circle.png");
			} else {
				map.put("thumb_vaga",DAL.setting("images.url") + "green_circle.png");
			}
			map.put("origem", obj.getOrigem());
			map.put("destino", obj.getDestino());
			map.put("bairro_origem", obj.getBairroOrigem());
			map.put("bairro_destino", obj.getBairroDestino());
			map.put("hora", obj.getHora());
			map.put("thumb_url", DAL.setting("images.url") + obj.getDriverFoto());
			map.put("id", String.valueOf(obj.getId()));
			map.put("driverid", String.valueOf(obj.getDriverId()));
			map.put("artist", obj.getDriverNome());
			ridesList.add(map);
			// A fresh map after each add keeps every row from sharing the same map.
			map = new HashMap<String, String>();
		}	
		return true;
	}

}
