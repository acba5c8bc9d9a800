/*
 * Draws a clock, weekday, date, battery and SMS panel as one bitmap and pushes it into every
 * instance of this home-screen widget, together with a tap action chosen per instance. Enabling or
 * updating the widget starts UpdateService and broadcasts UPDATE_ALL_WIDGETS back to this class.
 * onReceive handles that broadcast only while gp.skrin is true: it stores the current hour, minute
 * and weekday in static fields and then calls updateWidget for each instance. updateWidget reads
 * the display settings into static fields once, guarded by gp.loadd3. It then renders the image
 * through convertToImg2 and attaches the click intent. The static fields here and in gp carry all
 * state between these steps, so the drawing shows whatever time onReceive last stored.
 */
package com.alsatro.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.AlarmClock;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class claswidget3 extends AppWidgetProvider {

	final static String LOG_TAG = "myLogs";
	/**
	 * Action this provider broadcasts to itself. tip_date_time also sends it to force a redraw
	 * after its formats change.
	 */
	final static String UPDATE_ALL_WIDGETS = "update_all_widgets";
	final static String ACTION_CHANGE = "change_count";

	
	/**
	 * Hour, minute and Calendar weekday (1 to 7), stored by onReceive just before drawing. They
	 * hold -1 until the first broadcast arrives.
	 */
	static int ch=-1;
	static int min=-1;
	static int day=-1;
	/**
	 * Drawing cursors: y1 is the running text baseline and x1 the running left edge of the SMS
	 * row. Both are reset on every render.
	 */
	static int y1=-1;
	static int x1=-1;
	
	/**
	 * x and y are the top-left offset of the text block and shr is the base text size in pixels.
	 * updateWidget overwrites them from the "setings" preferences on its first pass.
	 */
	static int x = 50;
	static int y =10;
	static int shr = 40;
	/**
	 * ARGB colours for, in drawing order, the time, weekday, date, battery and SMS rows.
	 */
	static int colorint = 0xff603aff;
	static int colorint2 = 0xff603aff;
	static int colorint3 = 0xff603aff;
	static int colorint4 = 0xff603aff;
	static int colorint5 = 0xff603aff;
	
	
	static String font =  "fonts/46.ttf";
	static boolean vtime = true;
	static boolean vdate = true;
	static boolean vday = true;
	static boolean vbat = true;
	static int load_w =0;
	/**
	 * Prefix for every widget-specific key read from "setings"; for example, the x offset is
	 * stored under "3001x".
	 */
	static String pref = "3001";

	
	/**
	 * Starts the service and requests an immediate redraw, so the first placed instance gets its
	 * image without waiting for the next broadcast.
	 */
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Intent intent = new Intent(context, UpdateService.class);
    	context.startService(intent);
		intent = new Intent(context, claswidget3.class);
		intent.setAction(UPDATE_ALL_WIDGETS);
		context.sendBroadcast(intent);
	}	
	
	
	
	/**
	 * Ignores appWidgetIds and triggers the same broadcast, which redraws every instance of this
	 * provider rather than only the listed ones.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		Intent intent = new Intent(context, UpdateService.class);
    	context.startService(intent);
		intent = new Intent(context, claswidget3.class);
		intent.setAction(UPDATE_ALL_WIDGETS);
		context.sendBroadcast(intent);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		SharedPreferences.Editor editor = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit();
		
		// Drops the tap-action code of each deleted instance; commit writes the change
		// synchronously before returning.
		for (int widgetID : appWidgetIds) editor.remove("widget_app_" + widgetID);
		editor.commit();
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling super first lets the standard widget callbacks (onUpdate, onDeleted and so on)
		// be dispatched from the same receiver.
		super.onReceive(context, intent);
		
		if(gp.skrin && intent.getAction().equalsIgnoreCase(UPDATE_ALL_WIDGETS)) {
			// The time is read once per broadcast, so all instances drawn in this pass show the
			// same minute.
			Calendar c = Calendar.getInstance();
			 ch = c.get(Calendar.HOUR_OF_DAY);
			 min = c.get(Calendar.MINUTE);
			day = c.get(Calendar.DAY_OF_WEEK);
			// A ComponentName built from the runtime class limits the id lookup to instances of
			// this provider.
			ComponentName thisAppWidget = new ComponentName(
					context.getPackageName(), getClass().getName());
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			int[] appWidgetIds = appWidgetManager
					.getAppWidgetIds(thisAppWidget);
			SharedPreferences sp = context.getSharedPreferences("widget_pref",
					Context.MODE_PRIVATE);
			for (int widgetID : appWidgetIds) {
			updateWidget(context, appWidgetManager, sp, widgetID);
			}
		}
	}
	
	
	static void updateWidget(Context context, AppWidgetManager appWidgetManager,
			SharedPreferences sp, int widgetID) {
		
		// создаем view виджета
		RemoteViews widgetView = new RemoteViews(context.getPackageName(),R.layout.widget3);
		// gp.loadd3 is a load-once flag. tip_date_time.save sets it back to 0 so the next update
		// rereads the settings.
		if(gp.loadd3 == 0){
			SharedPreferences settings= context.getSharedPreferences("setings", Context.MODE_PRIVATE);
			x = settings.getInt(pref+"x", x);
			y = settings.getInt(pref+"y", y);
			gp.sh_w = settings.getInt("sh_w", gp.sh_w);
			gp.vs3 = settings.getInt("vs3", gp.vs3);
	        gp.indx_w = settings.getFloat("indx_w", gp.indx_w);
	        shr = settings.getInt(pref+"shr", 40);
	        // The stored size, or the default 40, is scaled into shr; for example, a stored 40
	        // with indx_w 1.5 gives 60 px.
	        shr = (int)(shr*gp.indx_w);
			font = settings.getString(pref+"font", font);
			vtime = settings.getBoolean(pref+"vtime", vtime);
			vdate = settings.getBoolean(pref+"vdate", vdate);
			vday = settings.getBoolean(pref+"vday", vday);
			vbat = settings.getBoolean(pref+"vbat", vbat);  
			gp.vsmscall3 = settings.getInt(pref+"vsmscall", gp.vsmscall3);
			colorint = settings.getInt(pref+"colorint", colorint); 
            // Colours 2 to 5 default to the main colour, so any colour that was never saved
            // separately follows colorint.
            colorint2 = settings.getInt(pref+"colorint2", colorint); 
            colorint3 = settings.getInt(pref+"colorint3", colorint); 
            colorint4 = settings.getInt(pref+"colorint4", colorint); 
            colorint5 = settings.getInt(pref+"colorint5", colorint); 
            gp.tip_date = settings.getInt("tip_date", gp.tip_date);
            gp.tip_time = settings.getInt("tip_time", gp.tip_time);
            // The flag is set only after every value has been read, so the next update skips this
            // block until something resets the flag to 0.
            gp.loadd3 =1;
		}

		
		// The " " argument is replaced by each enabled row. It is drawn as-is only when the time
		// row is on and gp.tip_time is neither 1 nor 2.
		widgetView.setImageViewBitmap(R.id.fon3,convertToImg2(" ", context));
		
		// Tap-action code for this instance. Only codes 2 to 6 attach a click handler, so 0 (the
		// default) and any other value leave the widget without one.
		int app = sp.getInt("widget_app_" + widgetID, 0);
		Log.e("amid_w3",Integer.toString(app));
		
		if(app==2)
		{
			// Code 2 opens the system battery usage screen.
			Intent configIntent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					configIntent, 0);
			widgetView.setOnClickPendingIntent(R.id.clik3, pIntent);
			Log.e("amid_w3","bat");
		}
		// Code 3 opens the alarm-setting screen with a preset label.
		if(app==3)
		{
			Intent configIntent = new Intent("android.intent.action.SET_ALARM");
			configIntent.putExtra(AlarmClock.EXTRA_MESSAGE, "New Alarm");
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					configIntent, 0);
			widgetView.setOnClickPendingIntent(R.id.clik3, pIntent);
		}
		// Code 4 opens a sound recorder.
		if(app==4)
		{
			Intent configIntent = new Intent("android.provider.MediaStore.RECORD_SOUND");       
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					configIntent, 0);
			widgetView.setOnClickPendingIntent(R.id.clik3, pIntent);
		}
		// Code 5 opens calendar event insertion.
		if(app==5)
		{
			Intent configIntent = new Intent(Intent.ACTION_INSERT)
			    .setType("vnd.android.cursor.item/event")
			    .putExtra("beginTime", "1111111");
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					configIntent, 0);
			widgetView.setOnClickPendingIntent(R.id.clik3, pIntent);
		}
		if(app==6)
		{
			// The phone number is stored under "widget_tel" followed directly by the widget id. A
			// missing key gives "tel:" with no number.
			String tel = sp.getString("widget_tel"+widgetID,"");
			Log.e("amid+++++",tel);
			// ACTION_CALL places the call directly rather than opening the dialer, so the app
			// needs the CALL_PHONE permission for it to start.
			Intent configIntent = new Intent(Intent.ACTION_CALL);       
			configIntent.setData(Uri.parse("tel:" + tel));
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					configIntent, 0);
			widgetView.setOnClickPendingIntent(R.id.clik3, pIntent);
		}
		// Replaces the instance's whole remote view, including any click handler set on an earlier
		// pass.
		appWidgetManager.updateAppWidget(widgetID, widgetView);
	}
	
	
	
	
	
	
////////////////////////////////////////////////////////////////
	public static Bitmap convertToImg(String text, Context cnt) {    
	    Bitmap btmText;         //      объект   Bitmap, в   котором будут размещаться изображения.
	    Canvas cnvText;         //      объект   Canvas, позволить работать   с   всеми   необходимыми   графическими   функциями.
	    Paint pntText;          //      объект   Paint, хранящий   графические   данные, в   данном   случае   цвет   и   начертание   разрисовываемого   шрифта, а   также   ряд   дополнительных   параметров.

	    // Fixed 300x130 bitmap drawn with the default font asset in near-white at size 100. The
	    // baseline at y 120 leaves room for descenders within the 130-pixel height.
	    btmText = Bitmap.createBitmap( 300, 130, Bitmap.Config.ARGB_4444);
	    cnvText = new Canvas(btmText);

	    Typeface tf = Typeface.createFromAsset(cnt.getAssets(), "fonts/46.ttf");    
	    pntText = new Paint();
	    pntText.setAntiAlias(true);
	    pntText.setSubpixelText(true);
	    pntText.setTypeface(tf);
	    pntText.setColor( Color.parseColor("#fcfdfe"));
	    pntText.setTextSize(100);

	    cnvText.drawText( text,     //   выводимый   текст
	                      1, //   позиция   текста   по   оси   X
	                      120, //   позиция   текста   по   оси   Y
	                      pntText);

	    return btmText;
	}
	
	
	
	
	public static Bitmap convertToImg2(String text, Context cnt) {    
	    Bitmap btmText;         //      объект   Bitmap, в   котором будут размещаться изображения.
	    Canvas cnvText;         //      объект   Canvas, позволить работать   с   всеми   необходимыми   графическими   функциями.
	    Paint pntText;          //      объект   Paint, хранящий   графические   данные, в   данном   случае   цвет   и   начертание   разрисовываемого   шрифта, а   также   ряд   дополнительных   параметров.
	    // The canvas size comes from gp.sh_w by gp.vs3, which are 360x335 unless updateWidget has
	    // loaded other values.
	    btmText = Bitmap.createBitmap( gp.sh_w, gp.vs3, Bitmap.Config.ARGB_8888);
	    
	    Bitmap fon;
	    
    	String root = Environment.getExternalStorageDirectory()
    			.toString();
    	String put = root + "/widget/wid_f3.png";

    	File myDir = new File(root + "/widget");
    	File file = new File(myDir, "wid_f3.png");
		// A wid_f3.png file in the widget folder of external storage replaces the built-in
		// background when it exists.
		if (file.exists()) {
			fon = BitmapFactory.decodeFile(put);
		} 
		else
			fon = BitmapFactory.decodeResource(cnt.getResources(), R.drawable.fonn);
		
	    cnvText = new Canvas(btmText);
	   
	    Rect srct = new Rect(0, 0, cnvText.getWidth(), cnvText.getHeight());
	    // A null source rect takes the whole background bitmap, which is stretched to fill the
	    // canvas whatever its own size.
	    cnvText.drawBitmap(fon, null, srct, null);
	    
	    Typeface tf = Typeface.createFromAsset(cnt.getAssets(), font); 
	    pntText = new Paint();
	    pntText.setAntiAlias(true);
	    pntText.setSubpixelText(true);
	    pntText.setTypeface(tf);
	    pntText.setColor(colorint);
	    
	    Date date = new Date(); 
	    // Rows stack downward from y. Each row first advances y1 by its own text size, because
	    // drawText places the baseline, not the top, at y1. With y 10 and shr 40 the baselines
	    // fall at 90 (time), 130 (weekday), 170 (date) and 250 (battery), and the SMS icon top
	    // falls at 265.
	    y1 =y;
	    if(vtime)
	    {
	    	pntText.setColor(colorint);
	    	y1 +=shr*2;

	    	 // In 24-hour mode only the minutes are padded, so 9 and 5 give "9:05". Mode 2 uses a
	    	 // 12-hour pattern with an AM/PM marker in the default locale.
	    	 if(gp.tip_time == 1) text = Integer.toString( ch )+ ":" + format(min,1,cnt);
		  	  if(gp.tip_time == 2){
		  	  SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
		  	  text = formatter.format(date);
		  	  }
	    	pntText.setTextSize(shr*2);
	    	cnvText.drawText( text, x, y1, pntText);
	    }
	    if(vdate)
	    {
	    	pntText.setColor(colorint2);

	    	y1 +=shr;
	    	// Turns the Calendar weekday number into the matching d1 to d7 string resource.
	    	text = format(day,2,cnt);
	    	pntText.setTextSize(shr);
	    	cnvText.drawText( text, x, y1, pntText);
	    }
	    if(vday)
	    { 
	    	pntText.setColor(colorint3);

	    	y1 +=shr;
	    	// A tip_date outside 1 to 3 leaves text unchanged, so this row repeats whatever the
	    	// previous row drew.
	    	if(gp.tip_date == 1){
	    	 	  SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
	    	 	  text = formatter.format(date);}
	   	  if(gp.tip_date == 2){
	   	  SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
	   	  text = formatter.format(date);}
	   	  if(gp.tip_date == 3){
	 	  SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	 	  text = formatter.format(date);}
	    	pntText.setTextSize(shr);
	    	cnvText.drawText( text, x, y1, pntText);
	    }
	    if(vbat)
	    {
	    	pntText.setColor(colorint4);

	    	y1 +=shr*2;

	    	// Shows the battery level held in gp.bat followed by a percent sign.
	    	text =  Integer.toString( gp.bat)+ "%"; 
	    	pntText.setTextSize(shr*2);
	    	cnvText.drawText( text, x, y1, pntText);
	    }

		x1 = x;
	    if(gp.vsmscall3>0){
	    	pntText.setColor(colorint5);

	    	y1 +=15;
	    	// A vsmscall3 of 1 always shows the SMS row. Any other positive value shows it only
	    	// while gp.sms_k is above zero.
	    	boolean showSms = gp.vsmscall3 == 1;
	    	showSms |= gp.sms_k > 0;
	    	if(showSms){
	    	 Bitmap sms = BitmapFactory.decodeResource(cnt.getResources(), R.drawable.sms);
	         // The icon is a square of 1.2 times shr at the cursor. The count is drawn 1.4 times
	         // shr to its right with its baseline shr below the icon top; with shr 40 that is a
	         // 48-pixel icon and a count starting 56 pixels right of x.
	         Rect srct1 = new Rect(x1, y1, (int)(x1 + shr * 1.2), (int)(y1 + shr *1.2));
	         x1 =(int) (x1 + shr * 1.4); 
	         cnvText.drawBitmap(sms, null, srct1, null);
	         
	         text =  Integer.toString(gp.sms_k);
		    	pntText.setTextSize((int)(shr*1.2));
		    	cnvText.drawText( text, x1, y1 + shr , pntText);
		    	}
	    }
	   
	    return btmText;
	}
	
	
	 /**
	  * par 1 pads a number below 10 with a leading zero (5 gives "05", 12 gives "12"). par 2 maps
	  * weekday 1 to 7 onto string resources. Any other par or weekday returns null.
	  */
	 static String format (int value,int par, Context cnt){
		  String text = null;
		  Resources res = cnt.getResources();
				 if(par == 1) 
				  if(value < 10) { text = "0" + Integer.toString( value ); }
				  else text = Integer.toString( value );
				 if(par == 2){
				 switch (value) {
				case 1:
					text = res.getString(R.string.d1);
					break;
				case 2:
					text = res.getString(R.string.d2);
					break;
				case 3:
					text = res.getString(R.string.d3);
					break;
				case 4:
					text = res.getString(R.string.d4);
					break;
				case 5:
					text = res.getString(R.string.d5);
					break;
				case 6:
					text = res.getString(R.string.d6);
					break;
				case 7:
					text = res.getString(R.string.d7);
					break;
								}
						}
		return text;
		}
	
}
