package com.selbeno.sieteymedia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnLongClickListener {

	MButton bPasar, bApuesta, bDoblar, bMuerto,bOferta,bNooferta,bAbrir;
	public class tcarta {
		int valor,palo,numap;
		public tcarta(int valor,int palo,int num_ap) {
			this.valor=valor;
			this.palo=palo;
			this.numap=num_ap;
		}
		public String getbitmapname() {
			String t;
			int val=this.valor;
			// Values above 7 are shifted by 2 before naming the bitmap, so valor 8 gives "oro10"
			// and valor 10 gives "oro12".
			if (val>7) val+=2;
			// Suits 1 to 3 are named, and any other value falls back to "bas".
			if (this.palo==1)
				t="oro";
			else if (this.palo==2)
				t="cop";
			else if (this.palo==3)
				t="esp";
			else
				t="bas";
			if (cartashd == true) t+=Integer.toString(val)+"hd";
			else t+=Integer.toString(val);				
			return t;
		}
	}
	
	int njugs,ojug,hjug,ordpri,npunts,tipojuego,pminapuesta=5,pmaxapuesta=25,numap;
	boolean paplibrefig=false,paplibre=false,papsigs=true,papult=false;
	int ncj[],puntos[][],apuesta[][],apmuerto[][];
	int oferta[], banca[];
	int cub[][];
	tcarta[][] cartasjug;

	TextView [] Tjug;
	boolean pausado,demostracion,pnuevo,cartashd;
	int mospar;
	
	@Override
	public void onClick(View v) {
		// Taps are ignored during a demonstration or while a new game is starting.
		if ((demostracion==true)||(pnuevo==true)) return;
		// While the scoreboard is shown, any tap only hides it.
		if (findViewById(R.id.ScrollMarc).getVisibility()==View.VISIBLE) {
			ocultamarc();
			return;
		}
		// Card views use their index in the hand as their id.
		if ((v.getId()>=0)&&(v.getId()<ncj[hjug])) {    //Se ha pulsado una carta del jugador humano
			JugClick(v.getId());
			return;
		}
		else if (v.getId()==10000) {//marcador
			if ((pausado!=true)&&(npunts>0))
				vermarcador((RelativeLayout)findViewById(R.id.LayoutP));
		}
		else
		if (v.getId()==5000) { //c matar
			borrarec();
			if (pausado!=true) {
				// Outside game type 0, a non-negative offer from the human blocks asking for a
				// card.
				if ((tipojuego!=0)&&(oferta[hjug]>=0)) {
					psonido(R.raw.error);
					return;
				}
				// A player who is not the banker must bet before taking a card.
				if ((tipojuego!=0)&&(apuesta[hjug][numap]==0)&&(ordpri!=hjug)) {
					showToast(getString(R.string.sinapuesta));
					psonido(R.raw.error);
					return;
				} 
				cartamon();
				return;
			}
		} else if (v.getId()==2000) {
				borrarec();
				if (pausado!=true) {
					bPasar.setVisibility(View.GONE);
					bApuesta.setVisibility(View.GONE);
					bDoblar.setVisibility(View.GONE);
					bMuerto.setVisibility(View.GONE);
					bAbrir.setVisibility(View.GONE);
					psonido(R.raw.baza);
					ojug=hjug;
					continua();
					return;
				}
		} else if (v.getId()==2004) { //c abrir
			borrarec();
			abrirhjug(true);
			bAbrir.setVisibility(View.GONE);
			return;
		} else 
		if (v.getId()==2002) { //c apostar 2*pminapuesta
			borrarec();
			bPasar.setVisibility(View.GONE);
			bApuesta.setVisibility(View.GONE);
			bDoblar.setVisibility(View.GONE);
			bMuerto.setVisibility(View.GONE);
			apuesta[hjug][numap]=2*pminapuesta;
			partida(mospar);
			psonido(R.raw.baza);
			ojug=hjug;
			continua();
			return;
		} else if (v.getId()==2003) { //c muerto
			// Stops repeated taps from stacking a second dialog.
			if ((alertDialog!=null)&&(alertDialog.isShowing()==true)) return;
			borrarec();
			// The muerto stake leaves room for a fixed bet of 2*pminapuesta. With the defaults and
			// 30 points, the cap is min(25, 20) = 20.
			int maxap=Math.min(pmaxapuesta,puntos[hjug][npunts-1]-2*pminapuesta);
			// If the cap is below the minimum, the whole remainder becomes the muerto stake and no
			// picker is shown.
			if (maxap<pminapuesta) {
				apmuerto[hjug][numap]=maxap;
				cub[hjug][numap]=-1;
				bMuerto.setVisibility(View.GONE);
				bPasar.setVisibility(View.GONE);
				bApuesta.setVisibility(View.GONE);
				bDoblar.setVisibility(View.GONE);
				apuesta[hjug][numap]=2*pminapuesta;
				// Only this path skips the card when papult is set. Both dialog buttons always
				// deal a card.
				if (papult==false)
					cartamon();
				partida(mospar);
				psonido(R.raw.baza);
				ojug=hjug;
				continua();
				return;
			}
			int minpimp=1;
			if (apuesta[hjug][numap]==0) minpimp=pminapuesta;
			Activity1 actual = this;
			final RelativeLayout ll = new RelativeLayout(this);
			final NumberPicker np = new NumberPicker(this);
			np.setMaxValue(maxap);
			np.setMinValue(minpimp);
			np.setValue(pminapuesta);
			np.setWrapSelectorWheel(false);
			ll.setGravity(Gravity.CENTER);
			ll.addView(np);
			AlertDialog.Builder builder = new AlertDialog.Builder(actual);
			builder.setTitle(getString(R.string.pickermuerto));
			builder.setView(ll);
			builder.setPositiveButton(R.string.aceptar, new Dialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					np.clearFocus();
					apmuerto[hjug][numap]=np.getValue();
					cub[hjug][numap]=-1;
					bMuerto.setVisibility(View.GONE);
					bPasar.setVisibility(View.GONE);
					bApuesta.setVisibility(View.GONE);
					bDoblar.setVisibility(View.GONE);
					apuesta[hjug][numap]=2*pminapuesta;
					cartamon();
					partida(mospar);
					psonido(R.raw.baza);
					ojug=hjug;
					continua();
				}
			});
			// The neutral button is labelled with the cap so the maximum can be taken in one tap.
			builder.setNeutralButton(""+maxap, new Dialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					apmuerto[hjug][numap]=maxap;
					cub[hjug][numap]=-1;
					bMuerto.setVisibility(View.GONE);
					bPasar.setVisibility(View.GONE);
					bApuesta.setVisibility(View.GONE);
					bDoblar.setVisibility(View.GONE);
					apuesta[hjug][numap]=2*pminapuesta;
					cartamon();
					partida(mospar);
					psonido(R.raw.baza);
					ojug=hjug;
					continua();
				}
			});
			builder.setNegativeButton(R.string.cancelar,new Dialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {

				}
			});
			alertDialog = builder.create();
			// The dialog is only shown while the activity is not finishing, because showing a
			// window on a closing activity fails.
			if (isFinishing() == false) alertDialog.show();

			return;
		} else if (v.getId()==2005) { //c oferta					
			// When the human is the banker, the highest positive offer wins the bank. Seats are
			// scanned starting after the banker and wrapping round, and a tie keeps the earlier
			// seat because the comparison is strict. With banker 0, njugs 4 and offers 10, 15, 15
			// for seats 1 to 3, seat 2 wins.
			if (hjug==ordpri) { //la mayor oferta pasa a ser la banca
				int anu=-1;
				for (int ii=1;ii<njugs;ii++) {
					int jugac=ordpri+ii;
					if (jugac>=njugs) jugac=jugac-njugs;
					if (anu==-1) {
						if (oferta[jugac]>0) anu=jugac;
					} else {
						if (oferta[jugac]>oferta[anu]) anu=jugac;
					}
				}
				if (anu!=-1) {
					// The outgoing banker is paid the winning offer, and the new banker is charged
					// the same amount in the current round's points.
					puntos[ordpri][npunts-1]+=oferta[anu];
					Tjug[ordpri].setTextColor(Color.WHITE);
					ordpri=anu;
					banca[npunts-1]=anu;
					showToast(nombre(ordpri)+" "+getString(R.string.eslabanca)+" "+getString(R.string.por)+" "+oferta[anu]);
					Tjug[ordpri].setTextColor(Color.BLACK);
					puntos[ordpri][npunts-1]-=oferta[anu];
				}
				ojug=hjug;
				bOferta.setVisibility(View.GONE);
				bNooferta.setVisibility(View.GONE);
				contbanca(true);			
			} else {
				if ((alertDialog!=null)&&(alertDialog.isShowing()==true)) return;

				Activity1 actual = this;
				final RelativeLayout ll = new RelativeLayout(this);
				final NumberPicker np = new NumberPicker(this);									
				// The offer can be as large as all of the human's points in the current round.
				np.setMaxValue(puntos[hjug][npunts-1]);
				np.setMinValue(1);
				np.setValue(pminapuesta);
				np.setWrapSelectorWheel(false);
				ll.setGravity(Gravity.CENTER);
				ll.addView(np);
				AlertDialog.Builder builder = new AlertDialog.Builder(actual);
				builder.setTitle(getString(R.string.pickerbanca));
				builder.setView(ll);
				builder.setPositiveButton(R.string.aceptar, new Dialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						np.clearFocus();
						oferta[hjug]=np.getValue();
						ojug=hjug;
						bOferta.setVisibility(View.GONE);
						bNooferta.setVisibility(View.GONE);
						contbanca(false);
					}
				});
				builder.setNegativeButton(R.string.cancelar,new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

					}
				});
				alertDialog = builder.create();
				if (isFinishing() == false) alertDialog.show();
				return;
			} 						
		} else if (v.getId()==2006) { //c no oferta					
			ojug=hjug;
			bOferta.setVisibility(View.GONE);
			bNooferta.setVisibility(View.GONE);
			contbanca(hjug==ordpri?true:false);
		} else if (v.getId()==2001) { //c apostar pminapuesta
			borrarec();
			if (pausado!=true) {
				// Sums every bet and muerto stake of the human from round 0 through the current
				// round.
				int apuestasact=0;
				for (int i=0;i<=numap;i++)
					apuestasact+=apuesta[hjug][i]+apmuerto[hjug][i];
								
				// The first bet is placed at the minimum with no picker, unless a free-bet rule
				// applies, either paplibre or paplibrefig with a first card above 7.
				if ((apuesta[hjug][numap]==0)&&(paplibre!=true)&&((paplibrefig!=true)||(cartasjug[hjug][0].valor<=7))) {
					apuesta[hjug][numap]=pminapuesta;
					bMuerto.setVisibility(View.GONE);
					if (papsigs==true) {
						// The raise button stays only while both the bet cap and the remaining
						// points leave room.
						int ap_minmaxp=Math.min(pmaxapuesta-apuesta[hjug][numap],puntos[hjug][npunts-1]-apuestasact); 
						if (ap_minmaxp==0) bApuesta.setVisibility(View.GONE);
						else bApuesta.setText(getString(R.string.apuestasub));
					} else
						bApuesta.setVisibility(View.GONE);
					if (cub[hjug][numap]!=-1) bPasar.setVisibility(View.VISIBLE);
					partida(mospar);
					psonido(R.raw.comb);
					return;
				} else {
					// One minimum bet is held back for each later round. With pmaxapuesta 25, a
					// current bet of 5, 60 points, 5 already staked and 2 rounds left, the cap is
					// min(20, 60-5-10) = 20.
					int maxap=Math.min(pmaxapuesta-apuesta[hjug][numap],puntos[hjug][npunts-1]-apuestasact-(maxapm(hjug)-(numap))*pminapuesta);
					// If the room left is below the minimum, all of it is added without asking.
					if (maxap<pminapuesta){
						apuesta[hjug][numap]+=maxap;
						// If papult is set, or the player holds at most one card under a free-bet
						// rule, the pass button is offered instead of dealing a card.
						if ((papult==true)||((ncj[hjug]<=1)&&((paplibre==true)||((paplibrefig==true)&&(cartasjug[hjug][0].valor>7))))) {
							bApuesta.setVisibility(View.GONE);
							bMuerto.setVisibility(View.GONE);
							bDoblar.setVisibility(View.GONE);					
							bPasar.setVisibility(View.VISIBLE);					
						}	
						else
							cartamon();
						partida(mospar);
						return;
					} else {
						if ((alertDialog!=null)&&(alertDialog.isShowing()==true)) return;
						int minimo=1;
						if (apuesta[hjug][numap]==0) minimo=pminapuesta;
						Activity1 actual = this;
						final RelativeLayout ll = new RelativeLayout(this);
						final NumberPicker np = new NumberPicker(this);
						np.setMaxValue(maxap);
						np.setMinValue(minimo);
						np.setValue(pminapuesta);
						np.setWrapSelectorWheel(false);
						ll.setGravity(Gravity.CENTER);
						ll.addView(np);
						AlertDialog.Builder builder = new AlertDialog.Builder(actual);
						builder.setTitle(getString(R.string.pickerapuesta));
						builder.setView(ll);
						builder.setPositiveButton(R.string.aceptar, new Dialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								np.clearFocus();
								apuesta[hjug][numap]+=np.getValue();
								// Recomputed here because the bet has just been increased.
								int apuestasact=0;
								for (int i=0;i<=numap;i++)
									apuestasact+=apuesta[hjug][i]+apmuerto[hjug][i];

								if ((papsigs==true)||(papult==true))
									bApuesta.setText(getString(R.string.apuestasub));
								else {
									bApuesta.setVisibility(View.GONE);
									if (apuesta[hjug][numap]>pminapuesta) bMuerto.setVisibility(View.GONE);
									if (apuesta[hjug][numap]>2*pminapuesta) bDoblar.setVisibility(View.GONE);
								} 
								int ap_minmaxp=Math.min(pmaxapuesta-apuesta[hjug][numap],puntos[hjug][npunts-1]-apuestasact-(maxapm(hjug)-(numap))*pminapuesta);
								if (ap_minmaxp==0) bApuesta.setVisibility(View.GONE);

								if ((papult==true)||((ncj[hjug]<=1)&&((paplibre==true)||((paplibrefig==true)&&(cartasjug[hjug][0].valor>7))))) {
									bPasar.setVisibility(View.VISIBLE);					
								}	
								else
									cartamon();					
								bMuerto.setVisibility(View.GONE);
								partida(mospar);
							}
						});
						builder.setNeutralButton(""+maxap, new Dialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								apuesta[hjug][numap]+=maxap;
								int apuestasact=0;
								for (int i=0;i<=numap;i++)
									apuestasact+=apuesta[hjug][i]+apmuerto[hjug][i];
								if ((papsigs==true)||(papult==true))
									bApuesta.setText(getString(R.string.apuestasub));
								else {
									bApuesta.setVisibility(View.GONE);
									if (apuesta[hjug][numap]>pminapuesta) bMuerto.setVisibility(View.GONE);
									if (apuesta[hjug][numap]>2*pminapuesta) bDoblar.setVisibility(View.GONE);
								} 
								int ap_minmaxp=Math.min(pmaxapuesta-apuesta[hjug][numap],puntos[hjug][npunts-1]-apuestasact-(maxapm(hjug)-(numap))*pminapuesta);
								if (ap_minmaxp==0) bApuesta.setVisibility(View.GONE);

								if ((papult==true)||((ncj[hjug]<=1)&&((paplibre==true)||((paplibrefig==true)&&(cartasjug[hjug][0].valor>7))))) {
									bPasar.setVisibility(View.VISIBLE);					
								}	
								else
									cartamon();					
								bMuerto.setVisibility(View.GONE);
								partida(mospar);
							}
						});
						builder.setNegativeButton(R.string.cancelar,new Dialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

							}
						});
						alertDialog = builder.create();
						if (isFinishing() == false) alertDialog.show();
						return;
					}
				} 
			}
		}
	}
	
	protected void almacena(int tjj) {}

	public void dar(){}

	public void mostrarmarc() {};
	
	public void onCancelar(){		
	}


	AlertDialog alertDialog;

	public int recapuesta(int pjug) {
		return 0;
	}



}
