/*
 * Base activity whose helpers the screens share: resources loaded in onCreate, a progress dialog
 * paired with a worker thread, UI-thread wrappers for alerts, toasts and setting text, launch
 * helpers and a shared options menu. Empty location callbacks give subclasses methods to override
 * and call.
 */
package com.ZenneTro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class smartBuyActivity extends SherlockFragmentActivity  {
	/**
	 * Set in onCreate, so subclasses can use it only after super.onCreate.
	 */
	Resources res;
	protected ProgressDialog progress;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();
		
}
	
	/**
	 * Shows the dialog on the calling thread, then runs r on a new thread; r has to call
	 * closeProgress itself.
	 */
	protected void startThread(Runnable r) {
		progress = ProgressDialog.show(this, "", res.getString(R.string.processando));
        progress.show();
        new Thread(r).start();	
	}
	
	/**
	 * Errors while dismissing are swallowed.
	 */
	protected void closeProgress() {
		try {
		if(progress != null)
			progress.dismiss();
	    }catch (Exception e) {
		}		
	}	

	protected void alert(String msg) {
			
		// Posted to the UI thread, so callable from worker threads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				AlertDialog a = new AlertDialog.Builder(getContext())
				.setMessage(msg)
				.setPositiveButton("OK", null)
				.show();
				a.show();
			}
		});
		
    }
	
	protected void toast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();				
			}
		});		
	}
	
	protected Context getContext() {
		return this;
	}
	
	protected void show(Class<?> cls) {
        Intent i = new Intent(this, cls);
        startActivity(i);
    }

    protected void showRoot(Class<?> cls) {
        Intent i = new Intent(this, cls);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
	
    protected void show(Class<?> cls, Bundle b) {
        Intent i = new Intent(this, cls);
        i.putExtras(b);
        startActivity(i);
    }	
	
    protected String getTextString(int id) {
    	TextView t = (TextView) findViewById(id);
    	// Returns null when the layout has no view with that id.
    	return (t != null) ? t.getText().toString()  : null;
    }
    
    protected void setText(final int id, final String s) {
    	// The text changes later, on the UI thread, not before this returns.
    	runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    	TextView t = (TextView) findViewById(id); 
    	if(t != null)
    		t.setText(s);
    		}
    	});
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handled items return true; home closes the activity, and anything else goes to the
	    // superclass.
	    boolean result = true;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            break;
	        case R.id.menu_faleconosco:
	        	show(faleconosco.class);
	        	break;
	        case R.id.menu_sobre:
	        	show(sobre.class);
	        	break;
	        case R.id.menu_ajuda:
	        	show(ajuda.class);
	        	break;
	    default: {
	        result = super.onOptionsItemSelected(item);        
	    }
	         
	    }
	    return result;
	
	}
    
    /**
     * No-op hook that seek_addressActivity calls from its onConnected.
     */
    public void OnConnected(Bundle connectionHint){

    }


	public void onLocationChanged(Location location) {
		
	}
	
	public void onConnected(Bundle connectionHint) {

	}


	
	public void onDisconnected() {
		
	}    
		

}
