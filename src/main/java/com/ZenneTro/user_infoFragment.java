/*
 * On save, the typed e-mail is validated and a worker thread looks it up through DAL. A user who
 * is found is written to SDSRides, and the fields are then refilled from there on the UI thread;
 * an unknown e-mail only shows a toast.
 */
package com.ZenneTro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZenneTro.aws.DAL;
import com.ZenneTro.lib.usuario;
import com.ZenneTro.lib.util;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * "My info" tab: the user types his company e-mail; once the users table knows it, his e-mail,
 * nome and fone are kept in the "SDSRides" preferences that the other screens read.
 */
public class user_infoFragment extends smartBuyFragment implements Runnable {
	/**
	 * Set on the UI thread before startThread and read by run on the worker, so each save looks up
	 * the text it validated.
	 */
	String email = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_info, null, false);
		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showUserInfo();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_user, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_save) {
			email = ((TextView) findViewById(R.id.txt_email)).getText().toString().trim();
			if (!util.emailValidator(email)) {
				toast(getResources().getString(R.string.lbl_user_email_invalido));
			} else {
				startThread(this);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	public void run() {
		// Runs on the worker thread started by startThread, and the DAL call blocks there.
		usuario u = new DAL().retrieveUser(email);
		if (u == null) {
			toast(getResources().getString(R.string.lbl_user_no_existe));
		} else {
			// commit writes synchronously, so the UI refresh posted next reads the new values.
			getContext().getSharedPreferences("SDSRides", Context.MODE_PRIVATE).edit()
					.putString("email", u.getEmail())
					.putString("nome", u.getNome())
					.putString("fone", u.getFone())
					.commit();
			runOnUiThread(new Runnable() {
				public void run() {
					showUserInfo();
				}
			});
		}
		// Reached on both branches, so the progress dialog closes whether or not the user exists.
		closeProgress();
	}

	private void showUserInfo() {
		SharedPreferences prefs = getContext().getSharedPreferences("SDSRides", Context.MODE_PRIVATE);
		// Before any save, all three fields show "".
		setText(R.id.txt_email, prefs.getString("email", ""));
		setText(R.id.txt_nome, prefs.getString("nome", ""));
		setText(R.id.txt_fone, prefs.getString("fone", ""));
	}
}
