package com.selbeno.sieteymedia;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Game screen: deals cards to the players and the "ordpri" hand, tracks bets per hand, and saves
 * the game on pause so it can be reloaded on resume.
 */
public class Activity1 extends recordutils 
		implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnLongClickListener{
	
    static int anuncioi;
    static boolean anunciof;
   
    //ancho y alto tapa carta central
    int anchoc;
    int altoc;
    
    MButton bApuesta;
    MButton bPasar;
    MButton bDoblar;
    MButton bMuerto;
    MButton bAbrir;
	
    int tipojuego;
	int pbaraja;               //numero de cartas de la baraja
	int numap;
    int npunts;
    int pminapuesta=5;// apuesta minima
    boolean papmult=true; // con apuestas multiplicadores

    boolean pausado;
	int ojug;
	int ncartas;      //cartas tomadas de la baraja
	int ordpri;
	int hjug;
	int ncarjug;
	int hpausado;
    
    int vel;

	int[] ncj;          //numero de cartas de cada jugador
	tcarta[] carta;
	tcarta[][] cartasjug;
	ImageView[][] Icartas;
	int[][] puntos;// puntuacion de cada jugador
    
    int[] oferta;
    
    int[][] apuesta;
    
    int[][] apmuerto; 

    int mosncartas;   //para mostrar numero cartas restantes  

    Handler HandlerJ1;
    Handler HandlerJ2;
    Handler HandlerC4O;
    Handler HandlerC4J;
    Handler HandlerC1;
    Handler HandlerC2;
    Handler HandlerHjug;
    Handler HandlerOrd1;
    Handler HandlerOrd2;
    Handler HandlerN;
    Handler HandlerCont;
    Handler HandlerI;
    
    boolean salir;
    boolean demostracion;
    
    boolean pnuevo;
    
    //indice de la carta tapada de cada jugador por apuesta, -1 si no hay
    int[][] cub;
    
    boolean cargar;
    
    AlertDialog alertDialog;
    Menu omenu;

    public class tcarta {

    	int valor,palo,numap;

    	public tcarta (int o, int p, int nap) {
    		
    		valor=o;
    		palo=p;
    		numap=nap;

         } 
    	
    	//1 oro,2 copa,3 espada,4 basto
    	public String getbitmapname(){
    		String b,c;
    		int d;
    		
	    	// Any palo other than 1, 2 or 3 is drawn as "bas".
	    	if(palo==1){
	    		c="oro";}
	    	else if(palo==2){
	    		c="cop";}
	    	else if(palo==3){
	    		c="esp";}
	    	else{
		    	c="bas";}
			//Las figuras se saltan el 8 y el 9 en el nombre de la imagen
			if (valor>7){
				// For example, valor 8 on palo 1 gives "oro10", or "oro10hd" when cartashd is set;
				// valor 7 stays "oro7".
				d=valor+2;}
			else {
				d=valor;
				}
	    		b=Integer.toString(d);
			if(cartashd)
		    	return c+b+"hd";
	    	else
		    	return c+b;
    	} 
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	int id = item.getItemId();
    	
		if (id==R.id.recomienda){
			if(pausado){
				showToast(getString(R.string.noturno));
				}
			else if(!demostracion){
				recomienda();
				}
    		}
    	// This is a separate chain from the recomienda check above, so recomienda falls through to
    	// the super call with no other action.
    	if(id==R.id.grabar){
    		graba("");
    	}	
		else if(id==R.id.cargar){
				carga("");
				}
		else if(id==R.id.opciones){
					startActivityForResult(new Intent(this,opciones1.class), 100);
					}
		else if(id==R.id.demo){
			demo();
			}
		else if(id==R.id.ayuda){
			startActivityForResult(new Intent(this,Ayuda.class), 101);
			}
		
		if(id==R.id.salir){
			onBackPressed();			
    		}
		
		if(id==R.id.cancelar){
			onCancelar();
    		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context menu items reuse the options handler, so both menus act the same.
		onOptionsItemSelected(item);
			return super.onContextItemSelected(item);		
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        	  super.onActivityResult(requestCode, resultCode, data);
        	  if (requestCode==100){
                  //al volver de opciones se reinicia la actividad con los mismos parametros
                  if (!online){
                	  
                	  	// Only the screen size extras are copied; Cargar and Demo are forced
                	  	// false, so the new game starts fresh.
                	  	Bundle extras = getIntent().getExtras();
    					Intent haciadonde = new Intent(this, Activity1.class);
                        haciadonde.putExtra("Anuncioi", anuncioi);
                        haciadonde.putExtra("Anunciof", anunciof);
                        haciadonde.putExtra("Cargar", false);

                        haciadonde.putExtra("Demo", false);
                        
                        haciadonde.putExtra("Height",extras.getInt("Height", 0));
                        haciadonde.putExtra("Width", extras.getInt("Width",0));
                        haciadonde.putExtra("StatusBar",extras.getInt("StatusBar", 0));

                        startActivity(haciadonde);
          					finish();
                       			} 
                    			} 
        		
        	  else if(requestCode==101&&data!=null&&data.getBooleanExtra("demo", false)){
				showToast(getString(R.string.nodemo));
				}
      	  }

	public void onPause() {         
    	
		super.onPause();
  	
		if(findViewById(R.id.ScrollMarc).getVisibility()==View.VISIBLE){
			findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
		}

		if(alertDialog != null){
			if(alertDialog.isShowing()){
				alertDialog.dismiss();}
			}
		
		//Paramos las animaciones
		HandlerJ1.removeCallbacksAndMessages(null);
		HandlerJ2.removeCallbacksAndMessages(null);
		HandlerC4O.removeCallbacksAndMessages(null);
		HandlerC4J.removeCallbacksAndMessages(null);
		HandlerC1.removeCallbacksAndMessages(null);
		HandlerC2.removeCallbacksAndMessages(null);
		HandlerHjug.removeCallbacksAndMessages(null);
		HandlerOrd1.removeCallbacksAndMessages(null);
		HandlerOrd2.removeCallbacksAndMessages(null);
		HandlerN.removeCallbacksAndMessages(null);
		HandlerCont.removeCallbacksAndMessages(null);
		HandlerI.removeCallbacksAndMessages(null);
		
		//Se graba la partida para recuperarla al volver
		if(!salir)
			if (!online){
				graba("Root");
				cargar=true;
			}
	}
	
	public void onResume() {   
		
		super.onResume();

		if(cargar){
    	    carga("Root");
		}

	}
	
    @Override 
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    	
    	// No menu while a new game is starting; while paused, the player only gets a toast.
    	if(!pnuevo){
    		if(!pausado){
    	        super.onCreateContextMenu(menu,view,menuInfo);
				MenuInflater mi = getMenuInflater();   
				mi.inflate(R.menu.menu_partida, menu);
				menu.findItem(R.id.recomienda).setVisible(!online);
				menu.findItem(R.id.opciones).setVisible(!online);
				menu.findItem(R.id.cancelar).setVisible(online);
				
				omenu=menu;
    		}
    		else showToast(getString(R.string.esperaturno));
    	}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
	    // The menu key is always consumed, even when LayoutP is hidden and no menu opens.
	    if (keyCode == KeyEvent.KEYCODE_MENU) {
				RelativeLayout LayoutP = (RelativeLayout) findViewById(R.id.LayoutP);
				if(LayoutP.getVisibility()==View.VISIBLE){
					openContextMenu(LayoutP);
					}
	        return true;
	    	}
		
		return super.onKeyDown(keyCode, event);
	}

	public void dncartas(){
		// Hidden once the deck is used up or mosncartas is not 0 or 1; with mosncartas 1 it shows
		// only the last 5 or fewer, e.g. pbaraja 40 and ncartas 36 shows 4.
		if (!(ncartas<pbaraja)||!(mosncartas==0||(mosncartas==1&&pbaraja-ncartas<=5))){
			findViewById(R.id.TV_NCartas).setVisibility(View.GONE);
		}
		else{
			((TextView)findViewById(R.id.TV_NCartas)).setText(Integer.toString(pbaraja-ncartas));
			findViewById(R.id.TV_NCartas).setVisibility(View.VISIBLE);
		}
	}

	public boolean onLongClick(View v) {
				if(findViewById(R.id.ScrollMarc).getVisibility()==View.VISIBLE){
			ocultamarc();
				}
				else{
					// The view id is the card index in the player's hand, so only ids below
					// ncj[hjug] react.
					if(v.getId()<ncj[hjug]&&!pausado){
						if(tipojuego==0||oferta[hjug]<0){
					borrarec();
			    	//si es la carta tapada se descubre
			    	if(v.getId()==cub[hjug][numap]){
			    		Icartas[hjug][cub[hjug][numap]].setImageBitmap(numeros(cartasjug[hjug][cub[hjug][numap]],anchoc,altoc,false));
			        	cub[hjug][numap]=-1;
				    if(tipojuego!=0&&ordpri!=hjug){
		       	bPasar.setVisibility(View.GONE);
					}
			        	} 
			    	// Revealing only is allowed for other players; a card is drawn only when
			    	// tipojuego is 0 or hjug is ordpri.
			    	if(tipojuego==0||ordpri==hjug)
			    		cartamon();
			   		}
		    	return true;
					}
				}
		return false;
	}
	
	/**
	 * Abre una nueva mano con una de las cartas del jugador
	 * @param jug jugador que abre
	 * @param car carta que pasa a la nueva mano
	 * @param mon numero de apuesta de la nueva mano
	 * @param car1 apuesta cuya carta tapada se descubre
	 */
	private void abrir(int jug, int car,int mon, int car1){
		// Both hands involved lose their covered card, so neither has a face-down card left.
		cub[jug][car1]=-1;
		cub[jug][mon]=-1;
		cartasjug[jug][car].numap=mon;
		if(jug==hjug){dcarjug();
		bAbrir.setVisibility(View.GONE);
		bPasar.setVisibility(View.GONE);}
		else
			dcarord(jug);
	}

	/**
	 * Habilita y controla el botón abrir
	 * @param dar indica si se abre automaticamente en lugar de mostrar el boton
	 */
	private void abrirhjug(boolean dar){
		// Opening needs multiplier bets and never applies to ordpri.
		if(papmult&&hjug!=ordpri){
			int ee=0,bb=0;
			//Cuenta las cartas de las apuestas 1 y 2
			for(int i=0; i<ncj[hjug];i++){
				if(cartasjug[hjug][i].numap==1)
					ee++;
				else if(cartasjug[hjug][i].numap==2)
					bb++;
				}
		if(tipojuego==0){
			if(ncj[hjug]==2){
				//Se puede abrir si las dos cartas son figuras
				if(cartasjug[hjug][0].valor>7&&cartasjug[hjug][1].numap<1&&cartasjug[hjug][1].valor>7){
    				if(dar)
    					abrir(hjug, 1, 1, 0);
    				else
    					bAbrir.setVisibility(View.VISIBLE);	
    		    	}
				} 
			else if(ncj[hjug]==3){
				if(cartasjug[hjug][1].numap==1&&cartasjug[hjug][2].numap<2&&cartasjug[hjug][2].valor>7){
					if(dar)
						abrir(hjug, 2, 2, 0);
					else
	    		    bAbrir.setVisibility(View.VISIBLE);	
	    	    	}
				} 
			else if(ncj[hjug]>3){
				// With more than 3 cards, opening a second hand needs the current bet to be 1,
				// exactly two cards in bet 1 and none in bet 2.
				if(numap==1&&ee==2&&bb==0&&cartasjug[hjug][ncj[hjug]-1].numap<2&&cartasjug[hjug][ncj[hjug]-1].valor>7){
					if(dar)
						abrir(hjug, ncj[hjug]-1, 2, 1);
					else
	    		    bAbrir.setVisibility(View.VISIBLE);	
	    	    	}   			
			}
			}
		else {		
			//Suma las apuestas del jugador
			int ap=0;
			// ap is what the player has already staked; e.g. with 20 points, ap 10 and pminapuesta
			// 5, 10 remain, enough to open at 2 cards but only just at 3, which needs 10.
			for (int i=0; i<3;i++ ){
				ap+=apmuerto[hjug][i]+apuesta[hjug][i];
				}
			if(ncj[hjug]==2){
				//Se puede abrir si las dos cartas son figuras y le quedan puntos para apostar
				if(cartasjug[hjug][0].valor>7&&cartasjug[hjug][1].numap<1&&cartasjug[hjug][1].valor>7
						&&(puntos[hjug][npunts-1]-ap)>=pminapuesta){	
    				if(dar)
    					abrir(hjug, 1, 1, 0);
    				else
    					bAbrir.setVisibility(View.VISIBLE);	
    		    	}
				} 
			else if(ncj[hjug]==3){
				if(cartasjug[hjug][1].numap==1&&cartasjug[hjug][2].numap<2&&cartasjug[hjug][2].valor>7
						&&(puntos[hjug][npunts-1]-ap)>=pminapuesta*2){
					if(dar)
						abrir(hjug, 2, 2, 0);
					else
	    		    bAbrir.setVisibility(View.VISIBLE);	
	    	    	}
				} 
			else if(ncj[hjug]>3){
				if(numap==1&&ee==2&&bb==0&&(puntos[hjug][npunts-1]-ap)>=pminapuesta
						&&cartasjug[hjug][ncj[hjug]-1].numap<2
						&&cartasjug[hjug][ncj[hjug]-1].valor>7
						&&(puntos[hjug][npunts-1]-ap)>=pminapuesta){
					if(dar)
						abrir(hjug, ncj[hjug]-1, 2, 1);
					else
	    		    bAbrir.setVisibility(View.VISIBLE);	
	    	    	}   			
			}	
		}
		}
	}
	
	private void cartamon(){
		
		bDoblar.setVisibility(View.GONE);
		bMuerto.setVisibility(View.GONE);
		bAbrir.setVisibility(View.GONE);
    	//el jugador toma la siguiente carta de la baraja para la apuesta actual
	    cartasjug[hjug][ncj[hjug]]=carta[ncartas];
	    cartasjug[hjug][ncj[hjug]].numap=numap;
	    // The first card of each bet is kept face down, except for ordpri.
	    if(cub[hjug][numap]==-1&&hjug!=ordpri)
	    	cub[hjug][numap]=ncj[hjug];
		ncj[hjug]++;
		if(ncj[hjug]>ncarjug)
			ncarjug=ncj[hjug];
			abrirhjug(false);
			//Puntos de la apuesta actual, las figuras valen medio
			double jpt=0;
			for(int j=0;j<ncj[hjug];j++){
				if(cartasjug[hjug][j].numap==numap)
					jpt+=cartasjug[hjug][j].valor>7?0.5:cartasjug[hjug][j].valor;
			}
			// The bust check is skipped for bets that have apmuerto.
			if(apmuerto[hjug][numap]==0){
				//Se pasa de siete y media
				if(jpt>7.5){
					cub[hjug][numap]=-1;
				showToast(getString(R.string.jugsepasa));
					bPasar.setVisibility(View.GONE);
					bApuesta.setVisibility(View.GONE);
					psonido(R.raw.cantar);
					ojug=hjug;
					hpausado=3;
					pausado=true;
					// The turn continues after vel*1.85 ms, e.g. 1850 for vel 1000, only if still
					// paused and offline.
					HandlerHjug.postDelayed(new Runnable() {
				        @Override
				        public void run() {
							if(pausado&&!online)
								continua();
				        }
				    } 
				 , (int)(vel*1.85));
				}
				else {
					bPasar.setVisibility(View.VISIBLE);
					psonido(R.raw.echar);
				}
			}
	    	ncartas++;
		dcarjug();
	    dcarmon();
	    dncartas();
    }
	
	//Obtener el maximo numero apuesta del jugador
	public int maxapm(int jugador){
		// Returns 0 when the player has no cards or no card with numap above 0.
		int maxi=0;
		for(int i=0; i<ncj[jugador];i++)
	    	if(cartasjug[jugador][i].numap>maxi)
	    		maxi=cartasjug[jugador][i].numap;
		return maxi;
	}
}
