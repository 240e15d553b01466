/*
 * Drives MainActivity from the launcher Intent under Robolectric, with a local server started for
 * each test and written into the preferences before any launch. Started activities are never run
 * by the framework here. started pops the next Intent sent for a result and checks its class and
 * request code, the test then builds that activity itself, and receiveResult hands the answer back
 * to the menu. The request codes seen are 100 for a game, 101 for help, 102 for rules opened from
 * the players panel, 900 for options and 999 for the other tiles.
 */
package com.selbeno.sieteymedia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The main menu, from the launcher Intent to the screens and games it starts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SieteyMedia", Context.MODE_PRIVATE);
	}

	private static void idle() {
		// Runs every task already due on the main looper, without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts MainActivity as the Android launcher does. */
	private static MainActivity launch() {
		Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.selbeno.sieteymedia", MainActivity.class.getName());
		MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		idle();
		return a;
	}

	private static void click(Activity a, int id) {
		// A click may post work, and idle runs it before the caller asserts.
		a.findViewById(id).performClick();
		idle();
	}

	private static int vis(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Next activity started for a result: checks its class and request code. */
	private static Intent started(Activity a, Class<?> cls, int request) {
		// Each call takes the Intent off the queue, so a later call sees only newer requests, or
		// null.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertNotNull(r);
		assertEquals(cls.getName(), r.intent.getComponent().getClassName());
		assertEquals(request, r.requestCode);
		return r.intent;
	}

	private static Activity1 game(Intent i) {
		// The game is built from the exact Intent the menu sent, so its extras reach Activity1
		// unchanged.
		Activity1 g = Robolectric.buildActivity(Activity1.class, i).setup().get();
		idle();
		return g;
	}

	private static void button(int which) {
		// Fails unless the newest dialog is open, then presses the given button.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(which).performClick();
		idle();
	}

	StandInServer server;

	@Before
	public void reset() throws Exception {
		// The records and banner servers are the stand-in on this machine, as the start command sets them.
		server = new StandInServer(0);
		// Done before any launch, so MainActivity finds the server when it starts.
		server.pointAppHere(prefs());
		// Static ad state outlives a test in Robolectric's sandbox.
		MainActivity.anuncioi = 0;
		MainActivity.anunciof = false;
		// The interstitial fields are static too and are cleared for the same reason.
		recordutils.interstitial = null;
		recordutils.interstitial4 = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the banner's background tasks are done. */
	private static void waitForBanner(MainActivity a) throws InterruptedException {
		// This loop waits in real time, not looper time: the banner is fetched off the main
		// thread, so the loop sleeps 20 ms and idles to deliver the results. It stops when adweb
		// is set, when the banner layout shows, or after 10 s; the caller's asserts then catch a
		// timeout.
		long end = System.currentTimeMillis() + 10000;
		while (!a.adweb && vis(a, R.id.RelativeLayout7) != View.VISIBLE && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
	}

	private static int ad1Pixel(MainActivity a) {
		// The top-left pixel of the image tells which bitmap ad1 holds.
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ad1)).getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bannerFromTheServerOrBuiltIn() throws Exception {
		MainActivity a = launch();
		waitForBanner(a);
		assertEquals(View.VISIBLE, vis(a, R.id.RelativeLayout7));
		// one of the two served images (the second one where the first leaves no room for the label)
		assertTrue(ad1Pixel(a) == 0xFF2E7D32 || ad1Pixel(a) == 0xFF1565C0);
		click(a, R.id.ad1);
		// The click sends a view Intent for the server address plus "/es".
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(server.address() + "/es", web.getData().toString());

		// with no server the built-in banner shows and leads to the fixed page
		server.stop();
		// A fresh launch after stop finds no server.
		a = launch();
		waitForBanner(a);
		assertEquals(View.VISIBLE, vis(a, R.id.RelativeLayout7));
		// The built-in image is recognized by comparing it with the admelele resource decoded
		// here.
		assertEquals(BitmapFactory.decodeResource(a.getResources(), R.drawable.admelele).getPixel(0, 0), ad1Pixel(a));
		click(a, R.id.ad1);
		assertEquals("https://www.naipes-juegos.example", shadowOf(a).getNextStartedActivity().getData().toString());
	}

	@Test
	public void menuShows() {
		MainActivity a = launch();
		assertEquals("Nueva partida", text(a, R.id.TextView3));
		assertEquals(View.VISIBLE, vis(a, R.id.RelativeLayout6));
		for (int id : new int[] {R.id.opcs_layout, R.id.opcs_layout2, R.id.blackLayout, R.id.progressLayout, R.id.TVGrab})
			assertEquals(View.GONE, vis(a, id));
		// every launch counts towards the rating prompt
		assertEquals(1, prefs().getInt("Count", 0));
		// With Count at 1 there is no rating dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// landscape lays the tiles out in rows
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-land");
		// Qualifiers only apply to activities created after the change, hence the relaunch.
		a = launch();
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) a.findViewById(R.id.LinearLayout4)).getOrientation());
		assertEquals(View.GONE, vis(a, R.id.opcs_layout2));
	}

	@Test
	public void newGameDealsTheTable() {
		MainActivity a = launch();
		// The new-game tile opens the players panel, and with no save nothing is asked first.
		click(a, R.id.RelativeLayout3);
		assertEquals(View.VISIBLE, vis(a, R.id.opcs_layout2));
		// the stand-in interstitial loaded after the consent check, so it shows at once
		assertEquals(2, MainActivity.anuncioi);
		assertEquals(View.GONE, vis(a, R.id.progressLayout));

		// The betting button switches to the second panel, where mclasico3 starts a game of three.
		click(a, R.id.mapuestas);
		assertEquals(View.GONE, vis(a, R.id.opcs_layout2));
		assertEquals(View.VISIBLE, vis(a, R.id.opcs_layout));
		click(a, R.id.mclasico3);
		// The player count comes from the tile and TipoJuego from the betting panel.
		Intent i = started(a, Activity1.class, 100);
		assertEquals(3, i.getIntExtra("Njugs", 0));
		assertEquals(1, i.getIntExtra("TipoJuego", -1));
		assertFalse(i.getBooleanExtra("Cargar", true));
		// a second tap while the game starts sends nothing
		click(a, R.id.mclasico3);
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		Activity1 g = game(i);
		assertEquals(3, g.njugs);
		assertEquals(1, g.tipojuego);
		assertTrue(g.ncartas > 0);

		// back from the game: the panels are closed
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
		idle();
		assertEquals(View.GONE, vis(a, R.id.opcs_layout));
		assertEquals(View.GONE, vis(a, R.id.opcs_layout2));
	}

	@Test
	public void loadGame() {
		MainActivity a = launch();
		// The load tile with no save only shows a toast and starts nothing.
		click(a, R.id.RelativeLayout4);
		assertEquals("No hay ninguna partida grabada", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		// a game of two players saved from the table
		Intent nueva = new Intent(a, Activity1.class).putExtra("Njugs", 2).putExtra("TipoJuego", 0);
		Activity1 g = game(nueva);
		g.graba("");
		int ncartas = g.ncartas;

		// A relaunch reads the save and shows the TVGrab label.
		a = launch();
		assertEquals(View.VISIBLE, vis(a, R.id.TVGrab));
		assertEquals("(partida grabada)", text(a, R.id.TVGrab));
		// with a save present, new game first offers to load it; No goes on to the mode panel
		click(a, R.id.RelativeLayout3);
		button(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(View.VISIBLE, vis(a, R.id.opcs_layout2));
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		// Back closes the panel, so the load tile is reached from the plain menu.
		a.onBackPressed();
		click(a, R.id.RelativeLayout4);
		Intent i = started(a, Activity1.class, 100);
		// Cargar true makes the game restore the save, with the same seats and the same cards
		// used.
		assertTrue(i.getBooleanExtra("Cargar", false));
		Activity1 c = game(i);
		assertEquals(2, c.njugs);
		assertEquals(ncartas, c.ncartas);
	}

	@Test
	public void customRulesTile() {
		MainActivity a = launch();
		click(a, R.id.RelativeLayout1);
		Intent i = started(a, personalizar.class, 999);
		// Only checks that the rules screen starts with the Intent it was sent.
		Robolectric.buildActivity(personalizar.class, i).setup();

		// from the players panel it is started with 102, and the panel is open on return
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
		click(a, R.id.RelativeLayout3);
		click(a, R.id.mpuntos);
		click(a, R.id.mpersonalizar);
		i = started(a, personalizar.class, 102);
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(View.VISIBLE, vis(a, R.id.opcs_layout));
	}

	@Test
	public void optionsAreWhatTheNextGameReads() {
		MainActivity a = launch();
		// The options tile asks for a result with code 900.
		click(a, R.id.RelativeLayout2);
		Intent i = started(a, opciones1.class, 900);
		ActivityController<opciones1> c = Robolectric.buildActivity(opciones1.class, i).setup();
		opciones1 o = c.get();
		// defaults the game also uses
		assertTrue(((RadioButton) o.findViewById(R.id.oradio11)).isChecked());
		assertTrue(((RadioButton) o.findViewById(R.id.oradio22)).isChecked());
		assertTrue(((RadioButton) o.findViewById(R.id.oradio61)).isChecked());

		// Each click picks button k of group N, which opciones1 maps to element k of its arrays:
		// oradio12 is speed 500, oradio72 size "80", oradio82 "LD" and oradio91 the 36-card deck.
		// The other groups store their index directly (mospar 0, table 2, back 5, marker 1).
		click(o, R.id.cB_sonido);
		click(o, R.id.oradio12);
		click(o, R.id.oradio20);
		click(o, R.id.oradio32);
		click(o, R.id.oradio45);
		click(o, R.id.oradio51);
		click(o, R.id.cB_solapar);
		click(o, R.id.cB_sentidoreloj);
		click(o, R.id.oradio72);
		click(o, R.id.oradio82);
		click(o, R.id.oradio91);
		((EditText) o.findViewById(R.id.eTnombre0)).setText("Ana");
		// opciones1 saves in onPause, so pausing writes the choices before the game reads them.
		c.pause();

		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
		click(a, R.id.RelativeLayout3);
		click(a, R.id.mpuntos);
		click(a, R.id.mclasico2);
		// The game is created only after the save and the returned result, so it starts with the
		// new values.
		Activity1 g = game(started(a, Activity1.class, 100));
		// "LD" turns cartashd off, and "80" becomes IntTcarta 80.
		assertFalse(g.sonido);
		assertEquals(500, g.vel);
		assertEquals(0, g.mospar);
		assertEquals(2, g.ctapete);
		assertEquals(5, g.cdorso);
		assertEquals(1, g.cmarcador);
		assertFalse(g.solapar);
		assertTrue(g.sentidoreloj);
		assertEquals(80, g.IntTcarta);
		assertFalse(g.cartashd);
		assertEquals(36, g.pbaraja);
		assertEquals("Ana", g.nombre(0));

		// opened again, the screen shows what was saved
		o = Robolectric.buildActivity(opciones1.class).setup().get();
		// A fresh screen with no Intent loads the saved values back into the widgets.
		assertTrue(((RadioButton) o.findViewById(R.id.oradio12)).isChecked());
		assertTrue(((RadioButton) o.findViewById(R.id.oradio91)).isChecked());
		assertEquals("Ana", ((EditText) o.findViewById(R.id.eTnombre0)).getText().toString());
	}

	@Test
	public void helpStartsADemoGame() {
		MainActivity a = launch();
		click(a, R.id.RelativeLayout6);
		Intent i = started(a, Ayuda.class, 101);
		Ayuda h = Robolectric.buildActivity(Ayuda.class, i).setup().get();
		// The demo button answers RESULT_OK with demo set to true and finishes the help screen.
		click(h, R.id.bDemo);
		assertTrue(h.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(h).getResultCode());
		Intent data = shadowOf(h).getResultIntent();
		assertTrue(data.getBooleanExtra("demo", false));

		shadowOf(a).receiveResult(i, Activity.RESULT_OK, data);
		idle();
		// The demo game is started without a result request, so it is read with
		// getNextStartedActivity.
		Intent d = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity1.class.getName(), d.getComponent().getClassName());
		assertTrue(d.getBooleanExtra("Demo", false));
		Activity1 g = game(d);
		assertTrue(g.demostracion);
		assertTrue(g.ncartas > 0);
	}

	@Test
	public void recordsTileShowsSavedRecords() {
		MainActivity a = launch();
		// The keys are written under the same cplayer prefix that records1 loads with.
		String p = prefs().getString("cplayer", "");
		prefs().edit().putLong(p + "Records_PartidasPP", 12).putLong(p + "Records_GanadasPP", 7)
				.putFloat(p + "Records_PonderadasPP", 8.5f).putLong(p + "Records_PartidasAM", 30)
				.putLong(p + "Records_SmA", 4).putLong(p + "Records_MejorA", 55).commit();
		click(a, R.id.RelativeLayout5);
		records1 r = Robolectric.buildActivity(records1.class, started(a, records1.class, 999)).setup().get();
		assertEquals("Partidas jugadas: 12", text(r, R.id.tPartidasP));
		assertEquals("Partidas ganadas: 7", text(r, R.id.tGanadasP));
		// A float record shows with its decimal part.
		assertEquals("Victorias ponderadas: 8.5", text(r, R.id.tPonderadasP));
		assertEquals("Rondas jugadas: 30", text(r, R.id.tRondasA));
		assertEquals("Siete y medias: 4", text(r, R.id.tSmA));
		assertEquals("Mejor partida: 55", text(r, R.id.tMejorA));
		// -5000: no game yet
		assertEquals("Peor partida: -", text(r, R.id.tPeorA));
	}

	@Test
	public void ratingDialogAtCountTen() {
		// A Count of 10 brings up the rating dialog at launch.
		prefs().edit().putInt("Count", 10).commit();
		MainActivity a = launch();
		button(DialogInterface.BUTTON_POSITIVE);
		// Rating now raises the count to 11 and sends an Intent to the store.
		assertEquals(11, prefs().getInt("Count", 0));
		assertEquals("market://details?id=com.selbeno.sieteymedia", shadowOf(a).getNextStartedActivity().getDataString());

		prefs().edit().putInt("Count", 10).commit();
		launch();
		button(DialogInterface.BUTTON_NEUTRAL);
		// Later resets the count to 1, so the prompt comes back once it reaches 10 again.
		assertEquals(1, prefs().getInt("Count", 0));

		prefs().edit().putInt("Count", 10).commit();
		launch();
		button(DialogInterface.BUTTON_NEGATIVE);
		// Never stores -1, and a later launch leaves it there without counting.
		assertEquals(-1, prefs().getInt("Count", 0));
		launch();
		assertEquals(-1, prefs().getInt("Count", 0));

		// no store app: the prompt stays for the next launch
		prefs().edit().putInt("Count", 10).commit();
		// With activity checking on, startActivity fails for an Intent that nothing handles, so
		// the store cannot be opened.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		launch();
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals("No se puede abrir Google Play", ShadowToast.getTextOfLatestToast());
		// The failed attempt leaves the count at 10.
		assertEquals(10, prefs().getInt("Count", 0));
	}

	@Test
	public void backClosesThePanelsFirst() {
		// Back closes the mode panel first, then the players panel, and only then finishes.
		MainActivity a = launch();
		click(a, R.id.RelativeLayout3);
		click(a, R.id.mapuestas);
		a.onBackPressed();
		assertEquals(View.GONE, vis(a, R.id.opcs_layout));
		assertFalse(a.isFinishing());
		click(a, R.id.RelativeLayout3);
		assertEquals(View.VISIBLE, vis(a, R.id.opcs_layout2));
		a.onBackPressed();
		assertEquals(View.GONE, vis(a, R.id.opcs_layout2));
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void resumeOffersToRecoverAnUnfinishedGame() {
		// a game of three left in the background saves itself under "Root"
		Intent nueva = new Intent(RuntimeEnvironment.getApplication(), Activity1.class).putExtra("Njugs", 3);
		// Pausing a running game writes it under the Root keys.
		Robolectric.buildActivity(Activity1.class, nueva).setup().pause();
		assertNotEquals(0, prefs().getInt("Rootncartas", 0));

		MainActivity a = launch();
		button(DialogInterface.BUTTON_POSITIVE);
		Intent i = started(a, Activity1.class, 100);
		// Recovering the game also sets the static anunciof.
		assertTrue(MainActivity.anunciof);
		assertEquals(3, game(i).njugs);

		// No drops the saved game
		launch();
		button(DialogInterface.BUTTON_NEGATIVE);
		// The saved game is cleared.
		assertEquals(0, prefs().getInt("Rootncartas", 0));

		// an online game is not offered
		prefs().edit().putInt("Rootncartas", 5).putBoolean("Rootonline", true).commit();
		// With Rootonline set, the save is cleared at launch and no dialog is shown.
		launch();
		assertEquals(0, prefs().getInt("Rootncartas", 0));
	}
}
