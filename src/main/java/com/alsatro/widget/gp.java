/*
 * Holds process-wide static state shared by the widget providers and settings screens. This
 * includes the screen flag, battery and SMS counts, load-once flags, row toggles, colour and font
 * choices, time and date format codes, and bitmap size and scale. The values live only in memory
 * and start from these defaults in each new process; where code rereads them, they come from the
 * "setings" preferences.
 */
package com.alsatro.widget;

public class gp {

		/**
		 * While false, claswidget3 ignores its redraw broadcasts.
		 */
		static boolean skrin =true;   
		static boolean povzag_dat = true;   

		static int bat = 0; 
		static int sms_k =-1;//количество смс
		static int call =-1;

		/**
		 * Load-once flags for the three widget types: 0 means the settings must be reread on the
		 * next update. tip_date_time.save clears all three.
		 */
		static int loadd = 0;
		static int loadd2 = 0;
		static int loadd3 = 0;

		static int vsmscall = 0;
		static int vsmscall2 = 0;
		static int vsmscall3 = 0;

		static String color0 = "#fcfdfe";
		static String color1 = "#000000";
		static String color2 = "#00549c";
		static String color3 = "#ff7a09";
		static String color4 = "#57fc0f";
		static String color5 = "#0ffcf9";
		static String color6 = "#fc0fbc";
		static String color7 = "#fcf90f";
		static String color8 = "#7e8585";
		static String color9 = "#d80303";


		static String font0 =  "fonts/46.ttf";
		static String font1 =  "fonts/46_s.ttf";
		static String font2 =  "fonts/shr3.ttf";
		static String font3 =  "fonts/shr4.ttf";
		static String font4 =  "fonts/shr5.ttf";
		static String font5 =  "fonts/shr6.ttf";
		static String font6 =  "fonts/shr7.ttf";
		static String font7 =  "fonts/shr8.ttf";
		static String font8 =  "fonts/shr9.ttf";
		static String font9 =  "fonts/shr10.ttf";
		static String font10 =  "fonts/shr11.ttf";
		static String font11 =  "fonts/shr12.ttf";

		static int colorint = 0xff603aff;
		static int color_t_n = 0;

		/**
		 * Selects which widget provider tip_date_time.save notifies, from 1 to 3.
		 */
		static int tip_v = 1;
		static int tip_knop = 1;

		static int tip_time =1;// 1 24 - часовой, 2 - 12 
		static int tip_date = 2;    // 1 -  Month/Day/Year 

		static int sh = 0; 
		static int vs = 0;
		static float indx =1;       
		/**
		 * Multiplier applied to claswidget3's stored text size.
		 */
		static float indx_w =1;
		/**
		 * sh_w and vs3 are the width and height of claswidget3's rendered bitmap.
		 */
		static int sh_w  = 360;           
		static int vs1  = 220;           
		static int vs2 = 450;           
		static int vs3 =  335;           
	    static int autoclik = 0; 

}
