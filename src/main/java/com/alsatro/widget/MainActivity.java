package com.alsatro.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

/**
 * The launcher screen. It styles the widget type in gp.tip_v (1, 2 or 3): which rows show, the
 * SMS row's mode, the colour picked in CColorr and, through tip_date_time, the formats.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private static final int COLOR_RESULT = 1;
	static final String[] PREFS = {claswidget.pref, claswidget2.pref, claswidget3.pref};
	static final String[] ROWS = {"vtime", "vdate", "vday", "vbat"};
	final int[] rowIds = {R.id.vtime, R.id.vdate, R.id.vday, R.id.vbat};

	RadioGroup sms;
	Integer colorint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		SharedPreferences settings = getSharedPreferences("setings", MODE_PRIVATE);
		String pref = PREFS[gp.tip_v - 1];
		for (int i = 0; i < ROWS.length; i++) {
			((CheckBox) findViewById(rowIds[i])).setChecked(settings.getBoolean(pref + ROWS[i], true));
		}
		sms = findViewById(R.id.vsmscall);
		sms.check(sms.getChildAt(settings.getInt(pref + "vsmscall", 0)).getId());

		findViewById(R.id.color).setOnClickListener(this);
		findViewById(R.id.format).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.color:
			startActivityForResult(new Intent(this, CColorr.class), COLOR_RESULT);
			break;
		case R.id.format:
			startActivity(new Intent(this, tip_date_time.class));
			break;
		case R.id.ok:
			String pref = PREFS[gp.tip_v - 1];
			SharedPreferences.Editor editor = getSharedPreferences("setings", MODE_PRIVATE).edit();
			for (int i = 0; i < ROWS.length; i++) {
				editor.putBoolean(pref + ROWS[i], ((CheckBox) findViewById(rowIds[i])).isChecked());
			}
			editor.putInt(pref + "vsmscall", sms.indexOfChild(findViewById(sms.getCheckedRadioButtonId())));
			if (colorint != null) editor.putInt(pref + "colorint", colorint);
			editor.commit();

			if (gp.tip_v == 1) gp.loadd = 0;
			if (gp.tip_v == 2) gp.loadd2 = 0;
			if (gp.tip_v == 3) gp.loadd3 = 0;
			Intent intent = new Intent(this, UpdateService.WIDGETS[gp.tip_v - 1]);
			intent.setAction(claswidget.UPDATE_ALL_WIDGETS);
			sendBroadcast(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == COLOR_RESULT && resultCode == RESULT_OK) colorint = gp.colorint;
	}
}
