package com.alsatro.widget;

import static com.alsatro.widget.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import com.larswerkman.holocolorpicker.ColorPicker;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StylingTest {

  @Before
  public void setUp() throws Exception {
    reset();
  }

  /** Runs CColorr as started by MainActivity, hands its answer back and returns the colour shown. */
  private int chooseColour(Activity main, boolean fromWheel) {
    main.findViewById(R.id.color).performClick();
    ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(CColorr.class.getName(), started.intent.getComponent().getClassName());
    CColorr colour = Robolectric.buildActivity(CColorr.class, started.intent).setup().get();
    ColorPicker picker = colour.findViewById(R.id.picker);
    if (fromWheel) {
      picker.setColor(0xff2a7f3c);
    } else {
      ((Spinner) colour.findViewById(R.id.spinner1)).setSelection(2);
      idle();
    }
    int shown = fromWheel ? picker.getColor() : Color.parseColor(gp.color2);
    colour.findViewById(R.id.button1).performClick();
    assertTrue(colour.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(colour).getResultCode());
    shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
    assertEquals(shown, gp.colorint);
    return shown;
  }

  @Test
  public void mainScreenStylesSecondWidget() {
    gp.tip_v = 2;
    int id = place(claswidget2.class, R.layout.widget2);
    idle();
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertTrue(((CheckBox) main.findViewById(R.id.vbat)).isChecked());
    assertTrue(((RadioButton) main.findViewById(R.id.sms0)).isChecked());

    chooseColour(main, true);
    int blue = chooseColour(main, false);

    ((CheckBox) main.findViewById(R.id.vbat)).setChecked(false);
    ((RadioButton) main.findViewById(R.id.sms1)).setChecked(true);
    main.findViewById(R.id.ok).performClick();
    idle();

    SharedPreferences settings = app().getSharedPreferences("setings", 0);
    assertFalse(settings.getBoolean("2001vbat", true));
    assertEquals(1, settings.getInt("2001vsmscall", 0));
    assertEquals(blue, settings.getInt("2001colorint", 0));
    assertTrue(main.isFinishing());
    Bitmap picture = picture(id);
    assertTrue(count(picture, blue) > 200);
    assertEquals(SMS, picture.getPixel(60, 200));
  }

  @Test
  public void formatScreenSavesAndRedraws() {
    gp.tip_v = 3;
    app().getSharedPreferences("setings", 0).edit().putInt("3001colorint", Color.BLACK).commit();
    int id = place(claswidget3.class, R.layout.widget3);
    idle();
    int end24 = last(picture(id), Color.BLACK, 0, 92, true);
    tip_date_time format = Robolectric.buildActivity(tip_date_time.class).setup().get();
    assertTrue(((RadioButton) format.findViewById(R.id.time1)).isChecked());
    assertTrue(((RadioButton) format.findViewById(R.id.date2)).isChecked());

    ((RadioButton) format.findViewById(R.id.time2)).setChecked(true);
    ((RadioButton) format.findViewById(R.id.date3)).setChecked(true);
    format.findViewById(R.id.ok).performClick();
    idle();

    SharedPreferences settings = app().getSharedPreferences("setings", 0);
    assertEquals(2, settings.getInt("tip_time", 0));
    assertEquals(3, settings.getInt("tip_date", 0));
    assertTrue(last(picture(id), Color.BLACK, 0, 92, true) > end24 + 40);
  }
}
