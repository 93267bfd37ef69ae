package com.ZenneTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	/**
	 * The servers must answer before Stubs.user can put Ana into the users table, so this order is
	 * needed; each test then relies on her being there.
	 */
	@BeforeClass
	public static void servers() throws Exception {
		Stubs.servers();
		Stubs.user("ana@company.example", "Ana", "11 5555-0001");
	}

	/**
	 * setup() takes the activity through create, start and resume, so the tab fragments exist when
	 * the builder returns.
	 */
	static ActivityController<tabsActivity> tabs(int tab) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), tabsActivity.class).putExtra("tab", tab);
		return Robolectric.buildActivity(tabsActivity.class, i).setup();
	}

	@Test
	public void opensAtTheTabExtraAndKeepsTheCurrentTabOnRecreation() throws Exception {
		Stubs.login("ana@company.example", "Ana", "11 5555-0001");
		ActivityController<tabsActivity> c = tabs(2);
		assertEquals(4, c.get().getSupportActionBar().getTabCount());
		assertEquals(2, c.get().getSupportActionBar().getSelectedNavigationIndex());
		smartBuyFragment f = (smartBuyFragment) c.get().getSupportFragmentManager().findFragmentByTag("finalize");
		// Waiting for the adapter lets the first list load finish, so its result cannot arrive
		// during the recreation below.
		Stubs.await(() -> ((ListView) f.findViewById(R.id.list)).getAdapter() != null);
		c.get().getSupportActionBar().setSelectedNavigationItem(3);
		// Resetting first means getLatestDialog only sees a dialog that the recreation opened.
		ShadowDialog.reset();
		c.recreate();
		// A list load started by the recreation would show its progress dialog; let it finish.
		Stubs.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		// After the dialog closes, the sleep and idle let work still posted by the worker thread
		// run before the assertions.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// The recreated activity comes back at tab 3, the one selected last, not at tab 2 from the
		// extra.
		assertEquals(3, c.get().getSupportActionBar().getSelectedNavigationIndex());
		assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("myInfo").isVisible());
	}

	@Test
	public void optionsMenuOpensContactHelpAndAbout() {
		// The stored user is cleared (all three values empty), so no earlier test's login carries
		// over.
		Stubs.login("", "", "");
		tabsActivity a = tabs(1).get();
		int[] items = { R.id.menu_faleconosco, R.id.menu_ajuda, R.id.menu_sobre };
		Class<?>[] screens = { faleconosco.class, ajuda.class, sobre.class };
		for (int i = 0; i < items.length; i++) {
			assertTrue(shadowOf(a).clickMenuItem(items[i]));
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * Types the email into the myInfo tab and saves. It waits until either a toast appears (a
	 * refusal) or the name field fills (a user was found), and returns the toast text, which is
	 * null when none was shown.
	 */
	private static String myInfo(String email) throws Exception {
		tabsActivity a = tabs(3).get();
		smartBuyFragment f = (smartBuyFragment) a.getSupportFragmentManager().findFragmentByTag("myInfo");
		((TextView) f.findViewById(R.id.txt_email)).setText(email);
		// Without this reset, a toast from an earlier call would be returned.
		ShadowToast.reset();
		shadowOf(a).clickMenuItem(R.id.menu_save);
		Stubs.await(() -> ShadowToast.getLatestToast() != null
				|| !((TextView) f.findViewById(R.id.txt_nome)).getText().toString().isEmpty());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void myInfoStoresAKnownUserAndRefusesUnknownOrBadEmails() throws Exception {
		Stubs.login("", "", "");
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SDSRides", Context.MODE_PRIVATE);
		Context cx = RuntimeEnvironment.getApplication();

		// The first email fails the company-domain check tested in UtilTest; the second passes it
		// but has no row in the users table.
		assertEquals(cx.getString(R.string.lbl_user_email_invalido), myInfo("ana@gmail.com"));
		assertEquals(cx.getString(R.string.lbl_user_no_existe), myInfo("nobody@company.example"));
		// Neither refusal writes a user, so the empty email from login("") remains.
		assertEquals("", prefs.getString("email", ""));

		// A null toast means success, which is shown by filling the name field instead.
		assertEquals(null, myInfo("ana@company.example"));
		assertEquals("ana@company.example", prefs.getString("email", ""));
		assertEquals("Ana", prefs.getString("nome", ""));
		assertEquals("11 5555-0001", prefs.getString("fone", ""));
	}
}
