package com.selbeno.sieteymedia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

/**
 * Game screen for one table: scores the finished game, resets each hand and passes the turn to the
 * next player.
 */
public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener,
        View.OnClickListener, View.OnLongClickListener {

    Handler HandlerN;
    int njugs;
    int nordpri;
    int npunts;
    int ojug;
    int ordpri;
    int tipojuego;
    /**
     * 0 rotates the bank every hand. 3 leaves the last player index out of the winner search and
     * of bank offers.
     */
    int pbanca = 0;
    /**
     * Starting balance in betting mode. A final balance above it counts as a win with two players,
     * and it is the 100% base for class2.
     */
    int total = 100;
    /**
     * In betting mode a player below this can no longer take the bank and no longer counts as able
     * to play on.
     */
    int pminapuesta = 5;
    boolean pcbanca = false;
    int[][] apuesta;
    int[][] apmuerto;
    int[] oferta;
    int hjug;
    /**
     * puntos[player][npunts - 1] is the current score or balance. Every check in this class reads
     * that last column.
     */
    int[][] puntos;
    TextView[] Tjug;
    int[] ncj;
    int vel;
    boolean pausado;
    int hpausado;
    int mospar;
    boolean salir;
    boolean demostracion;
    AlertDialog alertDialog;

    /**
     * Ends the game. b says whether the result counts toward the records, and s is added under the
     * result in the dialog. Needs njugs >= 2, since puntos[1] is always read.
     */
    public void ganpar(String s, boolean b) {
        long cvic;
        String sresult = "";
        if (tipojuego == 0) {
            // zero while no records are pending to be uploaded
            cvic = pganPP + pperdPP + (long) ppondPP * 10;
            if (!demostracion && b) {
                partPP += 1;
                sppartPP += 1;
                // When scores can be sent directly, the full total goes to the leaderboard.
                // Otherwise the game is added to the pending counter for a later upload.
                if (!(isSignedIn() && leido == 0 && initcpu >= minrec2 && cvic == 0)) ppartPP += 1;
                else {
                    Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .submitScore(getString(R.string.leaderboard_partidas_jugadas_puntos), partPP);
                }
            }
            int pgan = 0, perd = 0;
            int maxpunts = 0;
            Boolean bresult = true;
            // Strict > keeps the lowest index on a tie. bresult stays true only if no index from 1
            // up ends above zero; index 0 is not checked.
            for (int i = 1; i < njugs; i++) {
                if (puntos[i][npunts - 1] > puntos[pgan][npunts - 1]) pgan = i;
                if (puntos[i][npunts - 1] > 0) {
                    bresult = false;
                }
            }
            // maxpunts leaves out index 0. diferencia is hjug's score minus that, e.g. 30 against
            // a best of 25 gives 5.
            maxpunts = puntos[1][npunts - 1];
            for (int i = 2; i < njugs; i++) {
                if (puntos[i][npunts - 1] > maxpunts)
                    maxpunts = puntos[i][npunts - 1];
            }
            int diferencia = puntos[hjug][npunts - 1] - maxpunts;
            if (pgan != hjug) {
                sresult = getString(R.string.gana) + " " + nombre(pgan);
                if (!demostracion && b) {
                    perd = 1;
                    perdPP += perd;
                    spperdPP += perd;
                    if (!(isSignedIn() && leido == 0 && initcpu >= minrec2 && cvic == 0))
                        pperdPP += perd;
                    else {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_partidas_perdidas_puntos), perdPP);
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_partidas_ganadas_puntos), ganPP);
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_partidas_victorias_puntos), (long) (pondPP * 10));
                    }
                    // A loss margin is stored as a positive number. Each of the three records
                    // below is raised only when it is beaten.
                    if (-diferencia > perP) {
                        perP = -diferencia;
                    }
                    if (-diferencia > spperP) {
                        spperP = diferencia * (-1);
                    }
                    if (-diferencia > pperP) {
                        // While the pending worst record still holds defrec2 and direct sending is
                        // possible, the score goes to the leaderboard and pperP is left unchanged.
                        if (!(isSignedIn() && leido == 0 && initcpu >= minrec2 && pperP == defrec2))
                            pperP = diferencia * (-1);
                        else {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_peor_partida_puntos), diferencia * (-1));
                        }
                    }
                }
            } else {
                if (pgan == hjug) {
                    sresult = getString(R.string.ganaspartida);
                    if (!demostracion && b) {
                        ganPP += 1;
                        // Weighted wins: each win adds half the player count, e.g. 3 players add
                        // 1.5. The leaderboard gets this times 10, so 1.5 is sent as 15.
                        pondPP += njugs / 2.0;
                        spganPP += 1;
                        sppondPP += njugs / 2.0;
                        if (!(isSignedIn() && leido == 0 && initcpu >= minrec2 && cvic == 0)) {
                            pganPP += 1;
                            ppondPP += njugs / 2.0;
                        } else {
                            // A win sends all three totals, so the losses leaderboard is refreshed
                            // too.
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_perdidas_puntos), perdPP);
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_ganadas_puntos), ganPP);
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_victorias_puntos), (long) (pondPP * 10));
                        }
                        if (isSignedIn()) {
                            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .unlockImmediate(getString(R.string.achievement_ganar_partida_puntos));
                            if (njugs == 2)
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_partida_2_jugadores));
                            else if (njugs == 3)
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_partida_3_jugadores));
                            else if (njugs == 4)
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_partida_4_jugadores));
                            else if (njugs == 5)
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_partida_5_jugadores));
                            if (bresult) {
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_dejar_todos_0_puntos));
                            }
                        }
                        if (diferencia > mejP) {
                            mejP = diferencia;
                        }
                        if (diferencia > spmejP) {
                            spmejP = diferencia;
                        }
                        if (diferencia > pmejP) {
                            if (!(isSignedIn() && leido == 0 && initcpu >= minrec2 && pmejP == defrec2))
                                pmejP = diferencia;
                            else {
                                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .submitScore(getString(R.string.leaderboard_mejor_partida_puntos), diferencia);
                            }
                        }

                    }
                }
            }
            if (!demostracion && (isSignedIn() && leido == 0 && initcpu >= minrec2)) {
                // Needs at least 100 games played and is only checked while scores can be sent
                // directly.
                if (partPP >= 100 && ppondPP > partPP / 2) {     //numero de partidas
                    Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .unlockImmediate(getString(R.string.achievement_ganar_en_partidas_puntos));
                }
                if (partPP >= 100 && ppondPP > partPP * 0.75) {     //numero de partidas
                    Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .unlockImmediate(getString(R.string.achievement_ganar_75_partidas_puntos));
                }
            }
        } else {     // APUESTAS
            cvic = pganAP + pperdAP + (long) ppondAP * 10;
            if (!demostracion && b) {
                partAP += 1;
                sppartAP += 1;
                if (!(isSignedIn() && leido == 0 && initcpu >= minrec1 && cvic == 0))
                    ppartAP += 1;
                else {
                    Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .submitScore(getString(R.string.leaderboard_partidas_jugadas_apuestas), partAP);
                }
            }
            int pgan = 0, perd = 0;
            int maxpunts = 0;
            int numl = njugs;
            // With pbanca 3 the last index is not a candidate for winner.
            if (pbanca == 3) numl = njugs - 1;
            // With two players there is no rival to compare. The player wins only by ending above
            // the starting total, otherwise pgan is -1, which never equals hjug.
            if (njugs == 2) {
                if (puntos[hjug][npunts - 1] <= total) {
                    pgan = -1;
                } else {
                    pgan = hjug;
                }
            } else {
                for (int i = 1; i < numl; i++) {
                    if (puntos[i][npunts - 1] > puntos[pgan][npunts - 1]) pgan = i;
                }
            }
            maxpunts = puntos[1][npunts - 1];
            for (int i = 2; i < njugs; i++) {
                if (puntos[i][npunts - 1] > maxpunts)
                    maxpunts = puntos[i][npunts - 1];
            }
            // Lead over the best other balance as a percentage of the starting total, cut toward
            // zero. 250 against 100 with total 100 gives 150, and -37.5 becomes -37.
            int class2 = (int) (((puntos[hjug][npunts - 1] - maxpunts) * 1.0 / total) * 100);
            if (isSignedIn()) {
                if (puntos[hjug][npunts - 1] > total) {
                    Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .unlockImmediate(getString(R.string.achievement_ganar_dinero_partida));
                }
                // Unlocked whoever won, once every index from 1 up is below the minimum bet.
                if (maxpunts < pminapuesta && njugs > 2) {
                    Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .unlockImmediate(getString(R.string.achievement_ganar_partida_ruina));
                }
            }
            int maxpos = 0;
            if (pgan != hjug) {
                // Counts the candidates that can still cover the minimum bet.
                for (int i = 1; i < numl; i++) {
                    if (puntos[i][npunts - 1] >= pminapuesta) maxpos += 1;
                }
                // && binds before ||, so two players always get the plain loss text. That also
                // keeps nombre from being called with pgan -1.
                if ((puntos[hjug][npunts - 1] < pminapuesta) && (maxpos > 1) || njugs == 2) {
                    sresult = getString(R.string.pierdes);

                } else {
                    sresult = getString(R.string.gana) + " " + nombre(pgan);
                }

                if (!demostracion && b) {
                    perd = 1;
                    perdAP += perd;
                    spperdAP += perd;
                    if (!(isSignedIn() && leido == 0 && initcpu >= minrec1 && cvic == 0))
                        pperdAP += perd;
                    else {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_partidas_perdidas_apuestas), perdAP);
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_partidas_ganadas_apuestas), ganAP);
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_partidas_victorias_apuestas), (long) (pondAP * 10));
                    }
                    if (-class2 > perA) {
                        perA = -class2;
                    }
                    if (-class2 > spperA) {
                        spperA = -class2;
                    }
                    if (-class2 > pperA) {
                        if (!(isSignedIn() && leido == 0 && initcpu >= minrec1 && pperA == defrec2))
                            pperA = -class2;
                        else {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_peor_partida_apuestas), -class2);
                        }
                    }
                }
            } else {
                if (pgan == hjug) {
                    sresult = getString(R.string.ganaspartida);
                    if (!demostracion && b) {
                        ganAP += 1;
                        pondAP += njugs / 2.0;
                        spganAP += 1;
                        sppondAP += njugs / 2.0;
                        if (!(isSignedIn() && leido == 0 && initcpu >= minrec1 && cvic == 0)) {
                            pganAP += 1;
                            ppondAP += njugs / 2.0;
                        } else {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_perdidas_apuestas), perdAP);
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_ganadas_apuestas), ganAP);
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_victorias_apuestas), (long) (pondAP * 10));
                        }
                        if (isSignedIn()) {
                            if (njugs == 2)
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_partida_2_jugadores));
                            else if (njugs == 3)
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_partida_3_jugadores));
                            else if (njugs == 4)
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_partida_4_jugadores));
                            else if (njugs == 5)
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_partida_5_jugadores));
                            // The thresholds are percentages of the starting total, so 250 means
                            // ending 2.5 times that amount ahead of the best other balance.
                            if (class2 >= 50)
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_partida_50));
                            if (class2 >= 125)
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_partida_125));
                            if (class2 >= 250)
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_partida_250));
                        }
                        if (class2 > mejA) {
                            mejA = class2;
                        }
                        if (class2 > spmejA) {
                            spmejA = class2;
                        }
                        if (class2 > pmejA) {
                            if (!(isSignedIn() && leido == 0 && initcpu >= minrec1 && pmejA == defrec2))
                                pmejA = class2;
                            else {
                                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .submitScore(getString(R.string.leaderboard_mejor_partida_apuestas), class2);
                            }
                        }
                    }
                }
            }
            if (!demostracion && (isSignedIn() && leido == 0 && initcpu >= minrec1)) {
                if (partAP >= 100 && pondAP > partAP / 2) {    //numero de partidas
                    Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .unlockImmediate(getString(R.string.achievement_ganar_en_partidas_apuestas));
                }
                if (partAP >= 100 && pondAP > partAP * 0.75) {    //numero de partidas
                    Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .unlockImmediate(getString(R.string.achievement_ganar_75_partidas_apuestas));
                }
            }
        }

        // A demo game writes no records and shows no dialog.
        if (demostracion) {
            salir();
        } else {
            if (b) {
                guardrecords(true);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(sresult + "\n\n" + s)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            salir();
                        }
                    })
                    .setNeutralButton(getString(R.string.marcador), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            RelativeLayout LayoutP = findViewById(R.id.LayoutP);
                            vermarcador(LayoutP);
                        }
                    });
            alertDialog = builder.create();
            // Showing a dialog on an activity that is finishing fails on Android, so it is skipped
            // then.
            if (!(isFinishing())) {
                alertDialog.show();
            }

        }
    }

    /**
     * nuevo2 always runs. b also resets labels, bets, offers and card displays for a new hand.
     */
    public void nuevo3(boolean b) {
        nuevo2(true);
        if (b) {
            for (int k = 0; k < njugs; k++) {
                Tjug[k].setText(nombre(k));
                // The bank's name is drawn in black, everyone else's in white.
                if (k == ordpri) Tjug[k].setTextColor(Color.BLACK);
                else Tjug[k].setTextColor(Color.WHITE);
                if (k != hjug) dcarord(k);
                for (int i = 0; i < 3; i++) {
                    // Each player has three bet slots. In points mode they start at 1, in betting
                    // mode at 0.
                    if (tipojuego == 0) {
                        apuesta[k][i] = 1;
                    } else {
                        apuesta[k][i] = 0;
                    }
                    apmuerto[k][i] = 0;
                }
                // -1 marks a player who takes no part in bidding for the bank.
                if (pcbanca && pbanca != 3) oferta[k] = 0;
                else oferta[k] = -1;
            }
            dcarjug();
            dcarmon();
            dncartas();
            findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
        }
    }

    public void siguientemano() {
        // Old bank kept only to decide whether to announce a change.
        int ttpri = ordpri;
        if (pbanca == 0) {
            // In betting mode players who cannot cover the minimum bet are skipped. After a full
            // lap the bank can stay with the same player, and then no toast is shown.
            do {
                ordpri++;
                if (ordpri == njugs) ordpri = 0;
            } while (puntos[ordpri][npunts - 1] < pminapuesta && tipojuego == 1);  // solo en apuestas
        } else {
            // With a fixed or bid-for bank, the next bank comes from nordpri.
            ordpri = nordpri;
        }
        if (ttpri != ordpri) showToast(nombre(ordpri) + " " + getString(R.string.eslabanca));
        nuevo3(true);

        // first player after the bank that still has cards
        int jug = ordpri;
        do {
            jug += 1;
            if (jug == njugs) {
                jug = 0;
            }
        } while (ncj[jug] == 0);

        // Pause state is cleared before a new computer turn is scheduled, so a stale pause cannot
        // block it.
        pausado = false;
        hpausado = 0;

        // A bidding round for the bank happens only in betting mode with bank offers on and pbanca
        // not 3.
        if (pcbanca && tipojuego != 0 && pbanca != 3) {
            if (jug != hjug) {
                // The turn is paused first and the delayed task only acts if still paused and not
                // online. Resuming or going online in between cancels the computer move.
                pausa();
                // Kept in a field because the delayed task reads it later.
                ojug = jug;
                HandlerN.postDelayed(new Runnable() {
                    public void run() {
                        if (pausado && !online)
                            ordbanca(ojug, vel * 2);
                    }
                }, vel / 2);
            } else {
                if (demostracion) JugDemo(vel);
                else {
                    // -1 marks that no computer player has a turn pending.
                    if (bbanca()) ojug = -1;
                }
            }
        }
        else {
            if (jug != hjug) {
                pausa();
                ojug = jug;
                HandlerN.postDelayed(new Runnable() {
                    public void run() {
                        if (pausado && !online)
                            ordenador(ojug, vel * 2);
                    }
                }, vel / 2);
            } else {
                ojug = -1;
                if (demostracion) JugDemo(vel);
                else {
                    bcomprobar();
                }
            }
        }
        // Runs at once, before the delayed computer move.
        partida(mospar);
    }


}
