package com.selbeno.sieteymedia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

/**
 * Options screen. onCreate loads the game's display and play options from the "SieteyMedia"
 * preferences into the widgets, and onPause reads the widgets back and saves them. Activity1
 * reads them when a game starts (cargaconf and onCreate).
 */
public class opciones1 extends Activity {

	boolean sonido;
	int vel;
	int mospar;
	int ctapete;
	int cdorso;
	boolean nofiligrana;
	boolean numgrandes;
	int cmarcador;
	int mosncartas;
	boolean sentidoreloj;
	boolean solapar;
	String tcarta;
	String cartashd;
	int pbaraja;
	String[] nombres = new String[5];

	// Values of the radio buttons, in layout order: button k of oradioGroupN stands for
	// element k of the matching array.
	static final int[] VELS = {2000, 1000, 500};
	static final String[] TCARTAS = {"Auto", "Original", "80", "90", "100", "110"};
	static final String[] CARTASHD = {"Auto", "HD", "LD"};
	static final int[] BARAJAS = {40, 36};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	        case android.R.id.home:
			finish();
	    }
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.opciones1);
		if(getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		SharedPreferences mySprefs = getSharedPreferences("SieteyMedia",MODE_PRIVATE);

		sonido= mySprefs.getBoolean("sonido",true);
		((CheckBox)findViewById(R.id.cB_sonido)).setChecked(sonido);

		// A stored speed not in the list checks no button and is saved back unchanged.
		vel= mySprefs.getInt("vel",1000);
		for(int k=0;k<VELS.length;k++)
			if(vel==VELS[k])
				checkIndex(R.id.oradioGroup1, k);

		// 0: scores hidden, 1: in one line at the top, 2: beside each name.
		mospar= mySprefs.getInt("mospar2",2);
		checkIndex(R.id.oradioGroup2, mospar);

		// Unknown values fall back to the first button, as the game does (teal table, original
		// back).
		ctapete= mySprefs.getInt("ctapete",0);
		checkIndex(R.id.oradioGroup3, ctapete);
		cdorso= mySprefs.getInt("cdorso",0);
		checkIndex(R.id.oradioGroup4, cdorso);

		nofiligrana= mySprefs.getBoolean("nofiligrana",false);
		((CheckBox)findViewById(R.id.cB_nofiligrana)).setChecked(nofiligrana);
		numgrandes= mySprefs.getBoolean("numgrandes",true);
		((CheckBox)findViewById(R.id.cB_numgrandes)).setChecked(numgrandes);

		// 0: white, 1: black.
		cmarcador= mySprefs.getInt("cmarcador",0);
		checkIndex(R.id.oradioGroup5, cmarcador);

		// 0: always shown, 1: only for the last 5 cards, 2: never.
		mosncartas= mySprefs.getInt("mosncartas",1);
		checkIndex(R.id.oradioGroup6, mosncartas);

		sentidoreloj= mySprefs.getBoolean("PSentidoreloj",false);
		((CheckBox)findViewById(R.id.cB_sentidoreloj)).setChecked(sentidoreloj);
		solapar= mySprefs.getBoolean("solapar",true);
		((CheckBox)findViewById(R.id.cB_solapar)).setChecked(solapar);

		// "Auto", "Original" or a percentage of the automatic size. As with the speed, an unlisted
		// value checks no button and is kept.
		tcarta= mySprefs.getString("TCarta","Auto");
		for(int k=0;k<TCARTAS.length;k++)
			if(tcarta.equals(TCARTAS[k]))
				checkIndex(R.id.oradioGroup7, k);

		cartashd= mySprefs.getString("CartasHD","Auto");
		for(int k=0;k<CARTASHD.length;k++)
			if(cartashd.equals(CARTASHD[k]))
				checkIndex(R.id.oradioGroup8, k);

		pbaraja= mySprefs.getInt("Pbaraja",40);
		if(pbaraja==36)
			checkIndex(R.id.oradioGroup9, 1);
		else
			checkIndex(R.id.oradioGroup9, 0);

		// Seat 0 is the human player. An empty name makes the game use its default label.
		for(int i=0;i<5;i++){
			nombres[i]= mySprefs.getString("opcnombre"+i,"");
			((EditText)findViewById(getResources().getIdentifier("eTnombre"+i, "id", getPackageName()))).setText(nombres[i]);
		}
	}

	/**
	 * Checks the button at index k of the group; an index outside the group checks the first
	 * one.
	 */
	private void checkIndex(int group, int k){
		RadioGroup rg= (RadioGroup)findViewById(group);
		if(k<0||k>=rg.getChildCount())
			k= 0;
		rg.check(rg.getChildAt(k).getId());
	}

	/**
	 * Index of the checked button in the group, or -1 when none is checked.
	 */
	private int checkedIndex(int group){
		RadioGroup rg= (RadioGroup)findViewById(group);
		return rg.indexOfChild(findViewById(rg.getCheckedRadioButtonId()));
	}

	/**
	 * Saving happens on every pause, so the options persist however the screen is left.
	 */
	@Override
	public void onPause() {
		super.onPause();

		SharedPreferences mySPrefs2= getSharedPreferences("SieteyMedia",MODE_PRIVATE);
		SharedPreferences.Editor editor = mySPrefs2.edit();

		sonido= ((CheckBox)findViewById(R.id.cB_sonido)).isChecked();
		// When no speed button is checked, the value loaded in onCreate is saved unchanged.
		if(checkedIndex(R.id.oradioGroup1)>=0)
			vel= VELS[checkedIndex(R.id.oradioGroup1)];
		mospar= checkedIndex(R.id.oradioGroup2);
		ctapete= checkedIndex(R.id.oradioGroup3);
		cdorso= checkedIndex(R.id.oradioGroup4);
		nofiligrana= ((CheckBox)findViewById(R.id.cB_nofiligrana)).isChecked();
		numgrandes= ((CheckBox)findViewById(R.id.cB_numgrandes)).isChecked();
		cmarcador= checkedIndex(R.id.oradioGroup5);
		mosncartas= checkedIndex(R.id.oradioGroup6);
		sentidoreloj= ((CheckBox)findViewById(R.id.cB_sentidoreloj)).isChecked();
		solapar= ((CheckBox)findViewById(R.id.cB_solapar)).isChecked();
		if(checkedIndex(R.id.oradioGroup7)>=0)
			tcarta= TCARTAS[checkedIndex(R.id.oradioGroup7)];
		if(checkedIndex(R.id.oradioGroup8)>=0)
			cartashd= CARTASHD[checkedIndex(R.id.oradioGroup8)];
		pbaraja= BARAJAS[checkedIndex(R.id.oradioGroup9)];
		for(int i=0;i<5;i++)
			nombres[i]= ((EditText)findViewById(getResources().getIdentifier("eTnombre"+i, "id", getPackageName()))).getText().toString();

		editor.putBoolean("sonido",sonido);
		editor.putInt("vel",vel);
		editor.putInt("mospar2",mospar);
		editor.putInt("ctapete",ctapete);
		editor.putInt("cdorso",cdorso);
		editor.putBoolean("nofiligrana",nofiligrana);
		editor.putBoolean("numgrandes",numgrandes);
		editor.putInt("cmarcador",cmarcador);
		editor.putInt("mosncartas",mosncartas);
		editor.putBoolean("PSentidoreloj",sentidoreloj);
		editor.putBoolean("solapar",solapar);
		editor.putString("TCarta",tcarta);
		editor.putString("CartasHD",cartashd);
		editor.putInt("Pbaraja",pbaraja);
		for(int i=0;i<5;i++)
			editor.putString("opcnombre"+i,nombres[i]);

		// commit writes synchronously, so the values are on disk before the game reads them.
		editor.commit();
	}
}
