package com.selbeno.sieteymedia;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Activity1 extends  recordutils implements MediaPlayer.OnPreparedListener,
        View.OnClickListener, View.OnLongClickListener {

    public class tcarta {
        int numap;
        int valor;
        int palo;

        public tcarta(int v, int p, int n) {
            valor=v;palo=p;numap=n;
        }
        /**
         * Builds the image name from a suit prefix (palo 1 to 3, anything else "bas") and the
         * rank, with "hd" appended when cartashd is set. Example: palo 2, valor 9 gives "cop11" or
         * "cop11hd".
         */
        public String getbitmapname(){
            String bpalo;
            if (palo == 1){
                bpalo = "oro";
            } else if (palo == 2){
                bpalo = "cop";
            } else if (palo == 3){
                bpalo = "esp";
            } else {
                bpalo = "bas";
            }
            // Las figuras (8, 9 y 10) se nombran 10, 11 y 12
            int bval = valor;
            if (bval > 7){
                bval = bval + 2;
            }
            if (cartashd)  {
                return bpalo + Integer.toString(bval)+ "hd";
            } else {
                return bpalo + Integer.toString(bval) ;
            }
        }
    }

    // Parametrización de la partida
    int njugs; // número de jugadores
    int tipojuego;
    int total = 100;
    int pminapuesta = 5; // puntos de apuesta mínima
    int pmaxapuesta = 25; // puntos de apuesta máxima
    int pmaxrondas = 10; // número máximo de rondas
    boolean paplibrefig = false;
    boolean paplibre = false;
    boolean papsigs = true;
    boolean papdoblar = true; // Doblar la apuesta con un 6 o un 7 de primera carta
    boolean papmuerto = true; // Hacer muerto con un 7 de primera carta
    boolean papmult = true; // Abrir varias manos
    boolean papult = false;

    int TSize; // tamaño texto según pantalla
    int[][] apuesta;
    int[][] apmuerto;

    int[] oferta; // dinero total ofertado de cada jugador
    boolean oland;
    int npunts; // número de rondas jugadas
    int ncartas; // número de cartas sacadas del mazo
    int ncarjug; // máximo número de cartas por jugador

    int posmontonx; // posición en x del montón
    int[][] puntos; // puntos de cada jugador por ronda
    int hjug; // número de jugador humano (el resto ordenador)
    int ordpri; // número de jugador que inicia la mano
    int ojug;
    int pbaraja; // número de cartas de la baraja
    int numap; // mano actual del jugador

    int[][] cub;
    int mospar;
    float[] tipojug; // nivel de juego de cada oponente
    ImageView[][] Icartas;
    ImageView Imonton; //imagen del mazo

    int anchoc; //ancho y alto de la carta
    int altoc;
    int cpad; // margen de las cartas
    Handler HandlerHjug;
    Handler HandlerN;
    Handler HandlerOrd1; // Temporizador para jugada Ordenador
    Bitmap rback; // imagen del dorso de la carta
    int[] ncj; // número de cartas de cada jugador
    tcarta[] carta;
    tcarta[][] cartasjug;

    int vel;
    boolean pausado;
    // 0: botón continuar, 1: jugador se planta, 2: jugador pasa
    int hpausado;
    MButton bOferta;
    MButton bNooferta;

    boolean demostracion; // modo demostración
    double pdes[];

    /**
     * Shows one of the human's face-down cards for vel ms, checking only hands 0 to 2. This
     * happens only in tipojuego 0 or when the human's offer is negative. Returns true only when a
     * card was shown.
     */
    public boolean JugClick(final int car2) {
        borrarec(); // primero borro el anterior
        for (int i1 = 0; i1 < 3; i1++) {
            //Descubrir carta
            if (car2 == cub[hjug][i1]) {
                if (tipojuego == 0 || (oferta[hjug] < 0)) {
                    Icartas[hjug][car2].setImageBitmap(numeros(cartasjug[hjug][car2], anchoc, altoc, false));
                    final int ap = i1;
                    // Vuelve a tapar la carta pasado un tiempo
                    HandlerN.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The card is covered again only if it is still that hand's hidden
                            // card, since cub may change during the delay.
                            if (car2 == cub[hjug][ap]) {
                                Icartas[hjug][car2].setImageBitmap(rback);
                            }
                        }
                    }, vel);


                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns false when the human is the dealer and no offer has been made yet: the offer buttons
     * are hidden and contbanca(true) takes over. Otherwise it places and labels the offer buttons
     * and returns true.
     */
    private boolean bbanca(){
        // Si no hay ofertas todavía y el humano es la banca
        boolean ofertados = false;
        // Index 0 is not checked for offers.
        for (int i = 1; i < njugs; i++) {
            if (oferta[i] > 0) ofertados = true;
        }
        if (!ofertados && hjug == ordpri){
            ojug = hjug;
            bOferta.setVisibility(View.GONE);
            bNooferta.setVisibility(View.GONE);
            contbanca(true);
            return false;
        }
        int ancho = TSize *7; // ancho botones
        int piso;
        int izq;
        double despvert;
        if (!oland) {
            // piso is the number of layout rows: njugs - 2 from five players up, otherwise 3.
            if (njugs >= 5) {
                piso = njugs - 2;
            } else {
                piso = 3;
            }
            izq = 0;
            despvert = 0.937;
        }
        else{
            piso = 2;
            izq = (int)( Math.max( anchoc+cpad*7, Width()*0.1)) + cpad;
            despvert = 1;
        }

        // Once every card is drawn (ncartas == pbaraja) there is no pile to the left, so there is
        // no offset.
        int ojo = ncartas == pbaraja ? 0: posmontonx + cpad + Imonton.getLayoutParams().width - izq;


        double ratio = 1.0*Width()/Height();
        int pny;
        double p;

        // Screens wider than 2:1 get tighter button spacing.
        if (ratio > 2){
            pny = (int)(TSize *1.35);
            p = TSize * .3;
        }
        else {
            p = TSize * .5;
            pny = (int) (TSize * 1.5);
        }
        double Hremain;
        if (!oland && njugs != 2) {
            // The buttons' top edge is piso - 1 rows down plus half the spare height of the next
            // row. Example: piso 3, usable height 1000, despvert 0.937, card plus margins 200:
            // 0.937 * 1000 / 4 * 2 = 468.5, plus (234.25 - 200) / 2 = 17.1, about 486.
            Hremain = despvert * (Height() - getStatusBarHeight()) / (piso + 1.0) * (piso - 1) + ((Height() - getStatusBarHeight()) * despvert / (piso + 1.0) - (altoc + cpad * 2)) / 2;
        }
        else {
            Hremain = despvert * (Height() - getStatusBarHeight()) / 3.0 + (despvert*(Height() - getStatusBarHeight()) / 3.0 - (altoc + cpad * 2)) / 2;
        }

        // Centra los botones en el espacio libre a la derecha del montón
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) bOferta.getLayoutParams();
        lp3.setMargins((ojo +izq)+ (Width()-ojo-izq*2-ancho)/2, (int)(Hremain + altoc * 0.2 ), 0,0);
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) bNooferta.getLayoutParams();
        lp4.setMargins((ojo+izq) + (Width()-ojo-izq*2-ancho)/2, (int)(Hremain + altoc * 0.2 + pny + p), 0,0);

        // The dealer accepts or rejects offers, and other players make or decline one.
        if (hjug == ordpri) {
            bOferta.setText(getString(R.string.aceptarof));
            bNooferta.setText(getString(R.string.rechazar));
        }
        else{
            bOferta.setText(getString(R.string.oferta));
            bNooferta.setText(getString(R.string.nooferta));
        }
        bOferta.setVisibility(View.VISIBLE);
        bNooferta.setVisibility(View.VISIBLE);
        return true;
    }

    public void ordenador(int jug, int vel) {
        double probcarta = piensa(jug, numap);
        // The computer draws while piensa gives better than even odds.
        boolean balta = (probcarta > .5 ? true : false);
        int p = 0;
        // Suma de lo apostado en las otras manos
        for (int j2 = 0; j2 < 3; j2++) {
            // There are three hands (0 to 2). p leaves out the current hand so the caps below can
            // subtract it.
            if (j2 != numap) {
                p = p + apuesta[jug][j2] + apmuerto[jug][j2];
            }
        }
        // Número de cartas de la mano actual
        int ncartasm = 0;
        for (int i3 = 0; i3 < ncj[jug]; i3++) {
            if (cartasjug[jug][i3].numap == numap) {
                ncartasm++;
            }

        }
        // Opening bets are placed only on the first card of a hand, and never by the dealer
        // (ordpri).
        if (ncartasm == 1 && jug != ordpri) {
            if (tipojuego == 1) {
                // Apuesta inicial de la mano
                Depuracion("Selbeno_empA:" + paplibre + " " + papult, false);
                if ( ( (paplibre || (paplibrefig && cartasjug[jug][0].valor > 7) ) && !papult ) ){

                    // The opening bet grows with the draw probability above 0.5 and with the
                    // player's level. With total 100, pminapuesta 5, pmaxapuesta 25, probcarta
                    // 0.75 and tipojug 1: 5 + (25 - 5) * 0.25 * 2 * 1 = 15.
                    int min = (int) (pminapuesta + ((Math.min(total*0.35, pmaxapuesta)) - pminapuesta) * (probcarta-0.5) * 2. * tipojug[jug]);
                    // With the defaults this applies from round 9 of 10 on (10 * 0.8 + 1). A
                    // trailing player then bets at least its gap to the leader, spread over the
                    // rounds left.
                    if (npunts >= pmaxrondas * 0.8 + 1 ){
                        int jfinal = -1;
                        // Calcula el jugador con más puntos
                        for (int i = 0; i < njugs ; i++) {
                            if (i != jug) {
                                if (jfinal != -1 && puntos[i][npunts - 1] <= puntos[jfinal][npunts-1] ){
                                    // Descartado, ya existe otro con más puntos
                                }
                                else {
                                    jfinal = i;
                                }
                            }
                        }
                        if (jfinal != -1){
                            // tfinal counts the remaining rounds including this one. It is forced
                            // to 1 so the division below is never by zero. Example: leader 150,
                            // player 90, npunts 9, pmaxrondas 10 gives tfinal 2 and a minimum of
                            // 30, later cut to pmaxapuesta.
                            int tfinal = pmaxrondas - npunts + 1;
                            if (tfinal == 0){
                                tfinal = 1;
                            }
                            if ( ( puntos[jfinal][npunts-1] - puntos[jug][npunts-1])  / tfinal > min){
                                min = ( puntos[jfinal][npunts-1] - puntos[jug][npunts-1])  / tfinal;
                            }
                            Depuracion("Selbeno_emp1", false);
                        }
                    }
                    if (min < pminapuesta) {
                        min = pminapuesta;
                    }
                    // If the bet would leave less than pminapuesta, the player bets everything it
                    // has instead.
                    if (puntos[jug][npunts-1] - min < pminapuesta) {
                        min = puntos[jug][npunts - 1];
                    }

                    // Bets are only raised here, never lowered. Even an all-in amount is then cut
                    // to pmaxapuesta.
                    if (min > apuesta[jug][numap]){
                        apuesta[jug][numap] = min;
                        if (apuesta[jug][numap] > pmaxapuesta){
                            apuesta[jug][numap] = pmaxapuesta;
                        }
                        //Asegura que nadie puja por encima de dinero existente
                        if (apuesta[jug][numap] > puntos[jug][npunts-1] - p - (maxapm(jug) - numap)*pminapuesta){
                            apuesta[jug][numap] = puntos[jug][npunts - 1] - p - (maxapm(jug) - numap)*pminapuesta;
                        }
                    }
                }
                else {
                    // Without free betting, or when betting is left until the hand is played
                    // (papult), the opening bet is the flat minimum.
                    apuesta[jug][numap] = pminapuesta;
                }
                partida(mospar);
            }
        }
        if (balta) {
            // Takes the next undealt card. ncarjug keeps the most cards any player has held.
            cartasjug[jug][ncj[jug]] = carta[ncartas];
            cartasjug[jug][ncj[jug]].numap = numap;
            ncj[jug]++;
            if (ncj[jug] > ncarjug) {
                ncarjug = ncj[jug];
            }
            ncartas++;
            if (jug != ordpri) {
                if (papmult) {
                    // n1 and n2 count the cards already in hands 1 and 2. A hand is opened only
                    // around figures (valor above 7). In tipojuego 1 the points not yet bet must
                    // also cover the new hand's minimum.
                    int n1 = 0, n2 = 0;
                    for (int i = 0; i < ncj[jug]; i++) {
                        if (cartasjug[jug][i].numap == 1) {
                            n1++;
                        } else if (cartasjug[jug][i].numap == 2) {
                            n2++;
                        }
                    }
                    boolean abierta = false;
                    if (tipojuego == 0) {
                        if (ncj[jug] == 2 && n1 == 0) {
                            if (cartasjug[jug][0].valor > 7 && cartasjug[jug][1].valor > 7) {
                                abrir(jug, 1, 1, 0);
                                abierta = true;
                            }
                        } else if (ncj[jug] == 3 && n2 == 0) {
                            if (cartasjug[jug][1].numap == 1 && cartasjug[jug][2].valor > 7) {
                                abrir(jug, 2, 2, 0);
                                abierta = true;
                            }
                        } else if (ncj[jug] > 3 && numap == 1) {
                            if (n1 == 2 && n2 == 0) {
                                if (cartasjug[jug][ncj[jug] - 1].valor > 7) {
                                    abrir(jug, ncj[jug] - 1, 2, 1);
                                    abierta = true;
                                }
                            }
                        }
                    } else {
                        int bot = 0;
                        for (int j2 = 0; j2 < 3; j2++) {
                            bot = bot + apmuerto[jug][j2] + apuesta[jug][j2];
                        }
                        // Número adecuado de cartas
                        if (ncj[jug] == 2 && n1 == 0) {
                            // Cartas mayores de 7 y bote suficiente para apostar
                            if (cartasjug[jug][0].valor > 7 && cartasjug[jug][1].valor > 7
                                    && puntos[jug][npunts - 1] - bot >= pminapuesta) {
                                abrir(jug, 1, 1, 0);
                                abierta = true;
                            }
                        } else if (ncj[jug] == 3 && n2 == 0) {
                            if (cartasjug[jug][1].numap == 1 && cartasjug[jug][2].valor > 7
                                    && puntos[jug][npunts - 1] - bot >= 2 * pminapuesta) {
                                abrir(jug, 2, 2, 0);
                                abierta = true;
                            }
                        } else if (ncj[jug] > 3 && numap == 1) {
                            if (n1 == 2 && n2 == 0) {
                                if (puntos[jug][npunts - 1] - bot >= pminapuesta
                                        && cartasjug[jug][ncj[jug] - 1].valor > 7
                                        && puntos[jug][npunts - 1] - bot >= pminapuesta) {
                                    abrir(jug, ncj[jug] - 1, 2, 1);
                                    abierta = true;
                                }
                            }
                        }
                    }
                    // After opening a new hand the computer plays again after vel ms. For this
                    // card it skips the betting, muerto and covering steps.
                    if (abierta) {
                        final int jug1 = jug;
                        HandlerOrd1.postDelayed(new Runnable() {
                            public void run() {
                                ordenador(jug1, vel);
                            }
                        }, vel);
                        return;
                    }
                }
                if (tipojuego == 1) {
                    if (!papult && papsigs) {
                        Depuracion("Ordenador_1:" + (pmaxrondas - npunts + 1) + " " + npunts + "/" + jug, false);
                        int min = (int) (pminapuesta + ((Math.min(total * 0.35, pmaxapuesta)) - pminapuesta) * (probcarta - 0.5) * 2. * tipojug[jug]);
                        if (npunts >= pmaxrondas * 0.8 + 1) {
                            Depuracion("Ordenador_2", false);
                            int jfinal = -1;
                            // Calcula el jugador con más puntos
                            for (int i = 0; i < njugs; i++) {
                                if (i != jug) {
                                    if (jfinal != -1 && puntos[i][npunts - 1] <= puntos[jfinal][npunts - 1]) {
                                        // Descartado, ya existe otro con más puntos
                                    } else {
                                        jfinal = i;
                                    }
                                }
                            }
                            if (jfinal != -1) {
                                int tfinal = pmaxrondas - npunts + 1;
                                Depuracion("Ordenador_3:" + tfinal + "/" + jug, false);
                                if (tfinal == 0) {
                                    tfinal = 1;
                                }
                                Depuracion("Ordenador_4:" + tfinal, false);
                                if ((puntos[jfinal][npunts - 1] - puntos[jug][npunts - 1]) / tfinal > min) {
                                    min = (puntos[jfinal][npunts - 1] - puntos[jug][npunts - 1]) / tfinal;
                                }
                                Depuracion("Selbeno_emp2", false);
                            }
                        }
                        if (min < pminapuesta) {
                            min = pminapuesta;
                        }
                        if (puntos[jug][npunts - 1] - min < pminapuesta) {
                            min = puntos[jug][npunts - 1];
                        }

                        if (min > apuesta[jug][numap]) {
                            apuesta[jug][numap] = min;
                            if (apuesta[jug][numap] > pmaxapuesta) {
                                apuesta[jug][numap] = pmaxapuesta;
                            }
                            //Asegura que nadie puja por encima de dinero existente
                            if (apuesta[jug][numap] > puntos[jug][npunts - 1] - p - (maxapm(jug) - numap) * pminapuesta) {
                                apuesta[jug][numap] = puntos[jug][npunts - 1] - p - (maxapm(jug) - numap) * pminapuesta;
                            }
                            partida(mospar);
                        }
                    }
                    if(papmuerto){
                        if(ncj[jug] == 2 && cartasjug[jug][0].valor == 7
                                && Math.min(pmaxapuesta, puntos[jug][npunts-1]) > pminapuesta)
                        {
                            showToast(nombre(jug) + " " + getString(R.string.hacemuerto));
                            // For a muerto the current bet moves to apmuerto and the hand bet
                            // restarts at twice the minimum. apmuerto is then cut so that both
                            // together fit in the points not bet on other hands.
                            apmuerto[jug][numap] = apuesta[jug][numap];
                            psonido(R.raw.comb);
                            apuesta[jug][numap] = pminapuesta*2;

                            if (apmuerto[jug][numap] + apuesta[jug][numap] > puntos[jug][npunts-1] - p){
                                apmuerto[jug][numap] = puntos[jug][npunts - 1] - apuesta[jug][numap] - p;
                            }
                            partida(mospar);
                        }
                    }
                }
            }
            // cub holds the index of each hand's face-down card, with -1 meaning none. For a
            // non-dealer the first card drawn into a hand is the hidden one.
            if (cub[jug][numap] == -1){
                if (jug != ordpri)
                    cub[jug][numap] = ncj[jug] - 1;
            }
            else {
                // The face-down card is swapped for the new one when random noise plus
                // tipojug[jug] times pdes for the hidden card's value reaches 1. pdes is indexed
                // by valor - 1, so valor must stay between 1 and 10.
                if (Math.random() - 0.5 + tipojug[jug] * pdes[cartasjug[jug][cub[jug][numap]].valor - 1] >= 1.0 ){
                    cub[jug][numap] = ncj[jug] - 1;
                }
            }

            // Suma de puntos de la mano actual
            double puntosr = 0;
            for (int i3 = 0; i3 < ncj[jug]; i3++) {
                if (cartasjug[jug][i3].numap == numap) {
                    // Figures count half a point and the rest their face value. Above 7.5 the hand
                    // is over.
                    if (cartasjug[jug][i3].valor > 7){
                        puntosr = puntosr + 0.5;
                    }
                    else {
                        puntosr = puntosr + cartasjug[jug][i3].valor;
                    }
                }
            }

            // With a muerto on this hand no bust is announced and cub is not reset, but the 7.5
            // check below still ends the turn.
            if(apmuerto[jug][numap] == 0) {
                if (puntosr > 7.5) {
                    showToast(nombre(jug) + " " + getString(R.string.sepasa));
                    psonido(R.raw.cantar);
                    cub[jug][numap] = -1;
                } else {
                    // Sólo pide carta
                    psonido(R.raw.echar);
                }
            }
            dcarord(jug);
            dcarmon();
            dncartas();

            // On a bust hpausado becomes 2. continua runs only if the game is still paused and not
            // online when the delay ends.
            if (puntosr > 7.5 ) {
                hpausado = 2;
                HandlerHjug.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pausado && !online) {
                            continua();
                        }
                    }
                }, (int) (vel * 1.85));

            }
            else {
                final int jug1 = jug;
                HandlerOrd1.postDelayed(new Runnable() {
                    public void run() {
                        ordenador(jug1, vel);
                    }
                }, vel);
            }

        } else {
            if (jug != ordpri && tipojuego == 1) {
                // Doblar
                if(papdoblar) {
                    if (ncj[jug] == 1
                            && (cartasjug[jug][0].valor == 6 || cartasjug[jug][0].valor == 7)) {
                        if (Math.min(pmaxapuesta, puntos[jug][npunts - 1]) >= pminapuesta * 2) {
                            // Doubling sets the bet to exactly twice the minimum, whatever was bet
                            // before.
                            apuesta[jug][numap] = pminapuesta * 2;
                            partida(mospar);
                        }
                    }
                }
                // Apuesta según los puntos de la mano
                if (papult){
                    double puntosr = 0;
                    for (int i3 = 0; i3 < ncj[jug]; i3++) {
                        if (cartasjug[jug][i3].numap == numap) {
                            if (cartasjug[jug][i3].valor > 7){
                                puntosr = puntosr + 0.5;
                            }
                            else {
                                puntosr = puntosr + cartasjug[jug][i3].valor;
                            }
                        }
                    }
                    // The bet scales with the hand's points: 3 points or less gives pminapuesta,
                    // and 7.5 gives the full range. With the defaults, tipojug 1 and 7.5 points: 5
                    // + 20 / 4.5 * 4.5 = 25.
                    int min = (int)(pminapuesta + ((Math.min(total*0.35, pmaxapuesta)) - pminapuesta) / 4.5 * (puntosr - 3) * tipojug[jug]);

                    if (min < pminapuesta){
                        min = pminapuesta;
                    }
                    if (puntos[jug][npunts - 1] - min < pminapuesta) {
                        min = puntos[jug][npunts - 1];
                    }

                    if (min > apuesta[jug][numap]){
                        apuesta[jug][numap] = min;
                        if (apuesta[jug][numap] > pmaxapuesta){
                            apuesta[jug][numap] = pmaxapuesta;
                        }
                        //Asegura que nadie puja por encima de dinero existente
                        if (apuesta[jug][numap] > puntos[jug][npunts-1] - p - (maxapm(jug) - numap)*pminapuesta){
                        apuesta[jug][numap] = puntos[jug][npunts - 1] - p - (maxapm(jug) - numap)*pminapuesta;
                        }
                        partida(mospar);
                    }
                }
            }
            showToast(nombre(jug) + " " + getString(R.string.seplanta));
            psonido(R.raw.baza);
            hpausado = 1;
            HandlerHjug.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pausado && !online) {
                        continua();
                    }
                }
            }, (int) (vel * 1.85));
        }
    }


    protected void pausa(){
        pausado = true;
    }

    /**
     * Passes the turn to the same player's next hand if it opened one, otherwise to the next
     * player holding cards. At least one player must hold cards, or the search loops never end.
     */
    protected void continua(){
        // Próximo jugador
        findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
        pausado = false;
        hpausado = 0;

        int actjug = ojug;
        int ordact = ordpri;
        int tep = 0;
        for (int i1 = 0; i1 < ncj[ojug]; i1++) {
            if (cartasjug[ojug][i1].numap > tep) {
                tep = cartasjug[ojug][i1].numap;
            }
        }
        boolean empages = false;
        if (numap < tep) {
            numap++;
            if(actjug == hjug) {
                dcarjug();
            }
            else{
                dcarord(actjug);
            }
            empages = true;
        }
        else {
            numap = 0;
            // Busca el siguiente jugador con cartas
            do{
                actjug++;
                if(actjug == njugs){
                    actjug = 0;
                }
            }while (ncj[actjug] == 0);

        }
        // ordact is the first player with cards after the dealer. Reaching it again with no extra
        // hand pending means everyone, dealer last, has played, so the round ends.
        do{ordact++;
            if(ordact == njugs){ordact=0;}
        }while (ncj[ordact] == 0);

        if(actjug == ordact && !empages){
            finalmano(true);
            return;
        }
        if (!online && actjug != hjug) {
            // Pausing first means the delayed move runs only while pausado is still set. ojug must
            // be set before posting because the runnable reads it.
            pausa();
            ojug = actjug;
            HandlerOrd1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pausado && !online) {
                        ordenador(ojug, vel);
                    }
                }
            }, vel);
        } else {
            if (demostracion) {
                JugDemo(vel * 2);
            } else {
                bcomprobar();
            }
            // ojug -1 marks a human turn and is passed on to seljugact.
            ojug = -1;
        }
        // On the dealer's turn its first card is turned face up and redrawn, and seljugact is
        // skipped.
        if(actjug == ordpri){
            cub[ordpri][0] = -1;
            if(ordpri == hjug){
                dcarjug();
            }
            else {
                dcarord(ordpri);
            }
            return;
        }
        seljugact(ojug);
    }
}
