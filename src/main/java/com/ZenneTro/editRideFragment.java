/*
 * Shows an existing ride, picked by the DriverId and RdId extras of the host activity, and lets
 * the driver save a ride price or delete the ride. The fragment itself is the Runnable for both
 * loading and saving: run loads the ride while RdDriverId is null and saves once it is set.
 * Deletion goes through a confirmation dialog and an AsyncTask, and the screen closes after a
 * successful save or delete.
 */
package com.ZenneTro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenneTro.aws.DAL;
import com.ZenneTro.lib.ImageLoader;
import com.ZenneTro.lib.moneyEditText;
import com.ZenneTro.lib.ride;
import com.ZenneTro.lib.util;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class editRideFragment extends smartBuyFragment implements Runnable {
	public ImageLoader imageLoader;

	Resources res;
	ProgressDialog bar;

	Button imgHelp;

	Bundle b = null;

	ActionBar actionBar;

	View view;

	ride rd = null;

	/**
	 * Ride data copied from DAL by loadDetails and displayed by ShowData.
	 */
	String RdDriver = "", RdFone = "";
	String RdDriverId = null;
	String RdPhoto = null;
	String RideId = null;
	String RdDestination = null;
	String RdDeparture = null;
	String RdDataHora = null;
	List<String> RdnomeCaronas = new ArrayList<String>();
	List<String> RdEmailCaronas = new ArrayList<String>();
	/**
	 * Free seats, which are total seats minus riders; ShowData counts it down to 0 while drawing
	 * icons.
	 */
	int RdVagas = 0;
	/**
	 * Price as entered, normalized by validadeAccept to a dot decimal before updateRide sends it.
	 */
	String valor_carona = "0", vlEndereco, vlMetragem, vlObservacao;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.editride, null, false);

		res = getResources();
		RdnomeCaronas = new ArrayList<String>();
		RdEmailCaronas = new ArrayList<String>();

		// Reads the extras of the host activity, not fragment arguments; loadDetails needs
		// DriverId and RdId from them.
		Intent in = ((Activity) getContext()).getIntent();
		b = in.getExtras();

		if (!util.isNetworkConnected((Activity) getContext())) {
			util.showAlert((Activity) getContext(), getResources().getString(R.string.lbl_user_no_network_title),
					getResources().getString(R.string.lbl_user_no_network_message));
		} else {
			startThread(this);
		}
		setHasOptionsMenu(true);

		return view;
	}

	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();
	}

	/**
	 * RdDriverId acts as the mode flag. While it is null, run loads the ride and posts ShowData to
	 * the UI thread because it touches views. Once loadDetails has set it, each later run saves
	 * the price and closes the screen.
	 */
	@SuppressLint("NewApi")
	public void run() {
		if (RdDriverId == null) {
			loadDetails(b);
			runOnUiThread(new Runnable() {
				public void run() {
					ShowData();
				}
			});
			closeProgress();
		} else {
			updateCaronas();
			closeProgress();
			getActivity().finish();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_finalize, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_save:
				if (!util.isNetworkConnected((Activity) getContext())) {
					util.showAlert((Activity) getContext(), getResources().getString(R.string.lbl_user_no_network_title),
							getResources().getString(R.string.lbl_user_no_network_message));
				} else {
					if (validadeAccept()) {
						startThread(this);
					}
				}
				break;
			case R.id.menu_delete:
				if (!util.isNetworkConnected((Activity) getContext())) {
					util.showAlert((Activity) getContext(), getResources().getString(R.string.lbl_user_no_network_title),
							getResources().getString(R.string.lbl_user_no_network_message));
				} else {
					deleteCaronas();
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Converts a localized money string to dot-decimal form: "1.234,50" drops its "." separators
	 * to become "1234,50", and the comma then becomes a dot, giving "1234.50". It always returns
	 * true.
	 */
	private Boolean validadeAccept() {

		EditText txt = (moneyEditText) findViewById(R.id.valor_carona);
		valor_carona = txt.getText().toString();
		if (valor_carona.contains(".")){
			valor_carona = valor_carona.replace(".","");
		}
		valor_carona = valor_carona.replace(',','.');
		return true;
	}

	@SuppressWarnings("deprecation")
	private void ShowData() {
		TextView txt = (TextView) view.findViewById(R.id.goingto);
		txt.setText(RdDestination);
		txt = (TextView) view.findViewById(R.id.driver);
		txt.setText(RdDriver);
		txt = (TextView) view.findViewById(R.id.mysingle);
		txt.setText("(" + rd.getDriverId().replace("@company.example","") + ")");
		txt = (TextView) view.findViewById(R.id.fone);
		txt.setText(rd.getDriverFone());
		txt = (TextView) view.findViewById(R.id.from);
		txt.setText(rd.getOrigem());
		txt = (TextView) view.findViewById(R.id.data_hora);
		txt.setText(RdDataHora);
		txt = (TextView) view.findViewById(R.id.riders);

		SpannableStringBuilder caronas = new SpannableStringBuilder();
		for (String nomeCarona : RdnomeCaronas) {
			caronas.append(nomeCarona).append("   ");
			// The span replaces the last of the three spaces after each name, so every rider line
			// ends with a seat icon.
			caronas.setSpan(new ImageSpan(getContext(), R.drawable.ico_seat), caronas.length() - 1,
					caronas.length(), 0);
			caronas.append(" \n");
		}
		txt.setText(caronas);
		caronas.clear();
		caronas.append(" (");
		caronas.append( String.valueOf(RdVagas));
		caronas.append(")  ");
		caronas.append(res.getString(R.string.lbl_acce_carona_vagadisponivel));
		caronas.append("  ");
		// Adds one seat icon per free seat and decrements RdVagas until it reaches 0; a second
		// call would therefore draw no free-seat icons.
		while (RdVagas > 0)
		{
			caronas.append("   ");
			caronas.setSpan(new ImageSpan(getContext(), R.drawable.ico_seat),caronas.length() - 1,
					caronas.length(), 0);
			RdVagas--;
		}
		txt = (TextView) view.findViewById(R.id.availablePlaces);
		txt.setText(caronas);

		imageLoader = new ImageLoader(getContext());
		ImageView thumb_image = (ImageView) view.findViewById(R.id.list_image);

		imageLoader.DisplayImage(RdPhoto, thumb_image);
	}

	/**
	 * Requires both extras. Free seats are the ride's seat count minus the riders, so 4 seats with
	 * 1 rider leaves 3.
	 */
	private void loadDetails(Bundle b) {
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
		RdVagas = RdVagas - RdnomeCaronas.size();
		RdEmailCaronas = rd.getEmailRiders();
	}

	private void updateCaronas() {
		DAL c = new DAL();
		c.updateRide(RideId, RdDriverId,valor_carona);
	}

	/**
	 * Asks for confirmation first. Yes starts the delete task with the ride id followed by the
	 * driver id, and no does nothing.
	 */
	public void deleteCaronas() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						deleteRideTask task = new deleteRideTask();
						task.execute(new String[] { RideId, RdDriverId });
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(res.getString(R.string.lbl_excluir_carona))
				.setPositiveButton(res.getString(R.string.lbl_excluir_sim), dialogClickListener)
				.setNegativeButton(res.getString(R.string.lbl_excluir_nao), dialogClickListener).show();
	}

	/**
	 * Deletes the ride while a non-cancelable progress dialog is shown.
	 */
	private class deleteRideTask extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("deleting...");
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				String idride = urls[0];
				String driverid = urls[1];

				DAL d = new DAL();
				d. deleteRide(idride, driverid);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			return "ok";

		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			closeProgress();
			// A failed delete keeps the screen open, so the driver can try again.
			if (result == null) {
				util.showAlert((Activity) getContext(), getResources().getString(R.string.lbl_user_no_network_title),
						getResources().getString(R.string.lbl_user_no_network_message));
				return;
			}
			toast("carona eliminada");
			getActivity().finish();

		}
	}
}
