package com.selbeno.sieteymedia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class Activity1 extends recordutils implements
		MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnLongClickListener{
	static int anuncioi;
	int ncartas;
	int pbaraja;
	int njugs;
	int hjug;
	int ojug;
	int rcar;
	boolean rdesc;
	boolean rmont;
	int ordpri;
	int nordpri;
	boolean sentidoreloj;
	int npunts;
	int pbanca;
	int[][] cub; 
	int[][] apuesta;
	int[][] apmuerto;
	int[] nivel;
	float[] tipojug;
	int[][] puntos;
	int[] banca;
	tcarta[] carta;
	tcarta[][]	cartasjug;
	int[] oferta;
	TextView[] Tjug;
	int[] ncj;
	int vel;
	String[] nombres;
	int ctapete;
	int cdorso;
	int cmarcador;
	boolean nofiligrana;
	boolean pausado;
	int hpausado;
	boolean sonido;
	int mospar;
	boolean demostracion;
	boolean dep;
	boolean numgrandes;
	boolean pnuevo;
	int tipojuego;
	int pungana;
	int total=100;
	int pminapuesta=5;
	int pmaxapuesta=25;
	int pmaxrondas=10;
	int pmaxrondasp=25;
	boolean paplibrefig = false;
	boolean paplibre = false;
	boolean papsigs = true;
	boolean papdoblar = true;
	boolean papmuerto = true;
	boolean papmult=true;
	boolean papult=false;
	boolean pdoble7m=true;
	boolean pbdoble7m=false;
	boolean pbcuad7m= false;
	int ncarjug;
	int numap;
	int mosncartas;
	
	boolean pcbanca=false;
	AlertDialog alertDialog;
	Handler HandlerI;
	int TSize;
	
	
	/**
	 * Reads the global settings; call after njugs and tipojuego are set, since both change what is
	 * read.
	 */
	public void cargaconf(){
		SharedPreferences Preferences = getSharedPreferences("SieteyMedia", 0);
		sentidoreloj  =  Preferences.getBoolean("PSentidoreloj", false);
		sonido = Preferences.getBoolean("sonido", true);
		mospar = Preferences.getInt("mospar2", 2);
		vel  = Preferences.getInt("vel", 1000);
		// These overrides must come before the demo multiplier below, so with dep set vel ends at
		// 15 (10 * 1.5), not 10.
		if(demostracion && dep){
			vel=10;
			sonido=false;
			pungana=1000000;
		}
		ctapete = Preferences.getInt("ctapete", 0);
		cdorso = Preferences.getInt("cdorso", 0);
		nofiligrana = Preferences.getBoolean("nofiligrana", false);
		numgrandes= Preferences.getBoolean("numgrandes", true);
		cmarcador = Preferences.getInt("cmarcador", 0);
		mosncartas = Preferences.getInt("mosncartas", 1);
		pbanca = Preferences.getInt("PBanca", 1);
		pmaxrondas = Preferences.getInt("PRondas", 10);
		pmaxrondasp = Preferences.getInt("PMaxrondas", 10);
		total = Preferences.getInt("PTotal", 100);
		pminapuesta = Preferences.getInt("PMinapuesta", 5);
		pmaxapuesta = Preferences.getInt("PMaxapuesta", 25);
		// A negative stored cap means no cap: it becomes the whole bank of chips, e.g. total 100
		// with 4 players gives 400.
		if(pmaxapuesta<0) pmaxapuesta=total*njugs;
		// Game type 0 keeps its own copy of these four rules under the "Punt" keys, so changing
		// one game type never alters the other.
		if(tipojuego == 0){
			pdoble7m = Preferences.getBoolean("PDoble7mPunt", true);
			pbdoble7m = Preferences.getBoolean("PBdoble7mPunt", false);
			pbcuad7m = Preferences.getBoolean("PBcuad7mPunt", false);
			papmult= Preferences.getBoolean("PApmultPunt", true);
		} else {
			pdoble7m = Preferences.getBoolean("PDoble7m", true);
			pbdoble7m = Preferences.getBoolean("PBdoble7m", false);
			pbcuad7m = Preferences.getBoolean("PBcuad7m", false);
			papmult= Preferences.getBoolean("PApmult", true);
		}
		pcbanca= Preferences.getBoolean("PCbanca", false);
		paplibrefig = Preferences.getBoolean("PAplibrefig", false);
		paplibre = Preferences.getBoolean("PAplibre", false);
		papsigs = Preferences.getBoolean("PApsigs", true);
		papdoblar = Preferences.getBoolean("PApdoblar", true);
		papmuerto = Preferences.getBoolean("PApmuerto", true);
		papult = Preferences.getBoolean("PApult", false);

		
		// Demo games run slower, e.g. the default 1000 becomes 1500.
		if(demostracion){	
			vel=(int) (vel * 1.5);
		}
	}
	
	/**
	 * Rebuilds the scoreboard from scratch: a header row of names, then one row per finished
	 * round, with the newest round at the bottom.
	 */
	public void actmarcador(){
		TableLayout tableL = (TableLayout) findViewById(R.id.tableMarc);
		tableL.removeAllViews();
		TableRow.LayoutParams lParams;
		lParams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.FILL_PARENT);
		int n=this.njugs;
		// With pbanca 3 in game type 1 the last player is left off the board; carga uses the same
		// rule for its summary.
		if(pbanca==3&&tipojuego==1){
			n=this.njugs - 1;
		}

		TextView txt;
		TableRow row0 = new TableRow(this);
		TableRow row0b = new TableRow(this);
		int j;
		// Rows are inserted at index 0 while counting down, so they end up in ascending round
		// order. row0 and row0b are name rows with transparent text. They sit above and below the
		// visible table and size it without showing.
		for(int i=npunts; i >=0; i--){
			TableRow row = new TableRow(this);
			j=0;
			// j is the best score of round i. With a single player the search starts from total,
			// so that player is highlighted only when at or above it.
			if(i > 0){
				if(n==1) j=this.total;
				else j=this.puntos[0][i - 1];
				for (int l = 0; l < n; l++) {
					if(this.puntos[l][i - 1] > j && (tipojuego==0 || npunts>1)){
						j=this.puntos[l][i - 1];
					}
				}													
			}
			// Columns are also inserted at index 0, so player 0 ends up leftmost.
			for (int p = n - 1; p >= 0; p--) {
				txt = new TextView(this);
				txt.setLayoutParams(lParams);
				txt.setTypeface(Typeface.DEFAULT_BOLD);
				txt.setGravity(Gravity.CENTER);
				if(i == 0){
					// Taller screens (height/width of 1.5 or more) get smaller header text so the
					// names fit.
					if(Height()*1.0/Width()<1.5){
						txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (TSize * 0.6));
					}else{
						txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (TSize * 0.5));
					}

					txt.setPadding((int) (TSize/1.5),0,(int) (TSize/1.5),0);
					txt.setMaxLines(1);
					txt.setEllipsize(TruncateAt.END);
					// Each name gets an equal share of the width, e.g. width 1080 and TSize 60
					// with 4 players gives (1080 - 40) / 4 = 260 px.
					txt.setMaxWidth((Width()-((int) (TSize/3.0))*2)/n);
					txt.setMinWidth(TSize*2);
					String texto = nombre(p);
					txt.setText(texto);
					txt.setTextColor(Color.TRANSPARENT);
					row0.addView(txt,0);
					
					txt = new TextView(this);
					txt.setLayoutParams(lParams);
					txt.setTypeface(Typeface.DEFAULT_BOLD);
					txt.setGravity(Gravity.CENTER);
					if(Height()*1.0/Width()<1.5){
						txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (TSize * 0.6));
					}else{
						txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (TSize * 0.5));
					}

					txt.setPadding((int) (TSize/1.5),0,(int) (TSize/1.5),0);
					txt.setMaxLines(1);
					txt.setEllipsize(TruncateAt.END);
					txt.setMaxWidth((Width()-((int) (TSize/3.0))*2)/n);
					txt.setMinWidth(TSize*2);
					txt.setText(texto);
					txt.setTextColor(Color.TRANSPARENT);
					row0b.addView(txt,0);
					
					txt = new TextView(this);
					if(Height()*1.0/Width()<1.5){
						txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (TSize * 0.6));
					}else{
						txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (TSize * 0.5));
					}

					txt.setLayoutParams(lParams);
					txt.setPadding((int) (TSize/4.0),0,(int) (TSize/4.0),0);
					txt.setTypeface(Typeface.DEFAULT_BOLD);
					txt.setGravity(Gravity.CENTER);
					txt.setMaxLines(1);
					txt.setEllipsize(TruncateAt.END);
					txt.setMaxWidth((Width()-((int) (TSize/3.0))*2)/n);
					txt.setMinWidth(TSize*2);
					txt.setText(texto);
					txt.setTextColor(getResources().getColor(R.color.tmarcador));
					row.addView(txt,0);

				}
				else{
					txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (TSize * 0.705));
				    txt.setPadding((int) (TSize/1.5),0,(int) (TSize/1.5),0);
    				txt.setText(Integer.toString(this.puntos[p][i - 1]));
    				// In game type 1 the first round is never highlighted. Ties with the best
    				// score are all highlighted.
    				if(this.puntos[p][i - 1] >= j && (tipojuego==0 || i>1)){
						txt.setTextColor(Color.argb(255, 50, 205, 50));
					}
					// Underlines the player who held the bank that round. A banca of -1 matches no
					// one.
					if(banca[i - 1] == p){
						txt.setPaintFlags(txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					}
					row.addView(txt,0);

				}			
		     }
		     // row0b is added once but only filled in the i == 0 pass. Its name cells appear then.
		     if(i==npunts) tableL.addView(row0b,0);
			 row.setBackgroundColor(getResources().getColor(R.color.marcador));
			 row.setPadding(0, TSize/8, 0, TSize/8);
		     tableL.addView(row,0);
		     if(i==0){
		    	 row0.setPadding(0, TSize/8, 0, TSize/8);
		    	 tableL.addView(row0,0);
		     }
		}

	} 
	/**
	 * Restores a saved game from the slot prefix sjug. A stored ncartas of 0 means the slot is
	 * empty, and nothing is changed.
	 */
	public void carga(String sjug) {	
		SharedPreferences Preferences = getSharedPreferences("SieteyMedia", 0);
		int bcarga = Preferences.getInt(sjug + "ncartas",0);
		if(bcarga == 0){
			showToast(getString(R.string.nocarga));
			return;
		}
		ncartas = bcarga;
		pbaraja = Preferences.getInt(sjug + "pbaraja", pbaraja);
		this.njugs = Preferences.getInt(sjug + "njugs",0);
		this.online = Preferences.getBoolean(sjug + "online",false);
		this.ordpri = Preferences.getInt(sjug + "ordpri",0);
		this.nordpri = Preferences.getInt(sjug + "nordpri",0);
		this.pausado = Preferences.getBoolean(sjug + "pausado", false);
		this.hpausado = Preferences.getInt(sjug + "hpausado", 0);
		this.demostracion = Preferences.getBoolean(sjug + "demostracion", false);
		this.npunts = Preferences.getInt(sjug + "npunts", 0);
		this.ncarjug = Preferences.getInt(sjug + "ncarjug", 0);
		for (int i = 0; i < pbaraja; i++) {
			carta[i].valor = Preferences.getInt(sjug + "cartavalor" + i, 0);
			carta[i].palo = Preferences.getInt(sjug + "cartapalo" + i, 0);
			carta[i].numap = Preferences.getInt(sjug + "cartanumap" + i, 0);
		}
		for (int i = 0; i < npunts ; i++) {
			banca[i] = Preferences.getInt(sjug + "banca" + i, -1);
		}
		for (int i = 0; i < this.njugs; i++) {
			this.nivel[i] = Preferences.getInt(sjug + "nivel"+ i, 0);
			this.oferta[i] = Preferences.getInt(sjug + "oferta"+ i, 0);
			for (int d = 0; d < 3; d++){
				this.cub[i][d] = Preferences.getInt(sjug +d+ "cub"+ i, 0);
				this.apuesta[i][d] = Preferences.getInt(sjug +d+ "apuesta"+ i, 0);
				this.apmuerto[i][d] = Preferences.getInt(sjug +d+ "apmuerto"+ i, 0);
			}
			this.tipojug[i] = Preferences.getFloat(sjug + "tipojug" + i, 0);
			this.ncj[i] = Preferences.getInt(sjug + "ncj" + i, 0);
			Tjug[i].setText(nombre(i));
			// Hand cards are matched by suit and value to objects already in carta, so hands share
			// the deck's objects. If nothing matches, the slot keeps its previous card.
			for (int p = 0; p < this.ncj[i]; p++) {
				int valc = Preferences.getInt(sjug + "carta" + i + "valor" + p, 0);
				int palc = Preferences.getInt(sjug + "carta" + i + "palo" + p, 0);
				for (int j = 0; j < pbaraja; j++) {
					if ( palc == carta[j].palo && valc == carta[j].valor) {
						this.cartasjug[i][p] = carta[j];
					}
				}
			}
			for (int p = 0; p < this.npunts; p++) {
				puntos[i][p] = Preferences.getInt(sjug + i + "puntos" + p, 0);
			}
			if (i == this.ordpri) {
				Tjug[i].setTextColor(Color.BLACK);
			}else{
				Tjug[i].setTextColor(Color.WHITE);
			}
		}
		this.rcar = Preferences.getInt(sjug + "tirada", -1);
		this.rdesc = Preferences.getBoolean(sjug + "rdesc", true);
		this.rmont = Preferences.getBoolean(sjug + "rmont", true);
		this.ojug = Preferences.getInt(sjug + "ojug",0);
		for (int i = 0; i < 5; i++) {
			nombres[i] = Preferences.getString(sjug + "nombre" + i,"");
		}
		tipojuego = Preferences.getInt(sjug + "tipojuego", tipojuego);
		pungana = Preferences.getInt(sjug + "pungana",10);
		pbanca = Preferences.getInt(sjug + "pbanca",0);
		total = Preferences.getInt(sjug + "total",0);
		pminapuesta = Preferences.getInt(sjug + "pminapuesta",0);
		pmaxapuesta = Preferences.getInt(sjug + "pmaxapuesta",0);
		paplibrefig = Preferences.getBoolean(sjug + "paplibrefig", false);
		paplibre = Preferences.getBoolean(sjug + "paplibre", false);
		papsigs = Preferences.getBoolean(sjug + "papsigs", true);
		pmaxrondas = Preferences.getInt(sjug + "pmaxrondas",10);
		pmaxrondasp = Preferences.getInt(sjug + "pmaxrondasp",25);
		pdoble7m = Preferences.getBoolean(sjug + "pdoble7m", false);
		pbdoble7m = Preferences.getBoolean(sjug + "pbdoble7m", false);
		pbcuad7m = Preferences.getBoolean(sjug + "pbcuad7m", false);
		papdoblar = Preferences.getBoolean(sjug + "papdoblar", false);
		papmuerto = Preferences.getBoolean(sjug + "papmuerto", false);
		papmult = Preferences.getBoolean(sjug + "papmult", false);
		papult = Preferences.getBoolean(sjug + "papult", false);
		numap = Preferences.getInt(sjug + "numap", 0);
		pcbanca= Preferences.getBoolean(sjug + "pcbanca", false);
		pnuevo= Preferences.getBoolean(sjug + "pnuevo", false);
		selrec();
		boolean BandOf = false;
		// BandOf is set when any player has an offer of 0 or more. It sends resume to the
		// bank-offer path in game type 1.
		for (int i = 0; i < this.njugs; i++) {
			if(this.oferta[i]>=0) BandOf=true;
			int order=i;
			if(order!=hjug){
				dcarord(order);
			}
		}
		RelativeLayout layoutArea = (RelativeLayout) findViewById(R.id.LayoutP);

		layoutArea.requestLayout();
		layoutArea.invalidate();

		
		dcarjug();
		dcarmon();		
		dncartas();
		partida(mospar);
		int n=this.njugs;
		if(pbanca==3&&tipojuego==1)	n=this.njugs - 1;
		if(this.npunts > 0){
			actmarcador();
		}
		findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
		Depuracion("carga:"+anuncioi+" "+hpausado+" "+pausado, false);
		// A pending new game skips every resume step below. The runnable checks pnuevo again
		// because it runs 500 ms later and the flag may have been cleared by then.
		if(pnuevo){
			HandlerI.postDelayed(new Runnable(){
		        public void run(){
		        	if(pnuevo){
						findViewById(R.id.blackLayout).setVisibility(View.GONE);
						pnuevo=false;
		        		nuevo4(!sjug.equals("Root"));
		        	}
		        }
		    }, 500);
			return;
		}else HandlerI.postDelayed(new Runnable(){
	        public void run(){
	        	findViewById(R.id.blackLayout).setVisibility(View.GONE);
	        }
	    }, 500);
		
		// hpausado 100 skips all resume branches. Only that value can show the end-of-hand dialog
		// further down.
		if(hpausado!=100){
			if(BandOf && this.tipojuego==1){
				if(this.pausado && !this.online ){
					if(hpausado!=0){
						contbanca(false);		
				        	
					}else if(this.ojug != 	this.hjug && this.ojug != -1){
						ordbanca(this.ojug,this.vel * 2);
					}
				}else if(this.demostracion) JugDemo(vel);
				else if(!(this.ojug == this.ordpri)){
					bbanca();
				}
			} else if(this.pausado && !this.online ){
				if(hpausado!=0){
					continua();		
			        	
				}else if(this.ojug != 	this.hjug && this.ojug != -1){
					ordenador(this.ojug,this.vel * 2);
				}
			}else if(this.demostracion) JugDemo(vel);
			else if(!(this.ojug == this.ordpri)){
				bcomprobar();
				abrirhjug(false);
			}
		}
		String puntgana="";
		// Skips the summary while another dialog is showing, so dialogs are never stacked.
		if(alertDialog==null || !alertDialog.isShowing()){
		if(this.npunts > 0){
				for(int p=0; p<n;p++){
					String espacio="";
					// An empty name for player 0 gets two extra spaces before the colon.
					if(p==0&&nombres[p].equals("")) espacio="  ";
					puntgana+=nombre(p)+espacio+": "+puntos[p][npunts-1];
					// Shows the running total and this round's change, e.g. 35 after 20 reads "35
					// (15)". In the first round the change equals the total.
					if(npunts==1) puntgana+=" ("+puntos[p][npunts-1]+")";
					else puntgana+=" ("+(puntos[p][npunts-1]-puntos[p][npunts-2])+")";
					if(p<n-1) puntgana+="\n";
				}
			}
		if((this.juggana()!= -1)){
			ganpar(puntgana,false);
			if(!this.online && !this.demostracion){
				mostrarmarc();
			}
		}
		else if(this.ojug == ordpri && !this.online && !this.demostracion && hpausado==100){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(puntgana)
	        	.setCancelable(false)
	        	.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dia, int id) {
	        			siguientemano();
	        		}
	        	})
		        .setNeutralButton(getString(R.string.marcador), new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dia, int id) {
						RelativeLayout layoutArea = (RelativeLayout) findViewById(R.id.LayoutP);
	        			vermarcador(layoutArea);
	        		}
	        	});
			alertDialog = builder.create();
			// Showing a dialog on a finishing activity throws, so it is skipped then.
			if(!this.isFinishing()){
				alertDialog.show();
			}
			mostrarmarc();
		}}
	}
	public void demo(){
		demostracion=true;
		JugDemo(vel);
	}
}
