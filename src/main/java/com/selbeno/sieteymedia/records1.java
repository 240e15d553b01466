/*
 * Fills twenty text rows, ten for points mode and ten for betting mode. cargarecords first copies
 * the stored counters into the inherited fields, and then each row is built by muestra from a
 * localized label and one of those values, with partida formatting the best and worst game.
 */
package com.selbeno.sieteymedia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Records screen. It loads the player's records as recordutils keeps them, under the stored
 * "cplayer" prefix ("" when nobody has signed in), and shows them for points mode (P) and
 * betting mode (A).
 */
public class records1 extends recordutils {

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported as handled, but only the home item closes the screen.
		switch (item.getItemId()) {
	        case android.R.id.home:
			finish();
	    }
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.records1);
		if(getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		SharedPreferences mySprefs = getSharedPreferences("SieteyMedia",MODE_PRIVATE);
		// The muestra calls below read the fields this call fills, so it has to run first.
		cargarecords(mySprefs, mySprefs.getString("cplayer",""), false);

		muestra(R.id.tPartidasP, R.string.rpartidas, ""+partPP);
		muestra(R.id.tGanadasP, R.string.rganadas, ""+ganPP);
		muestra(R.id.tPerdidasP, R.string.rperdidas, ""+perdPP);
		muestra(R.id.tPonderadasP, R.string.rponderadas, ""+pondPP);
		// The round rows show the M counters and the game rows the P counters.
		muestra(R.id.tRondasP, R.string.rrondas, ""+partPM);
		muestra(R.id.tRondasGP, R.string.rrondasg, ""+ganPM);
		muestra(R.id.tRondasPP, R.string.rrondasp, ""+perdPM);
		muestra(R.id.tSmP, R.string.rsm, ""+smjugP);
		muestra(R.id.tMejorP, R.string.rmejor, partida(mejP));
		muestra(R.id.tPeorP, R.string.rpeor, partida(perP));

		muestra(R.id.tPartidasA, R.string.rpartidas, ""+partAP);
		muestra(R.id.tGanadasA, R.string.rganadas, ""+ganAP);
		muestra(R.id.tPerdidasA, R.string.rperdidas, ""+perdAP);
		muestra(R.id.tPonderadasA, R.string.rponderadas, ""+pondAP);
		muestra(R.id.tRondasA, R.string.rrondas, ""+partAM);
		muestra(R.id.tRondasGA, R.string.rrondasg, ""+ganAM);
		muestra(R.id.tRondasPA, R.string.rrondasp, ""+perdAM);
		muestra(R.id.tSmA, R.string.rsm, ""+smjugA);
		muestra(R.id.tMejorA, R.string.rmejor, partida(mejA));
		muestra(R.id.tPeorA, R.string.rpeor, partida(perA));
	}

	/**
	 * The label, one space, then the value: rpartidas with 12 shows "Partidas jugadas: 12".
	 */
	private void muestra(int id, int texto, String valor){
		((TextView)findViewById(id)).setText(getString(texto)+" "+valor);
	}

	/**
	 * Best and worst game: defrec2 (-5000) means no game yet and shows as "-".
	 */
	private String partida(long valor){
		// Only an exact match with the marker prints a dash; any other number, negative ones
		// included, is shown as it is.
		if(valor==defrec2)
			return "-";
		return ""+valor;
	}
}
