/*
 * Lets the user pick a date, then searches for open rides on that date and lists them. Tapping the
 * date field opens a picker seeded with today's date, and its callback writes the chosen day into
 * that field as dd-MM-yyyy. The search menu item checks the network and hands this object to
 * startThread. run() then checks the stored user and fills ridesList in loadList, then posts
 * showData through runOnUiThread so the ListView is only touched on the UI thread. Tapping a row
 * opens acceptRideActivity with that row's ride and driver ids.
 */
package com.ZenneTro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class search_denuncia extends smartBuyActivity implements Runnable
{
	ListView list;
    LazyAdapter adapter;

    /**
     * Rebuilt from scratch by each loadList call and read by the adapter in showData; stays null
     * until the first search passes validation.
     */
    ArrayList<HashMap<String, String>> ridesList = null;
    ActionBar actionBar;
    Resources res;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_denuncia);
        actionBar = getSupportActionBar(); 
        res = this.getResources();
        
        findViewById(R.id.txt_when).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDatePicker();
			}
		});
        
    }
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	getSupportMenuInflater().inflate(R.menu.menu_search, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	     // Handle item selection
	     switch (item.getItemId()) 
	     {
	     	case R.id.menu_search:
	     	    // check if internet is OK
	            if(util.isNetworkConnected((Activity)getContext()) == false){
	            	util.showAlert((Activity)getContext(), getResources().getString(R.string.lbl_user_no_network_title), getResources().getString(R.string.lbl_user_no_network_message));
					break;
		        }

	     		startThread(this);
	     		break;
	     	default:
	     		util.selectMenu(item, (Activity)getContext());
	        	break;
	     }
		return super.onOptionsItemSelected(item);
	}
	
	public void run(){

		// A null lookup for the stored email shows a toast and closes the screen; closeProgress is
		// called on every branch of run().
		if(checkValidUser()==false){
			toast(getResources().getString(R.string.lbl_user_no_existe));
			finish();
			closeProgress();
		}
		else{
			// loadList returns false after showing its own toast, so the existing list is left as
			// it was.
			if(loadList()){
				closeProgress();
				
		    	 runOnUiThread(new Runnable() {
				       public void run() {
				    	   showData();
				       }
				})
		        ;
			} else {
				closeProgress();
			}
		}	
	}
	private void showData(){
		
        adapter=new LazyAdapter((Activity)getContext(), ridesList);
        list=(ListView)findViewById(R.id.list);
        list.setAdapter(adapter);
        
        // Click event for single list row
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            	// The ids are read back from the row's rideid and driverid views, not from
            	// ridesList.
            	TextView txtVwRideId = (TextView) view.findViewById(R.id.rideid);
              	TextView txtVwDriverId = (TextView) view.findViewById(R.id.driverid);
              	
				Bundle p = new Bundle();
				p.putString("RdId", txtVwRideId.getText().toString());
				p.putString("DriverId", txtVwDriverId.getText().toString());
				show(acceptRideActivity.class, p);
            }
        });		
	}
	@SuppressLint("SimpleDateFormat")
	private Boolean loadList(){
	 	 ridesList = new ArrayList<HashMap<String, String>>();
	 	          
	 	 // temp hashmap for single ride
	 	 HashMap<String, String> map = new HashMap<String, String>();
	 	 // The field holds the text written by ondate, or is empty if no date was chosen.
	 	 TextView txt =(TextView)findViewById(R.id.txt_when);
	 	 String quando = txt.getText().toString();
	 	 
	 	// The email saved under "SDSRides" identifies the current user; it defaults to "" when
	 	// none is stored.
	 	SharedPreferences settings = getContext().getSharedPreferences("SDSRides", MODE_PRIVATE);
		String driverEmail = settings.getString("email", "");
			 	 
	 	 // Now validate date
	 	 Calendar cal = Calendar.getInstance();
	 	 DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
	 	Date today=null,dia=null;
	 	// A parse failure only prints the trace and leaves dia null. An empty field lands here and
	 	// is then caught by the emptiness check before dia is used.
	 	try {
			dia = df.parse(quando);
		 	// Formatting and reparsing the current time drops the time of day. Picking today
		 	// therefore gives dia equal to today at midnight, so it is not "before" and passes.
		 	today = df.parse(df.format(cal.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	 	  
	 	 if(quando!=null && !quando.isEmpty())
	 	 {
		 	 // Only past days are rejected; today and later go on to the query.
		 	 if(dia.before(today)){
			     toast(res.getString(R.string.lbl_anno_validacao_data_anterior));
			     return false;
			 }
	 	 }
	 	 else
	 	 {
	 		toast(res.getString(R.string.lbl_anno_validacao_data));
	 		return false;
	 	 }
	 	 
	 	 // The query below receives the converted form of the date, not the dd-MM-yyyy text.
	 	 quando = util.formatData2AWS(quando);
   
	 	DAL clsDAL = new DAL();
		ArrayList<ride> rides;
		rides = clsDAL.retrieveOpenRidesbyDate(quando,driverEmail);

		Iterator<ride> iterator = rides.iterator();
     	while(iterator.hasNext()){
     		ride obj = iterator.next();
     		// Vagas arrives as a string holding the seat count and is parsed before it is
     		// compared.
     		int numvagas = Integer.parseInt(obj.getVagas());
            
            // A ride shows the red icon once its rider count reaches its seats. For example, vagas
            // "3" with 3 rider emails gives red, while 2 riders gives green.
            if(numvagas <= obj.getEmailRiders().size())
            	 map.put("thumb_vaga", DAL.setting("images.url") + "red_circle.png");
            else
            	 map.put("thumb_vaga", DAL.setting("images.url") + "green_circle.png");
     		
    	 	map.put("origem", obj.getOrigem());
    	 	map.put("destino", obj.getDestino());
    	 	
    	 	map.put("bairro_origem",obj.getBairroOrigem());
    	 	map.put("bairro_destino",obj.getBairroDestino());
    	 	
    	 	map.put("hora",obj.getHora());
    	 	
    	 	// Image paths from the ride are prefixed with the images.url setting, as the status
    	 	// icons are above.
    	 	map.put("thumb_url",DAL.setting("images.url")+obj.getDriverFoto());
    	 	
    	 	map.put("id",String.valueOf(obj.getId()));
            map.put("driverid",String.valueOf(obj.getDriverId()));
    	 	
    	 	map.put("artist",obj.getDriverNome()); // devera ser o condutor
    	 	// adding HashList to ArrayList
    	 	ridesList.add(map);
    	 	
    	 	map = new HashMap<String, String>();  // devera ser criado um novo item, senao repete o ultimo
     	}  
     	
		return true;
	}
	/**
	 * Returns true only when retrieveUser finds a user for the stored email.
	 */
	private Boolean checkValidUser()
	{
		SharedPreferences settings = getContext().getSharedPreferences("SDSRides", MODE_PRIVATE);
	    String driverid = settings.getString("email", "");
	    
		DAL c = new DAL();
		usuario user = c.retrieveUser(driverid);
		
		if (user != null)
			return(true);
		else
			return(false);
	}
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDatePicker(){
		datePickerFragment date = new datePickerFragment();
		/** 
		 * Set Up Current Date Into dialog 
		 */
		Calendar calender = Calendar.getInstance();
		Bundle args = new Bundle();
		// Calendar.MONTH is zero-based, and the picker gets today's values as its starting date.
		args.putInt("year", calender.get(Calendar.YEAR));
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		/** 
		 * Set Call back to capture selected date 
		 */
		date.setCallBack(ondate);
		// Uses the platform fragment manager, available from Honeycomb, which is why the method
		// carries the TargetApi annotation.
		date.show(((Activity)getContext()).getFragmentManager(), "Date Picker");
	}
	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
				TextView txt =(TextView)findViewById(R.id.txt_when);
				// Builds the same dd-MM-yyyy pattern that loadList parses. For example, dayOfMonth
				// 5 and monthOfYear 2 give "05-03-" followed by the year.
				txt.setText(
						  new StringBuilder()
			               // Month is 0 based, just add 1
			               .append(String.format("%02d",dayOfMonth)).append("-")
			               .append(String.format("%02d",(monthOfYear + 1))).append("-")
			               .append(String.valueOf(year)));
				}
			};
			
	}
