/*
 * Drives the game table under Robolectric. setUp resets static state and stored options, nueva
 * builds the new-game Intent, empieza starts the activity and lets the looper finish the deal, and
 * juega plays on by answering whatever dialog or button is active until a condition holds. Tests
 * then read the activity's fields (hands, scores, bets, deck) or force them and call game methods
 * such as finalmano and juggana directly. Preferences committed before empieza are what the new
 * table reads.
 */
package com.selbeno.sieteymedia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game table, started with the extras MainActivity sends. The last seat is the fixed bank
 * (PBanca 3), so the human (seat 0) always plays first.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity1Test {

   private static Context ctx() {
      return RuntimeEnvironment.getApplication();
   }

   private static SharedPreferences prefs() {
      return ctx().getSharedPreferences("SieteyMedia", Context.MODE_PRIVATE);
   }

   @Before
   public void setUp() {
      // Signed in, recordutils would start the leaderboard sequence on resume; the game runs offline.
      GoogleSignIn.getClient(ctx(), null).signOut();
      // recordutils keeps these in static fields, which carry their values from one test to the
      // next, so each test starts again from 0 and -1.
      recordutils.initcpu = 0;
      recordutils.leido = -1;
      // Cleared so the achievement check sees only what this test unlocks.
      AchievementsClient.unlocked.clear();
      // A speed of 10 is far below the 500 to 2000 the options screen offers, so timed steps
      // finish inside the short idle periods used below.
      prefs().edit().putInt("vel", 10).putInt("PBanca", 3).commit();
   }

   /** The Intent MainActivity sends for a new game. */
   private static Intent nueva(int njugs, int tipojuego) {
      // Cargar false asks for a fresh deal rather than a saved game; Height 470 and Width 320 give
      // the table a fixed size, with no status bar.
      Intent i = new Intent(ctx(), Activity1.class);
      i.putExtra("Cargar", false);
      i.putExtra("Demo", false);
      i.putExtra("Njugs", njugs);
      i.putExtra("Height", 470);
      i.putExtra("Width", 320);
      i.putExtra("StatusBar", 0);
      i.putExtra("TipoJuego", tipojuego);
      i.putExtra("Anuncioi", 0);
      i.putExtra("Anunciof", false);
      return i;
   }

   private static ActivityController<Activity1> empieza(int njugs, int tipojuego) {
      // setup runs create, start and resume; the 600 ms idle then lets the deal finish, since
      // right after setup the black layout still covers the table.
      ActivityController<Activity1> c = Robolectric.buildActivity(Activity1.class, nueva(njugs, tipojuego)).setup();
      idle(600);
      return c;
   }

   private static void idle(long ms) {
      // Moves the paused main looper's clock forward by ms, running each task posted to fall due
      // within that time.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   private static String texto(Activity1 a, int id) {
      return ((TextView) a.findViewById(id)).getText().toString();
   }

   /** Opens the context menu from the menu icon and picks one of its items. */
   private static void menu(Activity1 a, int item) {
      // onContextItemSelected is called with the item taken from omenu after the icon click;
      // idle(0) then runs whatever the choice posted, without moving the clock.
      a.findViewById(R.id.imenu).performClick();
      MenuItem mi = a.omenu.findItem(item);
      a.onContextItemSelected(mi);
      idle(0);
   }

   /** Plays on: accepts the dialogs, the human bets the minimum and stands at once. */
   private static void juega(Activity1 a, BooleanSupplier fin) {
      // Up to 3000 rounds of 50 ms, 150 s of looper time. Each round does one thing, in this
      // order: confirm an open dialog, bet the minimum when the seat in turn (hjug) has nothing
      // staked on hand numap, or stand. If the limit runs out first, the final assert fails.
      for (int n = 0; n < 3000 && !fin.getAsBoolean(); n++) {
         AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
         if (d != null && d.isShowing()) d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
         else if (a.bApuesta.getVisibility() == View.VISIBLE && a.apuesta[a.hjug][a.numap] == 0) a.bApuesta.performClick();
         else if (a.bPasar.getVisibility() == View.VISIBLE) a.bPasar.performClick();
         idle(50);
      }
      assertTrue(fin.getAsBoolean());
   }

   private static int total(Activity1 a) {
      // Sums the newest column of the score table; npunts counts its columns, so index npunts - 1
      // is the hand settled last.
      int t = 0;
      for (int i = 0; i < a.njugs; i++) t += a.puntos[i][a.npunts - 1];
      return t;
   }

   @Test
   public void nuevaPartidaReparteUnaCartaACadaJugador() {
      // Built without idling, so the first state checked is the one right after the deal, before
      // the black layout is removed.
      ActivityController<Activity1> c = Robolectric.buildActivity(Activity1.class, nueva(3, 0)).setup();
      Activity1 a = c.get();
      assertEquals(View.VISIBLE, a.findViewById(R.id.blackLayout).getVisibility());
      for (int i = 0; i < 3; i++) {
         assertEquals(1, a.ncj[i]);
         assertEquals(View.VISIBLE, a.Icartas[i][0].getVisibility());
         assertEquals(View.GONE, a.Icartas[i][1].getVisibility());
      }
      // Three seats with one card each, so three cards have left the deck.
      assertEquals(3, a.ncartas);
      assertEquals(View.VISIBLE, a.Imonton.getVisibility());
      assertEquals("JUGADOR: 0", a.Tjug[0].getText().toString());
      assertEquals("ORD1: 0", a.Tjug[2].getText().toString());
      // PMaxrondas reads 25 rounds on a fresh install, as the rules screen shows
      assertEquals("Partida (a 10 puntos) 1 / 25", texto(a, R.id.textPartida));
      idle(600);
      assertEquals(View.GONE, a.findViewById(R.id.blackLayout).getVisibility());
      // the human plays first: the first card is face down and he may stand
      assertEquals(-1, a.ojug);
      assertEquals(View.VISIBLE, a.bPasar.getVisibility());
      assertTrue(a.bPasar.isEnabled());
   }

   @Test
   public void manoApostandoHastaQueSeLiquida() {
      Activity1 a = empieza(3, 1).get();
      // In betting mode (TipoJuego 1), touching the pile before betting only shows a toast and
      // deals nothing.
      a.Imonton.performClick();
      assertEquals("Primero tienes que apostar", ShadowToast.getTextOfLatestToast());
      assertEquals(1, a.ncj[0]);
      assertEquals("Apuesta mínima", a.bApuesta.getText().toString());
      a.bApuesta.performClick();
      // The minimum stake is 5; the seat label shows the chips first and the stake in brackets.
      assertEquals(5, a.apuesta[0][0]);
      assertEquals("JUGADOR: 100 (5)", a.Tjug[0].getText().toString());
      a.Imontonsup.performClick();
      assertEquals(2, a.ncj[0]);
      // The card drawn from Imontonsup is the human's second one, so four cards have been dealt in
      // all.
      assertEquals(4, a.ncartas);
      // After the draw the hand may already be over 7.5, and then the stand button is hidden.
      if (a.bPasar.getVisibility() == View.VISIBLE) a.bPasar.performClick();
      assertFalse(a.bPasar.isEnabled());
      juega(a, () -> a.npunts == 2);
      // Three seats that start with 100 each: a settled hand only moves chips between seats, so
      // the total stays 300.
      assertEquals(300, total(a));
      assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
      // The score table holds one row per seat plus two more.
      assertEquals(3, ((TableLayout) a.findViewById(R.id.tableMarc)).getChildCount() - 2);
      assertEquals("JUGADOR: " + a.puntos[0][1], a.Tjug[0].getText().toString());
   }

   @Test
   public void partidaAPuntosHastaElFinalYSusRecords() {
      // PPungana 2 and PMaxrondas 3 keep the game short, and 99 stored games with 60 weighted wins
      // make this game the hundredth.
      prefs().edit().putInt("PPungana", 2).putInt("PMaxrondas", 3)
         .putLong("Records_PartidasPP", 99).putFloat("Records_PonderadasPP", 60)
         .putLong("RecordsP_PartidasPP", 0).putFloat("RecordsP_PonderadasPP", 0).commit();
      Activity1 a = empieza(2, 0).get();
      // Sign-in and the two recordutils values are set only after the table is up, so the start
      // runs offline as in the other tests and only the end of the game sees a signed-in player.
      GoogleSignIn.getClient(ctx(), null).silentSignIn();
      recordutils.initcpu = recordutils.minrec2;
      recordutils.leido = 0;
      // A finished game closes the activity, so isFinishing marks the end.
      juega(a, a::isFinishing);
      assertTrue(a.juggana() != -1);
      // The 99 stored games plus this one.
      assertEquals(100, prefs().getLong("Records_PartidasPP", 0));
      assertEquals(a.npunts, prefs().getLong("Records_PartidasPM", 0));
      // Finishing the game also clears the unfinished game saved under the Root keys.
      assertEquals(0, prefs().getInt("Rootncartas", -1));
      // 60 weighted wins in 100 games: more than half
      assertTrue(AchievementsClient.unlocked.contains(a.getString(R.string.achievement_ganar_en_partidas_puntos)));
   }

   @Test
   public void partidaApostandoHastaElFinal() {
      // PRondas 2 keeps the betting game short; its two seats hold 200 chips between them.
      prefs().edit().putInt("PRondas", 2).commit();
      Activity1 a = empieza(2, 1).get();
      juega(a, a::isFinishing);
      assertEquals(200, total(a));
      assertEquals(1, prefs().getLong("Records_PartidasAP", 0));
      // Both record sets count this as their first betting game.
      assertEquals(1, prefs().getLong("RecordsP_PartidasAP", 0));
   }

   @Test
   public void recomiendaResaltaUnaJugada() {
      Activity1 a = empieza(3, 0).get();
      menu(a, R.id.recomienda);
      // The advice highlights either the pile, painting Imontonsup yellow when rmont is set, or
      // the stand button, whose text takes the botonrec colour.
      if (a.rmont)
         assertEquals(Color.YELLOW, ((GradientDrawable) a.Imontonsup.getBackground()).getColor().getDefaultColor());
      else
         assertEquals(a.getColor(R.color.botonrec), a.bPasar.getCurrentTextColor());
   }

   @Test
   public void grabarYCargarDevuelvenLaMismaMano() {
      Activity1 a = empieza(3, 0).get();
      menu(a, R.id.grabar);
      // The hand and the deck count are taken right after saving, to compare with what loading
      // brings back.
      String mano = mano(a, 0);
      int ncartas = a.ncartas;
      // In points mode the pile deals without a bet, so the hand changes.
      a.Imonton.performClick();
      assertNotEquals(mano, mano(a, 0));
      // a bust pauses the game, and the menu opens again once play goes on
      juega(a, () -> !a.pausado);
      menu(a, R.id.cargar);
      assertEquals(mano, mano(a, 0));
      assertEquals(ncartas, a.ncartas);
   }

   private static String mano(Activity1 a, int j) {
      StringBuilder s = new StringBuilder();
      // One value/suit pair per card, in order, so equal strings mean the same cards in the same
      // places.
      for (int k = 0; k < a.ncj[j]; k++) s.append(a.cartasjug[j][k].valor).append('/').append(a.cartasjug[j][k].palo).append(' ');
      return s.toString();
   }

   @Test
   public void alPausarGrabaRootYOtraInstanciaLaRecupera() {
      // With a 36-card deck, the restored table has to lay the pile out for 36 cards too.
      prefs().edit().putInt("Pbaraja", 36).commit();
      ActivityController<Activity1> c = empieza(3, 1);
      Activity1 a = c.get();
      // The bet is placed before the pause so that the save holds a stake.
      a.bApuesta.performClick();
      // Pausing writes the table under the Root keys.
      c.pause();
      assertEquals(a.ncartas, prefs().getInt("Rootncartas", 0));
      // The second instance gets a new-game Intent, yet it restores the paused game from the Root
      // keys.
      Activity1 b = Robolectric.buildActivity(Activity1.class, nueva(3, 1)).setup().get();
      idle(600);
      assertEquals(3, b.njugs);
      assertEquals(a.ncartas, b.ncartas);
      for (int j = 0; j < 3; j++) assertEquals(mano(a, j), mano(b, j));
      assertEquals(5, b.apuesta[0][0]);
      assertEquals(View.VISIBLE, b.bPasar.getVisibility());
      // the pile is laid out for the saved 36-card deck
      assertEquals(a.Imonton.getLayoutParams().width, b.Imonton.getLayoutParams().width);
   }

   @Test
   public void barajarDaCadaValorYPaloUnaVez() {
      // Each deck size is dealt on a fresh table and all of its cards are checked.
      for (int baraja : new int[] {40, 36}) {
         prefs().edit().putInt("Pbaraja", baraja).commit();
         Activity1 a = empieza(2, 0).get();
         Set<Integer> vistas = new HashSet<>();
         for (int i = 0; i < baraja; i++) {
            int v = a.carta[i].valor;
            assertTrue(v >= 1 && v <= 10 && !(baraja == 36 && v == 2));
            // Value times ten plus suit gives one number per card (the 7 of suit 2 gives 72), and
            // add returns false on a repeat.
            assertTrue(vistas.add(v * 10 + a.carta[i].palo));
         }
         assertEquals(baraja, vistas.size());
         // every card face (plain and HD, with its drawn number) has its art
         for (boolean hd : new boolean[] {false, true}) {
            // cartashd is switched directly so that both art sets are drawn for every card.
            a.cartashd = hd;
            for (int i = 0; i < baraja; i++) assertNotNull(a.cnumeros(a.carta[i], a.anchoc, a.altoc, false));
         }
         if (baraja == 36) {
            // the 36-card deck's 10s: the player's advice counts the cards seen on the table
            for (int i = 0; i < baraja; i++)
               if (a.carta[i].valor == 10) a.cartasjug[1][0] = a.carta[i];
            // After the loop, seat 1's first card is the last 10 found in the deck.
            a.cub[1][0] = -1;
            menu(a, R.id.recomienda);
            // The advice points either to the pile or to a card index in rcar.
            assertTrue(a.rmont || a.rcar != -1);
         }
      }
   }

   /** Sets both hands of a 2-player betting hand (seat 1 is the bank) and settles it. */
   private static int liquida(Activity1 a, int[] banca, int[] jugador, int apuesta) {
      // The bank's cards get suit 1 and the player's suit 2.
      a.ncj[1] = banca.length;
      for (int k = 0; k < banca.length; k++) a.cartasjug[1][k] = a.new tcarta(banca[k], 1, 0);
      a.ncj[0] = jugador.length;
      for (int k = 0; k < jugador.length; k++) a.cartasjug[0][k] = a.new tcarta(jugador[k], 2, 0);
      a.apuesta[0][0] = apuesta;
      int antes = a.puntos[0][a.npunts - 1];
      // finalmano(true) settles the hand with the forced cards.
      a.finalmano(true);
      // Two seats of 100 each: whatever one wins the other loses, so their sum stays 200.
      assertEquals(0, a.puntos[0][a.npunts - 1] + a.puntos[1][a.npunts - 1] - 200);
      // Returns the player's gain or loss for this hand.
      return a.puntos[0][a.npunts - 1] - antes;
   }

   @Test
   public void lasApuestasSePaganSegunLasReglas() {
      // Two seats, seat 1 the bank, with a stake of 10 each time. For example, the bank's 4+5
      // makes 9, over 7.5, so the player's 6 wins 10.
      Activity1 a = empieza(2, 1).get();
      // siete y media (7 and a figure) is paid double
      assertEquals(20, liquida(a, new int[] {5}, new int[] {7, 8}, 10));
      // the bank goes over 7.5
      assertEquals(10, liquida(a, new int[] {4, 5}, new int[] {6}, 10));
      // a tie goes to the bank
      assertEquals(-10, liquida(a, new int[] {5}, new int[] {5}, 10));
      // going over loses even when the bank goes over too
      assertEquals(-10, liquida(a, new int[] {4, 5}, new int[] {4, 5}, 10));
      // Both hands are seven and a figure: the tie still goes to the bank, and the player loses
      // only the stake, not double.
      assertEquals(-10, liquida(a, new int[] {7, 9}, new int[] {7, 10}, 10));
   }

   @Test
   public void jugganaTerminaPorPuntosPorRondasYNuncaSinLimite() {
      // juggana returns the winning seat or -1. Trace after one hand with scores 1, 0, -1 and a
      // target of 10: with no round limit (-1) nobody has won; a limit of 1 round is reached, so
      // the leader, seat 0, wins; a limit of 5 is not reached. Once seat 2 reaches 10, it wins
      // with or without a limit.
      Activity1 a = empieza(3, 0).get();
      a.npunts = 1;
      a.puntos[0][0] = 1;
      a.puntos[1][0] = 0;
      a.puntos[2][0] = -1;
      a.pungana = 10;
      a.pmaxrondasp = -1;
      assertEquals(-1, a.juggana());
      a.pmaxrondasp = 1;
      assertEquals(0, a.juggana());
      a.pmaxrondasp = 5;
      assertEquals(-1, a.juggana());
      a.puntos[2][0] = 10;
      assertEquals(2, a.juggana());
      a.pmaxrondasp = -1;
      assertEquals(2, a.juggana());
   }

   @Test
   public void conDemoLasCartasDelJugadorSiguenEnSuSitio() {
      Activity1 a = empieza(3, 0).get();
      // an ace: the demo draws for the human's seat
      a.cartasjug[0][0].valor = 1;
      menu(a, R.id.demo);
      // The padding of every human card is checked every 5 ms while the demo plays.
      for (int n = 0; n < 40; n++) {
         idle(5);
         for (int k = 0; k < a.ncj[0]; k++) assertEquals(0, a.Icartas[0][k].getPaddingLeft());
      }
   }

   @Test
   public void laDemoDelMenuJuegaManosSola() {
      Activity1 a = empieza(3, 0).get();
      menu(a, R.id.demo);
      // a points game counts its hands from 0
      for (int n = 0; n < 3000 && a.npunts < 2; n++) idle(50);
      assertTrue(a.npunts >= 2);
   }

   @Test
   public void conLoJustoApostadoNoQuedaSubir() {
      // Five chips, the same as the minimum bet: once they are staked nothing is left to raise, so
      // the bet button goes away.
      Activity1 a = empieza(3, 1).get();
      a.puntos[0][0] = 5;
      a.bApuesta.performClick();
      assertEquals(5, a.apuesta[0][0]);
      assertEquals(View.GONE, a.bApuesta.getVisibility());
   }
}
