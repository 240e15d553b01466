package com.selbeno.sieteymedia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.Menu;
import android.view.View;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener,
        View.OnLongClickListener {
    /**
     * Persisted under "Anuncioi" by salir.
     */
    static int anuncioi;

    int rcar;

    int hjug;

    int npunts;

    int numap;

    boolean rdesc; // La IA recomienda descartar una carta

    int ordpri;    // Orden apuesta primer jugador

    /**
     * SoundPool sample ids played by psonido.
     */
    int scomb;

    int scantar;

    int sechar;

    int sbaza;

    int serror;

    boolean pausado;

    boolean pnuevo;

    public void recomienda() {
        int ofler_ = 0;
        int j;
        int k;
        int pz;
        double rcapuesta;
        double valor = piensa(hjug, numap);
        int rec;
        if (valor > 0.5) rec = 1;
        else rec = 0;
        Depuracion("rcar0:" + oferta[hjug], false);
        borrarec();
        // The offer step runs only when pcbanca is set, pbanca is not 3 and tipojuego is 1.
        if (pcbanca && pbanca != 3 && tipojuego == 1) {
            String cad;
            int ofler;

            // ofler starts from the player's current score, and ordpri values at least total.
            ofler = puntos[hjug][npunts - 1];
            rcapuesta = (Math.random() - 0.5) * 0.12;
            if (hjug == ordpri) {
                if (puntos[hjug][npunts - 1] < total)
                    ofler = total;
            }
            // k becomes the current leader, and the next line resolves a tie with ordpri in
            // ordpri's favour.
            for (k = 0, j = 0; j < njugs; j++) {
                if (puntos[j][npunts - 1] > puntos[k][npunts - 1])
                    k = j;
            }
            if (puntos[k][npunts - 1] == puntos[ordpri][npunts - 1]) k = ordpri;
            // rcapuesta lies in [-0.06, 0.06). The offer is 24-36% of ofler when ordpri leads and
            // another player is asking, else 10-22%. A score of 120 with factor 0.16 offers 19.
            if (k == ordpri && ordpri != hjug)
                ofler = (int) (ofler * (0.3 + rcapuesta));
            else ofler = (int) (ofler * (0.16 + rcapuesta));
            cad = "rcar_o:";
            // Scans the other seats starting just after ordpri and wrapping, so ordpri itself is
            // never picked. k ends as the seat with the highest positive offer, and on a tie the
            // earlier seat stays. With njugs 4 and ordpri 2 the order is 3, 0, 1.
            for (k = -1, j = 1; j < njugs; j++) {
                pz = j + ordpri;
                if (pz >= njugs) pz = pz - njugs;
                if (k == -1) {
                    if (oferta[pz] > 0) k = pz;
                } else if (oferta[pz] > oferta[k])
                    k = pz;
            }
            cad += k + " " + hjug + " " + ordpri;
            Depuracion(cad, false);
            // ordpri gets -2005 when the best offer beats its own value and -2006 otherwise. With
            // no offer, rcar is left as it is.
            if (hjug == ordpri) {
                if (k != -1) {
                    if (oferta[k] > ofler) {
                        rcar = -2005;
                    } else rcar = -2006;
                }
            } else {
                // Any other player is told to offer (-2005) when its value beats the best offer so
                // far. ofler_ keeps the amount for the toast.
                if (k == -1) {
                    if (ofler > 0) {
                        rcar = -2005;
                        ofler_ = ofler;
                    } else rcar = -2006;
                } else {
                    if (ofler > oferta[k]) {
                        rcar = -2005;
                        ofler_ = ofler;
                    } else rcar = -2006;
                }
            }
        }
        // Bet advice runs when not in tipojuego 1 or when the player's offer is negative.
        // Otherwise only the offer result is shown.
        if (tipojuego != 1 || oferta[hjug] < 0) {

            borrarec();
            Depuracion("rcar1", false);
            int totapm = 0;
            // Sums live and dead bets of the other two hand slots, since each player has three.
            for (int i = 0; i < 3; i++) {
                if (i != numap) {
                    totapm += apuesta[hjug][i];
                    totapm += apmuerto[hjug][i];
                }
            }
            int uni = 0;
            // uni == 1 below means hand numap holds only its first card.
            for (k = 0; k < ncj[hjug]; k++) {
                if (cartasjug[hjug][k].numap == numap)
                    uni++;
            }
            Depuracion("Selbeno_rec1", false);
            int montante = -1;
            int montmuerto = 0;
            if (uni == 1 && hjug != ordpri && tipojuego == 1) {
                int punmax;
                Depuracion("Selbeno_rec2", false);
                if ((paplibre || (paplibrefig && cartasjug[hjug][0].valor > 7)) && !papult) {
                    // (valor - 0.5) * 2 maps valor 0.5..1 onto the range from pminapuesta up to
                    // the lesser of 35% of total and pmaxapuesta. With 5, 25 and 100, valor 0.75
                    // gives 5 + 20 * 0.5 = 15.
                    montante = (int) (pminapuesta + (Math.min(total * 0.35, pmaxapuesta) - pminapuesta) * (valor - 0.5) * 2);
                    // Applies only in late rounds, from npunts 9 when pmaxrondas is 10. The bet
                    // rises to the gap to the best rival spread over the rounds left, so 40 behind
                    // with punmax 2 gives 20.
                    if (npunts >= pmaxrondas * 0.8 + 1) {
                        k = -1;
                        for (j = 0; j < njugs; j++) {
                            if (j != hjug) {
                                if (k == -1 || (puntos[j][npunts - 1] > puntos[k][npunts - 1]))
                                    k = j;
                            }
                        }
                        if (k != -1) {
                            punmax = (pmaxrondas - npunts) + 1;
                            // Keeps the division defined when npunts is one past pmaxrondas.
                            if (punmax == 0) punmax = 1;
                            if (((puntos[k][npunts - 1] - puntos[hjug][npunts - 1]) / punmax) > montante) {
                                montante = (puntos[k][npunts - 1] - puntos[hjug][npunts - 1]) / punmax;
                            }
                            Depuracion("Selbeno_emp3", false);
                        }
                    }
                    if (montante < pminapuesta) montante = pminapuesta;
                    // If the bet would leave less than the minimum, the whole score is staked
                    // instead.
                    if (puntos[hjug][npunts - 1] - montante < pminapuesta) {
                        montante = puntos[hjug][npunts - 1];
                    } // No tiene que montar lo minimo
                    // A value not above the current bet is marked -1 and zeroed later.
                    if (montante > apuesta[hjug][numap]) {
                        Depuracion("rap1:" + montante, false);

                        if (montante > pmaxapuesta)
                            montante = pmaxapuesta; // No monta mas de el maximo
                        // Caps the bet at the score left after the other hands' live and dead
                        // bets. It also holds back pminapuesta for each hand index from numap up
                        // to maxapm(hjug).
                        if (montante > puntos[hjug][npunts - 1] - totapm - (maxapm(hjug) - numap) * pminapuesta)
                            montante = puntos[hjug][npunts - 1] - totapm - (maxapm(hjug) - numap) * pminapuesta;

                        Depuracion("rap2:" + montante, false);
                    } else
                        montante = -1;
                } else
                    montante = pminapuesta;
            }
            Depuracion("Selbeno_rec3", false);
            if (rec > 0) { // Recomienda montar
                Depuracion("Selbeno_rec4", false);
                rmont = true;
                // The label lets a split recommendation (-2004) skip the rest of the bet sizing.
                // The discard check after this block still runs.
                calculo:
                if (hjug != ordpri) {
                    if (papmult) {
                        int numasos = 0, numdosas = 0;

                        for (k = 0; k < ncj[hjug]; k++) {
                            if (cartasjug[hjug][k].numap == 1)
                                numasos++;
                            else if (cartasjug[hjug][k].numap == 2) numdosas++;
                        }
                        if (tipojuego == 0) {
                            if (ncj[hjug] == 2 && numasos == 0) {
                                if (cartasjug[hjug][0].valor > 7 && cartasjug[hjug][0 + 1].valor > 7) {
                                    rcar = -2004;
                                    break calculo;
                                }
                            } else if (ncj[hjug] == 3 && numdosas == 0) {
                                if (cartasjug[hjug][0 + 1].numap == 1 && cartasjug[hjug][0 + 2].valor > 7) {
                                    rcar = -2004;
                                    break calculo;
                                }
                            } else if (ncj[hjug] > 3 && numap == 1) {
                                if (numasos == 2 && numdosas == 0) {
                                    if (cartasjug[hjug][ncj[hjug] - 1].valor > 7) {
                                        rcar = -2004;
                                        break calculo;
                                    }
                                }
                            }
                        } else {
                            int totapmc = 0;
                            for (j = 0; j < 3; j++) {
                                totapmc += apmuerto[hjug][j] + apuesta[hjug][j];
                            }
                            if (ncj[hjug] == 2 && numasos == 0) {
                                // In tipojuego 1 a split also needs at least pminapuesta of score
                                // left over all of the player's bets, or twice that with three
                                // cards.
                                if ((cartasjug[hjug][0].valor > 7 && cartasjug[hjug][0 + 1].valor > 7) && (puntos[hjug][npunts - 1] - totapmc >= pminapuesta)) {
                                    rcar = -2004;
                                    break calculo;
                                }
                            } else if (ncj[hjug] == 3 && numdosas == 0) {
                                if ((cartasjug[hjug][0 + 1].numap == 1 && cartasjug[hjug][0 + 2].valor > 7) && (puntos[hjug][npunts - 1] - totapmc >= pminapuesta * 2)) {
                                    rcar = -2004;
                                    break calculo;
                                }
                            } else if (ncj[hjug] > 3 && numap == 1) {
                                if (numasos == 2 && numdosas == 0 && (puntos[hjug][npunts - 1] - totapmc >= pminapuesta)) {
                                    if ((cartasjug[hjug][ncj[hjug] - 1].valor > 7) && (puntos[hjug][npunts - 1] - totapmc >= pminapuesta)) {
                                        rcar = -2004;
                                        break calculo;
                                    }
                                }
                            }
                        }
                    }
                    if (tipojuego == 1) {
                        if (!papult) {
                            if (papsigs) {
                                // Uses the same sizing as the first bet. It replaces montante only
                                // when it rises above the current bet.
                                int montsig = (int) (pminapuesta + (Math.min(total * 0.35, pmaxapuesta) - pminapuesta) * (valor - 0.5) * 2);
                                if (npunts >= pmaxrondas * 0.8 + 1) {
                                    k = -1;
                                    for (j = 0; j < njugs; j++) {
                                        if (j != hjug) {
                                            if (k == -1 || (puntos[j][npunts - 1] > puntos[k][npunts - 1]))
                                                k = j;
                                        }
                                    }
                                    if (k != -1) {
                                        int punmax = (pmaxrondas - npunts) + 1;
                                        if (punmax == 0) punmax = 1;
                                        if (((puntos[k][npunts - 1] - puntos[hjug][npunts - 1]) / punmax) > montsig) {
                                            montsig = (puntos[k][npunts - 1] - puntos[hjug][npunts - 1]) / punmax;
                                        }
                                        Depuracion("Selbeno_emp4", false);
                                    }
                                }
                                if (montsig < pminapuesta) montsig = pminapuesta;
                                if (puntos[hjug][npunts - 1] - montsig < pminapuesta) {
                                    montsig = puntos[hjug][npunts - 1];
                                } // No tiene que montar lo minimo
                                if (montsig > apuesta[hjug][numap]) {
                                    Depuracion("rap3:" + montsig, false);

                                    if (montsig > pmaxapuesta)
                                        montsig = pmaxapuesta; // No monta mas de el maximo
                                    if (montsig > puntos[hjug][npunts - 1] - totapm - (maxapm(hjug) - numap) * pminapuesta)
                                        montsig = puntos[hjug][npunts - 1] - totapm - (maxapm(hjug) - numap) * pminapuesta;
                                    montante = montsig;
                                    Depuracion("rap4:" + montante, false);
                                }
                            }
                        }
                        if (papmuerto) {
                            if (ncj[hjug] == 2 && cartasjug[hjug][0].valor == 7) {
                                // The dead bet needs room above the minimum within both the score
                                // and the cap.
                                if (Math.min(pmaxapuesta, puntos[hjug][npunts - 1]) > pminapuesta) {
                                    rcar = -2003;
                                    // Apuesta al muerto: lo que queda tras el doble del minimo
                                    if ((pminapuesta * 2 + montante > puntos[hjug][npunts - 1] - totapm)) {
                                        // With score 40, no other bets, minimum 5 and montante 35,
                                        // 10 + 35 exceeds 40, so montmuerto becomes 40 - 10 - 0 =
                                        // 30.
                                        montmuerto = puntos[hjug][npunts - 1] - pminapuesta * 2 - totapm;
                                    } else
                                        montmuerto = montante;
                                    // The live bet is fixed at twice the minimum, and the earlier
                                    // montante moves to the dead bet.
                                    montante = pminapuesta * 2;
                                }
                            }
                        }
                    }
                }
                if (cub[hjug][numap] != -1) {

                    // pdes is indexed by card valor minus one. A -1 in cub means no card. rdesc is
                    // only ever set here, never cleared.
                    if (pdes[cartasjug[hjug][cub[hjug][numap]].valor - 1] >= 1) {
                        rdesc = true;
                    }
                }
            } else {
                if (hjug != ordpri) {
                    if (tipojuego == 1) {

                        // A single 6 or 7 suggests doubling to twice the minimum if both the cap
                        // and the score allow it.
                        if ((papdoblar) && (ncj[hjug] == 1)) {
                            if ((cartasjug[hjug][0].valor == 6) || (cartasjug[hjug][0].valor == 7)) {
                                int punmax = Math.min(pmaxapuesta, puntos[hjug][npunts - 1]);
                                //Si esta apuesta no sobrepasa la puntuacion ni el maximo entonces duplicar
                                if (punmax >= pminapuesta * 2) {
                                    montante = pminapuesta * 2;
                                    rcar = -2002;
                                }
                            }
                        }
                        if (papult) {
                            double val = 0;
                            // Figures (valor above 7) count half a point, other cards their valor.
                            for (k = 0; k < ncj[hjug]; k++) {
                                if (cartasjug[hjug][k].numap == numap) {
                                    if (cartasjug[hjug][k].valor > 7)
                                        val += 0.5;
                                    else val += cartasjug[hjug][k].valor;
                                }
                            }
                            // Scales linearly from pminapuesta at val 3 upward, by 20 / 4.5 per
                            // point with 5, 25 and 100. So val 7.5 gives 25, and val 5 gives 13
                            // after truncation.
                            int montult = (int) (pminapuesta + ((Math.min((total * 0.35), pmaxapuesta) - pminapuesta) / 4.5) * (val - 3));
                            if (montult < pminapuesta) montult = pminapuesta;
                            if (puntos[hjug][npunts - 1] - montult < pminapuesta) {
                                montult = puntos[hjug][npunts - 1];
                            } // No tiene que montar lo minimo
                            if (montult > apuesta[hjug][numap]) {
                                Depuracion("rap5:" + montult, false);
                                if (montult > pmaxapuesta)
                                    montult = pmaxapuesta; // No monta mas de el maximo
                                if (montult > puntos[hjug][npunts - 1] - totapm - (maxapm(hjug) - numap) * pminapuesta)
                                    montult = puntos[hjug][npunts - 1] - totapm - (maxapm(hjug) - numap) * pminapuesta;
                                montante = montult;
                                Depuracion("rap6:" + montante, false);

                            }
                        }
                    }
                }
            }
            // Only a raise above the current bet counts. This also turns the -1 no-raise marker
            // into 0.
            if (montante <= apuesta[hjug][numap])
                montante = 0;
            // Codes -2002 to -2006 take the place of the plain raise suggestion, so rmont is
            // dropped.
            if (rcar <= -2002) {
                rmont = false;
            }
            // -2001 (plain raise) is used only when no other code was chosen.
            if (montante > 0 && rcar == -1) {
                rcar = -2001;
            }
            Depuracion("rcar:" + rcar + " " + montante, false);
            if (rcar == -1 && !rmont) { // No debe montar ni hacer nada
                rcar = -2000;
            }
            selrec();
            // The doubling code gets no amount toast, since its amount is always twice the
            // minimum.
            if (montante > 0 && rcar != -2002) {
                if (montmuerto == 0)
                    showToast(getString(R.string.apuestarec) + " " + montante);
                else
                    showToast(getString(R.string.apuestarec) + " " + montante + " (" + getString(R.string.apuestarecm) + " " + montmuerto + ")");
            }
        } else {
            Depuracion("rcar_r:" + rcar, false);
            selrec();
            // ofler_ is set only for players other than ordpri, so ordpri gets no toast.
            if (rcar == -2005 && (hjug != ordpri))
                showToast(getString(R.string.ofertarec) + " " + ofler_);
        }
    }

    /**
     * Stores anuncioi, and offline also resets Rootncartas to 0. commit writes synchronously
     * before finish closes the activity.
     */
    protected void salir() {
        final SharedPreferences settings = getSharedPreferences("SieteyMedia", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("Anuncioi", anuncioi);
        if (!online) {
            editor.putInt("Rootncartas", 0);
            editor.commit();
        } else editor.commit();
        salir = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible ScrollMarc panel. Demo and online games exit without the
        // save prompt, and while pnuevo is set back does nothing.
        if (findViewById(R.id.ScrollMarc).getVisibility() == View.VISIBLE) {
            ocultamarc();
        } else if (demostracion || online) {
            salir();
        } else if (!pnuevo) {
            if (!pausado) {
                // Yes saves with graba("") and then exits, No exits without saving, and the
                // neutral button keeps the game open.
                new AlertDialog.Builder(this).setMessage(getString(R.string.grabar)).setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        graba("");
                        salir();
                    }
                }).setNeutralButton(getString(R.string.cancelar), null).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        salir();
                    }
                }).show();
            } else {
                // While pausado, back only shows the esperaturno toast.
                showToast(getString(R.string.esperaturno));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @SuppressWarnings("deprecation")
    protected void psonido(int numSonido) {

        if (sonido) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Plays only in normal ringer mode (2), at the music stream's current-to-max volume
            // ratio.
            if (audioManager.getRingerMode() == 2) {
                if (soundLoaded) {
                    AudioManager mg = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    float streamVolumeCurrent = mg.getStreamVolume(AudioManager.STREAM_MUSIC);
                    float streamVolumeMax = mg.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    float streamVolume = streamVolumeCurrent / streamVolumeMax;
                    // Maps the raw resource id to the matching SoundPool sample id. Other ids play
                    // nothing.
                    if (numSonido == R.raw.baza) {
                        soundPool.play(sbaza, streamVolume, streamVolume, 0, 0, 1f);
                    } else if (numSonido == R.raw.echar) {

                        soundPool.play(sechar, streamVolume, streamVolume, 0, 0, 1f);
                    } else if (numSonido == R.raw.error) {


                        soundPool.play(serror, streamVolume, streamVolume, 0, 0, 1f);
                    } else if (numSonido == R.raw.cantar) {
                        soundPool.play(scantar, streamVolume, streamVolume, 0, 0, 1f);
                    } else if (numSonido == R.raw.comb) {
                        soundPool.play(scomb, streamVolume, streamVolume, 0, 0, 1f);
                    }


                } else {
                    // Until SoundPool samples are loaded, falls back to a one-shot MediaPlayer
                    // that is released on completion.
                    mp = MediaPlayer.create(getApplicationContext(), numSonido);
                    if (mp != null) {
                        mp.setOnPreparedListener(this);
                    }
                    if (mp != null)
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.reset();
                                mp.release();
                            }

                        });
                    if (mp != null)
                        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                return true;
                            }

                        });
                    if (mp != null)
                        mp.start();
                }

            }
        }
    }

    MediaPlayer mp;

    int tipojuego;

    @Override
    public void onPrepared(MediaPlayer player) {
        if (mp != null)
            mp.start();
    }

    /**
     * Only positive values count as offers in recomienda.
     */
    int[] oferta;
    boolean paplibre = false;
    boolean paplibrefig = false;
    boolean papsigs = true, papdoblar = true, papmuerto = true, papmult = true, papult = false;
    boolean pcbanca = false;
    double[] pdes;
    int[][] apmuerto;
    int[] ncj;
    tcarta[][] cartasjug;
    int[][] apuesta;
    int[][] cub;
    int pminapuesta = 5, pmaxapuesta = 25, pmaxrondas = 10, njugs;
    int[][] puntos;
    boolean salir;
    int total = 100, pbanca = 0;
    boolean sonido, demostracion;
    boolean rmont;
    SoundPool soundPool;
    boolean soundLoaded;
}
