/*
 * Contact screen that loads the user's name and phone from the SDSRides preferences into the
 * layout and sends a message through DAL. When the announce menu item is tapped and a network is
 * available, validadeInput reads the message text and spinner choice into observacao and tipo.
 * Only if that succeeds does startThread run this class's run on a worker thread, which reads
 * those fields, so validation must finish before the thread starts. When no e-mail is stored, the
 * type spinner is preset and a fixed guest address becomes the user id.
 */
package com.ZenneTro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ZenneTro.aws.DAL;
import com.ZenneTro.lib.util;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

//Screen where the user sends a contact message
public class faleconosco extends smartBuyActivity implements Runnable {
	Resources res;
	ActionBar actionBar;     
	ListView list;
	/**
	 * Set by loadUserInfo from the stored e-mail, or the guest address when none is stored;
	 * validadeInput rejects the send while it is null.
	 */
	String userId = null;
	/**
	 * Filled by validadeInput on the UI thread and read by run on the worker thread.
	 */
	String observacao = null;
	String tipo = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faleconosco);
        actionBar = getSupportActionBar();
        res = getResources();
        loadUserInfo();
    }
    
    @Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		this.getSupportMenuInflater().inflate(R.menu.menu_announce, menu);
 	    return super.onCreateOptionsMenu(menu);
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_announce:
				if (!util.isNetworkConnected((Activity) getContext())){
					util.showAlert((Activity) getContext(),getResources().getString(R.string.lbl_user_no_network_title), getResources().getString(R.string.lbl_user_no_network_message));
				} else {
					// An invalid input starts nothing; validadeInput has already shown its alert.
					if (validadeInput()) {
						startThread(this);
					}
				}
				break;
			default:
				break;
		}
 	    return super.onOptionsItemSelected(item);
	}
    
    /**
     * Runs off the UI thread via startThread: stores the contact, shows a toast, closes the
     * progress indicator and finishes the screen.
     */
    public void run() {
    	DAL d = new DAL();
    	d.createContact_Us(userId, observacao, tipo);
    	toast(getResources().getString(R.string.lbl_flcn_message_saved));
    	closeProgress();
		finish();
    }
    
    //To check if the user input is valid
    private Boolean validadeInput() {
    	Boolean b;
    	if (userId == null) {
			alert(getResources().getString(R.string.lbl_user_no_existe));
			b = false;
		} else {
			TextView txtView = (TextView) findViewById(R.id.txt_observacao);
	    	observacao = txtView.getText().toString(); 
			if (observacao.isEmpty()) {
				alert(getResources().getString(R.string.lbl_user_no_existe));
				b = false;
			} else {
				Spinner spinner = (Spinner) findViewById(R.id.spiTipo);
	    		spinner.getSelectedItem();
	    		// tipo keeps the selected item's id as text, not its label; with an adapter whose
	    		// ids equal positions, the third entry gives "2".
	    		tipo = String.valueOf(spinner.getSelectedItemId());
	    		System.out.println(String.valueOf(spinner.getSelectedItemId()) + " - " + String.valueOf(spinner.getSelectedItemPosition()));
				b = true;
			}
		}
    	return b;
    }
    
    //Load user information from shared preferences to show in the screen
    private void loadUserInfo() {
    	// Same preferences file (private mode) and "email" key that the ride screens read.
    	SharedPreferences settings = getContext().getSharedPreferences("SDSRides", MODE_PRIVATE);
		String email = settings.getString("email", "");
	    String nome = settings.getString("nome", "");
	    String fone = settings.getString("fone", "");
	    TextView txt = (TextView) findViewById(R.id.driver);
	    txt.setText(nome);
	    userId = email;
	    // An empty e-mail means nobody has registered: the spinner jumps to index 2, the name
	    // field shows the new-user label, and the guest address is used as userId so
	    // validadeInput's null check passes.
	    if (email.isEmpty()) {
	    	Spinner spinner = (Spinner) findViewById(R.id.spiTipo);
	    	spinner.setSelection(2);
	    	txt.setText(getResources().getString(R.string.lbl_flcn_message_new_user));
	    	userId = "guest@mail.example";
	    } 
	    TextView txt1 = (TextView) findViewById(R.id.fone);
	    txt1.setText(fone);
    }

}
