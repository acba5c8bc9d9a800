/*
 * Lets the user choose the widget's time format (24-hour or 12-hour) and date format with radio
 * buttons. The buttons start from the saved choices, or from resource defaults when nothing is
 * saved. On OK, the checked buttons are copied into gp.tip_time and gp.tip_date. save then writes
 * both codes to "setings", clears every widget type's load-once flag, and broadcasts a redraw to
 * the provider selected by gp.tip_v. The activity then returns RESULT_OK and closes.
 */
package com.alsatro.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class tip_date_time  extends Activity implements View.OnClickListener {

  RadioButton date1;
  RadioButton date2;
  RadioButton date3;
  RadioButton time1;
  RadioButton time2;
  /**
   * Carries no extras; it only accompanies the OK result.
   */
  Intent resultIntent = new Intent();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Window features must be requested before setContentView, or the framework throws.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.tip_d_t);   
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	      
	  Button ok = findViewById(R.id.ok);
	  ok.setOnClickListener(this);
	  
	  // Every button is cleared first, so only the case matching the loaded code below checks one.
	  time1 = findViewById(R.id.time1);
	  time1.setChecked(false);
	  time2 = findViewById(R.id.time2);
	  time2.setChecked(false);
	 
	  date1 = findViewById(R.id.date1);
	  date1.setChecked(false);
	  date2 = findViewById(R.id.date2);
	  date2.setChecked(false);
	  date3 = findViewById(R.id.date3);
	  date3.setChecked(false);
	  
	  	Resources res = getResources();
	   	   // Resource defaults are set first, then load overrides them with saved values, so
	   	   // saved choices win. Values outside the switch cases leave every button unchecked.
	   	   gp.tip_time  = res.getInteger(R.integer.time_format);     
	   	   gp.tip_date  = res.getInteger(R.integer.date_format); 
	   	  load();
	   	   switch (gp.tip_time) {
			case 1:
				time1.setChecked(true);
				time2.setChecked(false);
				break;
			case 2:
				time1.setChecked(false);
				time2.setChecked(true);
				break;
			}
		   	 switch (gp.tip_date) {
			case 1:
				date1.setChecked(true);
				date2.setChecked(false);
				date3.setChecked(false);
				break;
			case 2:
				date1.setChecked(false);
				date2.setChecked(true);
				date3.setChecked(false);
				break;
			case 3:
				date1.setChecked(false);
				date2.setChecked(false);
				date3.setChecked(true);
				break;
			}
	    }  
 
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.ok:
    	 // getCheckedRadioButtonId returns -1 when nothing is checked, so neither case matches and
    	 // gp.tip_time keeps its loaded value.
    	 int ttime = ((RadioGroup) findViewById(R.id.ttime)).getCheckedRadioButtonId();
         switch (ttime) {
         case R.id.time1:
        	 gp.tip_time = 1;
             break;
         case R.id.time2:
        	 gp.tip_time = 2;
             break;
         }
         int tdate = ((RadioGroup) findViewById(R.id.tdate)).getCheckedRadioButtonId();
         switch (tdate) {
         case R.id.date1:
        	 gp.tip_date = 1;
             break;
         case R.id.date2:
        	 gp.tip_date = 2;
             break;
         case R.id.date3:
        	 gp.tip_date = 3;
             break;
         }
    	// save runs before finish, so the preferences and the redraw request are issued while the
    	// activity is still alive.
    	save();
   	 
        setResult(RESULT_OK, resultIntent);
        finish();

      break;

    }
  }

  
  public void save(){
		SharedPreferences sp = getSharedPreferences("setings", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Each put is committed on its own, so each value is written to storage before the next
		// put.
		editor.putInt("tip_time",gp.tip_time);
		editor.commit();
		editor.putInt("tip_date",gp.tip_date);
		editor.commit();
		// Sets "set_d_t" to 1 on each save, marking that formats were chosen here.
		editor.putInt("set_d_t",1);
		editor.commit();
		
		// Clearing the flags makes each provider reread all its settings, not just the formats, on
		// its next update.
		gp.loadd = 0;
		gp.loadd2 = 0;
		gp.loadd3 = 0;

		// Only tip_v values 1, 2 and 3 send a broadcast; any other value saves without triggering
		// a redraw.
		if(gp.tip_v == 1)
		{
			Intent intent = new Intent(this, claswidget.class);
			intent.setAction(claswidget.UPDATE_ALL_WIDGETS);
			sendBroadcast(intent);
		}
		if(gp.tip_v == 2)
		{
			Intent intent = new Intent(this, claswidget2.class);
			intent.setAction(claswidget2.UPDATE_ALL_WIDGETS);
			sendBroadcast(intent);
		}
		if(gp.tip_v == 3)
		{
			Intent intent = new Intent(this, claswidget3.class);
			intent.setAction(claswidget3.UPDATE_ALL_WIDGETS);
			sendBroadcast(intent);
		} 
		
		
		}
  
  
  /**
   * A missing key keeps the current gp value, which onCreate has just set from the resource
   * defaults.
   */
  public void load(){
		SharedPreferences sp = getSharedPreferences("setings", MODE_PRIVATE);
		
		gp.tip_time = sp.getInt("tip_time", gp.tip_time);
		gp.tip_date = sp.getInt("tip_date", gp.tip_date);
		
		}
  
  
  

}
