/*
 * Lets the user choose an address, either taken from the device location or typed as street,
 * number and city and resolved with the platform Geocoder, then hands it back to the calling
 * activity as result extras. Location client callbacks feed configMap, which reverse-geocodes a
 * fix into the form fields. The search button runs setLocation on a worker thread, and several
 * matches go to a list activity whose choice returns through onActivityResult. Favourites are kept
 * in TinyDB as "address|district - city|name" strings: picking one returns it at once, and saving
 * one through getInfo both stores and returns the address.
 */
package com.ZenneTro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ZenneTro.aws.DAL;
import com.ZenneTro.lib.PlaceAdapter;
import com.ZenneTro.lib.TinyDB;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.MapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Implements Runnable so startThread can run this activity's run on a worker thread, and acts as
 * its own location client callback and listener.
 */
public class seek_addressActivity  extends smartBuyActivity implements
GooglePlayServicesClient.ConnectionCallbacks,GooglePlayServicesClient.OnConnectionFailedListener,LocationListener, Runnable {

	private static final int FASTEST_INTERVAL_IN_SECONDS = 1;
	private static final int MILLISECONDS_PER_SECOND = 1000;
	public static final int UPDATE_INTERVAL_IN_SECONDS = 3;
	/**
	 * 1000 ms × 3 gives a 3000 ms update interval; the fastest interval below works out to 1000
	 * ms.
	 */
	private static final long UPDATE_INTERVAL = MILLISECONDS_PER_SECOND
			* UPDATE_INTERVAL_IN_SECONDS;
	private static final long FASTEST_INTERVAL = MILLISECONDS_PER_SECOND
			* FASTEST_INTERVAL_IN_SECONDS;
	   /**
	    * Request code for the Play services resolution activity; onActivityResult only acts on
	    * code 10, so this result is not processed there.
	    */
	   private  static  final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	   private LocationRequest mLocationRequest; 
	 LocationClient mLocationClient;
	MapView mapView;
	Location mCurrentLocation = null;
	/**
	 * Coordinates of the fix last passed to configMap; both stay 0 until a fix arrives.
	 */
	double lat = 0;
	double lng = 0;
	/**
	 * Geocoder query built by setLocation, e.g. "Main St, 5 - Town".
	 */
	String local = null; // envio
	String bairro = null;
	String estado = null;
	String cidade= null;	 
	String pais= null;
	/**
	 * Copy of the "local" extra; it decides whether location fixes fill the street fields and is
	 * echoed back as "vlRequest".
	 */
	String local_origem=null;
	/**
	 * Favourite name typed in the save dialog, stored as the third "|" field.
	 */
	String nome_local = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_address);
    
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        
    	setTitle(res.getString(R.string.lbl_seek_address));
    	// With no extras, local_origem stays null.
    	Bundle extras = this.getIntent().getExtras();
    	if (extras != null) 
    		local_origem = extras.getString("local");
    	
    	// The client has to exist before connect; the connection completes asynchronously and
    	// onConnected then reads the last location.
    	setUpLocationClientIfNeeded();
    	mLocationClient.connect();
    	loadFavoritos();
    
    	// Writes the placeholder text that promptUser later looks for to refuse saving before an
    	// address is known.
    	setUp();
		
    	findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search runs only when both street and city are non-blank, on a thread of its
				// own (run).
				if(checkInput()) {
					startThread(seek_addressActivity.this);
				}
			}
		});    	
    }

	@Override
	public void run() {
		// Blocking geocoder lookups run here, off the UI thread; setText and toast post their work
		// to the UI thread, so they can be called from here. closeProgress dismisses the dialog
		// opened by startThread.
		setLocation();
		closeProgress();
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_favorites, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Save asks for a favourite name and delete asks before clearing; every item is still
		// passed to the base class, which handles home and the shared menu entries.
		switch (item.getItemId()) {
		case R.id.menu_save:
			promptUser();
			break;
		case R.id.menu_delete:
			clearFavorites();
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	
	@Override
	public void onResume() {
		  super.onResume();
		 }	

	@Override
	protected void onDestroy() {
		// Releases the connection opened in onCreate.
		mLocationClient.disconnect();
		super.onDestroy();
	}
	
	private void setUpLocationClientIfNeeded(){
		  if(mLocationClient == null){
		   // Built once, with this activity as both connection and failure callback.
		   mLocationClient = new LocationClient(this.getContext(),this,this);
		  }

		 }

	/**
	 * When Play services can offer no resolution, the user sees only the numeric error code in an
	 * alert.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult mConnectionResult) {
	/*Google Play services can resolve some errors it detects. If the error has a resolution, 
	* try sending an Intent to start a Google Play services activity that can resolve error.*/
	if (mConnectionResult.hasResolution()) {
	  try {
	    // Start an Activity that tries to resolve the error
	    mConnectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
	    /*
	    * Thrown if Google Play services canceled the original PendingIntent
	    */
	    } catch (IntentSender.SendIntentException e) {
	    // Log the error
	    e.printStackTrace();
	  }
	} else {
	    /*
	    * If no resolution is available, display a dialog to the user with the error.
	    */
		alert(String.valueOf(mConnectionResult.getErrorCode()));
	  }
	}
	
	@Override
	public void onDisconnected() {
		
	}

	public void onProviderDisabled(String provider) {
		
	}

	public void onProviderEnabled(String provider) {
		
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		super.OnConnected(connectionHint);
		// The last known location can be null when the device has no fix yet; the fields are then
		// left as they are.
		mCurrentLocation = mLocationClient.getLastLocation();
		if(mCurrentLocation != null)
			configMap(mCurrentLocation);	
		
	}
	
	@Override
	public void onLocationChanged(Location location) {
		super.onLocationChanged(location);
		configMap(location);
	}	
	
	private void configMap(Location loc) {
		
		lat = loc.getLatitude();
		lng = loc.getLongitude();

		Geocoder geocoder = new Geocoder(this.getContext(),
				Locale.getDefault());
		try {
			// An empty result makes get(0) throw; the catch below prints it and leaves the fields
			// unchanged.
			List<Address> listAddresses = geocoder.getFromLocation(lat,
					lng, 1);
			String rua = "";
			rua = listAddresses.get(0).getAddressLine(0);
			String[] lado = rua.split("-");
			String numero = "";
			rua = lado[0];
			
			String[] aux = rua.split(",");
			if (aux.length <= 1)
				aux = rua.split(" ");
			
			// The street shown is the thoroughfare; the split line above is used only for the
			// number.
			rua = listAddresses.get(0).getThoroughfare();
			bairro = listAddresses.get(0).getSubLocality();
			cidade = listAddresses.get(0).getSubAdminArea();
			estado = listAddresses.get(0).getAdminArea();
			pais = listAddresses.get(0).getCountryCode();

			if (bairro == null && pais != "BR") {
				bairro = listAddresses.get(0).getLocality();
			}

			if (cidade == null && pais != "BR") {
				cidade = listAddresses.get(0).getAdminArea();
			}
			
			// The city field is always written; street, number and combined text only when
			// local_origem contains "O".
			setText(R.id.txt_city, cidade);
			
			if(aux.length > 1) 
				numero = aux[1].trim();

			if (local_origem.contains("O")) {
			setText(R.id.txt_street,rua);
			setText(R.id.txt_number,numero);
			if(aux.length > 1)
				rua += ", "+numero;
			// Produces "street, number - district - city", the form getInfo later splits on "-".
			setText(R.id.txt_endereco_localizacao, rua + " - " +bairro + " - " +cidade);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Checks street first, then city; the first one blank after trimming gets focus and its
	 * message, and false is returned. True only when both hold text.
	 */
	private Boolean checkInput() {
		Boolean result = true; 
		EditText txt = (EditText)findViewById(R.id.txt_street);
		
		if(txt.getText().toString().trim() == null || txt.getText().toString().trim().isEmpty()) {
			txt.requestFocus();
			toast(res.getString(R.string.lbl_seek_msg_validacao_rua));
			return false;
		} else {
			txt = (EditText)findViewById(R.id.txt_city);
			if(txt.getText().toString().trim() == null || txt.getText().toString().trim().isEmpty()) {
				txt.requestFocus();
				toast(res.getString(R.string.lbl_seek_msg_validacao_cidade));
				return false;
			} 
			return result;
		}

	}
	
	private void setLocation() {

		  // Builds the query: street "Main St", number "5", city "Town" gives "Main St, 5 - Town".
		  // The number and city parts are left out when blank, and the city is appended untrimmed.
		  local = getTextString(R.id.txt_street).trim();
		  
		  if(!getTextString(R.id.txt_number).trim().isEmpty())
			    local +=  ", "+getTextString(R.id.txt_number).trim();
		  
		  if(!getTextString(R.id.txt_city).trim().isEmpty())
		    local = local + " - "+ getTextString(R.id.txt_city);

		  Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
		  ArrayList<String> enderecos = new ArrayList<String>();
			try {
				// Asks for up to 10 matches; this is a blocking lookup, which is why it runs on
				// the worker thread.
				List<Address> listAddresses = geocoder.getFromLocationName(local, 10);
					
				for (int i = 0; i < listAddresses.size(); i++) {
					Address address = listAddresses.get(i);
					// Collects the first address line of each match (or "" when it has none) for
					// the picker list.
					String addressText = String.format(
							"%s",
							address.getMaxAddressLineIndex() >= 0 ? address
									.getAddressLine(0) : "");
					enderecos.add(addressText);
					addressText = String.format(
							"%s, %s",
							address.getMaxAddressLineIndex() >= 0 ? address
									.getAddressLine(0) : "", address
									.getCountryName());
				}
				
				// With several matches the user picks from a list activity launched under request
				// code 10; the choice arrives in onActivityResult.
				if(listAddresses.size() > 1) {
					// more than one match: let the user pick one from the list
					Intent it = new Intent(".list_addressActivity");
					Bundle b = new Bundle();
					b.putStringArrayList("lista", enderecos);
					it.putExtras(b);
					startActivityForResult(it, 10);		
				} else {
					// One match fills the fields directly; with zero matches get(0) throws and the
					// catch below only prints it.
					Address item = listAddresses.get(0);
					String rua = item.getThoroughfare();
					
					// The street field gets the bare thoroughfare, while the combined text also
					// carries the house number from getSubThoroughfare.
					setText(R.id.txt_street, rua.trim());
					if(item.getSubThoroughfare() != null)
						rua += ", "+item.getSubThoroughfare();
					
					bairro = listAddresses.get(0).getSubLocality();
					cidade = listAddresses.get(0).getSubAdminArea();
					estado = listAddresses.get(0).getAdminArea();
					pais = listAddresses.get(0).getCountryCode();							

					if (bairro == null && pais != "BR") {
						bairro = listAddresses.get(0).getLocality();
					}
						
					if (cidade == null && pais != "BR") {
						cidade = listAddresses.get(0).getAdminArea();
					}
						
					// A district or city is appended with " - " only when non-empty, so the text
					// keeps the "street, number - district - city" shape.
					if (!bairro.isEmpty()) {
						rua += " - " + bairro;
					}
					
					if (!cidade.isEmpty()) {
						rua += " - " + cidade;
					}
					setText(R.id.txt_endereco_localizacao, rua);
					
					if(!cidade.isEmpty()) {
						// Overwrites the typed city with the geocoded one.
						setText(R.id.txt_city, cidade);
					}	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}		
	}
	
	
	/**
	 * Favourites are keyed by their first "|" field: the first stored entry with the same address
	 * is removed (setting x to the size ends the loop) and the new string is appended, so
	 * re-saving "Main St, 5|Centro - Town|Work" over "...|Home" replaces the name and moves the
	 * entry to the end.
	 */
	private void add2Favoritos(String endereco) {
		TinyDB tinydb = new TinyDB(getContext()); 
		ArrayList<String> list = tinydb.getListString("favoritos");

		
		String end_temp = "";
		String endereco_temp="";
		StringTokenizer end = new StringTokenizer(endereco.trim(), "|");
		
		if (end.hasMoreTokens()) {
			endereco_temp = end.nextToken().trim();
		}
		
		// drop an existing favourite with the same address before re-adding it
		for (int x = 0; x < list.size(); x++) {
			String item = list.get(x);
			
			end = new StringTokenizer(item, "|");
			
			if (end.hasMoreTokens()) {
				end_temp = end.nextToken().trim();
			}
			
			if(endereco_temp.contentEquals(end_temp)) {
				list.remove(x);
				x = list.size();
			}
		}

		if (list.size() < 1) {
			list.add(endereco.trim());
		} else {
			list.add(endereco.trim());
		}

		tinydb.clear();
		tinydb.putListString("favoritos", list);
	}
	
	/**
	 * Splits each stored "address|district - city|name" string on "|" into the endereco,
	 * bairro_cidade and nome_local keys read by PlaceAdapter; a missing part leaves its key
	 * absent.
	 */
	private void loadFavoritos() {

		TinyDB tinydb = new TinyDB(getContext());
		ArrayList<String> favoritos = tinydb.getListString("favoritos");
		 
		ArrayList<HashMap<String, String>> listaFavoritos = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> locais = new HashMap<String, String>(); 
		for(String s : favoritos) {
			
			 StringTokenizer endereco = new StringTokenizer(s, "|"); // pega 1o item do Token 
			 if (endereco.hasMoreTokens()) {
				 locais.put("endereco",endereco.nextToken().trim());
			 }
			 
			 if (endereco.hasMoreTokens()) {
				 locais.put("bairro_cidade",endereco.nextToken().trim());
			 }
			
			 if (endereco.hasMoreTokens()) {
				 locais.put("nome_local",endereco.nextToken().trim());
			 }
			 
			 // The icon URL is built from the images.url setting plus a fixed file name.
			 locais.put("my_image",DAL.setting("images.url") + "device_time.png");
			 
			 listaFavoritos.add(locais);
			 // A fresh map for each entry keeps rows from sharing one map.
			 locais = new HashMap<String, String>();
		}
		
		PlaceAdapter adapter = new PlaceAdapter(this, listaFavoritos);

		ListView listview = (ListView) findViewById(R.id.listFavoritos);
		listview.setAdapter(adapter);
		
		// Reads the clicked row's text views rather than the stored string. "Centro - Town" splits
		// on "-" into bairro "Centro " and cidade " Town", untrimmed; with no "-" the city stays
		// "Brasil".
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				
				TextView txtEndereco = (TextView) view.findViewById(R.id.endereco); 
				TextView txtCidade = (TextView) view.findViewById(R.id.bairro_cidade); 
				
				String cidade = "Brasil";
				String bairro = "";
				
				StringTokenizer endereco = new StringTokenizer(txtCidade.getText().toString(), "-");
				
				 if (endereco.hasMoreTokens()) {
					 bairro =endereco.nextToken();
				 }	
				 
				 if (endereco.hasMoreTokens()) {
					 cidade =endereco.nextToken();
				 }	
				
				getFromFavoritos(txtEndereco.getText().toString(), cidade, bairro);
			}
		});
	}
	
	private void setUp() {
		
		// Placeholder text shows until a fix or search writes a real address.
		if (local_origem.contains("O")) {
				setText(R.id.txt_endereco_localizacao,res.getString(R.string.lbl_seek_current_location)); 
		} else {
			setText(R.id.txt_endereco_localizacao, res.getString(R.string.lbl_seek_inform_location));
		}
			
	}
	
	/**
	 * Returns a favourite with an empty number and closes the screen; vlRequest hands local_origem
	 * back to the caller.
	 */
	private void getFromFavoritos(String endereco, String cidade, String bairro) {
		Intent returnIntent = new Intent();
		
		String vlNumero = "";
		
		returnIntent.putExtra("vlEndereco",endereco);
		returnIntent.putExtra("vlNumero",vlNumero);
		returnIntent.putExtra("vlCidade",cidade);
		returnIntent.putExtra("vlBairro",bairro);
		returnIntent.putExtra("vlRequest",local_origem);
		setResult(RESULT_OK,returnIntent);
		finish();	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String vlEndereco, vlNumero;
		// Only the list picker's answer (code 10) with data is handled; it fills street, number
		// and combined text from "vlRua" and "vlNumero", leaving the city field as it was.
		if(data != null && requestCode == 10) {
				vlEndereco = data.getStringExtra("vlRua"); 
				vlNumero = data.getStringExtra("vlNumero"); 
				
				setText(R.id.txt_street, vlEndereco.trim());
				setText(R.id.txt_number, vlNumero.trim());
				setText(R.id.txt_endereco_localizacao, vlEndereco.trim());
		}
	}
	
	/**
	 * The dialog cannot be dismissed with back; "Sim" clears the TinyDB store and reloads the list
	 * so it redraws.
	 */
	private void clearFavorites() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(res.getString(R.string.lbl_seek_msg_delete_confirm))
				.setCancelable(false)
				.setPositiveButton("Sim",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								TinyDB tinydb = new TinyDB(getContext());
								tinydb.clear();
								loadFavoritos();
							}
						})
				.setNegativeButton("Não", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void promptUser() {

		if(checkInput()) {
		// Saving is refused while the combined text still holds either placeholder, that is,
		// before a fix or search has supplied an address.
		if((getTextString(R.id.txt_endereco_localizacao).contains(res.getString(R.string.lbl_seek_current_location))) || (getTextString(R.id.txt_endereco_localizacao).contains(res.getString(R.string.lbl_seek_inform_location)))) {
			alert(res.getString(R.string.lbl_seek_msg_validacao_buscar));
		} else {	
			LayoutInflater li = LayoutInflater.from(getContext());
			View promptsView = li.inflate(R.layout.promptslocal, null);

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getContext());

			// set promptslocal layout to alertdialog builder
			alertDialogBuilder.setView(promptsView);

			final EditText userInput = (EditText) promptsView
					.findViewById(R.id.editTextDialogUserInput);

			// set dialog message
			alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// the user input names the favourite
							nome_local = userInput.getText().toString().trim();
							getInfo();
						}
					}).setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		}
		
		}
		
	}
	
	/**
	 * Validates street and city again, then derives everything returned from the combined location
	 * text rather than the form fields.
	 */
	private void getInfo() {
		String vlEndereco;
		String vlNumero;
		String vlCidade;
		String vlBairro;
		
			EditText txt = (EditText) findViewById(R.id.txt_street);
			
			if (txt.getText().toString() == null || txt
							.getText().toString().trim().isEmpty()) {
				txt.requestFocus();
				//campo rua
				toast(res.getString(R.string.lbl_anno_validacao_destino));
			} else {

				txt = (EditText) findViewById(R.id.txt_city);

				if (txt.getText().toString() == null || txt
								.getText().toString().trim().isEmpty()) {
					txt.requestFocus();
					// campo cidade
					toast(res.getString(R.string.lbl_anno_validacao_destino));
				} else {

					vlEndereco = "";
					vlBairro = "";
					vlCidade = "";
					
					txt = (EditText) findViewById(R.id.txt_street);
					vlEndereco = txt.getText().toString().trim(); // vlEndereco

					txt = (EditText) findViewById(R.id.txt_number);
					vlNumero = txt.getText().toString().trim();
					
					if (!vlNumero.trim().isEmpty())
						vlEndereco += ", " + vlNumero;

					vlBairro = "";
					vlCidade = "";
					vlEndereco = "";
					
					// the location text has the form "street, number - district - city"
					String endereco = getTextString(R.id.txt_endereco_localizacao);
					// "Main St, 5 - Centro - Town" gives address "Main St, 5", district "Centro"
					// and city "Town"; the comma split below then yields number "5".
					StringTokenizer end = new StringTokenizer(endereco.trim(), "-");
												
					if (end.hasMoreTokens()) {
						vlEndereco = end.nextToken().trim();
					}
					
					if (end.hasMoreTokens()) {
						vlBairro = end.nextToken().trim();
					}
					
					if (end.hasMoreTokens()) {
						vlCidade = end.nextToken().trim();
					}
					
					end = new StringTokenizer(vlEndereco.trim(), ",");					
					end.nextToken();
					if (end.hasMoreTokens()) {
						vlNumero = end.nextToken().trim();
					}
					
					
					// The geocoded city, or " " when there is none, stands in for a blank district
					// or city.
					if (cidade == null || cidade.isEmpty()) {
						cidade = " ";
					}
					
					if (vlBairro.trim() == null
							|| vlBairro.trim().isEmpty()) {
						vlBairro = cidade;
					}

					if (vlCidade.trim() == null
							|| vlCidade.trim().isEmpty()) {
						vlCidade = cidade;
					}

					
					Intent returnIntent = new Intent();
					returnIntent.putExtra("vlEndereco", vlEndereco);
					returnIntent.putExtra("vlNumero", vlNumero);
					returnIntent.putExtra("vlCidade", vlCidade);
					returnIntent.putExtra("vlBairro", vlBairro);
					returnIntent.putExtra("vlRequest", local_origem);
					// Favourite string, e.g. "Main St, 5|Centro - Town|Home", matching what
					// loadFavoritos splits.
					vlEndereco = vlEndereco.trim()+"|"+vlBairro.trim() +" - "+vlCidade.trim()+"|"+nome_local;
					
					add2Favoritos(vlEndereco);
					setResult(RESULT_OK, returnIntent);
					finish();

				}
			}
	}	
	
}
