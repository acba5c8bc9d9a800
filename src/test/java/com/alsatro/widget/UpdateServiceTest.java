/*
 * Checks under Robolectric how UpdateService reacts to system broadcasts for the third widget. A
 * time tick reads battery and unread SMS and redraws. Screen off holds the picture until screen
 * on. Every test starts from the state setUp builds, so the widget and the service exist before
 * any broadcast is sent.
 */
package com.alsatro.widget;

import static com.alsatro.widget.Phone.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

  int widget;

  @Before
  public void setUp() throws Exception {
    reset();
    app().getSharedPreferences("setings", 0).edit().putInt("3001vsmscall", 2).commit();
    widget = place(claswidget3.class, R.layout.widget3);
    // The service is started only after the widget has been placed, and idle then runs what
    // start-up queued, so each test begins from a settled picture.
    Robolectric.setupService(UpdateService.class);
    idle();
  }

  private void send(String action) {
    app().sendBroadcast(new Intent(action));
    idle();
  }

  @Test
  public void tickTakesBatteryAndUnreadSms() {
    Provider sms = Provider.register("sms", "inbox (_id INTEGER, read INTEGER)");
    sms.add("inbox", "_id", 1, "read", 0);
    sms.add("inbox", "_id", 2, "read", 1);
    sms.add("inbox", "_id", 3, "read", 0);
    // Level 40 on scale 50 is 40 * 100 / 50 = 80 percent, the value the assertion after the tick
    // expects.
    app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
    // The battery broadcast alone draws no SMS-coloured pixels. Only the tick brings the two
    // unread rows (ids 1 and 3, read 0) into the picture.
    assertEquals(0, count(picture(widget), SMS));

    send(Intent.ACTION_TIME_TICK);
    assertEquals(80, gp.bat);
    assertEquals(2, gp.sms_k);
    assertTrue(count(picture(widget), SMS) > 1000);
  }

  @Test
  public void screenOffStopsRedrawsUntilScreenOn() {
    Bitmap before = picture(widget);
    send(Intent.ACTION_SCREEN_OFF);
    send(Intent.ACTION_TIME_TICK);
    assertFalse(gp.skrin);
    // assertSame checks identity: while the screen is off, the tick must leave the very same
    // Bitmap, not merely an equal one.
    assertSame(before, picture(widget));

    // Screen on alone, with no further tick, is enough to produce a new picture.
    send(Intent.ACTION_SCREEN_ON);
    assertTrue(gp.skrin);
    assertNotSame(before, picture(widget));
  }
}
