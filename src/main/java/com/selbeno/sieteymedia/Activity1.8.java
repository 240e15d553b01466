package com.selbeno.sieteymedia;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Game table screen: it sizes cards, the pile and text from the screen and preferences, then
 * builds every view.
 */
public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnLongClickListener {

    int ctapete, cdorso, cmarcador;

    boolean demostracion, dep;
    boolean cargar;
    boolean salir;
    boolean pausado;


    Bitmap rback;
    ImageView Imontonsup;

    static boolean anunciof;

    static int anuncioi;

    boolean nofiligrana, cartashd;

    Bitmap[][] bcarta;
    tcarta carta[] ;
    int cpad, altoc, anchoc, ncarjug;
    int mospar;
    int IntTcarta;



    ImageView[][] Icartas;
    ImageView[] Bcartas;
    TextView[] Tjug;
    boolean[] gtjug;

    int rcar;
    boolean rdesc;

    Handler HandlerC1,HandlerC2,HandlerC4O,HandlerC4J,HandlerHjug,HandlerOrd1,HandlerOrd2,HandlerCont,HandlerI,HandlerN, HandlerJ1,HandlerJ2;


    boolean soundLoaded;

    SoundPool soundPool;
    int sbaza, scantar,scomb,sechar,serror;


    String[] nombres;
    int npunts, pungana; //Puntos cantados y puntuación mínima para ganar
    int ordpri, pbaraja, sepm;

    double TEsc;
    int TSize;

    double oalto,oancho;
    boolean oland;

    int njugs;
    int hjug, tipojuego;
    boolean sentidoreloj;

    int posmontonx,posmontony;
    ImageView Imonton;

    int vel;

    MButton bPasar, bApuesta, bDoblar, bMuerto, bAbrir, bOferta, bNooferta;



    Bitmap monBmp;
    Canvas monCan;
    int color,mcolor;

    float tipojug[];
    int nivel[];

    boolean solapar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity1);

        HandlerC4O=new Handler();
        HandlerC4J=new Handler();
        HandlerC1=new Handler();
        HandlerC2=new Handler();
        HandlerHjug=new Handler();
        HandlerOrd1=new Handler();
        HandlerOrd2=new Handler();
        HandlerN=new Handler();
        HandlerCont=new Handler();
        HandlerJ1=new Handler();
        HandlerJ2=new Handler();
        HandlerI=new Handler();



        soundLoaded=false;
        AudioAttributes audioAttrib = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();


        // At most three sounds play at once.
        soundPool=new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(audioAttrib).build();


        // The flag becomes true on the first completed load whatever its status, so it does not
        // mean all five samples are ready.
        soundPool.setOnLoadCompleteListener( new SoundPool.OnLoadCompleteListener(){
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId,
                                           int status) {
                soundLoaded = true;
                 }
            });


        sbaza = soundPool.load(this, R.raw.baza, 1);
        scantar   = soundPool.load(this, R.raw.cantar, 1);
        scomb  = soundPool.load(this,R.raw.comb, 1);
        sechar  = soundPool.load(this,R.raw.echar, 1);
        serror  = soundPool.load(this,R.raw.error, 1);


        SharedPreferences prefs = getSharedPreferences("SieteyMedia", 0);

        Bundle extras = getIntent().getExtras();

        // On recreation the counters come from saved state; otherwise they come from the launch
        // extras, defaulting to 0 and false.
        if (savedInstanceState != null) {
            anuncioi=savedInstanceState.getInt("anuncioi", 0);
            anunciof=savedInstanceState.getBoolean("anunciof", false);

        } else {
            anuncioi=extras.getInt("Anuncioi", 0);
            anunciof=extras.getBoolean("Anunciof",false);

        }
        Depuracion("mllad1:"+anuncioi+" "+anunciof,false);


        solapar= prefs.getBoolean("solapar", true);


        String videocard=prefs.getString("TCarta", "Auto");


        int Rootncartas = prefs.getInt("Rootncartas", 0);

        // HD source cards are 351x229 and LD are 110x80; "Auto" picks HD only above 480 px of
        // height.
        if (prefs.getString("CartasHD", "Auto").equals("HD") || (prefs.getString("CartasHD", "Auto").equals("Auto") && Height()>480) ) {
            cartashd=true;
            this.oalto=351;
            this.oancho=229;
            sepm=6; }
        else {
            this.oalto=110;
            this.oancho=80;
            sepm=2; }

        boolean cargaGuardada = extras.getBoolean("Cargar", false);
        demostracion= extras.getBoolean("Demo", false);
        dep=demostracion;



        // Root-prefixed keys take precedence when Rootncartas is nonzero and the game is not
        // online. Next come saved-game keys, and otherwise new-game values from the extras.
        if (Rootncartas!=0 && !online) {

            this.njugs = prefs.getInt("Rootnjugs", 0);

            pungana=prefs.getInt("Rootpungana",10);

            tipojuego = prefs.getInt("Roottipojuego", tipojuego);

            // Exactly five names are always read regardless of njugs, so nombres needs at least
            // five slots.
            for (int i = 0; i < 5; i++)
                this.nombres[i]= prefs.getString("Rootnombre" + i, "");

        } else if (cargaGuardada) {
            this.njugs = prefs.getInt("njugs", 0);
            pungana=prefs.getInt("pungana",10);

            tipojuego = prefs.getInt("tipojuego", tipojuego);

            for (int i = 0; i < 5; i++)
                this.nombres[i]= prefs.getString("nombre" + i, "");

        } else {
            for (int i = 0; i < 5; i++)
                this.nombres[i]= prefs.getString("opcnombre" +i, "");


            this.njugs = extras.getInt("Njugs", 2);
            tipojuego = extras.getInt("TipoJuego", 0);

            pungana=  prefs.getInt("PPungana",10);


            double rand;

            // Each player gets nivel 0 or 2 with equal odds, and tipojug 1 in demo mode or a
            // uniform value in [0.8, 1.2) otherwise.
            for (int i = 0; i < this.njugs; i++) {

                rand = Math.random();
                if (rand < 0.5) nivel[i] = 0;
                else nivel[i] = 2;

                if (dep) tipojug[i] = 1;
                else tipojug[i] = (float) (0.8 + Math.random() * 0.4);
            }

            // Online games always use the 40-card deck, ignoring the Pbaraja preference.
            if (online) pbaraja = 40;
            else pbaraja = prefs.getInt("Pbaraja", 40);

        }//else no cargar

        int npcartas=this.njugs, altop;

        double scorrp;


        // In portrait, altop is 2 for two players, 3 for three or four, and njugs-2 from five up,
        // so six players give 4. scorrp trims the usable height to 93.7%.
        if (Width() < Height()) {
            oland = false;


            if (this.njugs >= 5) altop = this.njugs - 2;
            else if (this.njugs==2) altop = 2;
            else altop = 3; //Más de 2 jugadores
            scorrp=0.937;
        }
        else
        {
            // In landscape, rows are fixed at 2, and with four or more players only 4 card slots
            // count toward the width.
            oland=true;
            if (this.njugs>=4) npcartas = 4;
            scorrp=1.0;
            altop=2;

        }

        this.ncarjug=5;


        if (videocard.equals("Auto") || videocard.equals("Original")) {

            // This is the card height that would fill the screen width with (ncarjug + npcartas -
            // 2) slots, each 1.161 card widths wide, converted with the source aspect ratio. For
            // example, a width of 1280 with 5 hand cards and npcartas 2 gives 1280/5.805 ≈ 220.5
            // wide, which is about 338 high for HD.
            double anchoAlto = Width() / (1.161 * (this.ncarjug + npcartas - 2)) / this.oancho * this.oalto;
            double altoPantalla = scorrp * (Height()-getStatusBarHeight());

            // The width-limited height is used only in landscape with two players or no overlap,
            // and only when it is smaller than the height-limited one. Otherwise the height is
            // split among altop+1 rows with 1.2 spacing, or 1.3 when LD cards overlap with four or
            // more players.
            if (anchoAlto < altoPantalla / (1.2 * (altop+1)) && oland && (this.njugs == 2 || !solapar)) {
                altoc = (int) anchoAlto;
            } else if (!cartashd && solapar && oland && this.njugs >=4) {
                altoc = (int) (altoPantalla / (1.3 * (altop+1)));
            } else {
                altoc = (int) (altoPantalla / (1.2 * (altop+1)));
                //Altura de la pantalla de juego
            }


            // Two-player portrait shrinks cards by 1.85% per hand card; with 5 cards the factor is
            // 0.9075.
            if (this.njugs == 2 && !oland && !videocard.equals("Original"))
                altoc = (int) (altoc * (1 - 0.0185 * this.ncarjug));


            // Heights from 107 to 120 snap to 110 in LD mode, so the image is drawn at its source
            // height.
            if (altoc >= 107 && altoc <= 120 && !cartashd && !videocard.equals("Original")) altoc = (int) this.oalto; //Altura original de la carta

            if (this.altoc > 250 && !oland && !cartashd && !videocard.equals("Original")) this.altoc = 250;


        } else {

            // Any value other than "Auto" or "Original" must be an integer percentage; other text
            // makes parseInt throw NumberFormatException. With "80", both candidate heights are
            // scaled to 80%.
            IntTcarta = Integer.parseInt(videocard);

            double anchoAlto = Width() / (1.135 * (this.ncarjug + npcartas - 2)) * IntTcarta / 100 / this.oancho * this.oalto;
            double altoPantalla = scorrp * (Height()-getStatusBarHeight());

            if (anchoAlto < altoPantalla / (1.1 * (altop+1)) * IntTcarta / 100 && oland && (this.njugs == 2 || !solapar)) {
                altoc = (int) anchoAlto;
            }
            else if (!cartashd && solapar && oland && this.njugs >= 4) { //3 filas
                altoc = (int) (altoPantalla / (1.2 * (altop+1)) * IntTcarta / 100);
            }
            else {
                altoc = (int) (altoPantalla / (1.1 * (altop+1)) * IntTcarta / 100);
                //Altura de la pantalla de juego
            }

        }


        //tamaño del texto
        int ScrW = Math.max((int)(Width()*0.9), Height()-getStatusBarHeight());

        // ScrW is the larger of 90% of the width and the usable height. For example, 1080x1920
        // with a 60 px status bar gives max(972, 1860) / 36 = 51.
        TSize=(int) ScrW /36;

        TEsc= ((Height()-getStatusBarHeight())) *0.0021;


        // On narrower landscape screens, with an aspect below 1.42, cards shrink by 5% for three
        // players and by 8% for four or more.
        if (oland && Width()*1.0/Height() < 1.42 && videocard.equals("Auto")) {
            if (this.njugs == 3) this.altoc = (int) Math.round(this.altoc * 0.95);
            else if (this.njugs >= 4) this.altoc = (int) Math.round(this.altoc * 0.92);
        }

        if (videocard.equals("Original")) {
            if (this.altoc > this.oalto) this.altoc = (int) this.oalto;
        }


        this.anchoc = (int)(altoc / this.oalto * this.oancho);

        // Padding is 3.5% of card height for HD and 5% for LD.
        if (cartashd) this.cpad=(int)(this.altoc*0.035);
        else this.cpad=(int)(this.altoc*0.05);


         // altoc is recomputed from the truncated anchoc so both dimensions keep the source aspect
         // ratio. For example, an HD altoc of 338 gives anchoc (int)(338/351*229) = 220, and altoc
         // then becomes (int)(220/229*351) = 337.
         this.altoc = (int)(this.anchoc/this.oancho*this.oalto);

        // Runs before cdorso, nofiligrana, ctapete, cmarcador and mospar are first read below.
        cargaconf();
        int cartginver=0;

        // Unknown cdorso values fall back to the orig back, in both the LD and HD sets.
        if (prefs.getString("CartasHD", "Auto").equals("LD")) {
            if (cdorso == 1) cartginver = R.drawable.frojo;
             else if (cdorso == 2) cartginver = R.drawable.fazul;
             else if (cdorso == 3) cartginver = R.drawable.fverde;
             else if (cdorso == 4) cartginver = R.drawable.fverde2;
             else if (cdorso == 5) cartginver = R.drawable.fvioleta;
             else if (cdorso == 6) cartginver = R.drawable.fpistacho;
             else cartginver = R.drawable.forig;
        } else {
            if (cdorso == 1) cartginver = R.drawable.brojoesp;
            else if (cdorso == 2) cartginver = R.drawable.bazulesp;
            else if (cdorso == 3) cartginver = R.drawable.bverdeesp;
            else if (cdorso == 4) cartginver = R.drawable.bverde2esp;
            else if (cdorso == 5) cartginver = R.drawable.bvioletaesp;
            else if (cdorso == 6) cartginver = R.drawable.bpistachoesp;
            else cartginver = R.drawable.borigesp; }



        if (!nofiligrana) {

            if (prefs.getString("CartasHD", "Auto").equals("LD")) {
                rback = overlay(BitmapFactory.decodeResource(getResources(), cartginver), BitmapFactory.decodeResource(getResources(), R.drawable.fdib));

            }  else if (!cartashd) rback = overlay(BitmapFactory.decodeResource(getResources(), cartginver), BitmapFactory.decodeResource(getResources(), R.drawable.fdibauto));
            else {
                if (this.altoc<=100) rback = overlay(BitmapFactory.decodeResource(getResources(), cartginver), BitmapFactory.decodeResource(getResources(), R.drawable.bdib100esp));
                else if (this.altoc<150) rback = overlay(BitmapFactory.decodeResource(getResources(), cartginver), BitmapFactory.decodeResource(getResources(), R.drawable.bdib150esp));
                else rback = overlay(BitmapFactory.decodeResource(getResources(), cartginver), BitmapFactory.decodeResource(getResources(), R.drawable.bdibesp));
            }

        } else {

            // Without the watermark overlay, the back is scaled with filtering to exactly anchoc
            // by altoc.
            Bitmap srcBmp=BitmapFactory.decodeResource(getResources(), cartginver);
            float sx = (float)( anchoc*1.0 / srcBmp.getWidth());
            float sy = (float)( this.altoc*1.0 / srcBmp.getHeight());
            Matrix m = new Matrix();
            m.postScale(sx, sy);
            Paint mPaint = new Paint();
            mPaint.setFlags(Paint.FILTER_BITMAP_FLAG);
            rback = Bitmap.createBitmap(anchoc, this.altoc, srcBmp.getConfig());
            Canvas canvas = new Canvas(rback);
            canvas.drawBitmap(srcBmp, m, mPaint);

        }


        // The deck is pbaraja/4 values by 4 suits, so 40 cards give 10 rows. bcarta needs at least
        // that many rows.
        for (int i1 = 0; i1 < this.pbaraja/4; i1++) {
            for (int i2 = 0; i2 < 4; i2++) {
                this.bcarta[i1][i2] = null;
            }
        }


        RelativeLayout ll = (RelativeLayout) findViewById(R.id.LayoutP);

        if (ctapete == 1) color = Color.rgb(190, 190, 190);
        else if (ctapete == 2) color = Color.rgb(35, 67, 118);
        else if (ctapete == 3) color = Color.rgb(55, 100, 67);
        else if (ctapete == 4) color = Color.rgb(90, 28, 49);
        else if (ctapete == 5) color = Color.rgb(92, 34, 33);
        else color = Color.rgb(0, 128, 128);
        ll.setBackgroundColor(color);

        registerForContextMenu(ll);

        if (cmarcador==1) mcolor = Color.rgb(0,0,0);
        else mcolor = Color.rgb(255, 255, 255);


        ((TextView) findViewById(R.id.textViewPartida)).setTextColor(mcolor);
        ((TextView) findViewById(R.id.textPartida)).setTextColor(mcolor);



        double antoc = 0;
        // With overlap in landscape and four or more players, antoc reserves horizontal space for
        // the side players' cards: (anchoc + 3*cpad) per slot beyond two.
        if (this.njugs >= 4 && oland && solapar) {
            antoc= (anchoc + this.cpad*3) * (npcartas-2);
        }


        // Caben las cartas del jugador en una fila sin solaparse
        boolean ordena = (Width()-antoc-2*this.cpad-this.cpad*0.5*(this.ncarjug-1)-this.ncarjug*(anchoc+2*this.cpad)>0);


        double scaleTPart=1.0;
        // Score text shrinks when four landscape players' hands do not fit in one row (ordena
        // false), or when there are five or more players.
        if ((this.njugs==4 && !ordena && oland) || this.njugs>=5) {
            if (cartashd) scaleTPart=0.87;
            else scaleTPart=0.8;
        }
        ((TextView) findViewById(R.id.textViewPartida)).setTextSize(0,(int)(TSize * 0.8 * scaleTPart));
        ((TextView) findViewById(R.id.textPartida)).setTextSize(0,(int)(TSize * 0.55 * scaleTPart));

        ((TextView) findViewById(R.id.TV_NCartas)).setTextSize(0, (int) (TSize * 0.55));

        View marcador = findViewById(R.id.tableMarc);
        RelativeLayout.LayoutParams marcparms = (RelativeLayout.LayoutParams) marcador.getLayoutParams();
        marcparms.setMargins(0, (int)(TSize/1.5), (int)(TSize/3.0), 0);
        findViewById(R.id.tableMarc).setLayoutParams(marcparms);


        Bitmap.Config conf = Bitmap.Config.ARGB_8888;



        // Opponents get 21 views each, padded by cpad on every side. The views for hjug are built
        // separately below, without padding.
        for (int i = 0; i < this.njugs; i++) {
            if (i != hjug) {

                for (int j = 0; j < 21; j++) {
                    Icartas[i][j]=new ImageView(this);
                    Icartas[i][j].setVisibility(View.GONE);
                    ll.addView(Icartas[i][j]);
                    Icartas[i][j].getLayoutParams().width = this.anchoc + 2 * this.cpad;
                    Icartas[i][j].getLayoutParams().height = this.altoc + 2 * this.cpad;

                    Icartas[i][j].setScaleType(ImageView.ScaleType.MATRIX);
                 }
            }

            Tjug[i]= new TextView(this);
            ll.addView(Tjug[i]);
            Tjug[i].setTextSize(0, (int) (TSize * 0.6));
            Tjug[i].setTypeface(Typeface.DEFAULT_BOLD);

            Tjug[i].setTextColor(mcolor);
            Tjug[i].setPadding(TSize / 7, 0, TSize / 7, 0);
            Tjug[i].setOnClickListener(this);
            // Every player label shares id 10000, so the id alone cannot tell which player's label
            // was tapped.
            Tjug[i].setId(10000);

            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius((float)(TSize / 3.8) );
            Tjug[i].setBackground(shape);


            gtjug[i]=false;

        }


        double dpx = 0;
        // Landscape screens with an aspect below 1.5 push the pile right by 6.5% of the width.
        if (oland && (Width()*1.0/Height())<1.5) {
            dpx = Width()*0.065;
        }

        if (!oland && this.njugs != 2) {

            // In portrait with more than two players, the pile is centred vertically within row
            // altop-1 (counting from 0) of altop+1 equal rows. Otherwise it is centred in the
            // middle third of the usable height.
            posmontony = (int) ( (scorrp * (Height()-getStatusBarHeight())) / (altop+1) * (altop -1) + ((scorrp * (Height()-getStatusBarHeight())) / (altop+1) - (this.altoc + 2 * this.cpad)) / 2.0);

        } else {

            posmontony = (int) (scorrp*(Height()-getStatusBarHeight()) / 3 + (scorrp*(Height()-getStatusBarHeight()) / 3 - (this.altoc + 2 * this.cpad))/2);
        }

        ll.addView(this.Imonton = new ImageView(this));
        // The pile is one card wide plus round(pbaraja/3) offsets, each of
        // round(sepm*anchoc/oancho) pixels, so stacked cards show as a fan. For example, 40 cards
        // in HD with anchoc 220 gives 13 offsets of 6, for a width of 298.
        this.Imonton.getLayoutParams().width = (int) (this.anchoc+Math.round(pbaraja/3.0)*Math.round(sepm*this.anchoc / this.oancho));
        this.Imonton.getLayoutParams().height = altoc;


        RelativeLayout.LayoutParams imontparms = (RelativeLayout.LayoutParams) this.Imonton.getLayoutParams();

        if (!oland) this.posmontonx = 0;
        else if (this.njugs != 3) this.posmontonx = (int) (4 * this.cpad + Width() * 0.225 + dpx -this.altoc*0.5);
        else {
            if (sentidoreloj) this.posmontonx = (int) (4 * this.cpad + Width() * 0.25 + dpx -this.altoc*0.5);
            else this.posmontonx=(int) (Width() * 0.15 -this.altoc*0.5);
        }
        imontparms.setMargins(this.posmontonx+this.cpad, this.posmontony + this.cpad, 0, 0);


        this.Imonton.setLayoutParams(imontparms);

        this.Imonton.setOnClickListener(this);
        // Imonton and Imontonsup both use id 5000.
        this.Imonton.setId(5000);

        ll.addView(this.Imontonsup = new ImageView(this));
        this.Imontonsup.getLayoutParams().width = anchoc + 2 * this.cpad;
        this.Imontonsup.getLayoutParams().height =this.altoc  + 2 * this.cpad;


        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius((float)(this.altoc / 18.0) );
        this.Imontonsup.setBackground(shape);
        setBackgroundEmpty(Imontonsup);


        this.Imontonsup.setPadding(this.cpad, this.cpad, this.cpad, this.cpad);

        this.Imontonsup.setOnClickListener(this);
        this.Imontonsup.setId(5000);

        this.Imontonsup.setImageBitmap(rback);


        for (int i = 0; i < 21; i++) {
            Bcartas[i]=new ImageView(this);
            ll.addView(Bcartas[i]);


            Bcartas[i].getLayoutParams().width = this.anchoc + 2 * this.cpad;
            Bcartas[i].getLayoutParams().height = this.altoc + 2 * this.cpad;

            GradientDrawable shape2 = new GradientDrawable();
            shape2.setCornerRadius((float) (this.altoc / 18.0));
            Bcartas[i].setBackground(shape2);

            setBackgroundEmpty(Bcartas[i]);


            Bcartas[i].setScaleType(ImageView.ScaleType.MATRIX);


            // The local player's slots start hidden and disabled; each id equals its slot index, 0
            // to 20.
            Icartas[this.hjug][i]=new ImageView(this);
            Icartas[this.hjug][i].setVisibility(View.GONE);
            Icartas[this.hjug][i].setEnabled(false);
            ll.addView(Icartas[this.hjug][i]);
            Icartas[this.hjug][i].getLayoutParams().width = (int) (this.anchoc);
            Icartas[this.hjug][i].getLayoutParams().height = (int) (this.altoc);
            Icartas[this.hjug][i].setScaleType(ImageView.ScaleType.MATRIX);

            Icartas[this.hjug][i].setOnLongClickListener(this);
            Icartas[this.hjug][i].setOnClickListener(this);
            Icartas[this.hjug][i].setId(i);

        }


        // carta must hold at least pbaraja entries; each one starts as (0,0,0).
        for (int i=0;i<this.pbaraja;i++){
            carta[i] = new tcarta(0,0,0);
        }


        RelativeLayout.LayoutParams textparms2 = (RelativeLayout.LayoutParams) findViewById(R.id.textPartida).getLayoutParams();

        if (mospar != 2 && (mospar != 1 || pungana != 1)) {
            if (oland) {

                RelativeLayout.LayoutParams textmarcparms = (RelativeLayout.LayoutParams) findViewById(R.id.textViewPartida).getLayoutParams();

                textmarcparms.addRule(RelativeLayout.ALIGN_LEFT, R.id.textPartida);

                textmarcparms.addRule(RelativeLayout.BELOW,R.id.textPartida);

            }
            else  {

                textparms2.addRule(RelativeLayout.ALIGN_LEFT, R.id.textViewPartida);

                textparms2.addRule(RelativeLayout.ABOVE, R.id.textViewPartida);

                // In portrait, textPartida is first tied above textViewPartida. textparms2 is then
                // switched to textViewPartida's parameters, so the parent alignment and margins
                // set below apply to textViewPartida, not textPartida.
                textparms2=  (RelativeLayout.LayoutParams) findViewById(R.id.textViewPartida).getLayoutParams();

            }

        }

        textparms2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


        if ( oland) {
            textparms2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            textparms2.setMargins(this.posmontonx + this.cpad*2, this.posmontony+ this.altoc+ this.cpad*2, 0, 0);
        } else {
            textparms2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            if (mospar==2 || (mospar==1 && pungana==1)) {
                textparms2.setMargins((int) (15 * this.TEsc), 0, 0, (int) (6 * this.TEsc));
            }
            else {
                textparms2.setMargins((int) (15 * this.TEsc), 0, 0, (int) (this.TEsc * 3));

            }

        }

        if (mospar==0) {
            findViewById(R.id.textPartida).setVisibility(View.GONE);
            findViewById(R.id.textViewPartida).setVisibility(View.GONE);

        }


        if (!online) {

            if (oland) {
                int menuicoheight = BitmapFactory.decodeResource(getResources(), R.drawable.abc_ic_menu_moreoverflow_normal_holo_dark).getHeight();
                double dpc= Math.max(( (Height()-getStatusBarHeight()) * 0.0021), ( (Width()-getStatusBarHeight()) * 0.0021));

                int margver = (int) ((scorrp * (Height()-getStatusBarHeight()) / 2) - menuicoheight / 2);
                int marghor;

                RelativeLayout.LayoutParams menuh = (RelativeLayout.LayoutParams) findViewById(R.id.imenu).getLayoutParams();


                // By operator precedence this reads (three players clockwise) or two players. In
                // every other case the menu keeps at least a card width plus 7 pads, or 10% of the
                // width, from the right edge.
                if (this.njugs == 3 && this.sentidoreloj  || this.njugs==2)
                  {
                      marghor=(int)(dpc*3);
                      menuh.setMargins(0, 0, marghor, margver);
                }   else {
                    marghor=(int)Math.max((anchoc + this.cpad*7), Width()*0.1);
                    menuh.setMargins(0, 0, marghor, margver);
                }

            }
            findViewById(R.id.imenu).setVisibility(View.VISIBLE);

        }


        // Mutable, the same width as Imonton and one card high, so the pile can be drawn through
        // monCan.
        this.monBmp = Bitmap.createBitmap(this.Imonton.getLayoutParams().width, altoc, conf); // this creates a MUTABLE bitmap
        this.monCan = new Canvas(this.monBmp);


        this.Imonton.setImageBitmap(this.monBmp);

        RelativeLayout.LayoutParams textparcart = (RelativeLayout.LayoutParams) findViewById(R.id.TV_NCartas).getLayoutParams();

        textparcart.setMargins(
                this.posmontonx+ Imonton.getLayoutParams().width + this.cpad*2,
                (int) (this.posmontony+altoc + this.cpad-TSize*0.55*1.4-altoc*0.016),0,0);



        findViewById(R.id.TV_NCartas).setPadding(
                (int)(this.altoc * 0.025),
                (int)(this.altoc * 0.008),
                (int)(this.altoc * 0.025),
                (int)(this.altoc * 0.008)
        );


        this.bPasar = creaboton2(R.id.buttonPasar, 2000, 7*TSize);
        this.bApuesta = creaboton2(R.id.buttonApuesta, 2001,7*TSize);
        this.bDoblar = creaboton2(R.id.buttonDoblar, 2002, 7*TSize);
        this.bMuerto = creaboton2(R.id.buttonMuerto, 2003,7*TSize);
        this.bAbrir = creaboton2(R.id.buttonAbrir, 2004,7*TSize);

        this.bOferta = creaboton2(R.id.buttonOferta, 2005,7*TSize);
        this.bNooferta = creaboton2(R.id.buttonNooferta, 2006,7*TSize);


        if (Rootncartas != 0 && !online)
        {
            this.cargar = true;

          } else {
            this.rcar=-1;
            this.rdesc=false;
            nuevo(cargaGuardada);
            if (cargaGuardada){

                carga("");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("ncartas",0);
                editor.commit();

            }


        this.cargar = false;
        if (this.demostracion && this.ordpri==hjug) {
            // In demo mode, when the first player is hjug, the first move waits twice the normal
            // delay.
            JugDemo(vel*2);   //El primer movimiento tarda más en empezar
        }


    }

        salir = false;


        findViewById(R.id.LayoutMarc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (findViewById(R.id.ScrollMarc).getVisibility() == View.VISIBLE) {
                    ocultamarc();
                }
            }
        });

        findViewById(R.id.tableMarc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.textPartida).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The scoreboard opens only when not paused and once some points have been
                    // announced.
                    if (!Activity1.this.pausado && npunts>0) vermarcador(ll);

            }
        });

        findViewById(R.id.textViewPartida).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Activity1.this.pausado && npunts>0) vermarcador(ll);

            }
        });
        findViewById(R.id.LayoutP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.ScrollMarc).getVisibility() == View.VISIBLE) {
                   ocultamarc();
                }
            }
        });

        ((ImageView) findViewById(R.id.imenu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (findViewById(R.id.ScrollMarc).getVisibility() == View.VISIBLE) {
                    ocultamarc();
                } else {
                    // Opens the context menu registered on LayoutP.
                    openContextMenu(findViewById(R.id.LayoutP));

                }

                getPackageName().equals("com.selbeno.sieteymedia_on");

            }
        });

    }

    public class tcarta {
        int valor, palo, numap;


        public tcarta(int val, int pal, int serial) {

            this.valor=val;
            this.palo=pal;
            this.numap=serial;


        } //palo: 1 oro, 2 copa, 3 espada, 4 basto

        public String getbitmapname() {
            String pal;
            int cval2;
            if (palo == 1) pal="oro";
            else if(palo==2) pal="cop";
            else if(palo==3) pal="esp";
            else  pal="bas";

            // File numbers skip 8 and 9, so values above 7 are shifted by two. Value 8 maps to
            // "10" and value 10 maps to "12", so an HD card name looks like "oro12hd".
            if (this.valor>7) cval2=this.valor+2;
            else cval2=this.valor;

            if (cartashd) return pal + Integer.toString(cval2)+"hd";
            else return pal+ Integer.toString(cval2) ;
        }

    }

}
