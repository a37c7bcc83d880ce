/*
 * Shows a splash screen whose start button, pressed on a launch without extras, saves a marker in
 * the activity's private preferences and opens MainActivity; later launches without extras find
 * the marker in onCreate and skip straight there.
 */
package com.pelralix.company.glashatyan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class SplashActivity extends Activity {
	private Button sButton;
	private Bundle extras;
	private String savedText; 
	SharedPreferences sPref;
	final String SAVED_TEXT = "stext";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		sPref = getPreferences(MODE_PRIVATE);
		savedText = sPref.getString(SAVED_TEXT, "");
		// Extras force the splash to show even after the marker is saved.
		if (savedText.contains("abc") && extras == null){
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			// No layout was set, so there is no button to style
			return;
		}
		else{
			setContentView(R.layout.activity_splash);
			}
		sButton = findViewById(R.id.button1);
    	sButton.getBackground().setColorFilter(Color.parseColor("#00FF99"), PorterDuff.Mode.MULTIPLY);
	}
	
	public void onStartClick (View view){
		if (extras == null){
			Intent intent1 = new Intent(this, MainActivity.class);
			sPref = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor ed = sPref.edit();
			ed.putString(SAVED_TEXT, "abc");
			// commit writes synchronously, so the marker is stored before MainActivity opens.
			ed.commit();
	    	startActivity(intent1);
			}
    	// Runs even with extras, where it just closes the splash.
    	finish();    	        
		}
}
