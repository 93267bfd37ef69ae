/*
 * Shows one ride offered by a driver and lets the current user join it, leave it or phone the
 * driver. On creation it checks the network and passes itself to startThread. The first pass
 * through run() fetches the ride through DAL and fills the fields, then draws the labels and route
 * map on the UI thread. A menu action checks the user against the rider e-mail list, edits that
 * list in memory, texts the driver and starts run() again. Because RdDriverId is then set, that
 * second pass writes the list back with updateRide and finishes the activity.
 */
package com.ZenneTro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenneTro.aws.DAL;
import com.ZenneTro.lib.GMapV2Direction;
import com.ZenneTro.lib.ImageLoader;
import com.ZenneTro.lib.ride;
import com.ZenneTro.lib.util;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

public class acceptRideFragment extends smartBuyFragment  implements Runnable{

    View view;
    ActionBar actionBar;
    Resources res;
    Bundle b = null;
 
    /**
     * The ride loaded by loadDetails; it stays null until then, and ShowData reads it without a
     * check.
     */
    ride rd = null;
    String RdDriver = "";
    /**
     * Also serves as the load flag: null means loadDetails has not run yet, which is how run()
     * picks its branch.
     */
    String RdDriverId = null;
    String RdPhoto = null;
    String RdFone = "";
    String RideId = null;
    String RdDestination = null;
    String RdDeparture = null;
    String RdDataHora = null;
    List<String> RdnomeCaronas = new ArrayList<String>(); 
    List<String> RdEmailCaronas = new ArrayList<String>(); 
    /**
     * Free seats: the offered seat count minus the riders already on the ride, computed in
     * loadDetails.
     */
    int RdVagas = 0;
    Button imgHelp;
    ProgressDialog bar;    
    public ImageLoader imageLoader; 
    private GoogleMap map;
    
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        view =  inflater.inflate(R.layout.acceptride, null, false);
        
    	res = getResources();
        // Each time the view is built the lists start empty, until loadDetails replaces them with
        // the ride's own lists.
        RdnomeCaronas = new ArrayList<String>(); 
        RdEmailCaronas = new ArrayList<String>(); 
    	Intent in = ((Activity) getContext()).getIntent();

    	this.b = in.getExtras();
    	
    	
    	// Validar Rede Sem Fio Habilitada
    	if (!util.isNetworkConnected((Activity) getContext()))
    	{
    		util.showAlert((Activity) getContext()
    				,getResources().getString(R.string.lbl_user_no_network_title)
    				,getResources().getString(R.string.lbl_user_no_network_message));
       	} else {
       		// Loading starts only when a network is present; otherwise the alert is all the user
       		// sees and every field keeps its default.
       		startThread(this);                      
       	}

        
        setHasOptionsMenu(true);
        return view;
	}
    @Override 
    public void onResume() {
    	super.onResume();       	     
    }
    
    public void run() {
    	// First pass: load the ride off the UI thread, then post the drawing to it. A later pass
    	// comes only after an accept or refuse has already edited RdEmailCaronas.
    	if (this.RdDriverId == null){
    		loadDetails(b);
    		runOnUiThread(new Runnable() {

				public void run()
				{
				 	ShowData();					 	
                }
			});
    		closeProgress();
    	} else {
    		// Saves the list as validadeAccept or validadeRefuse left it, then closes the screen,
    		// so the user sees no updated seat count here.
    		updateCaronas();
    		closeProgress();
    		this.getActivity().finish();
    	}
    	    	    		
    }    
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
      super.onCreateOptionsMenu(menu, inflater);
      inflater.inflate(R.menu.menu_accept, menu);      
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retorno = false;
        // The network check guards every menu item, including the phone call.
        if (!util.isNetworkConnected((Activity) getContext())) {
			util.showAlert((Activity) getContext(),
					getResources().getString(R.string.lbl_user_no_network_title),
					getResources().getString(R.string.lbl_user_no_network_message));
 		} else {
 		
	        switch (item.getItemId())
	        {
	        	case R.id.menu_refuse:
	        		// validadeRefuse has already removed the user's e-mail by now, so the SMS and
	        		// the second pass of run() both reflect the user leaving.
	        		if (validadeRefuse()){
	        			sendSMS(false); //desistir
	        			startThread(this);	        			
	        		}
	    
	        	  break;
	            case R.id.menu_save:
	            	// validadeAccept has already appended the user's e-mail, and the second pass
	            	// of run() sends that list to updateRide.
	            	if (validadeAccept()){
	            		sendSMS(true); //aceitar
	            		startThread(this);
	            	} 
	            	  break;
	            case R.id.menu_call:
	          	  makeCall();
	            	  break;
	        }
	        // Whichever case ran, the return value comes from the superclass.
	        retorno = super.onOptionsItemSelected(item);
		}
        
        return retorno;
    }
    
    /**
     * Returns true only when a seat is free and the user's e-mail is not yet listed, and then
     * appends it. Example: RdVagas 2, list [a, b], user c gives true and [a, b, c]. User a gets
     * false and the "already a rider" toast. RdVagas itself is not reduced.
     */
    private Boolean validadeAccept(){
    	Boolean retorno = false;
    	
    	if (RdVagas <= 0) {
    		toast(res.getString(R.string.msg_acce_carona_cheia));
    		retorno = false;
    	} else {
        	SharedPreferences prefs = getContext().getSharedPreferences("SDSRides", Context.MODE_PRIVATE);
        	String Email = prefs.getString("email", "");  
        	retorno = RdEmailCaronas.contains(Email);
        	if (retorno) {
        		toast(res.getString(R.string.msg_acce_carona_jafazparte));        		
        	} else {
        		RdEmailCaronas.add(Email);
        	}
        	
        	// Until here retorno means "already a rider"; inverting it turns it into "accept may
        	// proceed".
        	retorno = !retorno;
    	}
    	
    	return retorno;
    	
    }

    /**
     * Mirrors validadeAccept without a seat check: returns true only when the user's e-mail is
     * listed, and removes it in that case.
     */
    private Boolean validadeRefuse(){
    	Boolean retorno = false;
    	    	
    	SharedPreferences prefs = getContext().getSharedPreferences("SDSRides", Context.MODE_PRIVATE);
    	String Email = prefs.getString("email", "");  
    	retorno = RdEmailCaronas.contains(Email);
    	if (retorno) {
    		RdEmailCaronas.remove(Email);        		
    	} else {
    		toast(res.getString(R.string.msg_acce_carona_njafazparte));
    	}
    	
    	return retorno;
    	
    }
    
	
	private void makeCall(){
	    // RdFone comes from loadDetails; ACTION_CALL places the call directly rather than opening
	    // the dialer.
	    String number = "tel:" + RdFone;
	    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
	    startActivity(callIntent);
	}

    
    /**
     * Origin and destination are each built as street, then " - district", then " - city", and
     * empty parts are skipped. Example: "Rua A", empty district, "X" gives "Rua A - X". These
     * strings feed both the geocoder and the labels.
     */
    private void ShowData(){
    	String Origem = rd.getOrigem();
    	if (!rd.getBairroOrigem().isEmpty()) {
    		Origem += " - " + rd.getBairroOrigem();	
    	}    		
    	if (!rd.getCidadeOrigem().isEmpty()) {
    		Origem += " - " + rd.getCidadeOrigem();	
    	}    		
    	
    	String Destino = rd.getDestino();
    	if (!rd.getBairroDestino().isEmpty()) {
    		Destino += " - " + rd.getBairroDestino();	
    	}
    	if (!rd.getCidadeDestino().isEmpty()) {
    		Destino += " - " + rd.getCidadeDestino();	
    	}
    	
    	
    	
    	configRouteMap(Origem,Destino);
    	
    	TextView txt;
    	txt = (TextView) view.findViewById(R.id.driver);
    	txt.setText(RdDriver);
    	
    	txt = (TextView) view.findViewById(R.id.mysingle);
    	// Shows the driver id with its fixed e-mail domain suffix removed.
    	txt.setText("(" + rd.getDriverId().replace("@company.example", "" ) + ")");
    	
    	txt = (TextView) view.findViewById(R.id.fone);
    	txt.setText(rd.getDriverFone());
    	
    	txt = (TextView) view.findViewById(R.id.goingto);
    	txt.setText(res.getString(R.string.lbl_acce_map_destino) + " " + Destino);
    	
    	txt = (TextView) view.findViewById(R.id.from);
    	txt.setText(res.getString(R.string.lbl_acce_map_origem) + " " + Origem);
    	
    	txt = (TextView) view.findViewById(R.id.data_hora);
    	txt.setText(RdDataHora);
    	
    	txt = (TextView) view.findViewById(R.id.riders);
    	SpannableStringBuilder caronas = new SpannableStringBuilder();
    	for (String s : RdnomeCaronas) {
    	      caronas.append(s).append("   ");
	          // The span covers the last of the three spaces just appended, so each name is
	          // followed by two spaces, a seat icon and a newline.
	          caronas.setSpan(new ImageSpan(getContext(), R.drawable.ico_seat), caronas.length()-1,  caronas.length(), 0);
	          caronas.append(" \n");    		    		    		
    	}
    	txt.setText(caronas);
    	caronas.clear();
    	
    	// Builds the free-seat line from the count in brackets, the label and one seat icon per
    	// free seat. RdVagas 3 gives three icons; 0 or a negative count gives none.
    	caronas.append(" (");
    	caronas.append(String.valueOf(RdVagas));
    	caronas.append(")  ");
    	caronas.append( res.getString(R.string.lbl_acce_carona_vagadisponivel));
    	caronas.append("  ");
    	
      	for (int X=RdVagas; X > 0; X--) {
      		caronas.append("   ");
            caronas.setSpan(new ImageSpan(getContext(), R.drawable.ico_seat), caronas.length()-1,  caronas.length(), 0);
      	}
    	
    	txt = (TextView) view.findViewById(R.id.availablePlaces);
    	txt.setText(caronas);
    	
    	imageLoader=new ImageLoader(getContext());
    	ImageView thumb_image     = (ImageView) view.findViewById(R.id.list_image);
		imageLoader.DisplayImage(RdPhoto, thumb_image);          	
    }

    /**
     * Runs on the worker thread. It reads DriverId and RdId from the activity's extras, fetches
     * the ride and copies its fields. Example: vagas "4" with one rider name gives RdVagas 3.
     */
    private void loadDetails(Bundle b){
    	RdDriverId = b.getString("DriverId");
    	RideId = b.getString("RdId");
    
    	DAL dl = new DAL();
    	rd = dl.retrieveRide(RdDriverId, RideId);
    	    	
    	RdDestination = rd.getDestino();
    	RdDeparture = rd.getHora();
    	RdPhoto = rd.getDriverFoto();
    	RdDriver = rd.getDriverNome();
    	RdFone = rd.getDriverFone();
    	RdDataHora = rd.getData() + "\n" + rd.getHora();
    	RdVagas = Integer.valueOf(rd.getVagas());
    	RdnomeCaronas = rd.getNomeRiders();
    	RdVagas = RdVagas - RdnomeCaronas.size(); // discontar carona.
    	RdEmailCaronas = rd.getEmailRiders();
    	
    }
    

    /**
     * Writes the whole rider e-mail list for this ride and driver. It is called only from the
     * second pass of run().
     */
    private void updateCaronas(){
    	DAL c = new DAL();
    	c.updateRide(this.RideId, this.RdDriverId, RdEmailCaronas);
    }
    
    /**
     * Texts the driver at RdFone with the app name, the user's saved name and the destination.
     * Accept selects the "joined" wording over the "gave up" one. The "sent" toast sits in
     * finally, so it appears even when sending throws.
     */
    private void sendSMS(Boolean Accept){
    	try {
	        SharedPreferences prefs = getContext().getSharedPreferences("SDSRides", Context.MODE_PRIVATE);
	    	
	    	String nome = prefs.getString("nome", "");  
	    	
	    	String SMS = "** " + res.getString(R.string.app_name) + " ** " +  nome + res.getString(R.string.lbl_acce_SMS_desistiu) + " " + RdDestination;
			if(Accept){
				SMS = "** " + res.getString(R.string.app_name) + " ** " +  nome + res.getString(R.string.lbl_acce_SMS_aceitou) + " " + RdDestination;
			}	    	
			
			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(RdFone, null, SMS, null, null);        
    	} finally {
    		toast(res.getString(R.string.lbl_acce_SMS_enviado));
    	}
    }
    
    
	/**
	 * Uses the first geocoder match for each address. On IOException or when an address has no
	 * match no route is drawn and any point not yet resolved stays at (0,0), where its marker and
	 * the camera still go. The lookups and the download run on a thread of their own.
	 */
	private void configRouteMap(final String Origem, final String Destino){
		// The map must exist before clear(). Clearing removes the markers and route left by any
		// earlier call.
		setUpMapIfNeeded();
		map.clear();
		
        // Built on the calling thread but used only inside the worker thread below.
        final Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        new Thread(new Runnable() {
        public void run() {
        List<Address> addresses;
        PolylineOptions rectLine = null;
        LatLng fromPosition = new LatLng(0, 0);
        LatLng toPosition = new LatLng(0, 0);
        
		try {
			addresses = geocoder.getFromLocationName(Origem, 1);
			
			Address location = addresses.get(0);
			fromPosition = new LatLng(location.getLatitude(), location.getLongitude());
			
			addresses = geocoder.getFromLocationName(Destino, 1);
			
			location = addresses.get(0);
			toPosition = new LatLng(location.getLatitude(), location.getLongitude());	
			
			
	        GMapV2Direction md = new GMapV2Direction();
	  
	        // A null document leaves rectLine null, so the UI step draws only the two markers.
	        Document doc = md.getDocument(fromPosition, toPosition, "driving");

        
	        if (doc != null) {	        
	            ArrayList<LatLng> directionPoint = md.getDirection(doc);
	            rectLine = new PolylineOptions().width(3).color(Color.BLUE);
	
	            for(int i = 0 ; i < directionPoint.size() ; i++) 
	            { 
	                rectLine.add(directionPoint.get(i));
	            } 
	        } 
		} catch (IOException | IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		// Copied into final locals so the UI-thread runnable can capture them.
		final LatLng from = fromPosition, to = toPosition;
		final PolylineOptions line = rectLine;
		// Posted to the screen's view, on the UI thread.
		view.post(new Runnable() {
		public void run() {
		if (line != null)
			map.addPolyline(line);
        
        MarkerOptions markerOptions = new MarkerOptions();

        // Green marker at the origin, titled with the origin text; the red destination marker is
        // added after the camera move.
        markerOptions.position(from);
        markerOptions.title(Origem);
        markerOptions.visible(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bullet_green));
        
        map.addMarker(markerOptions);
        
        // The camera centres on the destination, not the origin.
        CameraPosition cameraPosition = new CameraPosition.Builder()
        .target(new LatLng(to.latitude, to.longitude)) // Sets the center of the map to
                                                // the destination
        .zoom(11)                   // Sets the zoom
        .bearing(90)                // Sets the orientation of the camera to east
        .tilt(30)                   // Sets the tilt of the camera to 30 degrees
        .build();                   // Creates a CameraPosition from the builder
		map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		
		getResources().getString(R.string.lbl_loca_mark);
		map.addMarker(new MarkerOptions()
						.position(new LatLng(to.latitude, to.longitude))
						.title(Destino)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.bullet_red)));
		}
		});
        }
        }).start();

	}    
	/**
	 * Looks up the SupportMapFragment with id map once and caches its GoogleMap in the field.
	 * Later calls reuse it.
	 */
	private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (map == null) {
            // Try to obtain the map from the SupportMapFragment.
        	SupportMapFragment fm = (SupportMapFragment)getFragmentManager().findFragmentById(R.id.map);
        	map = fm.getMap();
        }
    }

}
