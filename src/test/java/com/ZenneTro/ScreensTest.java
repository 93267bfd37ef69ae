/*
 * Checks that the contact screen saves messages into the "contact_us" table with the user's email
 * and a type. An empty message is refused with a dialog. When no user is stored, the message is
 * sent as the guest user with type 2. The help, about and ranking screens are also checked for
 * their content. send() builds the contact screen, types the text and presses its announce item,
 * and message() finds the saved item again by its text.
 */
package com.ZenneTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.jjoe64.graphview.GraphView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@BeforeClass
	public static void servers() throws Exception {
		Stubs.servers();
	}

	private static Map<String, AttributeValue> message(String text) {
		// The whole table is scanned and the first item whose observacao equals the text is
		// returned. If nothing matches, the result is null.
		for (Map<String, AttributeValue> m : Stubs.scan("contact_us"))
			if (m.get("observacao").getS().equals(text))
				return m;
		return null;
	}

	private static faleconosco send(String text) throws Exception {
		faleconosco f = Robolectric.buildActivity(faleconosco.class).setup().get();
		((TextView) f.findViewById(R.id.txt_observacao)).setText(text);
		// On this screen the announce menu item sends the message.
		shadowOf(f).clickMenuItem(R.id.menu_announce);
		return f;
	}

	@Test
	public void contactSavesTheMessageAndRefusesAnEmptyOne() throws Exception {
		Stubs.login("ana@company.example", "Ana", "81 5555-0001");
		faleconosco empty = send("");
		assertEquals("Ana", AddressTest.text(empty, R.id.driver));
		assertEquals("81 5555-0001", AddressTest.text(empty, R.id.fone));
		// The main looper is idled so the refusal dialog posted by the send is showing before it
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(refused.isShowing());
		// The refused send leaves the screen open.
		assertTrue(!empty.isFinishing());

		String text = "Mais vagas " + Stubs.RUN;
		faleconosco f = send(text);
		Stubs.await(f::isFinishing);
		Map<String, AttributeValue> m = message(text);
		assertEquals("ana@company.example", m.get("userid").getS());
		// The type is stored as text, "0" for a logged-in user's message.
		assertEquals("0", m.get("tipo").getS());
	}

	@Test
	public void contactWithoutAStoredUserIsSentAsANewGuestUser() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("SDSRides", 0).edit().clear().commit();
		String text = "Quero participar " + Stubs.RUN;
		faleconosco f = send(text);
		assertEquals(f.getString(R.string.lbl_flcn_message_new_user), AddressTest.text(f, R.id.driver));
		assertEquals(2, ((Spinner) f.findViewById(R.id.spiTipo)).getSelectedItemPosition());
		Stubs.await(f::isFinishing);
		assertEquals("guest@mail.example", message(text).get("userid").getS());
		assertEquals("2", message(text).get("tipo").getS());
	}

	@Test
	public void helpAboutAndRankingScreensShowTheirContent() {
		assertTrue(Robolectric.buildActivity(ajuda.class).setup().get().findViewById(android.R.id.content).isShown());
		assertTrue(Robolectric.buildActivity(imo_help.class).setup().get().findViewById(android.R.id.content).isShown());
		assertEquals("Versão 1.0", AddressTest.text(Robolectric.buildActivity(sobre.class).setup().get(), R.id.txt_versao));

		LinearLayout chart = (LinearLayout) Robolectric.buildActivity(ranking_motoristas.class).setup().get().findViewById(R.id.linear_view);
		// The chart is the first child of linear_view. Its first series has 5 bars, bar 1 has y 24
		// and bar 4 has x 4.
		GraphView graph = (GraphView) chart.getChildAt(0);
		GraphView.GraphViewData[] bars = graph.getSeries().get(0).getValues();
		assertEquals(5, bars.length);
		assertEquals(24.0, bars[1].valueY, 0);
		assertEquals(4.0, bars[4].valueX, 0);
	}
}
