package com.alsatro.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.AlarmClock;
import android.widget.RemoteViews;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * App widget provider for the widget layout, the first of the three widget types. Drawing state
 * is kept in static fields, shared by every instance of this widget.
 */
public class claswidget extends AppWidgetProvider {

	final static String UPDATE_ALL_WIDGETS = "update_all_widgets";

	static int ch=-1;
	static int min=-1;
	static int day=-1;
	static int y1=-1;
	static int x1=-1;

	/**
	 * These defaults apply only until updateWidget reads the "setings" file. The smaller text size
	 * lets every row, the SMS row included, fit the 360x220 picture.
	 */
	static int x = 50;
	static int y =10;
	static int shr = 25;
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
	static String pref = "1001";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		Intent intent = new Intent(context, UpdateService.class);
		context.startService(intent);
		intent = new Intent(context, claswidget.class);
		intent.setAction(UPDATE_ALL_WIDGETS);
		context.sendBroadcast(intent);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		SharedPreferences.Editor editor = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit();
		for (int widgetID : appWidgetIds) editor.remove("widget_app_" + widgetID);
		editor.commit();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		if(gp.skrin && intent.getAction().equalsIgnoreCase(UPDATE_ALL_WIDGETS)) {
			Calendar c = Calendar.getInstance();
			ch = c.get(Calendar.HOUR_OF_DAY);
			min = c.get(Calendar.MINUTE);
			day = c.get(Calendar.DAY_OF_WEEK);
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

	/**
	 * Rebuilds one widget. Settings are loaded once per gp.loadd reset, then the whole face is
	 * rendered as a bitmap and a tap action from "widget_pref" is attached.
	 */
	static void updateWidget(Context context, AppWidgetManager appWidgetManager,
			SharedPreferences sp, int widgetID) {

		RemoteViews widgetView = new RemoteViews(context.getPackageName(),R.layout.widget);
		if(gp.loadd == 0){
			SharedPreferences settings= context.getSharedPreferences("setings", Context.MODE_PRIVATE);
			x = settings.getInt(pref+"x", x);
			y = settings.getInt(pref+"y", y);
			gp.sh_w = settings.getInt("sh_w", gp.sh_w);
			gp.vs1 = settings.getInt("vs1", gp.vs1);
			gp.indx_w = settings.getFloat("indx_w", gp.indx_w);
			shr = settings.getInt(pref+"shr", 25);
			shr = (int)(shr*gp.indx_w);
			font = settings.getString(pref+"font", font);
			vtime = settings.getBoolean(pref+"vtime", vtime);
			vdate = settings.getBoolean(pref+"vdate", vdate);
			vday = settings.getBoolean(pref+"vday", vday);
			vbat = settings.getBoolean(pref+"vbat", vbat);
			gp.vsmscall = settings.getInt(pref+"vsmscall", gp.vsmscall);
			colorint = settings.getInt(pref+"colorint", colorint);
			colorint2 = settings.getInt(pref+"colorint2", colorint);
			colorint3 = settings.getInt(pref+"colorint3", colorint);
			colorint4 = settings.getInt(pref+"colorint4", colorint);
			colorint5 = settings.getInt(pref+"colorint5", colorint);
			gp.tip_date = settings.getInt("tip_date", gp.tip_date);
			gp.tip_time = settings.getInt("tip_time", gp.tip_time);
			gp.loadd =1;
		}

		widgetView.setImageViewBitmap(R.id.fon,convertToImg2(" ", context));

		int app = sp.getInt("widget_app_" + widgetID, 0);
		if(app==2)
		{
			Intent configIntent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					configIntent, 0);
			widgetView.setOnClickPendingIntent(R.id.clik, pIntent);
		}
		if(app==3)
		{
			Intent configIntent = new Intent("android.intent.action.SET_ALARM");
			configIntent.putExtra(AlarmClock.EXTRA_MESSAGE, "New Alarm");
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					configIntent, 0);
			widgetView.setOnClickPendingIntent(R.id.clik, pIntent);
		}
		if(app==4)
		{
			Intent configIntent = new Intent("android.provider.MediaStore.RECORD_SOUND");
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					configIntent, 0);
			widgetView.setOnClickPendingIntent(R.id.clik, pIntent);
		}
		if(app==5)
		{
			Intent configIntent = new Intent(Intent.ACTION_INSERT)
			    .setType("vnd.android.cursor.item/event")
			    .putExtra("beginTime", "1111111");
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					configIntent, 0);
			widgetView.setOnClickPendingIntent(R.id.clik, pIntent);
		}
		if(app==6)
		{
			String tel = sp.getString("widget_tel"+widgetID,"");
			Intent configIntent = new Intent(Intent.ACTION_CALL);
			configIntent.setData(Uri.parse("tel:" + tel));
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					configIntent, 0);
			widgetView.setOnClickPendingIntent(R.id.clik, pIntent);
		}
		appWidgetManager.updateAppWidget(widgetID, widgetView);
	}

	/**
	 * Renders the whole face at gp.sh_w by gp.vs1 pixels (360x220 by default) on widget/wid_f1.png
	 * from external storage, or on the bundled fonn drawable when that picture is missing.
	 */
	public static Bitmap convertToImg2(String text, Context cnt) {
		Bitmap btmText = Bitmap.createBitmap( gp.sh_w, gp.vs1, Bitmap.Config.ARGB_8888);

		Bitmap fon;
		String root = Environment.getExternalStorageDirectory().toString();
		String put = root + "/widget/wid_f1.png";
		File myDir = new File(root + "/widget");
		File file = new File(myDir, "wid_f1.png");
		if (file.exists()) {
			fon = BitmapFactory.decodeFile(put);
		}
		else
			fon = BitmapFactory.decodeResource(cnt.getResources(), R.drawable.fonn);

		Canvas cnvText = new Canvas(btmText);
		Rect srct = new Rect(0, 0, cnvText.getWidth(), cnvText.getHeight());
		cnvText.drawBitmap(fon, null, srct, null);

		Typeface tf = Typeface.createFromAsset(cnt.getAssets(), font);
		Paint pntText = new Paint();
		pntText.setAntiAlias(true);
		pntText.setSubpixelText(true);
		pntText.setTypeface(tf);
		pntText.setColor(colorint);

		Date date = new Date();
		y1 =y;
		if(vtime)
		{
			pntText.setColor(colorint);
			y1 +=shr*2;
			if(gp.tip_time == 1) text = Integer.toString( ch )+ ":" + claswidget2.format(min,1,cnt);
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
			text = claswidget2.format(day,2,cnt);
			pntText.setTextSize(shr);
			cnvText.drawText( text, x, y1, pntText);
		}
		if(vday)
		{
			pntText.setColor(colorint3);
			y1 +=shr;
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
			text =  Integer.toString( gp.bat)+ "%";
			pntText.setTextSize(shr*2);
			cnvText.drawText( text, x, y1, pntText);
		}

		x1 = x;
		if(gp.vsmscall>0){
			pntText.setColor(colorint5);
			y1 +=15;
			// Mode 1 always shows the SMS row; any other positive mode only while there are unread
			// messages.
			if(gp.vsmscall == 1 || gp.sms_k > 0){
				Bitmap sms = BitmapFactory.decodeResource(cnt.getResources(), R.drawable.sms);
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
}
