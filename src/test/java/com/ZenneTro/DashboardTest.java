/*
 * Drives the main dashboard under Robolectric with the GPS provider switched on or off before the
 * activity is built. The four ride buttons each start tabsActivity with a "tab" extra equal to the
 * button's position. The contact and help buttons start their own screens, and every button's
 * label is checked. With GPS off, a dialog appears once setup returns, and its positive button
 * opens the system location settings.
 */
package com.ZenneTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/**
	 * The provider state is set before the activity is built, because the GPS-off test expects the
	 * dialog to exist as soon as setup() returns.
	 */
	private mainDashboard open(boolean gps) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		return Robolectric.buildActivity(mainDashboard.class).setup().get();
	}

	@Test
	public void buttonsOpenTheTabsAtTheirTabAndTheContactAndHelpScreens() throws Exception {
		mainDashboard d = open(true);
		int[] tabs = { R.id.btnFinanciamento, R.id.btnEconomize, R.id.btnNegocie, R.id.btnImovel };
		// The loop index is the expected "tab" extra, so the button order in the array must match
		// the tab order. The default of -1 catches a missing extra.
		for (int tab = 0; tab < tabs.length; tab++) {
			d.findViewById(tabs[tab]).performClick();
			// The start is polled with peek, which leaves the intent queued so that
			// getNextStartedActivity on the next line still returns it.
			Stubs.await(() -> shadowOf(d).peekNextStartedActivity() != null);
			Intent i = shadowOf(d).getNextStartedActivity();
			assertEquals(tabsActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(tab, i.getIntExtra("tab", -1));
		}
		d.findViewById(R.id.btnSobre).performClick();
		assertEquals(faleconosco.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		d.findViewById(R.id.btnAjuda).performClick();
		assertEquals(ajuda.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		// The labels array is parallel to buttons, entry by entry.
		int[] buttons = { R.id.btnFinanciamento, R.id.btnEconomize, R.id.btnNegocie, R.id.btnImovel, R.id.btnSobre, R.id.btnAjuda };
		String[] labels = { "Oferecer carona", "Buscar carona", "Minhas caronas", "Meus dados", "Fale conosco", "Ajuda" };
		for (int b = 0; b < buttons.length; b++)
			assertEquals(labels[b], ((Button) d.findViewById(buttons[b])).getText().toString());
	}

	@Test
	public void gpsOffOffersTheLocationSettings() {
		mainDashboard d = open(false);
		// Nothing is clicked before this point, so the latest alert dialog is the one shown while
		// the activity was being set up.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(alert);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The main looper is idled so the work posted by the click runs before the started intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(d).getNextStartedActivity().getAction());
	}
}
