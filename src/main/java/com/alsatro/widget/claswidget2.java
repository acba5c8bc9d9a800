/*
 * Draws a home-screen widget showing time, weekday, date, battery level and an SMS counter as one
 * bitmap, and chooses what a tap opens. The lifecycle callbacks start UpdateService and send
 * UPDATE_ALL_WIDGETS back to this class. onReceive then stores the hour, minute and weekday in
 * static fields and calls updateWidget for every placed instance. updateWidget loads the display
 * settings into static fields once, guarded by gp.loadd2, and renders through convertToImg2, which
 * reads these fields and gp. So the settings load and the time capture must come before drawing.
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
import android.provider.AlarmClock;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class claswidget2 extends AppWidgetProvider{
	final static String LOG_TAG = "myLogs";
	static final String ACTION_CHANGE = "change_count";
	final static String UPDATE_ALL_WIDGETS = "update_all_widgets";
	static int bats = -1;
	/**
	 * Hour, minute and Calendar weekday, captured in onReceive and read by convertToImg2; they
	 * stay -1 until the first matching broadcast.
	 */
	static int ch = -1;
	static int min = -1;
	static int day = -1; 
	/**
	 * Running pen position during layout: y1 is the next baseline, and x1 is the left edge of the
	 * SMS counter.
	 */
	static int y1 = -1;
	static int x1 = -1;
	
	/**
	 * Left edge and top offset of the text block in bitmap pixels, replaced by the settings load.
	 */
	static int x = 50;
	static int y = 10;
	/**
	 * Base text size: the weekday and date use shr, while the time and battery use twice it.
	 */
	static int shr = 40;
	/**
	 * Colors for the time, weekday, date, battery and SMS count, in that order.
	 */
	static int colorint = 0xFF603BFF;
	static int colorint2 = 0xFF603BFF;
	static int colorint3 = 0xFF603BFF;
	static int colorint4 = 0xFF603BFF;
	static int colorint5 = 0xFF603BFF;
	/**
	 * Asset path handed to Typeface.createFromAsset when rendering.
	 */
	static String font = "fonts/46.ttf";
	
	/**
	 * vtime gates the time line, vdate the weekday line, vday the numeric date and vbat the
	 * battery line.
	 */
	static boolean  vtime=true;
	static boolean  vdate=true;
	static boolean  vday=true;
	static boolean  vbat=true;
	/**
	 * Prefix for this provider's keys in the "setings" preferences, giving keys such as "2001x"
	 * and "2001shr".
	 */
	static String pref = "2001";
	
	

	/**
	 * Runs when the first instance is placed; the self-broadcast makes onReceive draw at once.
	 */
	public void onEnabled(Context context) {
	       super.onEnabled(context);
	          
	          context.startService(new Intent(context, UpdateService.class));
	          Intent intent = new Intent(context, claswidget2.class);
	          intent.setAction(UPDATE_ALL_WIDGETS);
	          context.sendBroadcast(intent);

	 	 }
	 	 
	/**
	 * Draws nothing directly; the passed ids are ignored, and the broadcast redraws every instance
	 * through onReceive.
	 */
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		 super.onUpdate(context, appWidgetManager, appWidgetIds);

         context.startService(new Intent(context, UpdateService.class));
         Intent intent = new Intent(context, claswidget2.class);
         intent.setAction(UPDATE_ALL_WIDGETS);
         context.sendBroadcast(intent);

		}

     /**
      * Removes each deleted instance's tap-action choice, so a reused id falls back to 0, meaning
      * no action.
      */
     public void onDeleted(Context context, int[] appWidgetIds) {
	        super.onDeleted(context, appWidgetIds);
	        
	        SharedPreferences.Editor spe = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit();
	        for (int widgetID : appWidgetIds) {
	          spe.remove("widget_app_" + widgetID);
	        }
	        spe.commit();
	 	 }
	 	 
	 	 public void onDisabled(Context context) {
	       super.onDisabled(context);
	       
	 	 }
	 	 
	 	 /**
	 	  * The superclass call still routes the standard widget broadcasts to onUpdate and the
	 	  * other callbacks; the redraw below is separate.
	 	  */
	 	 public void onReceive(Context context, Intent intent) {
		        super.onReceive(context, intent);

		        // gp.skrin is tested first, so the action is compared only when it is true, and
		        // the comparison ignores case.
		        if ((gp.skrin)&&(intent.getAction().equalsIgnoreCase(UPDATE_ALL_WIDGETS))) {
		        	
		        // The time is captured once for all instances, so every widget shows the same
		        // minute.
		        Calendar c = Calendar.getInstance(); 
		         ch = c.get(Calendar.HOUR_OF_DAY);   
		         min = c.get(Calendar.MINUTE); 
		         day = c.get(Calendar.DAY_OF_WEEK); // день недели (1 - воскресенье!!!)
		          ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getClass().getName());
		          AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		          int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
		          SharedPreferences sp = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
		          for (int appWidgetID : appWidgetIds) {
		            updateWidget(context, appWidgetManager, sp, appWidgetID);
		          }
		         
		         
		        }
		    }
	 	 
	 	 
		    /**
		     * Builds a new RemoteViews that replaces the instance's whole view; an app value
		     * outside 2 to 6 therefore leaves no click handler set.
		     */
		    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
		        SharedPreferences sp, int widgetID) {
		      RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget2);
		      
		      // Loading runs only while gp.loadd2 is 0 and then sets it to 1, so later changes to
		      // the settings appear only after gp.loadd2 is reset to 0.
		      if (gp.loadd2==0){
			      SharedPreferences settings = context.getSharedPreferences("setings", Context.MODE_PRIVATE);
			      x = settings.getInt(pref+"x",x);
			      y = settings.getInt(pref+"y",y);
			      
			      // sh_w and vs2 become the bitmap width and height, and indx_w scales the text
			      // size; these keys carry no prefix.
			      gp.sh_w = settings.getInt("sh_w",gp.sh_w);
                  gp.vs2 = settings.getInt("vs2",gp.vs2);
                  gp.indx_w = settings.getFloat("indx_w",gp.indx_w);
                  
			      
			      shr = settings.getInt(pref+"shr",40);  //размер текста
			      // The scale is applied to the stored size, or to the default 40, on each load,
			      // never to an already scaled value: stored 40 with indx_w 1.5 gives 60.
			      shr = (int) (shr*gp.indx_w);
			      font = settings.getString(pref+"font",font); 
			      
			      
			      //Что показывать
			      vtime = settings.getBoolean(pref+"vtime",vtime);
			      vdate = settings.getBoolean(pref+"vdate",vdate);
			      vday = settings.getBoolean(pref+"vday",vday);
			      vbat = settings.getBoolean(pref+"vbat",vbat);
			      gp.vsmscall2 =  settings.getInt(pref+"vsmscall",gp.vsmscall2);
			      
			      //Цвет
			      
			      
			      colorint = settings.getInt(pref+"colorint",colorint);
			      // The defaults use the colorint just loaded, so secondary colors that were never
			      // set follow the primary color.
			      colorint2 = settings.getInt(pref+"colorint2",colorint);
			      colorint3 = settings.getInt(pref+"colorint3",colorint);
			      colorint4 = settings.getInt(pref+"colorint4",colorint);
			      colorint5 = settings.getInt(pref+"colorint5",colorint);
			      
			      
			      // Format selectors: the renderer handles tip_time 1 or 2 and tip_date 1 to 3.
			      gp.tip_date = settings.getInt("tip_date", gp.tip_date);
			      gp.tip_time = settings.getInt("tip_time",gp.tip_time);
			      
			      gp.loadd2=1;
		      }
		      
		      // Tap action stored for this instance; 0 when absent.
		      int app = 	sp.getInt("widget_app_" + widgetID, 0);
		       // The passed " " is the fallback text drawn when a format selector matches none of
		       // its cases.
		       widgetView.setImageViewBitmap(R.id.fon2, convertToImg2(" ",context));          
		    	  Log.e("amid_w2", Integer.toString(app));
		    	  
		    	if (app == 2){ 
		    	
		        Intent configIntent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
		           PendingIntent pIntent = PendingIntent.getActivity(context, 0, configIntent, 0);
		            widgetView.setOnClickPendingIntent(R.id.clik2, pIntent);
		            Log.e("amid_w2","bat");
		    	}
		    	
		    	
		    	if (app == 3){
		    	  // Opens alarm creation with a preset label.
		    	  Intent configIntent = new Intent("android.intent.action.SET_ALARM");
		    	  configIntent.putExtra(AlarmClock.EXTRA_MESSAGE, "New Alarm");
		          PendingIntent pIntent = PendingIntent.getActivity(context, 0, configIntent, 0);
		            widgetView.setOnClickPendingIntent(R.id.clik2, pIntent);
		    	}
		    	
		    	if (app == 4){
			        Intent configIntent = new Intent("android.provider.MediaStore.RECORD_SOUND");
			        PendingIntent pIntent = PendingIntent.getActivity(context, 0, configIntent, 0);
			            widgetView.setOnClickPendingIntent(R.id.clik2, pIntent);
			        }

		        if(app==5){
		            // Opens a new calendar event; beginTime is passed as a String extra.
		            Intent configIntent = new Intent(Intent.ACTION_INSERT)
		            .setType("vnd.android.cursor.item/event")
		            .putExtra("beginTime", "1111111");
		            PendingIntent pIntent = PendingIntent.getActivity(context, 0,configIntent, 0);
		            widgetView.setOnClickPendingIntent(R.id.clik2, pIntent);
		        }
		        if(app==6){
		            // The key has no underscore before the id; a missing number gives a bare
		            // "tel:" URI.
		            String tel =  sp.getString("widget_tel" + widgetID,"");
		        	Log.e("amid+++++", tel);
		            Intent configIntent = new Intent(Intent.ACTION_CALL);
		            configIntent.setData(Uri.parse("tel:"+tel));
		            // The tel: data differs for each number, so instances with different numbers
		            // get separate PendingIntents even though they share request code 0.
		            PendingIntent pIntent = PendingIntent.getActivity(context, 0,configIntent, 0);
		            widgetView.setOnClickPendingIntent(R.id.clik2, pIntent);
		        }
	       
		      appWidgetManager.updateAppWidget(widgetID, widgetView);
		    }
		    
		    /**
		     * Draws text in a fixed typeface and color at size 100 on a new, transparent 300×130
		     * bitmap, with the baseline at y 120.
		     */
		    public static Bitmap convertToImg(String text, Context mContext) {
			Bitmap btmText = Bitmap.createBitmap(300, 130, Bitmap.Config.ARGB_4444); 
			Canvas cnvText = new Canvas(btmText);
			
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/46.ttf");
			
			Paint paint = new Paint();
			
			paint.setAntiAlias(true);
	        paint.setSubpixelText(true);
	        paint.setTypeface(tf);
			
			paint.setColor(Color.parseColor("#fcfdfe"));
			paint.setTextSize(100);
			
			cnvText.drawText(text, 1, 120, paint);
			
			return btmText;
					}
		    
		    /**
		     * Renders the widget face at gp.sh_w × gp.vs2. Each enabled line moves y1 down by its
		     * text size and then draws at that baseline. With y 10 and shr 40, the time sits at
		     * 90, the weekday at 130, the date at 170 and the battery at 250, and the SMS row top
		     * is at 265.
		     */
		    public static Bitmap convertToImg2(String text, Context mContext) {
				Bitmap btmText = Bitmap.createBitmap(gp.sh_w, gp.vs2, Bitmap.Config.ARGB_8888); 

				 String root = android.os.Environment.getExternalStorageDirectory().toString();
					String put = root+"/widget/wid_f2.png";
					Bitmap fon;
					File myDir = new File(root+"/widget");         
					File file = new File(myDir, "wid_f2.png");
					// An image at widget/wid_f2.png on external storage takes the place of the
					// bundled background.
					if (file.exists ()) {
						fon = BitmapFactory.decodeFile(put);
					} else
					{
					  fon  = BitmapFactory.decodeResource(mContext.getResources(),
				        R.drawable.fonn2);
					}
				
				
				Canvas cnvText = new Canvas(btmText);
				Rect srct = new Rect(0,0,cnvText.getWidth(),cnvText.getHeight());
				// A null source rect takes the whole image and stretches it to the canvas,
				// ignoring the aspect ratio.
				cnvText.drawBitmap(fon,null, srct, null);
				
				Typeface tf = Typeface.createFromAsset(mContext.getAssets(), font);
				
				Paint paint = new Paint();
				
				paint.setAntiAlias(true);
		        paint.setSubpixelText(true);
		        paint.setTypeface(tf);
				
				paint.setColor(colorint);
				
				// y1 is static, so it must be reset on every render.
				y1 = y;
				//Текущее время
				Date date = new Date();
				if (vtime) {
					paint.setColor(colorint);
					y1 = y1 + shr*2;
					// Format 1 uses the ch and min captured in onReceive, so 9 and 5 give "9:05".
					// Format 2 formats the current Date with the default locale's AM/PM marker.
					if (gp.tip_time==1){
					 text = Integer.toString(ch) + ":" + format(min,1,mContext);
					}
					if (gp.tip_time==2){
						SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
						text = formatter.format(date); 
					}
					paint.setTextSize(shr*2);
					cnvText.drawText(text, x, y1, paint);
					}
				
				//День недели
				if (vdate) {
					paint.setColor(colorint2);
					y1 = y1 + shr;
					// The weekday name is gated by vdate, not by vday.
					text = format(day,2,mContext);
					paint.setTextSize(shr);
					cnvText.drawText(text, x, y1, paint);
					}
				
				//Дата
				if (vday) {
					paint.setColor(colorint3);
					y1 = y1 + shr;
					// The formats are month-first with slashes, day-first with dots, and
					// year-first with slashes.
					if (gp.tip_date==1){
						SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
						text = formatter.format(date); 
					}
					if (gp.tip_date==2){
						SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
						text = formatter.format(date); 
					}
					if (gp.tip_date==3){
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
						text = formatter.format(date); 
					}
					paint.setTextSize(shr);
					cnvText.drawText(text, x, y1, paint);
					}
				
				//Батарейка 
				if (vbat) {
					paint.setColor(colorint4);
					y1 = y1 + shr*2;
					text = Integer.toString(gp.bat)+"%";
					paint.setTextSize(shr*2);
					cnvText.drawText(text, x, y1, paint);
					}
				
				//Пропущенные смс и звонки
				x1  = x;
				// A value of 0 hides the row. 1 shows it even with no messages, and other positive
				// values show it only when gp.sms_k is above 0; y1 still moves down 15 in either
				// case.
				if (gp.vsmscall2>0) {
					paint.setColor(colorint5);
					y1 = y1 + 15;
				if (gp.vsmscall2 == 1 || gp.sms_k > 0) {
				   Bitmap sms  = BitmapFactory.decodeResource(mContext.getResources(),
					        R.drawable.sms);
				  // With shr 40, the icon is a 48-pixel square, and the count starts 56 pixels
				  // right of x, leaving an 8-pixel gap. Its baseline is 40 below the icon top.
				  Rect srect = new Rect (x1,y1,(int)(x1+shr*1.2),(int)(y1+shr*1.2));
				  x1 = (int) (x1+shr*1.4);
				  cnvText.drawBitmap(sms,null, srect, null);
				  text = Integer.toString(gp.sms_k);
				  paint.setTextSize((int)(shr*1.2));
				  cnvText.drawText(text, x1, y1+shr, paint);
				}

				}
				
				return btmText;
			}
		    
		    /**
		     * par 1 pads to two digits, so 5 gives "05" and 12 stays "12". par 2 maps weekday
		     * values 1 to 7 to the strings d1 to d7. Any other par or weekday value returns null.
		     */
		    static String format(int value,int par,Context mContext) {
		    	String text = null;
		    	Resources res = mContext.getResources();
		    	
		    	if (par==1){
		    		 if (value<10) { text = "0"+ Integer.toString(value); } else
		    	        {text  = Integer.toString(value); }
		    	}
		    	
		    	
		    	if (par==2) {
		    	switch (value) {
				case 1:
					 text  = res.getString(R.string.d1);
					break;
				case 2:
					 text  = res.getString(R.string.d2);
					break;
				case 3:
					 text  = res.getString(R.string.d3);
					break;
				case 4:
					 text  = res.getString(R.string.d4);
					break;
				case 5:
					 text  = res.getString(R.string.d5);
					break;
				case 6:
					 text  = res.getString(R.string.d6);
					break;
				case 7:
					 text  = res.getString(R.string.d7);
					break;
				}
		    	}
				return text;
			}
		    
		    
	 	 
	}
