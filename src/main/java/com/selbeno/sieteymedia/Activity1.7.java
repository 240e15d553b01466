package com.selbeno.sieteymedia;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

/**
 * Game screen. Scores are kept per round in puntos[player][round], with npunts rounds filled, so
 * the current score is always puntos[p][npunts - 1]. Computer turns run on handlers after delays
 * derived from vel.
 */
public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnLongClickListener{

    static boolean anunciof;
    static int anuncioi;
    TextView[] Tjug;
    int ncartas, njugs, hjug, ordpri, pbaraja, tipojuego, posmontonx;
    int anchoc, altoc;
    tcarta [][] cartasjug;
    float[] tipojug;
    int[] banca;
    boolean[] gtjug;
    Handler HandlerN, HandlerI, HandlerOrd1;
    MButton bAbrir, bPasar, bApuesta, bDoblar, bMuerto;
    ImageView Imonton;
    int[][] apuesta, apmuerto, puntos, cub;
    int[] ncj, oferta;
    int npunts, numap, pbanca = 0, total=100;
    int pminapuesta= 5 , pmaxapuesta=25, pmaxrondas=10, pmaxrondasp=25, pungana;
    int TSize;
    boolean paplibrefig = false;
    boolean paplibre = false;
    boolean papsigs = true;
    boolean papdoblar = true;
    boolean papmuerto = true;
    boolean papult = false;
    boolean pcbanca = false;
    int cpad;
    boolean pausado, salir, demostracion, oland, pnuevo;
    int vel, hpausado, mospar, ojug;

    // Coloca y muestra los botones de accion del jugador humano segun su turno y sus apuestas
    private void bcomprobar() {
        int anchoBoton = TSize * 7;
        double factorAlto;
        int filas;
        int margenIzq;
        if (!oland) {
            factorAlto = 0.937;
            filas = njugs >= 5 ? njugs - 2 : 3;
            margenIzq = 0;
        } else {
            // In landscape, the left margin is the larger of 10% of the width or card width plus 7
            // pads, plus one more pad.
            margenIzq = (int) Math.max(anchoc + cpad * 7, Width() * 0.1) + cpad;
            filas = 2;
            factorAlto = 1.0;
        }
        int desplMonton;
        // There is no shift when ncartas equals pbaraja. Otherwise the buttons start past the
        // right edge of Imonton.
        if (ncartas == pbaraja) {
            desplMonton = 0;
        } else {
            desplMonton = posmontonx + cpad + Imonton.getLayoutParams().width - margenIzq;
        }
        // Picks the player whose label height matters: 1 with 2 players, 3 with 5 or 6 players,
        // else 2.
        int jugEtiqueta = njugs == 2 ? 1 : njugs != 5 && njugs != 6 ? 2 : 3;
        int altoBoton;
        double sepBoton;
        // Uses the same aspect threshold as creaboton2, so these heights match the heights set on
        // the buttons.
        if (Width() * 1.0 / Height() > 2.0) {
            altoBoton = (int) (TSize * 1.35);
            sepBoton = TSize * 0.3;
        } else {
            altoBoton = (int) (TSize * 1.5);
            sepBoton = TSize * 0.5;
        }
        double altoEtiqueta;
        if (!gtjug[jugEtiqueta]) {
            altoEtiqueta = cpad * 1.5 + TSize * 0.8;
        } else {
            altoEtiqueta = 0.0;
        }
        double posY;
        if (!oland && njugs != 2) {
            double altoUtil = (Height() - getStatusBarHeight()) * factorAlto;
            double divisiones = filas + 1.0;
            // Places the buttons in the band for row filas - 1, out of filas + 1 equal bands,
            // centred on a card height plus two pads. For example, usable height 1000 and filas 3
            // give bands of 250, so posY = 500 + (250 - altoc - 2*cpad) / 2.
            posY = altoUtil / divisiones * (filas - 1) + ((Height() - getStatusBarHeight()) * factorAlto / divisiones - (altoc + cpad * 2)) / 2.0;
        } else {
            // Centres a stack of three buttons and two gaps below the label, raised by 0.2 card
            // heights. Each setMargins adds that 0.2 back.
            posY = altoEtiqueta + (((Height() - getStatusBarHeight()) * factorAlto - altoBoton * 3 - sepBoton * 2.0 - altoEtiqueta) / 2.0 - altoc * 0.2);
        }
        int inicioX = desplMonton + margenIzq;
        int margenDoble = margenIzq * 2;
        // Centres the button in the width left after the pile shift and both margins. For example,
        // width 1000, no shift or margin, and button 280 give 360.
        int posX = (Width() - desplMonton - margenDoble - anchoBoton) / 2 + inicioX;
        RelativeLayout.LayoutParams lpPasar = (RelativeLayout.LayoutParams) bPasar.getLayoutParams();
        lpPasar.setMargins(posX, (int) (altoc * 0.2 + posY), 0, 0);
        // This method only ever makes bPasar visible; it never hides it.
        if (tipojuego == 0 && cub[hjug][numap] != -1) {
            bPasar.setVisibility(View.VISIBLE);
        } else if (hjug == ordpri) {
            bPasar.setVisibility(View.VISIBLE);
        } else if (tipojuego == 1 && apuesta[hjug][numap] != 0 && cub[hjug][numap] != -1) {
            bPasar.setVisibility(View.VISIBLE);
        }
        // apostado en las otras manos del jugador
        int cuentaActual = 0;
        int apostadoOtras = 0;
        for (int m = 0; m < 3; m++) {
            if (m != numap) {
                apostadoOtras += apuesta[hjug][m] + apmuerto[hjug][m];
            } else {
                cuentaActual++;
            }
        }
        if (tipojuego == 1 && hjug != ordpri) {
            int apActual = apuesta[hjug][numap];
            // Raising is allowed while below pmaxapuesta and below points minus other hands' bets
            // minus a minimum bet kept for each remaining hand. For example, 100 points, 20
            // elsewhere, one hand left and minimum 5 give a limit of 75.
            if (apActual < pmaxapuesta
                    && apActual < puntos[hjug][npunts - 1] - apostadoOtras - (maxapm(hjug) - numap) * pminapuesta) {
                ((RelativeLayout.LayoutParams) bApuesta.getLayoutParams())
                        .setMargins(posX, (int) (altoc * 0.2 + posY + altoBoton + sepBoton), 0, 0);
                if (apuesta[hjug][numap] == 0 && !paplibre && (!paplibrefig || cartasjug[hjug][0].valor <= 7)) {
                    bApuesta.setText(getString(R.string.apuestamin));
                } else if (apuesta[hjug][numap] == 0
                        && (paplibrefig && cartasjug[hjug][0].valor > 7 || paplibre) && cuentaActual == 1) {
                    bApuesta.setText(getString(R.string.apostar));
                } else {
                    bApuesta.setText(getString(R.string.apuestasub));
                }
                // Hidden when no raise is left. For example, a max of 25 with 25 already bet gives
                // 0.
                if (apActual != 0 && !papsigs && !papult || Math.min(pmaxapuesta - apActual,
                        puntos[hjug][npunts - 1] - apActual - apostadoOtras - (maxapm(hjug) - numap) * pminapuesta) == 0) {
                    bApuesta.setVisibility(View.GONE);
                } else {
                    bApuesta.setVisibility(View.VISIBLE);
                }
            }
        }
        // Doubling needs a single card, a bet at most the minimum, and room for twice the minimum.
        // Even then the button shows only when the first card's valor is 6 or 7.
        if (hjug != ordpri && tipojuego == 1 && papdoblar && ncj[hjug] == 1
                && apuesta[hjug][numap] <= pminapuesta
                && Math.min(pmaxapuesta, puntos[hjug][npunts - 1] - apostadoOtras) >= pminapuesta * 2) {
            ((RelativeLayout.LayoutParams) bDoblar.getLayoutParams())
                    .setMargins(posX, (int) (altoc * 0.2 + posY + altoBoton * 2 + sepBoton * 2.0), 0, 0);
            if (cartasjug[hjug][0].valor != 6 && cartasjug[hjug][0].valor != 7) {
                bDoblar.setVisibility(View.GONE);
            } else {
                bDoblar.setVisibility(View.VISIBLE);
            }
        }
        if (hjug != ordpri && tipojuego == 1 && papmuerto && ncj[hjug] == 1
                && apuesta[hjug][numap] == 0 && pmaxapuesta >= pminapuesta * 2) {
            // Needs valor 7 and points strictly above twice the minimum. This button shares
            // bPasar's vertical position.
            if (cartasjug[hjug][0].valor == 7 && puntos[hjug][npunts - 1] > pminapuesta * 2) {
                ((RelativeLayout.LayoutParams) bMuerto.getLayoutParams())
                        .setMargins(posX, (int) (altoc * 0.2 + posY), 0, 0);
                bMuerto.setVisibility(View.VISIBLE);
            } else {
                bMuerto.setVisibility(View.GONE);
            }
        }
        ((RelativeLayout.LayoutParams) bAbrir.getLayoutParams())
                .setMargins(posX, (int) (posY + altoc * 0.2 + altoBoton * 2 + sepBoton * 2.0), 0, 0);
    }
    public void nuevo(boolean firsttime){
        // With pbanca 3 the last player is always the bank; otherwise the bank is chosen at
        // random.
        if(pbanca==3) {
            ordpri=njugs-1;
        } else {
            ordpri = (int) (Math.random()*njugs);
        }

        if(tipojuego==0) {
            npunts=0;
        } else {
            npunts = 1;
            for (int t=0; t<njugs;t++) {
                puntos[t][0]=total;
            }
            banca[0]=ordpri;

            actmarcador();
        }
        nuevo3(!firsttime);
        final boolean fft = firsttime;
        // The delayed callback runs nuevo4 only while pnuevo is still set. Clearing pnuevo within
        // the 500 ms skips nuevo4 and leaves blackLayout shown.
        pnuevo=true;
        HandlerI.postDelayed(new Runnable() {
            @Override
            public void run(){
                if(pnuevo) {
                    pnuevo=false;
                    nuevo4(fft);
                    findViewById(R.id.blackLayout).setVisibility(View.GONE);
                }
            }
        },500);

        // Runs at once, before the delayed nuevo4.
        partida(mospar);
    }
    public void nuevo4(boolean firsttime){
        if(!firsttime) {


            showToast(nombre(ordpri) + " " + getString(R.string.eslabanca));
            pausado = false;
            hpausado=0;
            int ordpri1;
            // The first to act is the seat after the bank, wrapping. For example, 4 players with
            // bank 3 give 0.
            ordpri1 = ordpri+1;

            if(ordpri1==njugs) {
                ordpri1=0;
            }
                Depuracion("nuevo4:"+ordpri,false);
            // The normal turn order applies unless the bank is open to offers (pcbanca, tipojuego
            // 1, pbanca not 3). In that case seats bid for the bank through bbanca or ordbanca.
            if(!pcbanca || tipojuego==0 || pbanca == 3) {
                if(ordpri1==hjug) {
                    pausado=false;
                    if(demostracion) {
                        JugDemo(vel);
                    } else {
                        bcomprobar();
                    }
                    // ojug -1 marks that the human is to act.
                    ojug = -1;
                } else {
                    pausa();
                    ojug = ordpri1;
                    final int spg = ordpri1;
                    HandlerN.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed turn is skipped if the pause was lifted meanwhile or the
                            // game is online.
                            if(pausado) {
                                if(!online) {
                                    ordenador(spg, vel * 2);
                                }

                            }
                        }


                    }, vel / 2);
                }
            } else  {
                if(ordpri1==hjug) {
                    pausado=false;
                    if(demostracion) {
                        JugDemo(vel);
                    } else {
                        if(bbanca()) {
                            ojug=-1;
                        }
                    }

                } else {
                    pausa();
                    ojug = ordpri1;
                    final int spg = ordpri1;
                    HandlerN.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(pausado) {
                                if(!online) {
                                     ordbanca(spg, vel * 2);
                                }
                            }
                        }


                    }, vel / 2);
                }
            }
        }
    }
    protected void contbanca(boolean newgame) {
        int ordpri1;
        int ordpri2;
        findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
        pausado=false;
        hpausado=0;
        ordpri1 = ojug; //quien es el siguiente en jugar
        ordpri2 = ordpri; //quien es el siguiente en ser banca
        // Advances to the next seat with ncj not zero. At least one seat must have ncj above zero,
        // or these loops never end.
        do {
            ordpri1++;
            if(ordpri1==njugs) {
                ordpri1=0;
            }
        }while(ncj[ordpri1]==0);
        do {
            ordpri2++;
            if(ordpri2==njugs) {
                ordpri2=0;
            }
        }while(ncj[ordpri2]==0);
        if(newgame) {
            for (int i = 0; i < njugs; i++) {
                // Clears all bank offers before play starts with the next active seat after the
                // bank.
                oferta[i] = -1;
            }
            pausado = false;
            if (ordpri2 != hjug) {
                pausa();
                ojug = ordpri2;
                HandlerN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(pausado) {
                            if(!online) {
                                ordenador(ojug, vel * 2);
                            }                        }
                    }
                }, vel / 2);
            } else {
                ojug = -1;
                if (demostracion) {
                    JugDemo(vel);
                } else {
                    bcomprobar();
                }

            }
        } else {
            // When the next bidder reaches ordpri2, no further turn is scheduled here.
            if (ordpri1 != ordpri2) {
                if (online || ordpri1 == hjug) {
                    if(demostracion) {
                        JugDemo(vel*2);
                    } else {
                        if(bbanca()) {
                            ojug=-1;
                        }
                    }
                } else {
                    pausa();
                    ojug = ordpri1;
                    HandlerOrd1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(pausado) {
                                if(!online) {
                                     ordbanca(ojug, vel);
                                }
                            }
                        }
                    }, vel);
                }
            }
        }
        partida(mospar);
    }
    public void ordbanca(int jugador, int pspeed) {
        int resto, ofer2, betmax;
        double azar, ofertado;
        betmax = 0;
        resto = puntos[jugador][npunts - 1];
        // azar lies in [-0.06, 0.06).
        azar = (Math.random()-0.5) *0.12;

        if(jugador==ordpri) {
            // A bank below total values itself at total.
            if(puntos[jugador][npunts - 1]<total) {
                resto = total;
            }
        }
        for (int e=0; e<njugs; e++) {
            // Finds the richest seat, with ties going to the lowest index. A tie with the bank
            // goes to the bank.
            if (puntos[e][npunts-1]>puntos[betmax][npunts-1]) {
                betmax=e;
            }
        }
        if (puntos[betmax][npunts-1]==puntos[ordpri][npunts-1]) {
            betmax = ordpri;
        }
        if(betmax == ordpri && betmax != jugador) {
            // Bids 30% ± 6% of resto when the bank is richest, else 16% ± 6%, scaled by tipojug.
            // For example, resto 100, azar 0 and tipojug 1 give 30 or 16.
            ofertado = resto * (0.3 + azar);
            ofer2 = (int)(ofertado*tipojug[jugador]);
        } else {
            ofertado = resto * (0.16 + azar);
            ofer2 = (int)(ofertado*tipojug[jugador]);
        }
        if (jugador == ordpri) {
            int oofx=-1;
            // Scans the seats after the bank for the highest positive offer; ties keep the earlier
            // seat.
            for (int e = 1; e < njugs; e++) {
                int oo = ordpri + e;
                if (oo >= njugs) {
                    oo = oo - njugs;
                }
                if(oofx==-1)  {
                    if(oferta[oo] > 0 ) {
                        oofx=oo;
                    }
                } else {
                    if(oferta[oo] > oferta[oofx]) {
                        oofx=oo;
                    }
                }
            }
            if(oofx != -1) {
                if (oferta[oofx]> ofer2 && Math.random()<tipojug[jugador]*0.6) {
                    // The old bank is paid before ordpri changes; the new bank pays after.
                    // Reversing this would charge and credit the same seat.
                    puntos[ordpri][npunts - 1] += oferta[oofx];
                    Tjug[ordpri].setTextColor(Color.WHITE);
                    ordpri = oofx;
                    banca[npunts - 1] = oofx;
                    showToast(nombre(ordpri) + " " + getString(R.string.eslabanca) + " " + getString(R.string.por) + " " + oferta[oofx]);
                    puntos[ordpri][npunts - 1] -= oferta[oofx];
                    Tjug[ordpri].setTextColor(Color.BLACK);
                } else {
                    showToast(nombre(ordpri) + " " + getString(R.string.rechazaoferta));
                }
            }
            contbanca(true);
        } else {
            // Without a bid, oferta[jugador] stays unchanged.
            if (Math.random() < tipojug[jugador]*0.8) {
                oferta[jugador] = ofer2;
            }
            contbanca(false);
        }
    }
    private void JugDemo(int speed) {
        HandlerOrd1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(demostracion  && !pausado) {
                    ordenador(hjug,speed);
                }
            }
        }, speed);
    }
    /**
     * Returns the winner's index, -100 when the human loses, or -1 while the game goes on.
     */
    public int juggana() {
        int x=-1;
        int combate=0;
        if(njugs==2) {
            if(tipojuego==0) {
                if (pmaxrondasp > 0) {
                    // Once the round limit is reached, the sign of the human's score decides; a
                    // score of 0 continues the game.
                    if (npunts >= pmaxrondasp) {
                        if (puntos[hjug][npunts - 1] > 0) {
                            return hjug;
                        } else if (puntos[hjug][npunts - 1] < 0) {
                            return -100;
                        }
                    }
                }
                if (pungana > 0) {
                    if (npunts > 0) {
                        if (puntos[hjug][npunts - 1] >= pungana) {
                            return hjug;
                        } else if (puntos[hjug][npunts - 1] <= -pungana) {
                            return -100;
                        }
                    }
                }
            } else {
                if (pmaxrondas > 0) {
                    if (npunts > pmaxrondas) {
                        if (puntos[hjug][npunts - 1] > total) {
                            return hjug;
                        } else if (puntos[hjug][npunts - 1] < total) {
                            return -100;
                        }
                    }
                }
                if(puntos[hjug][npunts - 1] < pminapuesta) {
                    return -100;
                } else if(puntos[hjug][npunts - 1] >= total*2 && pbanca==3){
                    return hjug;
                }
            }
        } else {
            Depuracion("Selbeno_ganpar1:"+npunts,false);
            int multiganador=0;
            int numplaypar = njugs;
            // x starts at 0 so the loop keeps the highest score. Otherwise x waits for the first
            // seat reaching pungana.
            if (npunts >= pmaxrondasp || tipojuego==1) {
                x = 0;
            }
            if(tipojuego==0) {
                // multiganador only counts seats in tipojuego 1. Starting it at njugs keeps it
                // from ever equalling 1 in tipojuego 0.
                multiganador=njugs;
            }
            if(pbanca==3 && tipojuego==1) {
                // A fixed bank in the last seat is left out of the count and the search.
                numplaypar--;
            }
            if (npunts>0) {
                for (int e = 0; e < numplaypar; e++) {
                    if (puntos[e][npunts - 1] >= pminapuesta&& tipojuego==1) {
                        multiganador++;
                    }
                    if (x == -1 && tipojuego==0 && pungana>0) {
                        if (puntos[e][npunts - 1] >= pungana) {
                            x = e;
                        }
                    } else if (x != -1 && x != e) {
                        if (puntos[e][npunts - 1] == puntos[x][npunts - 1]) {
                            combate = 1;
                        } else if (puntos[e][npunts - 1] > puntos[x][npunts - 1]) {
                            x = e;
                            combate = 0;
                        }
                    }
                }
            }
            Depuracion("Selbeno_ganpar2:"+x+" "+combate,false);

            if(npunts>pmaxrondas&& tipojuego==1 && pmaxrondas>0 || (npunts>=pmaxrondasp || x!=-1) && tipojuego==0 || multiganador==1) {
                // A tie for the top score gives -1.
                if (combate==1) {
                    x=-1;
                }
            } else {
                if(tipojuego==0) {
                    x=-1;
                } else {
                    if(puntos[hjug][npunts-1]<pminapuesta) {
                        x=-100;
                    } else {
                        x=-1;
                    }
                }
            }

        }
        return x;
    }
    private void ocultamarc() {
        findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
        // Any result other than -1 ends the game, including -100.
        if(juggana()!=-1) {
            salir();
        } else {
            if(ojug==ordpri) {
                siguientemano();
            }
        }
    }
    private void vermarcador(RelativeLayout rl1) {
        findViewById(R.id.ScrollMarc).setElevation(10);
        findViewById(R.id.ScrollMarc).setVisibility(View.VISIBLE);
        findViewById(R.id.ScrollMarc).bringToFront();
        rl1.requestLayout();
        rl1.invalidate();
        ScrollView sv = findViewById(R.id.ScrollMarc);
        // Posted so the scroll runs after the layout requested above.
        sv.post(new Runnable() {
            @Override
            public void run() {
                // Integer maths: njugs * pungana must be at least 2, or the division throws.
                // Negative offsets clamp to the top.
                int vbScroll = (npunts + 1) * Math.max(Width(),Height()-getStatusBarHeight())/(njugs * pungana / 2) - Height() - getStatusBarHeight();
                if (vbScroll < 0) {
                    vbScroll = 0;
                }
                sv.scrollTo(0, vbScroll);
            }
        });
    }

    private MButton creaboton2(int ID_Control, int IDBoton, int puntosx) {
        MButton n1 = (MButton) findViewById(ID_Control);
        if(Width()*1.0/Height()>2) {
            n1.getLayoutParams().height = (int) (TSize * 1.35);
        } else {
            n1.getLayoutParams().height = (int) (TSize * 1.5);
        }

        n1.getLayoutParams().width = puntosx;
        n1.setTextSize(COMPLEX_UNIT_PX, (int)(TSize * 0.65));
        n1.setOnClickListener(this);
        // The view's id is replaced by IDBoton, so later lookups must use IDBoton.
        n1.setId(IDBoton);
        n1.setBackgroundColor(getResources().getColor(R.color.marcador));
        n1.setTextColor(getResources().getColor(R.color.boton));
        // Buttons start disabled.
        n1.setEnabled(false);
        return n1;
    }
public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
    // Both bitmaps are stretched to anchoc by altoc without keeping aspect, and bmp2 is drawn over
    // bmp1. The output takes bmp1's config.
    Bitmap bmOverlay = Bitmap.createBitmap(anchoc, altoc, bmp1.getConfig());
    Paint paint = new Paint();
    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
    float anchoi = (float) (anchoc * 1.0 / bmp1.getWidth());
    float altoi = (float) (altoc * 1.0 / bmp1.getHeight());
    Matrix matrix1 = new Matrix();
    matrix1.postScale(anchoi, altoi);

    anchoi = (float) (anchoc * 1.0 / bmp2.getWidth());
    altoi = (float) (altoc * 1.0 / bmp2.getHeight());
    Matrix matrix2 = new Matrix();
    matrix2.postScale(anchoi, altoi);
    Canvas canvas = new Canvas(bmOverlay);
    canvas.drawBitmap(bmp1, matrix1, paint);
    canvas.drawBitmap(bmp2, matrix2, paint);
    return bmOverlay;

}
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("anuncioi", anuncioi);
        outState.putBoolean("anunciof", anunciof);
        RelativeLayout mBLayout = findViewById(R.id.blackLayout);
        int vb = mBLayout.getVisibility();
        // Stores blackLayout's visibility as an int under "Black".
        outState.putInt("Black", vb);
    }

}
