/*
 * Robolectric tests of the static helpers in util and of floatEditText. They cover date conversion
 * between the screen's day-month-year form and the stored ISO UTC form, interest-rate conversion
 * and money formatting that change with locale, the company-only email check, menu routing to
 * manifest actions, and the network check, report file, mail chooser and alert. Tests without
 * @Config run in the default locale, and one runs as pt-BR.
 */
package com.ZenneTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.ZenneTro.lib.floatEditText;
import com.ZenneTro.lib.util;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void datesConvertBetweenTheScreenAndTheStore() {
		// "05-03-2031" is read as day 05, month 03, so it becomes 5 March 2031 at midnight UTC,
		// and the reverse call gives the same text back.
		assertEquals("2031-03-05T00:00:00.000Z", util.formatData2AWS("05-03-2031"));
		assertEquals("05-03-2031", util.formatDataAWS2Display("2031-03-05T00:00:00.000Z"));
	}

	@Test
	public void ratesAndMoneyFollowTheCountry() {
		// In the default locale the rate conversion is simple: 0.01 × 12 = 0.12 a year, and 0.12 /
		// 12 = 0.01 a month.
		assertEquals(0.12, util.juroMes2Ano(0.01), 1e-12);
		assertEquals(0.01, util.juroAno2Mes(0.12), 1e-12);
		assertEquals("$1,234.50", util.formataMoeda(1234.5));
	}

	@Test
	@Config(qualifiers = "pt-rBR")
	public void brazilCompoundsRatesAndUsesReais() {
		// In pt-BR rates compound: 1.01^12 − 1 ≈ 0.1268 a year, and 1.12^(1/12) − 1 ≈ 0.00949 a
		// month.
		assertEquals(Math.pow(1.01, 12) - 1, util.juroMes2Ano(0.01), 1e-12);
		assertEquals(Math.pow(1.12, 1. / 12) - 1, util.juroAno2Mes(0.12), 1e-12);
		// \h accepts any horizontal space after R$, so a plain space and a non-breaking one both
		// pass.
		assertTrue(util.formataMoeda(1234.5).matches("R\\$\\h1\\.234,50"));
	}

	@Test
	public void onlyCompanyEmailsAreValid() {
		assertTrue(util.emailValidator("ana.silva@company.example"));
		assertFalse(util.emailValidator("ana@gmail.com"));
		// The domain must end the address, so a longer ".br" domain is refused.
		assertFalse(util.emailValidator("ana@company.example.br"));
	}

	@Test
	public void floatFieldMasksFourDecimalsAndThousands() {
		EditText field = new floatEditText(Robolectric.buildActivity(Activity.class).setup().get());
		assertEquals("0.0000", field.getText().toString());
		// Typed digits fill from the right as four decimals: "5" gives 0,0005, and "123456789"
		// gives 12.345,6789 with a dot between thousands.
		field.setText("5");
		assertEquals("0,0005", field.getText().toString());
		field.setText("123456789");
		assertEquals("12.345,6789", field.getText().toString());
	}

	@Test
	public void menusRouteByActionsThatTheManifestDeclares() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MenuBuilder menu = new MenuBuilder(a);
		int[] items = { android.R.id.home, R.id.menu_faleconosco, R.id.menu_sobre, R.id.menu_ajuda };
		String[] actions = { ".main", ".search_denuncia", ".sobreActivity", ".ajuda" };
		for (int i = 0; i < items.length; i++) {
			util.selectMenu(menu.add(0, items[i], 0, "x"), a);
			Intent started = shadowOf(a).getNextStartedActivity();
			assertEquals(actions[i], started.getAction());
			// A non-null resolution shows that the manifest declares an activity for each action
			// the menu starts.
			assertNotNull(a.getPackageManager().resolveActivity(started, 0));
		}
		// A RoboMenuItem with the same sobre id starts ".sobre", whereas the MenuBuilder item
		// above gave ".sobreActivity".
		util.selectMenu(new RoboMenuItem(R.id.menu_sobre), a);
		assertEquals(".sobre", shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void networkReportsMailAndAlerts() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(util.isNetworkConnected(a));
		// With no active network info, isNetworkConnected reports false.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(util.isNetworkConnected(a));

		// Each pair is {content, extension}, and the file is named sBuyReport plus that extension.
		// Reading the bytes back as ISO-8859-1 gives "Relatório", which shows they were written in
		// that charset.
		File[] files = util.generateFile(a, new String[][] { { "Relatório", "txt" } });
		assertEquals("sBuyReport.txt", files[0].getName());
		assertEquals("Relatório", new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.ISO_8859_1));

		util.sendMail(a, "Assunto", "<b>Oi</b>", files);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// sendMail starts a chooser, and the send intent sits in its EXTRA_INTENT; one file gives
		// one stream entry.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("Assunto", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(1, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

		util.showAlert(a, "Título", "Mensagem");
		assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
