package com.selbeno.sieteymedia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

/**
 * Game screen for siete y media: settles each hand between the banca and the other players, keeps
 * per-round totals in puntos and reports statistics to Play Games.
 */
public class Activity1 extends recordutils
    implements MediaPlayer.OnPreparedListener,
    View.OnClickListener,
    View.OnLongClickListener {

    boolean ganatodasmult;
    int njugs; // número total de jugadores (humano + cpu)
    int nordpri; // jugador que será la banca en la siguiente ronda
    int npunts; // número de rondas del juego actual
    int nuevabanca; // primer jugador que no supera 7,5 y gana a la banca (-1 si ninguno)
    int nuevabanca7m; // primer jugador que gana con siete y medio (-1 si ninguno)
    int numap; // máximo número de apuestas para la partida actual
    int ordpri; // jugador que es la banca en la ronda actual
    boolean primero;
    int tipojuego; // 0 - puntos por rondas jugadas, 1 puntos por apuestas
    int pbanca = 0;
    int pminapuesta = 5;
    int pmaxrondas = 10;
    boolean paplibre = false;
    boolean papdoblar = true;
    boolean papmuerto = true;
    boolean papult = false;
    boolean pdoble7m = true;
    boolean pbdoble7m = false; // false - banca paga por 7m de mano, true - banca paga doble por 7m de mano
    boolean pbcuad7m = false; // false - banca paga por 7/7m, true - banca paga cuatro veces por 7/7m
    int[][] apuesta; // apuesta registrada en cada salida para cada jugador
    int[][] apmuerto; //apuesta muerta que tenía registrada cada salida para cada jugador
    int hjug; // identificador del jugador humano
    int pbaraja;
    int[][] cub; // identificador de la carta boca abajo, -1 si está boca arriba,
    // una por cada tipo de apuesta (hasta 3) y cada jugador
    float[] tipojug; // número real de 0 a 1 correspondiente a la "habilidad" de juego del jugador
    int[][] puntos; // 2ª dimensión son las rondas
    int[] banca; // id del jugador que fue banca en cada ronda
    tcarta[][] cartasjug; // primera dimensión es id jugador, segunda son las cartas de cada jugador
    int[] ncj; // número de cartas de cada jugador
    String[] nombres; // nombre de cada jugador
    boolean pausado;
    int hpausado; // tiempo de pausa
    int mospar;
    boolean demostracion = false;
    boolean finmano = false;
    int pungana;
    AlertDialog alertDialog;
    boolean bancaganatodos;

    /**
     * Called once per hand after the totals are updated; online and demo hands leave the counters
     * untouched.
     */
    public void ganmano () {
        // Actualiza las estadísticas de rondas jugadas, ganadas y perdidas del jugador humano
        long sumaPartidas;

        // A leaderboard score is submitted only when this sum is zero, the player is signed in,
        // leido is 0 and initcpu reaches minrec2 (points) or minrec1 (bets); otherwise the
        // p-prefixed counter is increased instead.
        sumaPartidas = (tipojuego == 0) ? pganPM + pperdPM : pganAM + pperdAM;
        if (tipojuego == 0) {
            if (!demostracion && !online) {
                partPM++; sppartPM++;
                if (isSignedIn() && leido == 0 && initcpu >= minrec2 && sumaPartidas == 0)
                    Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_rondas_jugadas_puntos), partPM);
                else
                    ppartPM++;
            }
        } else {
            if (!demostracion && !online) {
                partAM++; sppartAM++;
                if (isSignedIn() && leido == 0 && initcpu >= minrec1 && sumaPartidas == 0)
                    Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_rondas_jugadas_apuestas), partAM);
                else
                    ppartAM++;
            }
        }
        boolean gano = false;
        boolean empate = false;
        if (tipojuego == 0) {
            if (npunts == 1) {
                // In the first round the total is the round result; later rounds compare against
                // the previous total. A negative result leaves both flags false and counts as a
                // loss.
                if (puntos[hjug][npunts - 1] > 0) {
                    gano = true;
                } else if (puntos[hjug][npunts - 1] == 0) {
                    empate = true;
                }
            } else if (npunts > 1) {
                if (puntos[hjug][npunts - 1] - puntos[hjug][npunts - 2] > 0) {
                    gano = true;
                } else if (puntos[hjug][npunts -1] - puntos[hjug][npunts - 2] == 0) {
                    empate = true;
                }
            }
        } else {
            if (puntos[hjug][npunts - 1] - puntos[hjug][npunts - 2] < 0) {
            } else if (puntos[hjug][npunts - 1] - puntos[hjug][npunts - 2] > 0) {
                gano = true;
            } else if (puntos[hjug][npunts -1] - puntos[hjug][npunts - 2] == 0) {
                empate = true;
            }
        }
        if (!empate) {
            if (!gano) {
                if (tipojuego == 0) {
                    if (!demostracion && !online) {
                        perdPM++;
                        spperdPM++;
                        if (isSignedIn() && leido == 0 && initcpu >= minrec2 && sumaPartidas == 0) {
                            // Both the lost and the won leaderboards are refreshed on every
                            // submission.
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_rondas_perdidas_puntos), perdPM);
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_rondas_ganadas_puntos), ganPM);
                        } else {
                            pperdPM++;
                        }
                    }
                } else {
                    if (!demostracion && !online) {
                        perdAM++;
                        spperdAM++;
                        if (isSignedIn() && leido == 0 && initcpu >= minrec1 && sumaPartidas == 0) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_rondas_perdidas_apuestas), perdAM);
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_rondas_ganadas_apuestas), ganAM);
                        } else {
                            pperdAM++;
                        }
                    }
                }
            } else {
                if (tipojuego == 0) {
                    if (!demostracion && !online) {
                        ganPM++;
                        spganPM++;
                        if (isSignedIn()) {
                            // Which achievement unlocks depends on whether the human was the banca
                            // this round.
                            if (hjug == ordpri) {
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_ronda_siendo_banca));
                            } else {
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_ronda_a_banca));
                            }
                        }
                        if (isSignedIn() && leido == 0 && initcpu >= minrec2 && sumaPartidas == 0) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_rondas_perdidas_puntos), perdPM);
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_rondas_ganadas_puntos), ganPM);
                        } else {
                            pganPM++;
                        }
                    }
                } else {
                    if (!demostracion && !online) {
                        ganAM++;
                        spganAM++;
                        if (isSignedIn()) {
                            if (hjug == ordpri) {
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_ronda_siendo_banca));
                            } else {
                                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .unlockImmediate(getString(R.string.achievement_ganar_ronda_a_banca));
                            }
                        }
                        if (isSignedIn() && leido == 0 && initcpu >= minrec1 && sumaPartidas == 0) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_rondas_perdidas_apuestas), perdAM);
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_rondas_ganadas_apuestas), ganAM);
                        } else {
                            pganAM++;
                        }
                    }
                }

            }
        }

        // Steps are set to the total of wins in both modes, not incremented.
        if (isSignedIn() && ganAM + ganPM > 0 && leido == 0 && initcpu >= minrec2)
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .setStepsImmediate(getString(R.string.achievement_ganar_1000_rondas), (int) (ganAM + ganPM));
        // Records are saved online too, but never in demo mode.
        if (!demostracion)
            guardrecords(true);
    } // ganmano

    /**
     * Counts a siete y medio made against a falling banca; only the human's count is submitted,
     * other players just increase both counters.
     */
    private void sumasm (int nordpri) {

        if (nordpri == hjug) {
            if (tipojuego == 0) {
                smjugP++;
                spsmjugP++;
                if (isSignedIn() && leido == 0 && initcpu >= minrec2 && psmjugP == 0) {
                    Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_sm_jugador_puntos), smjugP);
                } else
                    psmjugP++;
            } else {
                smjugA++;
                spsmjugA++;
                if (isSignedIn() && leido == 0 && initcpu >= minrec1 && psmjugA == 0) {
                    Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_sm_jugador_apuesta), smjugA);
                } else
                    psmjugA++;
            }
            if (isSignedIn())
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlockImmediate(getString(R.string.achievement_hacer_sm_ganar));
        } else {
            if (tipojuego == 0) {
                smordP++;
                psmordP++;
            } else {
                smordA++;
                psmordA++;
            }
        }
    }

    /**
     * Moves money between the banca (ordpri) and player nordpri; every step adds to one the same
     * amount it takes from the other, so the round stays zero-sum.
     */
    private void verificaap (int nordpri, double vbanca, double vordpri, int importe) {
        // liquida el importe apostado entre la banca y el jugador nordpri
        int factor;

        // A player over 7.5 always loses, even if the banca is also over.
        if (vordpri > 7.5) {
                ganatodasmult = false;
                factor = 1;
            // The banca is paid double for 7.5 with pbdoble7m and four times for 7.5 against 7.5
            // with pbcuad7m, which overrides the double.
            if (vbanca == 7.5 && pbdoble7m)
                factor = 2;
            if (vbanca == 7.5 && vordpri == 7.5 && pbcuad7m)
                factor = 4;
             puntos[ordpri][npunts - 1] += factor * importe;
             puntos[nordpri][npunts - 1] -= factor * importe;
        } else if (vbanca > 7.5) {
             bancaganatodos = false;
             puntos[ordpri][npunts - 1] -= importe;
             puntos[nordpri][npunts - 1] += importe;
             if (vordpri == 7.5) // siete y medio hecho por el jugador
                 sumasm(nordpri);
             // With pdoble7m a player's 7.5 pays twice the stake, e.g. 10 pays 20.
             if (vordpri == 7.5 && pdoble7m) { // pago el doble
                 puntos[ordpri][npunts - 1] -= importe;
                 puntos[nordpri][npunts - 1] += importe;
             }
             // && binds before ||: with pbanca 2 any winner becomes the next banca, with pbanca 1
             // only a 7.5. The field this.nordpri is written, not the parameter.
             if ((vordpri == 7.5 && pbanca == 1 || pbanca == 2) && primero) { // siguiente banca
                 this.nordpri = nordpri;
                 primero = false;
             }
             if (vordpri == 7.5 && nuevabanca7m == -1) // siete y medio sale banca si cae la banca
                 nuevabanca7m = nordpri;
             if (nuevabanca == -1) // quien no supera 7,5 sale banca si cae la banca
                 nuevabanca = nordpri;
        } else {
            // A tie goes to the banca, e.g. 6 against 6 or 7.5 against 7.5.
            if (vbanca >= vordpri) {
                factor = 1;
                if (vbanca == 7.5 && pbdoble7m)
                    factor = 2;
                if (vbanca == 7.5 && vordpri == 7.5 && pbcuad7m)
                    factor = 4;
                ganatodasmult = false;
                puntos[ordpri][npunts - 1] += factor * importe;
                puntos[nordpri][npunts - 1] -= factor * importe;
            } else {
                bancaganatodos = false;
                puntos[ordpri][npunts - 1] -= importe;
                puntos[nordpri][npunts - 1] += importe;
                if (vordpri == 7.5 && pdoble7m) { // pago el doble
                    puntos[ordpri][npunts - 1] -= importe;
                    puntos[nordpri][npunts - 1] += importe;
                }
                if (vordpri == 7.5) // siete y medio hecho por el jugador
                    sumasm(nordpri);
                if ((vordpri == 7.5 && pbanca == 1 || pbanca == 2) && primero) {
                    this.nordpri = nordpri;
                    primero = false;
                }
                if (vordpri == 7.5 && nuevabanca7m == -1) // siete y medio sale banca si cae la banca
                    nuevabanca7m = nordpri;
                if (nuevabanca == -1) // quien no supera 7,5 sale banca si cae la banca
                    nuevabanca = nordpri;
            }
        }
        // Unlocks when the human, as banca in bet mode, leaves a player below the minimum bet.
        if (hjug == ordpri && tipojuego == 1 && puntos[nordpri][npunts - 1] < pminapuesta
                && isSignedIn())
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .unlockImmediate(getString(R.string.achievement_arruinar_oponente));
    } // verificaap

    /**
     * Closes a hand: opens a new round slot carrying the previous totals forward, settles every
     * bet against the banca, picks the next banca and shows the scoreboard or ends the game.
     */
    protected void finalmano(boolean juegoterminado) {
        int nordpri1;
        double vbanca;
        double jugador;
        StringBuilder marcador = new StringBuilder();

        pausado = true;
        hpausado = 100;
        // History holds at most 100 rounds; once full, every row shifts one slot left so the last
        // slot is reused and npunts stays at 100.
        if (npunts < 100) {
            npunts++;
        } else {
            for (int i = 0; i < npunts - 1; i++) {
                for (int j = 0; j < njugs; j++)
                    puntos[j][i] = puntos[j][i + 1];
            }
        }
        // Totals are cumulative: a round starts from the previous total, or from 0 in the first
        // round, and verificaap adds or subtracts from there.
        for (int i = 0; i < njugs; i++) {
            if (npunts > 1)
                puntos[i][npunts - 1] = puntos[i][npunts - 2];
            else {
                puntos[i][npunts - 1] = 0;
            }
            int j = 0;
            // Setting cub to -1 turns every face-down card up before the hand is valued.
            while (j < 3) {
                cub[i][j] = -1;
                j++;
            }
            if (i == hjug)
                dcarjug();
            else
                dcarord(i);
        }
        vbanca = 0;
        for (int i = 0; i < ncj[ordpri]; i++) {
            // A card with valor above 7 counts half a point, any other its face value; for example
            // 7 plus one such card gives 7.5.
            if (cartasjug[ordpri][i].valor > 7) {
                vbanca += .5;
            } else {
                vbanca += cartasjug[ordpri][i].valor;
            }
        }
        primero = true;
        nuevabanca7m = nuevabanca = -1;
        nordpri = ordpri;
        banca[npunts - 1] = ordpri;
        bancaganatodos = true;
        for (int i = 0; i < njugs; i++) {
            // Seats are visited starting from the banca and wrapping around, e.g. njugs 4 and
            // ordpri 2 gives 2, 3, 0, 1. The order matters because primero, nuevabanca and
            // nuevabanca7m keep only the first winner found.
            nordpri1 = (i + ordpri >= njugs) ? i + ordpri - njugs : i + ordpri;
            if (nordpri1 != ordpri) {
                jugador = 0;
                ganatodasmult = false;
                for (int j = 0; j < ncj[nordpri1]; j++) {
                    // Stays true only if the player has cards in more than one salida and
                    // verificaap never clears it, meaning no bet of theirs lost to the banca.
                    if (cartasjug[nordpri1][j].numap > 0)
                        ganatodasmult = true;
                }
                for (int j = 0; j < 3; j++) {
                    jugador = 0;
                    for (int k = 0; k < ncj[nordpri1]; k++) {
                        if (cartasjug[nordpri1][k].numap == j) {
                            if (cartasjug[nordpri1][k].valor > 7)
                                jugador += .5;
                            else {
                                jugador += cartasjug[nordpri1][k].valor;
                            }
                        }
                    }
                    // A salida with no cards adds up to 0 and is not settled.
                    if (jugador > 0) {
                        if (apmuerto[nordpri1][j] == 0) {
                            verificaap(nordpri1, vbanca, jugador, apuesta[nordpri1][j]);
                        } else {
                            // With a dead bet, the dead amount is settled on the real hand and the
                            // current bet as if the player held 7.
                            verificaap(nordpri1, vbanca, jugador, apmuerto[nordpri1][j]);
                            verificaap(nordpri1, vbanca, 7.0, apuesta[nordpri1][j]);
                        }
                    }
                }
                if (nordpri1 == hjug && ganatodasmult && isSignedIn())
                    Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .unlockImmediate(getString(R.string.achievement_gana_multiple));
            }
        }
        if (ordpri == hjug && njugs > 2 && bancaganatodos && isSignedIn()) {
            nordpri1 = 0;
            for (int j = 0; j < njugs; j++) {
                if (ncj[j] > 0)
                    nordpri1++;
            }
            // Requires more than two players holding cards, besides the banca winning every bet.
            if (nordpri1 > 2) {
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlockImmediate(getString(R.string.achievement_banca_gana_todos));
            }
        }
        // When the banca can no longer cover the minimum bet, the first 7.5 winner takes over;
        // otherwise the first winner; otherwise the next seat, wrapping to 0.
        if ((pbanca == 1 || pbanca == 2) && puntos[nordpri][npunts - 1] < pminapuesta
                && tipojuego == 1) { // la banca se cae
            if (nuevabanca7m != -1)
                nordpri = nuevabanca7m;
            else if (nuevabanca != -1)
                nordpri = nuevabanca;
            else if (++nordpri == njugs)
                nordpri = 0;
        }
        finmano = true;
        nordpri1 = njugs;
        // With pbanca 3 in bet mode the last player is left out of the bet reset and the
        // scoreboard.
        if (pbanca == 3 && tipojuego == 1)
            nordpri1--;
        for (int i = 0; i < nordpri1; i++) {
            for (int j = 0; j < 3; j++) {
                apuesta[i][j] = 0;
                apmuerto[i][j] = 0;
            }
            if (i == 0 && nombres[i].equals(""))
                marcador.append(nombre(i)).append("  : ").append(puntos[i][npunts - 1]);
            else
                marcador.append(nombre(i)).append(": ").append(puntos[i][npunts - 1]);
            if (npunts == 1)
                marcador.append(" (").append(puntos[i][npunts -1]).append(")");
            else
                marcador.append(" (").append(puntos[i][npunts - 1] - puntos[i][npunts - 2]).
                        append(")");
            if (i < nordpri1 - 1)
                marcador.append("\n");
        }
        partida(mospar);
        actmarcador();
        ganmano();
        if (juggana() != -1) { // hay ganador: la partida ha terminado
            // The flag is true when pungana is not 1 in points mode, or pmaxrondas is not 1 in bet
            // mode.
            ganpar(marcador.toString(), !(pungana == 1 || tipojuego != 0) || !(pmaxrondas == 1 || tipojuego != 1));
            if (!online && !demostracion)
                mostrarmarc();
        } else if (!online && !demostracion) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          // Not cancelable, so the next hand starts only from the accept button; the neutral
          // button shows the full scoreboard.
          builder.setMessage(marcador.toString())
              .setCancelable(false)
              .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                      siguientemano();
                  }
              })
              .setNeutralButton(getString(R.string.marcador), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                      RelativeLayout rl = findViewById(R.id.LayoutP);
                      vermarcador(rl);
                  }
              });
          alertDialog = builder.create();
          // Showing a dialog on an activity that is closing would fail, so it is skipped then.
          if (!isFinishing())
              alertDialog.show();
          mostrarmarc();
        } else
          siguientemano();
    } // finalmano

    /**
     * Estimates how willing player idjugador is to draw another card for salida; higher means more
     * willing.
     */
    private double piensa (int idjugador, int salida) {
        double puntbanca = 0;
        double puntosbanca = 0;
        int tvaloresbaraja[], tcartasjugact;
        double jugadamin = -1;

        // One counter per card value, with four cards of each value, e.g. a 40-card deck gives 10
        // values.
        tvaloresbaraja = new int[pbaraja / 4];
        for (int i = 0; i < pbaraja / 4; i++) {
            tvaloresbaraja[i] = 0;
        } // ninguna carta contada todavía

        // análisis global de puntos
        for (int i = 0; i < njugs; i++) {
            for (int sl = 0; sl < 3; sl++) {
                double banca = 0;
                for (int nc = 0; nc < ncj[i]; nc++) {
                    // puntbanca is the value of this player's own salida being decided.
                    if (i == idjugador && sl == salida && cartasjug[i][nc].numap == salida) {
                        if (cartasjug[i][nc].valor > 7)
                            puntbanca += .5;
                        else {
                            puntbanca += cartasjug[i][nc].valor;
                        }
                    }
                    if (i != idjugador && cartasjug[i][nc].numap == sl) {
                        // For other players only visible cards count at face value; a face-down
                        // card or one above 7 counts half a point, or sets the estimate to 6 when
                        // a single card carries a doubled minimum bet under those betting rules.
                        if (cartasjug[i][nc].valor <= 7 && nc != cub[i][sl])
                            banca += cartasjug[i][nc].valor;
                        else if (!paplibre && !papult && papdoblar && ncj[i] == 1 &&
                                apuesta[i][sl] == pminapuesta * 2)
                            banca = 6;
                        else if (banca != 7 || !papmuerto || apuesta[i][sl] != pminapuesta * 2)
                            banca += .5;
                    }
                    // Cards already seen are removed from the draw; valor is used as an index from
                    // 1.
                    if (cartasjug[i][nc].numap == sl && (nc != cub[i][sl] || i == idjugador))
                        tvaloresbaraja[cartasjug[i][nc].valor - 1]++;
                }
                // jugadamin is the lowest positive estimate among salidas that still hide a card.
                if ((banca < jugadamin || jugadamin == -1) && cub[i][sl] != -1 && banca > 0)
                    jugadamin = banca;
            }
        }

        // cartas restantes que no hacen pasarse de 7,5
        tcartasjugact = 0;
        for (int i = 0; i < pbaraja / 4; i++) {
            if (i <= 6)
                puntosbanca = i + 1;
            else
                puntosbanca = 0.5;
            // Counts unseen cards that keep the hand at or under 7.5, e.g. with 5 points only
            // values 1, 2 and the half-point cards.
            if (puntosbanca <= 7.5 - puntbanca)
                tcartasjugact += 4 - tvaloresbaraja[i];
        }
        // A banca below the weakest rival's estimate always draws.
        if (idjugador == ordpri && jugadamin != -1 && puntbanca < jugadamin) {
            return 1.0;
        } else {
            // Safe cards over the whole deck size, scaled by skill, e.g. 20 of 40 with skill 0.8
            // gives 0.4.
            return (tcartasjugact) * 1.0 / pbaraja * tipojug[idjugador];
        }
    } // piensa

}
