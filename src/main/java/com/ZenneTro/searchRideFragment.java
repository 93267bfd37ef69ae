/*
 * Seek-ride screen: the user picks a date in txt_when through datePickerFragment, then taps search
 * to list open rides for that date. The search runs on a worker thread from startThread.
 * checkValidUser confirms through DAL that the stored e-mail belongs to a user. loadList checks
 * the date and fills ridesList from DAL.retrieveOpenRidesbyDate, and showData is then posted to
 * the UI thread to bind the list. Tapping a row opens acceptRideActivity with that ride's and
 * driver's ids while this screen stays open.
 */
package com.ZenneTro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.ZenneTro.aws.DAL;
import com.ZenneTro.lib.LazyAdapter;
import com.ZenneTro.lib.datePickerFragment;
import com.ZenneTro.lib.ride;
import com.ZenneTro.lib.usuario;
import com.ZenneTro.lib.util;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

//Class that creates the  "Seek Ride Sreen"
public class searchRideFragment extends smartBuyFragment implements Runnable {

	Resources res;
	LazyAdapter adapter;
	ListView list;
	ArrayList<HashMap<String, String>> ridesList = null;

	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.searchride, null, false);
		res = getResources();
		TextView txt = (TextView) view.findViewById(R.id.txt_when);
		// Tapping the date field opens the picker, whose listener writes the dd-MM-yyyy text that
		// loadList later parses.
		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
	    setHasOptionsMenu(true);
      return view;
	}	
	
	public void onViewCreated(View view, Bundle savedInstanceState) {    
	    super.onViewCreated(view, savedInstanceState);
	    // Only warns here; rides load only when the search item is tapped.
	    if (!util.isNetworkConnected((Activity) getContext())){
			util.showAlert((Activity) getContext(), getResources().getString(R.string.lbl_user_no_network_title), getResources().getString(R.string.lbl_user_no_network_message));	
		}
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
				util.selectMenu(item, (Activity) getContext());
				break;
		}
	    return super.onOptionsItemSelected(item);
	}
	
	public void run() {
		// Each of the three branches calls closeProgress, so the indicator is closed whatever the
		// outcome.
		if (!checkValidUser()) {
			toast(getResources().getString(R.string.lbl_user_no_existe));
			getActivity().finish();
			closeProgress();
		} else if (loadList()) {
			closeProgress();
			// Binding the ListView must happen on the UI thread, so showData is posted there.
			runOnUiThread(new Runnable() {
		        public void run() {
		            showData();
		        }
		    });
		} else {
			closeProgress();
		}

	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi") private void showDatePicker() {
		datePickerFragment date = new datePickerFragment();
		/**
		 * Set Up Current Date Into dialog
		 */
		Calendar calender = Calendar.getInstance();
		Bundle args = new Bundle();
		args.putInt("year", calender.get(Calendar.YEAR));
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		/**
		 * Set Call back to capture selected date
		 */
		date.setCallBack(ondate);
		date.show(((Activity) getContext()).getFragmentManager(), "Date Picker");	
	}
	
	
	/**
	 * Writes the pick as dd-MM-yyyy, the same pattern loadList parses; monthOfYear is 0-based, so
	 * day 5 with monthOfYear 2 gives "05-03-" followed by the year.
	 */
	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			TextView txt = (TextView)findViewById(R.id.txt_when);
			txt.setText(String.format("%02d",dayOfMonth) +"-"+String.format("%02d",monthOfYear+1)+ "-"+ String.valueOf(year));
		}
	};
	
	
	
	private void showData() {
		adapter=new LazyAdapter((Activity) getContext(), ridesList);
		list=(ListView)findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ids come from the tapped row's text views; unlike the finalize list, this
				// activity is not finished.
				TextView txtVwRideId = (TextView)view.findViewById(R.id.rideid); 
				TextView txtVwDriverId = (TextView)view.findViewById(R.id.driverid);
				Bundle arguments = new Bundle();
				arguments.putString("RdId", txtVwRideId.getText().toString());
				arguments.putString("DriverId", txtVwDriverId.getText().toString());
				show(acceptRideActivity.class, arguments);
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
	
	@SuppressLint("SimpleDateFormat") 
	private Boolean loadList(){
		ridesList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		TextView txt = (TextView)findViewById(R.id.txt_when);
		String quando = txt.getText().toString();	
		SharedPreferences settings = getContext().getSharedPreferences("SDSRides", Context.MODE_PRIVATE);
		String driverEmail = settings.getString("email", "");
		Calendar cal = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		Date dia = null, today = null;
		try {
			dia = df.parse(quando);
			// today is formatted and parsed back so it loses its time of day; a pick of today then
			// equals it and passes the before test.
			today = df.parse(df.format(cal.getTime()));
		} catch (ParseException e) {
			 e.printStackTrace();
		}
		if (quando == null || quando.isEmpty()){
			toast(res.getString(R.string.lbl_anno_validacao_data));
			return false;
		}
		// Only strictly earlier days are rejected; today and later go on to the query.
		if (dia.before(today)){
			toast(res.getString(R.string.lbl_anno_validacao_data_anterior));
			return false;
		}
		// The dd-MM-yyyy text is converted by util.formatData2AWS before it goes to DAL together
		// with the user's e-mail.
		quando = util.formatData2AWS(quando);
		DAL dl = new DAL();
		List <ride> r = dl.retrieveOpenRidesbyDate(quando, driverEmail);
		for(ride obj : r){
			// Seat colour: red once the riders list has reached the seat count (3 seats, 3
			// riders), green below it (3 seats, 2 riders). A non-numeric vagas makes parseInt
			// throw.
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
			// A new map after each add keeps every row separate.
			map = new HashMap<String, String>();
		}	
		return true;
	}

}
