package com.alsatro.widget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.IBinder;

/**
 * Keeps the widgets current. The minute tick, screen and battery broadcasts can only be received
 * by a registered receiver, so this service holds one for as long as it runs.
 */
public class UpdateService extends Service {

	static final Class<?>[] WIDGETS = {claswidget.class, claswidget2.class, claswidget3.class};

	final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				gp.skrin = false;
				return;
			}
			if (Intent.ACTION_SCREEN_ON.equals(action)) gp.skrin = true;
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				gp.bat = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
						/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			}

			Cursor c = getContentResolver().query(Uri.parse("content://sms/inbox"), null,
					"read = ?", new String[]{"0"}, null);
			if (c != null) {
				gp.sms_k = c.getCount();
				c.close();
			}

			for (Class<?> widget : WIDGETS) {
				Intent update = new Intent(context, widget);
				update.setAction(claswidget.UPDATE_ALL_WIDGETS);
				sendBroadcast(update);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
