/*
 * Robolectric tests of the address screens, using a geocoder shadow with fixed places and a GPS
 * fix at Rua Aurora's coordinates. They cover filling the origin from the current location, typed
 * searches with one match and with several, saving a favourite under a name and picking it into
 * the announce form, and clearing favourites without losing the logged-in user.
 */
package com.ZenneTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ZenneTro.lib.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AddressTest {
	@Before
	public void device() {
		DeviceGeocoder.places.clear();
		DeviceGeocoder.lookedUpOnMainThread = false;
		// Two places share a street and city, so searching for them yields two matches; the other
		// place is unique.
		DeviceGeocoder.place("Rua Aurora", "10", "Boa Vista", "Recife", -8.06, -34.89);
		DeviceGeocoder.place("Rua das Flores", "20", "Centro", "Olinda", -8.01, -34.85);
		DeviceGeocoder.place("Rua das Flores", "300", "Casa Forte", "Olinda", -8.03, -34.86);
		// Fine location is granted and the GPS provider's last fix equals Rua Aurora's
		// coordinates, so an origin screen resolves the current location to that place.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-8.06);
		here.setLongitude(-34.89);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	static seek_addressActivity seek(String local) {
		Intent i = new Intent(".seek_addressActivity").putExtra("local", local);
		seek_addressActivity a = Robolectric.buildActivity(seek_addressActivity.class, i).setup().get();
		// Idling the main looper runs the work the activity posted while starting, so the fields
		// are filled before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static seek_addressActivity search(String street, String city) throws Exception {
		seek_addressActivity a = seek("D");
		((EditText) a.findViewById(R.id.txt_street)).setText(street);
		((EditText) a.findViewById(R.id.txt_city)).setText(city);
		a.findViewById(R.id.btnSearch).performClick();
		// The search runs off the main thread behind the progress dialog, so the results are in
		// once the dialog is hidden.
		Stubs.await(() -> !a.progress.isShowing());
		return a;
	}

	@Test
	public void originStartsAtTheCurrentLocation() {
		seek_addressActivity a = seek("O");
		assertEquals("Rua Aurora", text(a, R.id.txt_street));
		assertEquals("10", text(a, R.id.txt_number));
		assertEquals("Recife", text(a, R.id.txt_city));
		// The summary line joins street and number with ", ", then bairro and city with " - ".
		assertEquals("Rua Aurora, 10 - Boa Vista - Recife", text(a, R.id.txt_endereco_localizacao));
	}

	@Test
	public void typedSearchFillsOneMatchAndListsSeveral() throws Exception {
		seek_addressActivity one = search("Rua Aurora", "Recife");
		assertEquals("Rua Aurora, 10 - Boa Vista - Recife", text(one, R.id.txt_endereco_localizacao));

		seek_addressActivity several = search("Rua das Flores", "Olinda");
		ShadowActivity.IntentForResult started = shadowOf(several).getNextStartedActivityForResult();
		assertEquals(".list_addressActivity", started.intent.getAction());
		// Several matches open the list screen for a result with request code 10, which is handed
		// back to onActivityResult below.
		assertEquals(10, started.requestCode);
		list_addressActivity list = Robolectric.buildActivity(list_addressActivity.class, started.intent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list);
		assertEquals(2, rows.getAdapter().getCount());
		// The list rows leave out the city.
		assertEquals("Rua das Flores, 20 - Centro", rows.getAdapter().getItem(0));
		// The geocoder was never queried on the main thread.
		assertFalse(DeviceGeocoder.lookedUpOnMainThread);
		shadowOf(rows).performItemClick(1);
		Intent picked = shadowOf(list).getResultIntent();
		assertEquals("Rua das Flores", picked.getStringExtra("vlRua"));
		// list_addressActivity splits at the first comma and keeps the text up to " - ", so "Rua
		// das Flores, 300 - Casa Forte" gives " 300" with its leading space, which the screen then
		// shows trimmed as "300".
		assertEquals(" 300", picked.getStringExtra("vlNumero"));
		several.onActivityResult(10, Activity.RESULT_OK, picked);
		assertEquals("300", text(several, R.id.txt_number));
		assertEquals("Rua das Flores", text(several, R.id.txt_street));
	}

	@Test
	public void aFavouriteSavedUnderANameIsPickedBackIntoTheAnnounceForm() throws Exception {
		seek_addressActivity a = search("Rua Aurora", "Recife");
		((EditText) a.findViewById(R.id.txt_number)).setText("10");
		// Saving asks for a name in a dialog, and confirming it finishes the screen with the
		// address as its result.
		shadowOf(a).clickMenuItem(R.id.menu_save);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("Trabalho");
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertEquals("Rua Aurora, 10", shadowOf(a).getResultIntent().getStringExtra("vlEndereco"));
		// A favourite is stored as the address, "bairro - city" and the name, joined by "|".
		assertEquals("[Rua Aurora, 10|Boa Vista - Recife|Trabalho]",
				new TinyDB(a).getListString("favoritos").toString());

		tabsActivity tabs = TabsTest.tabs(0).get();
		// The announce tab is found by its fragment tag, and tapping its origin field opens the
		// address screen with local "O".
		smartBuyFragment announce = (smartBuyFragment) tabs.getSupportFragmentManager().findFragmentByTag("anunciar");
		announce.findViewById(R.id.txt_origem).performClick();
		Intent toSeek = shadowOf(tabs).getNextStartedActivityForResult().intent;
		assertEquals("O", toSeek.getStringExtra("local"));

		seek_addressActivity favourites = seek("O");
		ListView rows = (ListView) favourites.findViewById(R.id.listFavoritos);
		// A new origin screen lists the one saved favourite.
		assertEquals(1, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(0);
		// backing out of the address screen first leaves the form as it was
		shadowOf(tabs).receiveResult(toSeek, Activity.RESULT_CANCELED, null);
		// The same request is then answered with the favourite's result, which fills the origin
		// field with the saved address.
		shadowOf(tabs).receiveResult(toSeek, Activity.RESULT_OK, shadowOf(favourites).getResultIntent());
		assertEquals("Rua Aurora, 10", ((TextView) announce.findViewById(R.id.txt_origem)).getText().toString());
	}

	@Test
	public void clearingFavouritesKeepsTheUser() {
		Stubs.login("ana@company.example", "Ana", "1");
		TinyDB db = new TinyDB(RuntimeEnvironment.getApplication());
		db.putListString("favoritos", new java.util.ArrayList<>(java.util.List.of("Rua Aurora, 10|Boa Vista - Recife|Casa")));
		seek_addressActivity a = seek("D");
		shadowOf(a).clickMenuItem(R.id.menu_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ListView) a.findViewById(R.id.listFavoritos)).getAdapter().getCount());
		assertTrue(db.getListString("favoritos").isEmpty());
		// TinyDB keeps its lists in a preferences file separate from SDSRides, so clearing
		// favourites leaves the logged-in e-mail in place.
		assertEquals("ana@company.example", a.getSharedPreferences("SDSRides", 0).getString("email", ""));
	}
}
