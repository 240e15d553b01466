/*
 * Edits the game-setup preferences kept in the "SieteyMedia" shared preferences file. onCreate
 * reads each key with a default and sets the matching radio button, check box or label. It then
 * runs the persvis helpers so that dependent controls are enabled, disabled or forced to match,
 * and attaches click listeners that rerun the helper for whatever changed. The totals and bet
 * limits are edited through NumberPicker dialogs and live only in fields. All other settings are
 * read back from the widgets in onPause, which writes every key to the same file.
 */
package com.selbeno.sieteymedia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One activity shows and saves every setting; the fields mirror the widgets between loading in
 * onCreate and saving in onPause.
 */
public class personalizar extends Activity {
	
	/**
	 * Check-box states loaded in onCreate and overwritten from the widgets in onPause, so during
	 * editing the check boxes, not these fields, hold the current value.
	 */
	boolean papsigs;
	boolean papdoblar;
	boolean papult;
	boolean paplibre;
	boolean papmuerto;
	boolean papmult;
	boolean paplibrefig;
	boolean pdoble7m;
	boolean pbdoble7m;
	boolean pbcuad7m;
	/**
	 * Radio-group choices held as the numbers written to preferences; -1 is a stored value for
	 * pungana, prondas and pmaxrondas alongside the positive counts.
	 */
	int prondas;
	int pungana;
	int pbanca;
	int pmaxrondas;
	int mospar;
	
	/**
	 * Values edited through the NumberPicker dialogs; pmaxapuesta is set to -1 when the maximum
	 * check box is unticked.
	 */
	int total;
	int pminapuesta;
	int pmaxapuesta;
	boolean pdoble7mpunt;
	boolean pbdoble7mpunt;
	boolean pbcuad7mpunt;
	boolean papmultpunt;
	boolean pcbanca;
	
	/**
	 * Returns true for every item; only the home (up) item has an effect, which is to close this
	 * screen.
	 */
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
		  
		setContentView(R.layout.personalizar);
		// The up arrow in the action bar is shown only when the package manager reports this
		// feature.
		if(getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// Same file name and mode as onPause, so the keys saved there are the ones read here.
		SharedPreferences mySprefs = getSharedPreferences("SieteyMedia",MODE_PRIVATE);
		
		// A stored 10 and the default both select pradio11; pradio13 corresponds to -1 on save.
		pungana= mySprefs.getInt("PPungana",10);
		// Stored values are 5, 10, 25 and -1 (pradio10 to pradio13). Any value not listed,
		// including -1, selects pradio13.
		if(pungana==5)
			((RadioGroup)findViewById(R.id.pradioGroup1)).check(R.id.pradio10);
        else if(pungana==25)
        	((RadioGroup)findViewById(R.id.pradioGroup1)).check(R.id.pradio12);
        else if(pungana==10)
        	((RadioGroup)findViewById(R.id.pradioGroup1)).check(R.id.pradio11);
        else
        	((RadioGroup)findViewById(R.id.pradioGroup1)).check(R.id.pradio13);
		
        // 0, 2 and 3 select pradio30, pradio32 and pradio33; the default 1 and any other value
        // select pradio31.
        pbanca= mySprefs.getInt("PBanca",1);	
		if(pbanca==0)
			((RadioGroup)findViewById(R.id.pradioGroup3)).check(R.id.pradio30);
		else if(pbanca==2)
			((RadioGroup)findViewById(R.id.pradioGroup3)).check(R.id.pradio32);
		else if(pbanca==3)
			((RadioGroup)findViewById(R.id.pradioGroup3)).check(R.id.pradio33);
        else
        	((RadioGroup)findViewById(R.id.pradioGroup3)).check(R.id.pradio31);
        
        // 1, 5, 25 and -1 have their own buttons; 10 and any other value fall through to pradio42.
        prondas= mySprefs.getInt("PRondas",10);
		if(prondas==1)
			((RadioGroup)findViewById(R.id.pradioGroup4)).check(R.id.pradio40);
		else if(prondas==5)
			((RadioGroup)findViewById(R.id.pradioGroup4)).check(R.id.pradio41);
		else if(prondas==25)
			((RadioGroup)findViewById(R.id.pradioGroup4)).check(R.id.pradio43);
		else if(prondas==-1)
			((RadioGroup)findViewById(R.id.pradioGroup4)).check(R.id.pradio44);
        else
        	((RadioGroup)findViewById(R.id.pradioGroup4)).check(R.id.pradio42);
		
		total= mySprefs.getInt("PTotal",100);
		((TextView)findViewById(R.id.textTotal)).setText(getString(R.string.ptotal)+" "+total);
		pminapuesta= mySprefs.getInt("PMinapuesta",5);
		((TextView)findViewById(R.id.textMin)).setText(getString(R.string.pminima)+" "+pminapuesta);
		// Only a positive maximum ticks the box and adds the number to its label; for -1 the box
		// and label keep their layout state.
		pmaxapuesta= mySprefs.getInt("PMaxapuesta",25);
		if(pmaxapuesta>0){
			((CheckBox)findViewById(R.id.textMax)).setChecked(true);
			((TextView)findViewById(R.id.textMax)).setText(getString(R.string.pmaxima)+": "+pmaxapuesta);
		}
		
        pdoble7m= mySprefs.getBoolean("PDoble7m",true);
		((CheckBox)findViewById(R.id.cB_pdoble7m)).setChecked(pdoble7m);

        pbdoble7m= mySprefs.getBoolean("PBdoble7m",false);
		((CheckBox)findViewById(R.id.cB_pbdoble7m)).setChecked(pbdoble7m);
       
        pbcuad7m= mySprefs.getBoolean("PBcuad7m",false);
		((CheckBox)findViewById(R.id.cB_pbcuad7m)).setChecked(pbcuad7m);

        paplibrefig= mySprefs.getBoolean("PAplibrefig",false);
		((CheckBox)findViewById(R.id.cB_paplibrefig)).setChecked(paplibrefig);

        paplibre= mySprefs.getBoolean("PAplibre",false);
		((CheckBox)findViewById(R.id.cB_paplibre)).setChecked(paplibre);
				
        papsigs= mySprefs.getBoolean("PApsigs",true);
		((CheckBox)findViewById(R.id.cB_papsigs)).setChecked(papsigs);
       
        papdoblar= mySprefs.getBoolean("PApdoblar",true);
		((CheckBox)findViewById(R.id.cB_papdoblar)).setChecked(papdoblar);
       
        papmuerto= mySprefs.getBoolean("PApmuerto",true);
		((CheckBox)findViewById(R.id.cB_papmuerto)).setChecked(papmuerto);
       
        papmult= mySprefs.getBoolean("PApmult",true);
		((CheckBox)findViewById(R.id.cB_papmult)).setChecked(papmult);
       
        papult= mySprefs.getBoolean("PApult",false);
		((CheckBox)findViewById(R.id.cB_papult)).setChecked(papult);

        // 10 selects pradio50 and -1 selects pradio52; the default 25 and anything else select
        // pradio51.
        pmaxrondas= mySprefs.getInt("PMaxrondas",25);
		if(pmaxrondas==10)
			((RadioGroup)findViewById(R.id.pradioGroup5)).check(R.id.pradio50);
		else if(pmaxrondas==-1)
			((RadioGroup)findViewById(R.id.pradioGroup5)).check(R.id.pradio52);
        else
        	((RadioGroup)findViewById(R.id.pradioGroup5)).check(R.id.pradio51);
		
        pdoble7mpunt= mySprefs.getBoolean("PDoble7mPunt",true);
		((CheckBox)findViewById(R.id.cB_pdoble7mpunt)).setChecked(pdoble7mpunt);
        pbdoble7mpunt= mySprefs.getBoolean("PBdoble7mPunt",false);
		((CheckBox)findViewById(R.id.cB_pbdoble7mpunt)).setChecked(pbdoble7mpunt);
        pbcuad7mpunt= mySprefs.getBoolean("PBcuad7mPunt",false);
		((CheckBox)findViewById(R.id.cB_pbcuad7mpunt)).setChecked(pbcuad7mpunt);
        papmultpunt= mySprefs.getBoolean("PApmultPunt",true);
		((CheckBox)findViewById(R.id.cB_papmultpunt)).setChecked(papmultpunt);
        pcbanca= mySprefs.getBoolean("PCbanca",false);
		((CheckBox)findViewById(R.id.cB_pcbanca)).setChecked(pcbanca);

		// The helpers read widget state, so they must run after every widget has been restored.
		// persvis6 runs last, and its chain (persvis6 to persvis5 to persvis) gets the final say
		// on papult, paplibre, paplibrefig and papdoblar.
		persvis();
		persvis2();
		persvis3();
		persvis4();
		persvis5();
		persvis6();

   		 
        // Calling setChecked in code does not fire these click listeners, which is why the helpers
        // call each other directly to cascade.
        findViewById(R.id.cB_papsigs).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis6();
				}
			});
        
        findViewById(R.id.cB_papult).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis5();
				}
			});
        
        findViewById(R.id.cB_paplibre).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis();
				}
			});
        
        // Each button in group 3 reruns persvis4, since only pradio33 locks the pcbanca box.
        findViewById(R.id.pradio30).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis4();
				}
			});
        
        findViewById(R.id.pradio31).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis4();
				}
			});
        
        findViewById(R.id.pradio32).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis4();
				}
			});
        
        findViewById(R.id.pradio33).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis4();
				}
			});
        
        // Group 5 changes can disable a button in group 1 (persvis3), and group 1 changes can
        // disable one in group 5 (persvis2).
        findViewById(R.id.pradio50).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis3();
				}
			});
        
        findViewById(R.id.pradio51).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis3();
				}
			});
        
        findViewById(R.id.pradio52).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis3();
				}
			});
        
        findViewById(R.id.pradio10).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis2();
				}
			});
        
        findViewById(R.id.pradio11).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis2();
				}
			});
        
        findViewById(R.id.pradio12).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis2();
				}
			});
        
        findViewById(R.id.pradio13).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis2();
				}
			});
        
        // Opens a picker for the total, from 1 to 10000, starting at the current total.
        findViewById(R.id.textTotal).setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
				RelativeLayout layout = new RelativeLayout(personalizar.this);
				final NumberPicker numberPicker = new NumberPicker(personalizar.this);
				numberPicker.setMaxValue(10000);
				numberPicker.setMinValue(1);
				numberPicker.setValue(total);
				numberPicker.setWrapSelectorWheel(false);
				layout.setGravity(Gravity.CENTER);
				layout.addView(numberPicker);
				AlertDialog.Builder builder = new AlertDialog.Builder(personalizar.this);
				builder.setTitle(getString(R.string.ptotal));
				builder.setView(layout);
				
				builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// clearFocus commits any number typed into the picker's text field, so
						// getValue returns it and not the last scrolled value.
						numberPicker.clearFocus();
						total= numberPicker.getValue();				
						// A smaller total must pull the limits down. For example, with min 5, max
						// 25 and a new total of 20, max becomes 20 and min stays 5.
						verifica();
		        		((TextView)findViewById(R.id.textTotal)).setText(getString(R.string.ptotal)+" "+total);
					}
				});               
				// A shortcut that sets the total to 100 without using the picker; the limits are
				// still clamped.
				builder.setNeutralButton("100", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {				
						total= 100;
						verifica();
		        		((TextView)findViewById(R.id.textTotal)).setText(getString(R.string.ptotal)+" "+total);
					}
				});
				// Cancel leaves the total and limits unchanged.
				builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						}
				});
				
				
				AlertDialog dialog = builder.create();
				dialog.show();
        		}
			});
        
        // The minimum's upper bound is the maximum bet when one is set, otherwise the total; the
        // lower bound is 1.
        findViewById(R.id.textMin).setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
				RelativeLayout layout = new RelativeLayout(personalizar.this);
				final NumberPicker numberPicker = new NumberPicker(personalizar.this);	
				if(pmaxapuesta>0)
					numberPicker.setMaxValue(pmaxapuesta);
				else
					numberPicker.setMaxValue(total);
				numberPicker.setMinValue(1);	
				numberPicker.setValue(pminapuesta);
				numberPicker.setWrapSelectorWheel(false);
				layout.setGravity(Gravity.CENTER);
				layout.addView(numberPicker);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(personalizar.this);
				builder.setTitle(getString(R.string.pminima));
				builder.setView(layout);
				
				builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						numberPicker.clearFocus();
						pminapuesta= numberPicker.getValue();	
		        		((TextView)findViewById(R.id.textMin)).setText(getString(R.string.pminima)+" "+pminapuesta);
					}
				});
					
				// The "5" shortcut is offered only when 5 fits under both the total and any set
				// maximum. For example, total 3, or max 4, hides it.
				if(total>=5&&(pmaxapuesta==-1||pmaxapuesta>=5))
					builder.setNeutralButton("5", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {				
							pminapuesta= 5;
			        		((TextView)findViewById(R.id.textMin)).setText(getString(R.string.pminima)+" "+pminapuesta);
						}
					});
				
				builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				
				AlertDialog dialog = builder.create();
				dialog.show();
        		}
			});
        
        // The maximum check box also acts as the button that opens this dialog.
        findViewById(R.id.textMax).setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// A CheckBox has already flipped its checked state when onClick runs, so checked
        		// here means the user just ticked the box.
        		if(((CheckBox)findViewById(R.id.textMax)).isChecked()){
					// Range is pminapuesta up to the total, so a chosen maximum is never below the
					// minimum or above the total.
					RelativeLayout layout = new RelativeLayout(personalizar.this);
					final NumberPicker numberPicker = new NumberPicker(personalizar.this);
					numberPicker.setMaxValue(total);
					numberPicker.setMinValue(pminapuesta);
					// The start value is the existing maximum if any, otherwise 25 when the
					// minimum is below 25, otherwise the minimum. For example, min 30 with no
					// maximum starts at 30.
					if(pmaxapuesta>0)
						numberPicker.setValue(pmaxapuesta);
					else if(pminapuesta<25)
						numberPicker.setValue(25);
					else
						numberPicker.setValue(pminapuesta);
					numberPicker.setWrapSelectorWheel(false);
					layout.setGravity(Gravity.CENTER);
					layout.addView(numberPicker);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(personalizar.this);
					builder.setTitle(getString(R.string.pmaxima));
					builder.setView(layout);
					
					builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
		        			numberPicker.clearFocus();
		        			pmaxapuesta= numberPicker.getValue();	
		        			((TextView)findViewById(R.id.textMax)).setText(getString(R.string.pmaxima)+": "+pmaxapuesta);
						}
					});
					
					// The "25" shortcut appears only when 25 lies between the minimum and the
					// total.
					if(total>=25&&pminapuesta<=25)
						builder.setNeutralButton("25", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {				
								pmaxapuesta= 25;
								((TextView)findViewById(R.id.textMax)).setText(getString(R.string.pmaxima)+": "+pmaxapuesta);
							}
						});
					
					// The box was ticked before this dialog opened. If no maximum existed (-1),
					// cancelling unticks it again so the box matches the field. With an earlier
					// maximum, the box stays ticked and the old value is kept.
					builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(pmaxapuesta==-1)
								((CheckBox)findViewById(R.id.textMax)).setChecked(false);
						}
					});
					// Dismissing with back or an outside touch takes the same path as Cancel.
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							if(pmaxapuesta==-1)
								((CheckBox)findViewById(R.id.textMax)).setChecked(false);
						}
					});
	
					AlertDialog dialog = builder.create();
					dialog.show();
        		}else{
        			// Unticking removes the limit and drops the number from the label; verifica
        			// leaves -1 alone because -1 is below any total.
        			pmaxapuesta= -1;
        			((TextView)findViewById(R.id.textMax)).setText(getString(R.string.pmaxima));
        		}
        	}
        });

	}
	
	/**
	 * While pradio13 is chosen, the button at index 2 in group 5 is disabled. This only blocks new
	 * clicks and does not change which button is checked.
	 */
	private void persvis2(){
		if(((RadioGroup)findViewById(R.id.pradioGroup1)).getCheckedRadioButtonId()==R.id.pradio13){
			((RadioGroup)findViewById(R.id.pradioGroup5)).getChildAt(2).setEnabled(false);
		}else{
			((RadioGroup)findViewById(R.id.pradioGroup5)).getChildAt(2).setEnabled(true);
		}
	}

	/**
	 * Choosing pradio33 forces pcbanca off and locks it. Any other choice only unlocks it and does
	 * not restore an earlier tick.
	 */
	private void persvis4(){
		if(((RadioGroup)findViewById(R.id.pradioGroup3)).getCheckedRadioButtonId()==R.id.pradio33){
			((CheckBox)findViewById(R.id.cB_pcbanca)).setChecked(false);
			findViewById(R.id.cB_pcbanca).setEnabled(false);
		}else{
			findViewById(R.id.cB_pcbanca).setEnabled(true);
		}
	}

	/**
	 * Counterpart of persvis2: while pradio52 is chosen, the button at index 3 in group 1 is
	 * disabled, again without changing the current selection.
	 */
	private void persvis3(){
		if(((RadioGroup)findViewById(R.id.pradioGroup5)).getCheckedRadioButtonId()==R.id.pradio52){
			((RadioGroup)findViewById(R.id.pradioGroup1)).getChildAt(3).setEnabled(false);
		}else{
			((RadioGroup)findViewById(R.id.pradioGroup1)).getChildAt(3).setEnabled(true);
		}
	}
	
	/**
	 * Ticking paplibre forces paplibrefig on and papdoblar off and locks both. Unticking only
	 * unlocks them, so the forced values stay until the user changes them.
	 */
	private void persvis(){
		if(((CheckBox)findViewById(R.id.cB_paplibre)).isChecked()){
			((CheckBox)findViewById(R.id.cB_paplibrefig)).setChecked(true);
	    	findViewById(R.id.cB_paplibrefig).setEnabled(false);
			((CheckBox)findViewById(R.id.cB_papdoblar)).setChecked(false);
	    	findViewById(R.id.cB_papdoblar).setEnabled(false);		
		}else{
			findViewById(R.id.cB_paplibrefig).setEnabled(true);		
			findViewById(R.id.cB_papdoblar).setEnabled(true);		
		}
	}
	
	/**
	 * Ticking papult forces and locks paplibre. persvis is then called by hand because setChecked
	 * does not run paplibre's click listener, and its dependants must follow.
	 */
	private void persvis5(){
		if(((CheckBox)findViewById(R.id.cB_papult)).isChecked()){
			((CheckBox)findViewById(R.id.cB_paplibre)).setChecked(true);
	    	findViewById(R.id.cB_paplibre).setEnabled(false);
	    	persvis();
		}else
	    	findViewById(R.id.cB_paplibre).setEnabled(true);
	}
	
	/**
	 * Ticking papsigs forces papult off and locks it. persvis5 then sees papult unticked and
	 * unlocks paplibre, so the cascade spans three levels.
	 */
	private void persvis6(){
		if(((CheckBox)findViewById(R.id.cB_papsigs)).isChecked()){
			((CheckBox)findViewById(R.id.cB_papult)).setChecked(false);
	    	findViewById(R.id.cB_papult).setEnabled(false);
	    	persvis5();
		}else
	    	findViewById(R.id.cB_papult).setEnabled(true);
	}

	/**
	 * Only lowers limits that now exceed the total and never raises them; pmaxapuesta of -1 is
	 * never above a total of 1 or more, so "no maximum" survives.
	 */
	private void verifica(){
    	if(pmaxapuesta>total){
    		pmaxapuesta= total;
    		((TextView)findViewById(R.id.textMax)).setText(getString(R.string.pmaxima)+": "+pmaxapuesta);
    	}
    	if(pminapuesta>total){
    		pminapuesta= total;
    		((TextView)findViewById(R.id.textMin)).setText(getString(R.string.pminima)+" "+pminapuesta);
    	}
	}

	/**
	 * Settings are saved on every pause, including when the screen closes; there is no separate
	 * save button.
	 */
	@Override
	public void onPause() {
		super.onPause();
    	
		SharedPreferences mySPrefs2= getSharedPreferences("SieteyMedia",MODE_PRIVATE);
		SharedPreferences.Editor editor = mySPrefs2.edit();

		// If no button in a group is checked, the field keeps the value loaded in onCreate, so the
		// stored setting is rewritten unchanged.
		if(((RadioGroup)findViewById(R.id.pradioGroup1)).getCheckedRadioButtonId()==R.id.pradio10)
			pungana= 5;
		else if(((RadioGroup)findViewById(R.id.pradioGroup1)).getCheckedRadioButtonId()==R.id.pradio11)
			pungana= 10;
		else if(((RadioGroup)findViewById(R.id.pradioGroup1)).getCheckedRadioButtonId()==R.id.pradio12)
			pungana= 25;
		else if(((RadioGroup)findViewById(R.id.pradioGroup1)).getCheckedRadioButtonId()==R.id.pradio13)
			pungana= -1;
		   
		if(((RadioGroup)findViewById(R.id.pradioGroup3)).getCheckedRadioButtonId()==R.id.pradio30)
			pbanca= 0;
		else if(((RadioGroup)findViewById(R.id.pradioGroup3)).getCheckedRadioButtonId()==R.id.pradio31)
			pbanca= 1;
		else if(((RadioGroup)findViewById(R.id.pradioGroup3)).getCheckedRadioButtonId()==R.id.pradio32)
			pbanca= 2;
		else if(((RadioGroup)findViewById(R.id.pradioGroup3)).getCheckedRadioButtonId()==R.id.pradio33)
			pbanca= 3;

		if(((RadioGroup)findViewById(R.id.pradioGroup4)).getCheckedRadioButtonId()==R.id.pradio40)
			prondas= 1;
		else if(((RadioGroup)findViewById(R.id.pradioGroup4)).getCheckedRadioButtonId()==R.id.pradio41)
			prondas= 5;
		else if(((RadioGroup)findViewById(R.id.pradioGroup4)).getCheckedRadioButtonId()==R.id.pradio42)
			prondas= 10;
		else if(((RadioGroup)findViewById(R.id.pradioGroup4)).getCheckedRadioButtonId()==R.id.pradio43)
			prondas= 25;
		else if(((RadioGroup)findViewById(R.id.pradioGroup4)).getCheckedRadioButtonId()==R.id.pradio44)
			prondas= -1;

		// The check boxes hold the live state. Boxes forced by the persvis helpers are saved in
		// their forced state, for example paplibrefig is saved as true whenever paplibre is
		// ticked.
		pdoble7m= ((CheckBox)findViewById(R.id.cB_pdoble7m)).isChecked();		
		pbdoble7m= ((CheckBox)findViewById(R.id.cB_pbdoble7m)).isChecked();        
		pbcuad7m= ((CheckBox)findViewById(R.id.cB_pbcuad7m)).isChecked();			
		paplibrefig= ((CheckBox)findViewById(R.id.cB_paplibrefig)).isChecked();
		paplibre= ((CheckBox)findViewById(R.id.cB_paplibre)).isChecked();      
		papsigs= ((CheckBox)findViewById(R.id.cB_papsigs)).isChecked();       
		papdoblar= ((CheckBox)findViewById(R.id.cB_papdoblar)).isChecked();      
		papmuerto= ((CheckBox)findViewById(R.id.cB_papmuerto)).isChecked();       
		papmult= ((CheckBox)findViewById(R.id.cB_papmult)).isChecked();        
		papult= ((CheckBox)findViewById(R.id.cB_papult)).isChecked();		
		if(((RadioGroup)findViewById(R.id.pradioGroup5)).getCheckedRadioButtonId()==R.id.pradio50)
			pmaxrondas= 10;
		else if(((RadioGroup)findViewById(R.id.pradioGroup5)).getCheckedRadioButtonId()==R.id.pradio51)
			pmaxrondas= 25;
		else if(((RadioGroup)findViewById(R.id.pradioGroup5)).getCheckedRadioButtonId()==R.id.pradio52)
			pmaxrondas= -1;		
		pcbanca= ((CheckBox)findViewById(R.id.cB_pcbanca)).isChecked();
		pdoble7mpunt= ((CheckBox)findViewById(R.id.cB_pdoble7mpunt)).isChecked();
		pbdoble7mpunt= ((CheckBox)findViewById(R.id.cB_pbdoble7mpunt)).isChecked();
		pbcuad7mpunt= ((CheckBox)findViewById(R.id.cB_pbcuad7mpunt)).isChecked();
		papmultpunt= ((CheckBox)findViewById(R.id.cB_papmultpunt)).isChecked();
		
		// The keys and types must match the getInt and getBoolean calls in onCreate, or a reload
		// falls back to the defaults.
		editor.putInt("PPungana",pungana);
		editor.putInt("PBanca",pbanca);
		editor.putInt("PRondas",prondas);
		editor.putInt("PTotal",total);
		editor.putInt("PMinapuesta",pminapuesta);
		editor.putInt("PMaxapuesta",pmaxapuesta);
		editor.putBoolean("PDoble7m",pdoble7m);
		editor.putBoolean("PBdoble7m",pbdoble7m);
		editor.putBoolean("PBcuad7m",pbcuad7m);
		editor.putBoolean("PAplibrefig",paplibrefig);
		editor.putBoolean("PAplibre", paplibre);
		editor.putBoolean("PApsigs",papsigs);
		editor.putBoolean("PApdoblar", papdoblar);
		editor.putBoolean("PApmuerto", papmuerto);
		editor.putBoolean("PApmult", papmult);
		editor.putBoolean("PApult", papult);
		editor.putInt("PMaxrondas", pmaxrondas);
		editor.putBoolean("PDoble7mPunt",pdoble7mpunt);
		editor.putBoolean("PBdoble7mPunt",pbdoble7mpunt);
		editor.putBoolean("PBcuad7mPunt",pbcuad7mpunt);
		editor.putBoolean("PApmultPunt",papmultpunt);
		editor.putBoolean("PCbanca",pcbanca);
		
		// commit writes synchronously, before onPause returns.
		editor.commit();
	
	}
}
