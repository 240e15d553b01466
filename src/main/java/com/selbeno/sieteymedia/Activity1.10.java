package com.selbeno.sieteymedia;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

/**
 * Holds the table state; graba saves it, and selrec/borrarec mark and unmark the recorded action.
 */
public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnLongClickListener {

    int pbanca=0, total=100, pminapuesta=5, pmaxapuesta=25, pmaxrondas=10, pmaxrondasp=25;
    boolean paplibrefig=false, paplibre=false, papsigs=true,papdoblar=true,papmuerto=true,papmult=true,papult=false;
    boolean pdoble7m=true, pbdoble7m=false, pbcuad7m=false, pcbanca=false;
    ImageView Imontonsup;

    int ncarjug; //nº max. de cartas que puede tener un jug. en su mano
    int ordpri, nordpri, ncartas, pbaraja, ojug, njugs;
    int tipojuego;
    tcarta [] carta;  //- baraja
    tcarta [][] cartasjug; //cartas[0]= banca
    int[][]cub;
    int [] nivel;
    float [] tipojug;
    int [][] apuesta;  //[0..njugadores,0..2] guarda la última apuesta
    int [][] apmuerto; //[0..njugadores,0..2] guarda la apuesta al muerto
    int [] oferta;      //oferta de los jugadores en la misma mesa
    int [][] puntos;    //[0..njugadores, 0..ncartas]
    int [] banca;       //puntos banca

    int rcar, npunts;
    boolean rdesc, rmont; //botón o carta pulsada para record
    String [] nombres;
    int[] ncj;
    int hjug,numap,pungana;
    boolean pausado;
    int hpausado;
    boolean demostracion;
    boolean pnuevo;

    ImageView []Bcartas;

    MButton bOferta, bNooferta, bPasar, bApuesta, bDoblar, bMuerto, bAbrir; //habilitar/inhabilitar





    /**
     * Writes the game into the "SieteyMedia" preferences, with every key prefixed by nactividad so
     * each screen keeps its own save. The counts (pbaraja, npunts, njugs, ncj) are saved too, so a
     * reader knows how many indexed keys to read. All puts go through one editor and are written
     * together at commit.
     */
    public void graba(String nactividad){
            int i, j;
            SharedPreferences sp = getSharedPreferences("SieteyMedia", 0);
            SharedPreferences.Editor editor = sp.edit();

            editor.putBoolean(nactividad+"online", online);
            editor.putInt(nactividad+"ordpri", ordpri);
            editor.putInt(nactividad+"nordpri", nordpri);
            editor.putBoolean(nactividad+"pausado", pausado);
            editor.putInt(nactividad+"hpausado", hpausado);
            editor.putBoolean(nactividad+"demostracion", demostracion);
            editor.putInt(nactividad+"ncartas", ncartas);
            editor.putInt(nactividad+"npunts", npunts);
            editor.putInt(nactividad+"ncarjug", ncarjug);
            // Only the first pbaraja cards are written, so carta must hold at least that many.
            for (i=0;i<pbaraja;i++){
                    editor.putInt(nactividad+"cartavalor"+i, carta[i].valor);
                    editor.putInt(nactividad+"cartapalo"+i, carta[i].palo);
                    editor.putInt(nactividad+"cartanumap"+i, carta[i].numap);
            }
            for (i=0;i<npunts;i++){
                    editor.putInt(nactividad+"banca"+i, banca[i]);
            }
            for (i=0;i<njugs;i++){
                    editor.putInt(nactividad+"nivel"+i, nivel[i]);
                    editor.putInt(nactividad+"oferta"+i, oferta[i]);
                    for (j=0; j<3; j++){
                            // The slot j comes before the name and the player after it: with
                            // prefix "X", cub[2][0] is stored as "X0cub2". A loader must build the
                            // same string.
                            editor.putInt(nactividad+j+"cub"+i, cub[i][j]);
                            editor.putInt(nactividad+j+"apuesta"+i, apuesta[i][j]);
                            editor.putInt(nactividad+j+"apmuerto"+i, apmuerto[i][j]);
                    }
                    editor.putFloat(nactividad+"tipojug"+i, tipojug[i]);
                    editor.putInt(nactividad+"ncj"+i, ncj[i]);
                    // Row i of cartasjug must hold at least ncj[i] cards. Row 0 is the bank.
                    for (j=0;j<ncj[i];j++){
                            editor.putInt(nactividad+"carta"+i+"valor"+j, cartasjug[i][j].valor);
                            editor.putInt(nactividad+"carta"+i+"palo"+j, cartasjug[i][j].palo );
                    }
                    for (j=0;j<npunts;j++){
                            editor.putInt(nactividad+i+"puntos"+j, puntos[i][j] );
                    }
            }
            // rcar is stored under the key "tirada", not under its own name.
            editor.putInt(nactividad+"tirada", rcar);
            editor.putBoolean(nactividad+"rdesc", rdesc);
            editor.putBoolean(nactividad+"rmont", rmont);
            editor.putInt(nactividad+"njugs", njugs);
            editor.putInt(nactividad+"ojug", ojug);
            editor.putInt(nactividad+"pbaraja", pbaraja);
            // Five names are always written whatever njugs is, so nombres needs at least five
            // entries.
            for (i=0;i<5;i++) {
                editor.putString(nactividad + "nombre" + i, nombres[i]);
            }
            editor.putInt(nactividad+"tipojuego", tipojuego);
            editor.putInt(nactividad+"pungana", pungana);
            editor.putInt(nactividad+"pbanca",  pbanca);
            editor.putInt(nactividad+"total",total);
            editor.putInt(nactividad+"pminapuesta",pminapuesta);
            editor.putInt(nactividad+"pmaxapuesta",pmaxapuesta);
            editor.putBoolean(nactividad+"paplibrefig", paplibrefig);
            editor.putBoolean(nactividad+"paplibre", paplibre);
            editor.putBoolean(nactividad+"papsigs", papsigs);
            editor.putInt(nactividad+"pmaxrondas",pmaxrondas);
            editor.putInt(nactividad+"pmaxrondasp",pmaxrondasp);
            editor.putBoolean(nactividad+"pdoble7m", pdoble7m);
            editor.putBoolean(nactividad+"pbdoble7m", pbdoble7m);
            editor.putBoolean(nactividad+"pbcuad7m", pbcuad7m);
            editor.putBoolean(nactividad+"papdoblar", papdoblar);
            editor.putBoolean(nactividad+"papmuerto", papmuerto);
            editor.putBoolean(nactividad+"papmult", papmult);
            editor.putBoolean(nactividad+"papult", papult);
            editor.putInt(nactividad+"numap", numap);
            editor.putBoolean(nactividad+"pcbanca", pcbanca);
            editor.putBoolean(nactividad+"pnuevo", pnuevo);
            // commit writes before returning, so the save is complete when graba ends.
            editor.commit();
    }



    /**
     * Codes -2000 to -2006 each pick one button; any other rcar, such as -1, highlights none.
     * borrarec uses the same table, so keep the two in step.
     */
    public void selrec(){
            switch (rcar){
                    case -2000: bPasar.setTextColor(getResources().getColor( R.color.botonrec)); break;
                    case -2001: bApuesta.setTextColor(getResources().getColor( R.color.botonrec)); break;
                    case -2002: bDoblar.setTextColor(getResources().getColor( R.color.botonrec)); break;
                    case -2003: bMuerto.setTextColor(getResources().getColor( R.color.botonrec));break;
                    case -2004: bAbrir.setTextColor(getResources().getColor( R.color.botonrec));break;
                    case -2005: bOferta.setTextColor(getResources().getColor( R.color.botonrec));break;
                    case -2006: bNooferta.setTextColor(getResources().getColor( R.color.botonrec));break;
            }
            // cub[hjug][numap] must be a valid Bcartas index whenever rdesc is set.
            if (rdesc) setBackgroundColor (Bcartas[cub[hjug][numap]], Color.YELLOW);
            if (rmont) setBackgroundColor (Imontonsup, Color.YELLOW);
    }



    public void borrarec(){
            switch (rcar){
                    case -2000: bPasar.setTextColor(getResources().getColor( R.color.boton)); break;
                    case -2001: bApuesta.setTextColor(getResources().getColor( R.color.boton)); break;
                    case -2002: bDoblar.setTextColor(getResources().getColor( R.color.boton)); break;
                    case -2003: bMuerto.setTextColor(getResources().getColor( R.color.boton));break;
                    case -2004: bAbrir.setTextColor(getResources().getColor( R.color.boton));break;
                    case -2005: bOferta.setTextColor(getResources().getColor( R.color.boton));break;
                    case -2006: bNooferta.setTextColor(getResources().getColor( R.color.boton));break;
            }
            // hjug and numap must still match the values selrec used, or a different card gets
            // cleared.
            if (rdesc) setBackgroundEmpty (Bcartas[cub[hjug][numap]]);
            if (rmont) setBackgroundEmpty (Imontonsup);
            // -1 matches no case, so selrec highlights no button until rcar is set again.
            rcar =-1;
            rdesc =false; rmont =false;
    }



}
