/*
 * Builds a new ride announcement from origin, destination, date, time and seat count, then sends
 * it through DAL under the driver email stored in the "SDSRides" preferences. Picking an address
 * starts a chain of inputs: the origin result focuses the destination field, the destination
 * result opens the date picker, the date opens the time picker, and the time focuses the seat
 * field. City and district are shared fields. They are filled by the address screen or, failing
 * that, parsed from saved favorites during validation. The announce menu item validates the form
 * and then passes the save to run through startThread.
 */
package com.ZenneTro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ZenneTro.aws.DAL;
import com.ZenneTro.lib.InputParameters;
import com.ZenneTro.lib.TinyDB;
import com.ZenneTro.lib.datePickerFragment;
import com.ZenneTro.lib.timePickerFragment;
import com.ZenneTro.lib.usuario;
import com.ZenneTro.lib.util;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

public class announceRideFragment extends smartBuyFragment implements Runnable {
	static final int DATE_PICKER_ID = 1111;
	@SuppressWarnings("unused")
	private View view;
	/**
	 * One adapter of favorite addresses serves both the origin and the destination field.
	 */
	private ArrayAdapter<String> adapter;
	private InputParameters input = null;
	AutoCompleteTextView textView = null;
	/**
	 * City and district picked on the address screen; they stay empty until an address is picked
	 * and are reset after each valid announcement.
	 */
	String vlCidadeOrigem = "";
	String vlCidadeDestino = "";
	String vlBairroOrigem = "";
	String vlBairroDestino = "";

	Resources res;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.announceride, null, false);

		res = getResources();

		loadAutoComplete();

		// The address search opens only with a network connection and the GPS provider enabled;
		// otherwise an alert names what is missing. The "local" extra O marks the request as the
		// origin, and both fields use request code 10.
		view.findViewById(R.id.txt_origem).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!util.isNetworkConnected((Activity) getContext())) {
					util.showAlert((Activity) getContext(), getResources().getString(R.string.lbl_user_no_network_title),
							getResources().getString(R.string.lbl_user_no_network_message));
				} else {
					LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
					if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						util.showAlert((Activity) getContext(), getResources().getString(R.string.lbl_user_no_gps_title),
								getResources().getString(R.string.lbl_user_no_gps_message_info));
					} else {
						Intent it = new Intent(".seek_addressActivity");
						Bundle b = new Bundle();
						String local = "O";
						b.putString("local", local);
						it.putExtras(b);
						startActivityForResult(it, 10);
					}
				}
			}
		});
		
		// Same flow as the origin field, but "local" is D so the result fills the destination.
		view.findViewById(R.id.txt_destino).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!util.isNetworkConnected((Activity) getContext())) {
					util.showAlert((Activity) getContext(), getResources().getString(R.string.lbl_user_no_network_title),
							getResources().getString(R.string.lbl_user_no_network_message));
				} else {
					LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
					if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						util.showAlert((Activity) getContext(), getResources().getString(R.string.lbl_user_no_gps_title),
								getResources().getString(R.string.lbl_user_no_gps_message_info));
					} else {
						Intent it = new Intent(".seek_addressActivity");
						Bundle b = new Bundle();
						String local = "D";
						b.putString("local", local);
						it.putExtras(b);
						startActivityForResult(it, 10);
					}
				}
			}
		});

		view.findViewById(R.id.txt_when).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDatePicker();
			}
		});

		view.findViewById(R.id.txt_time).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showTimePicker();
			}
		});

		setHasOptionsMenu(true);

		return view;
	}

	@Override
	public void onViewCreated(View view,  Bundle savedInstanceState){
		super.onViewCreated(view,savedInstanceState);

		if (!util.isNetworkConnected((Activity) getContext())) {
			util.showAlert((Activity) getContext(), getResources().getString(R.string.lbl_user_no_network_title),
					getResources().getString(R.string.lbl_user_no_network_message));
		}

	}

	/**
	 * Both address requests share code 10, so the returned vlRequest tells them apart: a value
	 * containing O fills the origin and anything else fills the destination. The street text goes
	 * into the field, while city and district go to the fields that validation reads later.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			String vlRequest = data.getStringExtra("vlRequest");
			if (vlRequest.contains("O")) {
				vlCidadeOrigem = data.getStringExtra("vlCidade");
				vlBairroOrigem = data.getStringExtra("vlBairro");
				setText(R.id.txt_origem, data.getStringExtra("vlEndereco"));
                View v =findViewById(R.id.txt_destino);
				v.requestFocus();
			} else {
				vlCidadeDestino = data.getStringExtra("vlCidade");
				vlBairroDestino = data.getStringExtra("vlBairro");
				setText(R.id.txt_destino, data.getStringExtra("vlEndereco"));
				showDatePicker();
			}
		}
	}

    /**
     * Favorites are stored as "|"-separated entries, and only the text before the first "|" is
     * offered as a suggestion. An entry with no tokens, such as an empty string, is skipped.
     */
    private void loadAutoComplete(){
        TinyDB tinydb = new TinyDB(getContext());
        ArrayList<String> list = tinydb.getListString("favoritos");

        ArrayList<String> list_noid = new ArrayList<String>();


        for (String add :list) {
            StringTokenizer end = new StringTokenizer(add,"|");
            if (end.hasMoreTokens())
                list_noid.add(end.nextToken());
        }

        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item,list_noid);
        textView = (AutoCompleteTextView) view.findViewById(R.id.txt_origem);
        // A threshold of 1 shows suggestions after the first typed character.
        textView.setThreshold(1);
        textView.setAdapter(adapter);

        textView = (AutoCompleteTextView) view.findViewById(R.id.txt_destino);
        textView.setThreshold(1);
        textView.setAdapter(adapter);
    }

	/**
	 * The picker month is zero-based, hence the +1: day 5 with month index 2 gives "05-03-"
	 * followed by the year. The time picker opens next.
	 */
	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String dia = String.format(Locale.US, "%02d", dayOfMonth);
			String mes = String.format(Locale.US, "%02d", monthOfYear + 1);
			TextView txt = (TextView) findViewById(R.id.txt_when);
			txt.setText(dia + "-" + mes + "-" + String.valueOf(year));
			showTimePicker();
		}
	};

	/**
	 * Uses 24-hour values padded to two digits, so hour 9 and minute 5 give "09:05". Focus then
	 * moves to the seat count.
	 */
	TimePickerDialog.OnTimeSetListener ontime = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hour, int minute) {
			String hora = String.format(Locale.US, "%02d", hour);
			String minuto = String.format(Locale.US, "%02d", minute);
			TextView txt = (TextView) findViewById(R.id.txt_time);
			txt.setText(hora + ":" + minuto);
			View v =findViewById(R.id.numero_vagas);
			v.requestFocus();
		}
	};

	/**
	 * Opens the date dialog preset to today, and the chosen date arrives in ondate. The localized
	 * label is passed only as the fragment tag.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDatePicker() {
		datePickerFragment date = new datePickerFragment();

		/** Setting Calendar Instance **/
		Calendar calender = Calendar.getInstance();
		
		Bundle args = new Bundle();
		args.putInt("year", calender.get(Calendar.YEAR));
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		date.setCallBack(ondate);
		date.show(((Activity) getContext()).getFragmentManager(),
				getResources().getString(R.string.lbl_anno_data_informe));
	}

	/**
	 * Opens the time dialog preset to the current hour and minute, and the result arrives in
	 * ontime.
	 */
	@SuppressLint("NewApi")
	private void showTimePicker() {
		timePickerFragment time = new timePickerFragment();
		Calendar calender = Calendar.getInstance();
		Bundle args = new Bundle();
		args.putInt("hour", calender.get(Calendar.HOUR_OF_DAY));
		args.putInt("minute", calender.get(Calendar.MINUTE));
		time.setArguments(args);
		time.setCallBack(ontime);
		time.show(((Activity) getContext()).getFragmentManager(),
				getResources().getString(R.string.lbl_anno_hora_informe));
	}

	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_announce, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_announce:
				// Validation reads the picked cities and districts first. A valid form clears them
				// afterwards, so a later announcement cannot reuse them unless an address is
				// picked again.
				input = getandValidateInput();
				if (input!= null) {
                vlCidadeOrigem= "";
                vlCidadeDestino= "";
                vlBairroOrigem= "";
                vlBairroDestino= "";
					startThread(this);
				}
				break;

			// Any other item goes to the shared menu handler for this activity.
			default:
				util.selectMenu(item, (Activity) getContext());
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs the save started from the menu. If the stored email has no matching user, the screen
	 * closes with a message instead of creating the ride. Both branches close the progress
	 * indicator.
	 */
	@Override
	public void run() {
		if (!checkValidUser()) {
			toast(getResources().getString(R.string.lbl_user_no_existe));
			getActivity().finish();
			closeProgress();
		} else {
			announceRideRun();
			closeProgress();
		}
	}

	/**
	 * The driver id is the stored email, or an empty string when none is saved. The screen closes
	 * after createRide returns.
	 */
	private void announceRideRun() {
        SharedPreferences prefs = getContext().getSharedPreferences("SDSRides", Context.MODE_PRIVATE);
        String driverid = prefs.getString("email", "");
		if (input != null) {
			DAL c = new DAL();
			c.createRide(driverid, input.data, input.hora, input.destino, input.origem, input.cidade_origem,input.cidade_destino,input.bairro_origem
                    ,input.bairro_destino,String.valueOf(input.num_vagas));
			getActivity().finish();
		}
	}

	/**
	 * Checks the fields in order: origin, destination, date, time, seats. The first failing field
	 * gets focus and a toast, and the method returns null, so nothing is saved. It returns
	 * parameters only when every check passes.
	 */
	private InputParameters getandValidateInput() {
		InputParameters parameters = null;
		
		AutoCompleteTextView txtAutoComplete = (AutoCompleteTextView)findViewById(R.id.txt_origem);
        String origem = txtAutoComplete.getText().toString();

        AutoCompleteTextView txtAutoComplete1 = (AutoCompleteTextView)findViewById(R.id.txt_destino);
        String destino = txtAutoComplete1.getText().toString();

		TextView txtView = (TextView)findViewById(R.id.txt_when);
		String data = txtView.getText().toString();

		TextView txtView1 = (TextView)findViewById(R.id.txt_time);
		String hora = txtView1.getText().toString();

		EditText txt = (EditText) findViewById(R.id.numero_vagas);
		int num_vagas =0;
		// Text that is not a number leaves num_vagas at 0, which then fails the same check as zero
		// seats.
		try {
			num_vagas = Integer.parseInt(txt.getText().toString());
		}
		catch (Exception ex){

		}

		// Validacoes
		if ((origem == null) || (origem.isEmpty())) {
			EditText txt1 = (EditText) findViewById(R.id.txt_origem);
			txt1.requestFocus();
			toast(res.getString(R.string.lbl_anno_validacao_origem));
		} else if ((destino == null) || (destino.isEmpty())) {
			EditText txt1 = (EditText) findViewById(R.id.txt_destino);
			txt1.requestFocus();
			toast(res.getString(R.string.lbl_anno_validacao_destino));
		} else
			if ((data == null) || (data.isEmpty())) {
				TextView txtView2 = (TextView)view.findViewById(R.id.txt_when);
				txtView2.requestFocus();
				toast(res.getString(R.string.lbl_anno_validacao_data));
			}
		else
			if ((hora == null) || (hora == "") || (hora.isEmpty())) {
				TextView txtView2 = (TextView)findViewById(R.id.txt_time);
				txtView2.requestFocus();
				toast(res.getString(R.string.lbl_anno_validacao_hora));
			} else if (num_vagas == 0) {
				toast(res.getString(R.string.lbl_anno_validacao_vagas));
			} else {

                // A city still empty here means no address was picked on the search screen, so it
                // is looked up in the favorites. That lookup may also set the matching district.
                if (vlCidadeOrigem.isEmpty())
                    vlCidadeOrigem = getCidadefromTinyDB(origem, true);

                if (vlCidadeDestino.isEmpty())
                    vlCidadeDestino = getCidadefromTinyDB(destino,false);

                // The displayed dd-MM-yyyy text is converted by util before it is stored.
                data = util.formatData2AWS(data);
				parameters = new InputParameters(origem, destino, vlCidadeOrigem,vlCidadeDestino,vlBairroOrigem,vlBairroDestino, data, hora,num_vagas);

			}

		return parameters;
	}

	/**
	 * Valid means DAL returns a user for the stored email; a null result makes it false.
	 */
	private Boolean checkValidUser() {
		Boolean validado = true;
		SharedPreferences prefs = getContext().getSharedPreferences("SDSRides", Context.MODE_PRIVATE);
		String driverid = prefs.getString("email", "");
		DAL c = new DAL();
		usuario u = c.retrieveUser(driverid);
		if (u == null) {
			validado = false;
		}
		else {
			validado = true;
		}

		return validado;
	}

	/**
	 * Finds the favorite entry containing the typed address and reads its second "|" token. That
	 * token is split on "-": the first part becomes the district and the trimmed second part
	 * becomes the city. For example, "Rua A|Centro - Campinas" gives district "Centro " and city
	 * "Campinas". If no entry matches, the default "Brasil" is returned and the district is left
	 * unchanged.
	 */
	private String getCidadefromTinyDB(String endereco, Boolean origem) {
        TinyDB tinydb = new TinyDB(getContext());
        ArrayList<String> list = tinydb.getListString("favoritos");
        String cidade = "Brasil";
        String add = null;
        // The match is a substring test, so when several entries contain the text, the last one
        // wins.
        for (String address : list) {
            if (address.contains(endereco))
                add = address;
        }
        if (add != null) {
            add =  list.get(list.indexOf(add));
            StringTokenizer end = new StringTokenizer(add,"|");
            if (end.hasMoreTokens())
                end.nextToken();
            if (end.hasMoreTokens())
                cidade = end.nextToken();

            // Bairro
            StringTokenizer end1 = new StringTokenizer(cidade,"-");
            // With no "-" in the token, the whole token becomes the district and is also returned
            // as the city.
            if (end1.hasMoreTokens())
                if (origem)
                    vlBairroOrigem = end1.nextToken();
                else
                    vlBairroDestino= end1.nextToken();

            if (end1.hasMoreTokens())
                cidade = end1.nextToken().trim();
        }
        return cidade;
    }

}
