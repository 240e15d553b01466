package com.selbeno.sieteymedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

/**
 * Help screen: the rules of the game and a button that asks the caller for a demo game. The
 * request goes back as the result extra "demo"; MainActivity then starts Activity1 in demo mode.
 */
public class Ayuda extends Activity {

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

		setContentView(R.layout.ayuda);
		if(getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		findViewById(R.id.bDemo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("demo", true));
				finish();
			}
		});
	}
}
