/*
 * Lets the user choose a color on a landscape, full-screen screen, either by dragging a hue wheel
 * with saturation/value and opacity bars or by picking one of ten preset entries in a spinner.
 * Both paths write into the static colorint and paint the preview image with it, so whichever was
 * used last wins. The button copies colorint out through gp, returns RESULT_OK and closes. Because
 * colorv, colorint and color are static, the last selection outlives each instance of the activity
 * within the process.
 */
package com.alsatro.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.ColorPicker.OnColorChangedListener;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

public class CColorr extends Activity implements OnColorChangedListener,
			OnClickListener {
		ColorPicker picker;
		Intent resultIntent = new Intent();

		static int colorv=0;
		/**
		 * Starts with alpha byte 0xFF, so the default is fully opaque; any wheel or spinner change
		 * overwrites it.
		 */
		static int colorint=0xFF603AFF;
		static String color="";

		/**
		 * Placeholder labels, each replaced by a localized string in onCreate; its ten slots must
		 * line up with the ten drawables in arr_images, since the adapter reads both arrays at the
		 * same position.
		 */
		String strings[]={"Google","Google","Microsoft","Apple","","Samsung","","Samsung","","Samsung"};
		int arr_images[] = {R.drawable.c0,R.drawable.c1,R.drawable.c2,R.drawable.c3,R.drawable.c4,R.drawable.c5,R.drawable.c6,R.drawable.c7,R.drawable.c8,R.drawable.c9};
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  //портретная, или альбомная ориентация
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  //строка состояния вытесняется
			// Window features must be requested before setContentView, which is why this precedes
			// the layout.
			requestWindowFeature(Window.FEATURE_NO_TITLE);  //заголовк не показывать
			setContentView(R.layout.color);
			
			picker = findViewById(R.id.picker);
			final SVBar svBar = findViewById(R.id.svbar);
			final OpacityBar opacityBar = findViewById(R.id.opacitybar);
		 
			// Linking the bars to the wheel lets them adjust its saturation, value and alpha
			// instead of acting as separate controls.
			picker.addSVBar(svBar);
			picker.addOpacityBar(opacityBar);
			
			Button vcolor = findViewById(R.id.button1);
			vcolor.setOnClickListener(this);
			
			picker.setOldCenterColor(0);
			 picker.setOnColorChangedListener(this);
				picker.setShowOldCenterColor(false);

				
				strings[0]=getString(R.string.c0);
				strings[1]=getString(R.string.c1);
				strings[2]=getString(R.string.c2);
				strings[3]=getString(R.string.c3);
				strings[4]=getString(R.string.c4);
				strings[5]=getString(R.string.c5);
				strings[6]=getString(R.string.c6);
				strings[7]=getString(R.string.c7);
				strings[8]=getString(R.string.c8);
				strings[9]=getString(R.string.c9);
				
				Spinner spinner = findViewById(R.id.spinner1);
				spinner.setAdapter(new MyAdapter(this,R.layout.color_s,strings));
				spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View itemSelected, int sPosition, long id) {
					   if (sPosition==0) {color=(gp.color0);colorint=Color.parseColor(color);}
					   if (sPosition==1) {color=(gp.color1);colorint=Color.parseColor(color);}
					   if (sPosition==2) {color=(gp.color2);colorint=Color.parseColor(color);}
					   if (sPosition==3) {color=(gp.color3);colorint=Color.parseColor(color);}
					   if (sPosition==4) {color=(gp.color4);colorint=Color.parseColor(color);}
					   if (sPosition==5) {color=(gp.color5);colorint=Color.parseColor(color);}
					   if (sPosition==6) {color=(gp.color6);colorint=Color.parseColor(color);}
					   if (sPosition==7) {color=(gp.color7);colorint=Color.parseColor(color);}
					   if (sPosition==8) {color=(gp.color8);colorint=Color.parseColor(color);}
					   if (sPosition==9) {color=(gp.color9);colorint=Color.parseColor(color);}
					   if (sPosition==10) {color=(gp.color9);colorint=Color.parseColor(color);}
					 						
					   ImageView  im=findViewById(R.id.colorprim);
			           im.setBackgroundColor(colorint);
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			
		}
		public class MyAdapter extends ArrayAdapter<String>{
			public MyAdapter(Context context, int textViewResourceId,String[] objects) {
				super(context, textViewResourceId, objects);
			}
			
			@Override
	        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
	         return getCustomView(position, cnvtView, prnt);
	        }
	        @Override
	        public View getView(int pos, View cnvtView, ViewGroup prnt) {
	         return getCustomView(pos, cnvtView, prnt);
	        }
		
	        /**
	         * Inflates a fresh row on each call without reusing convertView, filling the label and
	         * icon from the two parallel arrays at the same index; used for both the closed
	         * spinner and every drop-down row.
	         */
	        public View getCustomView(int position, View convertView, ViewGroup parent) {
	         LayoutInflater inflater=getLayoutInflater();
	         
	         View mySpinner=inflater.inflate(R.layout.color_s, parent, false);
	         TextView main_text = mySpinner.findViewById(R.id.colors);
	         main_text.setText(strings[position]);
	         ImageView left_icon = mySpinner.findViewById(R.id.icon);
	         left_icon.setImageResource(arr_images[position]);
	         return mySpinner;
	        }
		
		}
		
		@Override
		public void onColorChanged(int color) {
			ImageView  im=findViewById(R.id.colorprim);
	        im.setBackgroundColor(picker.getColor());
	        colorint=picker.getColor();
		}
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button1:

			    SharedPreferences settings = getSharedPreferences("setings", MODE_PRIVATE);
		        SharedPreferences.Editor editor = settings.edit();
				// Only this branch hands the color out; the result intent carries no extras.
				gp.colorint=colorint;

				setResult(RESULT_OK, resultIntent);
				finish();
				
				break;
		
			}
		}
		/**
		 * Back closes without copying colorint, so gp.colorint keeps whatever it held before.
		 */
		public void onBackPressed () {
			super.onBackPressed();
			finish();
		}
	}
