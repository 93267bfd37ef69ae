/*
 * Runs the ride screens end to end against the stub servers, with DeviceGeocoder standing in for
 * the device geocoder. The tests cover announcing a ride field by field, searching on both search
 * screens, the details screen with its map, joining and leaving a ride, refusing a full ride, and
 * the editor that stores a price or deletes. Ana and Bia are registered once for the class. Before
 * each test the static geocoder places are reset to two Recife addresses, whose coordinates the
 * map assertions check. The helpers create rides through DAL, read view text, capture toasts and
 * sample seat image colours, and the other test classes reuse them.
 */
package com.ZenneTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZenneTro.aws.DAL;
import com.ZenneTro.lib.TinyDB;
import com.ZenneTro.lib.ride;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.IntFunction;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class RidesTest {
	/**
	 * Unlike Ana and Bia, Carla's address carries Stubs.RUN. The announce test first expects her
	 * to be unknown and to have no rides.
	 */
	static final String ANA = "ana@company.example", BIA = "bia@company.example", CARLA = "carla" + Stubs.RUN + "@company.example";
	/**
	 * The year text for every date here, so typed dates match the year the date picker is set to.
	 */
	static final String Y = String.valueOf(Stubs.YEAR);

	@BeforeClass
	public static void servers() throws Exception {
		Stubs.servers();
		Stubs.user(ANA, "Ana", "81 5555-0001");
		Stubs.user(BIA, "Bia", "81 5555-0002");
	}

	@Before
	public void device() {
		// The places list is static and one test clears it, so it is rebuilt before every test.
		DeviceGeocoder.places.clear();
		DeviceGeocoder.lookedUpOnMainThread = false;
		// These coordinates are checked by the details test. -8.12 is the camera target, -8.06 is
		// the start of the route and -34.90 is the longitude of its end.
		DeviceGeocoder.place("Rua Aurora", "10", "Boa Vista", "Recife", -8.06, -34.89);
		DeviceGeocoder.place("Av Boa Viagem", "500", "Boa Viagem", "Recife", -8.12, -34.90);
	}

	static Context cx() {
		return RuntimeEnvironment.getApplication();
	}

	/** A new ride of that driver, as the announce screen makes it; its id as text. */
	static String ride(String driver, String date, String vagas) throws Exception {
		Thread.sleep(2);
		// The destination is Av Boa Viagem and the origin is Rua Aurora (third and fourth
		// arguments, as in DALTest). Both streets are known to DeviceGeocoder, together with
		// Recife.
		new DAL().createRide(driver, date + "T00:00:00.000Z", "07:30", "Av Boa Viagem", "Rua Aurora", "Recife", "Recife",
				"Boa Vista", "Boa Viagem", vagas);
		List<ride> rides = new DAL().retrieveRides(driver);
		// The driver's last listed ride is taken as the new one.
		return String.valueOf(rides.get(rides.size() - 1).getId());
	}

	/**
	 * Taking a findViewById function lets one helper read text from an activity or from a
	 * fragment.
	 */
	static String text(IntFunction<android.view.View> screen, int id) {
		return ((TextView) screen.apply(id)).getText().toString();
	}

	static String toastAfter(Runnable action) throws Exception {
		// The toast record is reset first, so a toast from an earlier step can't be returned. The
		// wait covers toasts that are shown after background work.
		ShadowToast.reset();
		action.run();
		Stubs.await(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void announceValidatesEachFieldThenCreatesTheRide() throws Exception {
		// Carla is logged in but not yet registered, which is what produces the unknown-user toast
		// further down.
		Stubs.login(CARLA, "Carla", "1");
		tabsActivity tabs = TabsTest.tabs(0).get();
		smartBuyFragment f = (smartBuyFragment) tabs.getSupportFragmentManager().findFragmentByTag("anunciar");
		// Each press of announce names the first empty field. missing, fields and values are
		// parallel, so the toast is checked and then that field is filled, in the order origin,
		// destination, date, time, seats.
		int[] missing = { R.string.lbl_anno_validacao_origem, R.string.lbl_anno_validacao_destino,
				R.string.lbl_anno_validacao_data, R.string.lbl_anno_validacao_hora, R.string.lbl_anno_validacao_vagas };
		int[] fields = { R.id.txt_origem, R.id.txt_destino, R.id.txt_when, R.id.txt_time, R.id.numero_vagas };
		String[] values = { "Rua Aurora, 10", "Av Boa Viagem, 500", null, null, "3" };
		for (int i = 0; i < fields.length; i++) {
			assertEquals(cx().getString(missing[i]), toastAfter(() -> shadowOf(tabs).clickMenuItem(R.id.menu_announce)));
			if (values[i] != null) {
				((TextView) f.findViewById(fields[i])).setText(values[i]);
			} else if (fields[i] == R.id.txt_when) {
				// Tapping the date field opens the date picker.
				f.findViewById(R.id.txt_when).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
				// Month index 2 is March, because DatePicker months count from zero, so the field
				// later reads "05-03-" + Y.
				date.updateDate(Stubs.YEAR, 2, 5);
				date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				// choosing the date opens the time picker
				TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
				time.updateTime(7, 5);
				// The time picker is dismissed rather than confirmed, so the next press still
				// reports the time as missing. The else branch then confirms this same dialog,
				// giving "07:05".
				time.dismiss();
			} else {
				((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
		}
		assertEquals("05-03-" + Y, text(f::findViewById, R.id.txt_when));
		assertEquals("07:05", text(f::findViewById, R.id.txt_time));

		// an unknown user creates nothing
		assertEquals(cx().getString(R.string.lbl_user_no_existe), toastAfter(() -> shadowOf(tabs).clickMenuItem(R.id.menu_announce)));
		assertTrue(new DAL().retrieveRides(CARLA).isEmpty());

		Stubs.user(CARLA, "Carla", "1");
		// The favourite's text before the first "|" is offered as an origin suggestion, as checked
		// below, and its middle part "Boa Vista - Recife" is where the district and city come
		// from. A new tabs screen is opened so the list is read.
		new TinyDB(cx()).putListString("favoritos", new ArrayList<>(List.of("Rua Aurora, 10|Boa Vista - Recife|Casa")));
		tabsActivity again = TabsTest.tabs(0).get();
		smartBuyFragment g = (smartBuyFragment) again.getSupportFragmentManager().findFragmentByTag("anunciar");
		assertEquals("Rua Aurora, 10", ((AutoCompleteTextView) g.findViewById(R.id.txt_origem)).getAdapter().getItem(0));
		// Here the date is typed as "05-03-" + Y instead of being picked.
		for (int i = 0; i < fields.length; i++)
			((TextView) g.findViewById(fields[i])).setText(new String[] { "Rua Aurora, 10", "Av Boa Viagem, 500", "05-03-" + Y, "07:05", "3" }[i]);
		shadowOf(again).clickMenuItem(R.id.menu_announce);
		// A successful announce finishes the screen.
		Stubs.await(again::isFinishing);
		// This is Carla's only ride, so it is at get(0).
		ride r = new DAL().retrieveRides(CARLA).get(0);
		// the typed origin takes its city and district from the favourite; the destination has none
		assertEquals("Rua Aurora, 10|Av Boa Viagem, 500|05-03-" + Y + "|07:05|3|open|Recife|Boa Vista|Brasil",
				String.join("|", r.getOrigem(), r.getDestino(), r.getData(), r.getHora(), r.getVagas(), r.getStatus(),
						r.getCidadeOrigem(), r.getBairroOrigem().trim(), r.getCidadeDestino()));

		// a destination picked on the address screen keeps its city and district past a refused try
		tabsActivity third = TabsTest.tabs(0).get();
		smartBuyFragment h = (smartBuyFragment) third.getSupportFragmentManager().findFragmentByTag("anunciar");
		// Request code 10 with vlRequest "D" hands back a destination, as the address screen
		// would, with city Olinda and district Casa Forte.
		h.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("vlRequest", "D")
				.putExtra("vlEndereco", "Av Boa Viagem, 500").putExtra("vlCidade", "Olinda").putExtra("vlBairro", "Casa Forte"));
		// Only origin, date and time are filled. Index 1 of the array is never read, the
		// destination keeps the text from the result above, and seats stay empty, so this try is
		// refused.
		for (int i : new int[] { 0, 2, 3 })
			((TextView) h.findViewById(fields[i])).setText(new String[] { "Rua Aurora, 10", null, "06-03-" + Y, "07:05" }[i]);
		assertEquals(cx().getString(R.string.lbl_anno_validacao_vagas), toastAfter(() -> shadowOf(third).clickMenuItem(R.id.menu_announce)));
		((TextView) h.findViewById(R.id.numero_vagas)).setText("2");
		shadowOf(third).clickMenuItem(R.id.menu_announce);
		Stubs.await(third::isFinishing);
		List<ride> all = new DAL().retrieveRides(CARLA);
		// Carla now has two rides. The 06-03 date shows that the last one is this second ride, and
		// not the 05-03 one.
		ride picked = all.get(all.size() - 1);
		assertEquals("06-03-" + Y + "|Olinda|Casa Forte", picked.getData() + "|" + picked.getCidadeDestino() + "|" + picked.getBairroDestino());
	}

	/** Searches a date in the search tab or in search_denuncia; the toast, or null when the list came. */
	static String search(Activity screen, IntFunction<android.view.View> views, String date) throws Exception {
		((TextView) views.apply(R.id.txt_when)).setText(date);
		// The toast is reset so that only a toast from this search counts.
		ShadowToast.reset();
		shadowOf(screen).clickMenuItem(R.id.menu_search);
		// The wait ends on whichever comes first, a toast or the list getting an adapter. A null
		// return therefore means the list came with no toast.
		Stubs.await(() -> ShadowToast.getLatestToast() != null || ((ListView) views.apply(R.id.list)).getAdapter() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static int seat(android.view.View row) {
		Bitmap b = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgvaga)).getDrawable()).getBitmap();
		// The centre pixel of the row's seat image, compared by colour in the search test.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void bothSearchScreensListTheDaysOpenRidesOfOthersAndRefuseEmptyOrPastDates() throws Exception {
		// Four rides are made on one day: one open ride, one given a price, one whose single seat
		// Ana takes, and one of Ana's own. Searching as Ana must list two of them, the open ride
		// and the full one.
		String open = ride(BIA, Y + "-04-10", "3");
		String finalized = ride(BIA, Y + "-04-10", "3");
		// This is the price-taking overload of updateRide, and the priced ride must not be listed.
		new DAL().updateRide(finalized, BIA, "10.00");
		String full = ride(BIA, Y + "-04-10", "1");
		new DAL().updateRide(full, BIA, List.of(ANA));
		ride(ANA, Y + "-04-10", "3");
		Stubs.login(ANA, "Ana", "81 5555-0001");

		tabsActivity tabs = TabsTest.tabs(1).get();
		smartBuyFragment f = (smartBuyFragment) tabs.getSupportFragmentManager().findFragmentByTag("search");
		search_denuncia own = Robolectric.buildActivity(search_denuncia.class).setup().get();
		// search_denuncia is built alone, so its options menu is created by hand to prove it
		// offers the search item.
		MenuBuilder menu = new MenuBuilder(own);
		own.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.menu_search));
		Activity[] screens = { tabs, own };
		List<IntFunction<android.view.View>> views = List.of(f::findViewById, own::findViewById);
		for (int s = 0; s < 2; s++) {
			assertEquals(cx().getString(R.string.lbl_anno_validacao_data), search(screens[s], views.get(s), ""));
			// A date in 2000 is refused with the past-date message before any search runs.
			assertEquals(cx().getString(R.string.lbl_anno_validacao_data_anterior), search(screens[s], views.get(s), "01-01-2000"));
			assertNull(search(screens[s], views.get(s), "10-04-" + Y));
			ListView list = (ListView) views.get(s).apply(R.id.list);
			assertEquals(2, list.getAdapter().getCount());
			shadowOf(list).populateItems();
			// The row order isn't fixed, so o is the index of the open ride's row and 1 - o is the
			// full ride's row.
			int o = text(list.getChildAt(0)::findViewById, R.id.rideid).equals(open) ? 0 : 1;
			// The full ride's seat image is the red circle, the open one's the green circle.
			Stubs.await(() -> Color.red(seat(list.getChildAt(1 - o))) > Color.green(seat(list.getChildAt(1 - o)))
					&& Color.green(seat(list.getChildAt(o))) > Color.red(seat(list.getChildAt(o))));
			// Clicking the open ride starts acceptRideActivity with its id and its driver as
			// extras.
			shadowOf(list).performItemClick(o);
			Intent details = shadowOf(screens[s]).getNextStartedActivity();
			assertEquals(acceptRideActivity.class.getName(), details.getComponent().getClassName());
			assertEquals(open, details.getStringExtra("RdId"));
			assertEquals(BIA, details.getStringExtra("DriverId"));
		}
	}

	static <T extends Activity> T details(Class<T> cls, String rideId, String driver) throws Exception {
		// The details screens are opened with the ride id and driver as extras. A non-empty driver
		// name is the sign that the ride has loaded.
		Intent i = new Intent(cx(), cls).putExtra("RdId", rideId).putExtra("DriverId", driver);
		T a = Robolectric.buildActivity(cls, i).setup().get();
		Stubs.await(() -> !((TextView) a.findViewById(R.id.driver)).getText().toString().isEmpty());
		return a;
	}

	@Test
	public void detailsShowTheRideAndItsRoute() throws Exception {
		String id = ride(BIA, Y + "-05-02", "3");
		new DAL().updateRide(id, BIA, List.of(ANA));
		// Caio views the ride but is not a rider on it.
		Stubs.login("caio@company.example", "Caio", "1");

		acceptRideActivity a = details(acceptRideActivity.class, id, BIA);
		GoogleMap map = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// The wait is for two markers, for origin and destination, before the map is read.
		Stubs.await(() -> map.getMarkers().size() == 2);
		// The place name lookups must have run off the main thread.
		assertFalse(DeviceGeocoder.lookedUpOnMainThread);
		assertEquals("Bia", AddressTest.text(a, R.id.driver));
		// "(bia)" matches the part of Bia's email before the "@".
		assertEquals("(bia)", AddressTest.text(a, R.id.mysingle));
		assertEquals("02-05-" + Y + "\n07:30", AddressTest.text(a, R.id.data_hora));
		assertTrue(AddressTest.text(a, R.id.riders).startsWith("Ana"));
		// 3 seats minus the one rider, Ana, leaves " (2)".
		assertTrue(AddressTest.text(a, R.id.availablePlaces).startsWith(" (2)"));
		// The camera is centred on -8.12, the Av Boa Viagem place, which ride() passes as the
		// destination.
		assertEquals(-8.12, map.getCameraPosition().target.latitude, 1e-9);
		List<com.google.android.gms.maps.model.LatLng> route = map.getPolylines().get(0).getPoints();
		// The route runs from Rua Aurora (-8.06) to Av Boa Viagem (longitude -34.90).
		assertEquals(-8.06, route.get(0).latitude, 1e-5);
		assertEquals(-34.90, route.get(route.size() - 1).longitude, 1e-5);

		// places the geocoder can't find leave out the route; both markers still go to the map
		DeviceGeocoder.places.clear();
		// A second details screen is opened with the geocoder now knowing no places.
		acceptRideActivity unknown = details(acceptRideActivity.class, id, BIA);
		GoogleMap none = ((SupportMapFragment) unknown.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		Stubs.await(() -> none.getMarkers().size() == 2);
		assertTrue(none.getPolylines().isEmpty());
	}

	@Test
	public void joinTextsTheDriverAndGiveUpLeaves() throws Exception {
		String id = ride(BIA, Y + "-05-03", "2");
		Stubs.login(ANA, "Ana", "81 5555-0001");
		// Joining texts the driver, so the SMS permission is granted first.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);

		acceptRideActivity a = details(acceptRideActivity.class, id, BIA);
		// Saving joins the ride and finishes the screen. Ana becomes the only rider and an SMS
		// naming her goes to Bia's phone.
		shadowOf(a).clickMenuItem(R.id.menu_save);
		Stubs.await(a::isFinishing);
		assertEquals(List.of(ANA), new DAL().retrieveRide(BIA, id).getEmailRiders());
		android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
		assertEquals("81 5555-0002", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(shadowOf(sms).getLastSentTextMessageParams().getText().contains("Ana"));

		acceptRideActivity again = details(acceptRideActivity.class, id, BIA);
		// A second join by a rider is refused with the already-a-member message.
		assertEquals(cx().getString(R.string.msg_acce_carona_jafazparte), toastAfter(() -> shadowOf(again).clickMenuItem(R.id.menu_save)));
		// Refusing leaves the ride, emptying the riders.
		shadowOf(again).clickMenuItem(R.id.menu_refuse);
		Stubs.await(again::isFinishing);
		assertTrue(new DAL().retrieveRide(BIA, id).getEmailRiders().isEmpty());

		acceptRideActivity out = details(acceptRideActivity.class, id, BIA);
		// Leaving a ride you are not on is refused with its own message.
		assertEquals(cx().getString(R.string.msg_acce_carona_njafazparte), toastAfter(() -> shadowOf(out).clickMenuItem(R.id.menu_refuse)));
		// The call item dials the driver's phone number directly with ACTION_CALL.
		shadowOf(out).clickMenuItem(R.id.menu_call);
		Intent call = shadowOf(out).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:81 5555-0002", call.getData().toString());
	}

	@Test
	public void joinIsRefusedWhenTheRideIsFull() throws Exception {
		String id = ride(BIA, Y + "-05-04", "1");
		// The single seat is already taken by Caio.
		new DAL().updateRide(id, BIA, List.of("caio@company.example"));
		Stubs.login(ANA, "Ana", "81 5555-0001");
		acceptRideActivity a = details(acceptRideActivity.class, id, BIA);
		assertEquals(cx().getString(R.string.msg_acce_carona_cheia), toastAfter(() -> shadowOf(a).clickMenuItem(R.id.menu_save)));
		// The refused join leaves the riders unchanged.
		assertEquals(List.of("caio@company.example"), new DAL().retrieveRide(BIA, id).getEmailRiders());
	}

	@Test
	public void myRidesOpenTheEditorWhichStoresThePriceOrDeletes() throws Exception {
		// The driver is unique to this run, and is registered and logged in before the ride is
		// made, so the "finalize" list's first row is this ride.
		String driver = "davi" + Stubs.RUN + "@company.example";
		Stubs.user(driver, "Davi", "81 5555-0004");
		Stubs.login(driver, "Davi", "81 5555-0004");
		String id = ride(driver, Y + "-06-01", "3");

		tabsActivity tabs = TabsTest.tabs(2).get();
		smartBuyFragment f = (smartBuyFragment) tabs.getSupportFragmentManager().findFragmentByTag("finalize");
		Stubs.await(() -> ((ListView) f.findViewById(R.id.list)).getAdapter() != null);
		ListView list = (ListView) f.findViewById(R.id.list);
		// Rows are populated before the first one is clicked, which must open the editor for this
		// ride.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		Intent edit = shadowOf(tabs).getNextStartedActivity();
		assertEquals(editRideActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getStringExtra("RdId"));

		editRideActivity e = details(editRideActivity.class, id, driver);
		TextView valor = (TextView) e.findViewById(R.id.valor_carona);
		// Typed digits are shown as a Brazilian amount: "123456" becomes "1.234,56" on screen and
		// is stored as 1234.56.
		valor.setText("123456");
		assertEquals("1.234,56", valor.getText().toString());
		shadowOf(e).clickMenuItem(R.id.menu_save);
		Stubs.await(e::isFinishing);
		ride r = new DAL().retrieveRide(driver, id);
		assertEquals("finalized", r.getStatus());
		// The item is read straight from the "rides" table by driverid and numeric id, to see the
		// stored "valor" number itself.
		assertEquals("1234.56", Stubs.client().getItem("rides", java.util.Map.of(
				"driverid", new com.amazonaws.services.dynamodbv2.model.AttributeValue(driver),
				"id", new com.amazonaws.services.dynamodbv2.model.AttributeValue().withN(id))).getItem().get("valor").getN());

		editRideActivity d = details(editRideActivity.class, id, driver);
		// a delete that fails (no usable address for the data service) says so and keeps the screen and the ride
		Field field = DAL.class.getDeclaredField("settings");
		field.setAccessible(true);
		Properties settings = (Properties) field.get(null);
		String endpoint = settings.getProperty("dynamodb.endpoint");
		settings.setProperty("dynamodb.endpoint", "http://");
		try {
			shadowOf(d).clickMenuItem(R.id.menu_delete);
			// The delete only runs after its confirmation dialog is accepted.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The wait ends on an alert showing the no-network message.
			Stubs.await(() -> cx().getString(R.string.lbl_user_no_network_message)
					.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		} finally {
			// The endpoint is restored in finally, so later DAL calls in this and other tests
			// reach the stub server even if the wait fails.
			settings.setProperty("dynamodb.endpoint", endpoint);
		}
		// After the failed delete the screen is still open and the ride still exists.
		assertFalse(d.isFinishing());
		assertNotNull(new DAL().retrieveRide(driver, id));
		// With the endpoint back, the same delete removes the ride and then closes the screen.
		shadowOf(d).clickMenuItem(R.id.menu_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Stubs.await(() -> new DAL().retrieveRide(driver, id) == null);
		Stubs.await(d::isFinishing);
	}
}
