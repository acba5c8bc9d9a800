/*
 * Checks under Robolectric that each of the three widget providers draws a 360-pixel-wide picture
 * in the chosen colour and that a tap gives a call intent for the stored number. placeAndCheck is
 * the shared path: it writes the colour setting, places the widget, stores the per-id action and
 * number, then checks size, corner pixel, red pixel count and tap. The other tests start from it,
 * change one setting, the screen flag or the storage contents, and compare the pictures. setUp
 * resets shared state so no test sees another's settings.
 */
package com.alsatro.widget;

import static com.alsatro.widget.Phone.*;
import static org.junit.Assert.*;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

  /**
   * Opaque colour used as the chosen widget colour. Counting its pixels shows that the setting
   * reached the drawing.
   */
  static final int RED = 0xffd80303;

  @Before
  public void setUp() throws Exception {
    reset();
  }

  /** Places the widget in red with the call action on 555-0101 and checks picture and tap. */
  private int placeAndCheck(Class<? extends AppWidgetProvider> widget, int layout, String pref,
      int background, int height) {
    // The colour key is the widget's prefix followed by colorint, such as 1001colorint. It is
    // written before place so that it applies to the first picture.
    app().getSharedPreferences("setings", 0).edit().putInt(pref + "colorint", RED).commit();
    int id = place(widget, layout);
    // The per-widget keys need the id that place returns, so they are written after it. idle then
    // lets the resulting work finish before the picture is read.
    app().getSharedPreferences("widget_pref", 0).edit()
        .putInt("widget_app_" + id, 6).putString("widget_tel" + id, "555-0101").commit();
    idle();

    Bitmap picture = picture(id);
    assertEquals(360, picture.getWidth());
    assertEquals(height, picture.getHeight());
    // Pixel (2, 2) lies in the background, so it shows the background colour rather than any drawn
    // text.
    assertEquals(background, picture.getPixel(2, 2));
    assertTrue(count(picture, RED) > 200);

    // Action 6 stored under widget_app_<id> is the one the tap must turn into ACTION_CALL with
    // tel:555-0101.
    Intent call = tap(id);
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals("tel:555-0101", call.getDataString());
    return id;
  }

  @Test
  public void firstWidgetDrawsAndCalls() {
    placeAndCheck(claswidget.class, R.layout.widget, "1001", FONN, 220);
  }

  @Test
  public void secondWidgetDrawsAndCalls() {
    placeAndCheck(claswidget2.class, R.layout.widget2, "2001", FONN2, 450);
  }

  @Test
  public void thirdWidgetDrawsAndCalls() {
    placeAndCheck(claswidget3.class, R.layout.widget3, "3001", FONN, 335);
  }

  @Test
  public void pictureOnStorageIsBackground() throws Exception {
    File dir = new File(Environment.getExternalStorageDirectory(), "widget");
    dir.mkdirs();
    // A 36 by 22 image has the same 18:11 shape as the 360 by 220 picture. If it is used as the
    // background, its colour shows at pixel (2, 2) in place of FONN.
    Bitmap own = Bitmap.createBitmap(36, 22, Bitmap.Config.ARGB_8888);
    own.eraseColor(Color.DKGRAY);
    try (FileOutputStream out = new FileOutputStream(new File(dir, "wid_f1.png"))) {
      own.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    placeAndCheck(claswidget.class, R.layout.widget, "1001", Color.DKGRAY, 220);
  }

  @Test
  public void twelveHourTimeIsWiderThanTwentyFourHour() {
    int id = placeAndCheck(claswidget.class, R.layout.widget, "1001", FONN, 220);
    // end24 is where last finds red ending in the top 62 rows under the default setting. Switching
    // tip_time to 2 must push that end more than 40 pixels further.
    int end24 = last(picture(id), RED, 0, 62, true);

    app().getSharedPreferences("setings", 0).edit().putInt("tip_time", 2).commit();
    // gp.loadd is zeroed before update, as in the other tests that change a setting after placing,
    // so that the redraw reads tip_time again.
    gp.loadd = 0;
    update(claswidget.class);
    int end12 = last(picture(id), RED, 0, 62, true);
    assertTrue(end24 + " < " + end12, end12 > end24 + 40);
  }

  @Test
  public void hiddenRowTakesNoSpace() {
    int id = placeAndCheck(claswidget2.class, R.layout.widget2, "2001", FONN2, 450);
    int bottom = last(picture(id), RED, 0, 450, false);

    // Turning off 2001vtime removes one row, so the lowest red must move up by 80 pixels, give or
    // take 2. For example, a bottom at 400 must become 318 to 322.
    app().getSharedPreferences("setings", 0).edit().putBoolean("2001vtime", false).commit();
    gp.loadd2 = 0;
    update(claswidget2.class);
    assertEquals(bottom - 80, last(picture(id), RED, 0, 450, false), 2);
  }

  /** Each reload scales the stored text size, here the default, once: never the size already scaled. */
  @Test
  public void reloadScalesTextSizeOnce() {
    // With indx_w at 1.5, each widget loads once when placed and again after gp.loadd, gp.loadd2
    // and gp.loadd3 are zeroed. The sizes must stay 37 and 60, not grow by another factor of 1.5
    // to about 55 and 90.
    app().getSharedPreferences("setings", 0).edit().putFloat("indx_w", 1.5f).commit();
    place(claswidget.class, R.layout.widget);
    place(claswidget2.class, R.layout.widget2);
    place(claswidget3.class, R.layout.widget3);
    idle();
    gp.loadd = gp.loadd2 = gp.loadd3 = 0;
    for (Class<?> widget : UpdateService.WIDGETS) update(widget);
    assertEquals(37, claswidget.shr);
    assertEquals(60, claswidget2.shr);
    assertEquals(60, claswidget3.shr);
  }

  @Test
  public void screenOffLeavesPicture() {
    int id = placeAndCheck(claswidget3.class, R.layout.widget3, "3001", FONN, 335);
    Bitmap before = picture(id);
    gp.skrin = false;
    update(claswidget3.class);
    // assertSame proves that with gp.skrin false the update kept the very same Bitmap object.
    // Setting it back to true must give a new one.
    assertSame(before, picture(id));
    gp.skrin = true;
    update(claswidget3.class);
    assertNotSame(before, picture(id));
  }

  @Test
  public void deletingWidgetDropsItsAction() {
    int id = placeAndCheck(claswidget.class, R.layout.widget, "1001", FONN, 220);
    // The deletion broadcast is addressed to claswidget itself with the placed id. Only the
    // widget_app_<id> entry is checked to be gone.
    app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
        .setClass(app(), claswidget.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
    idle();
    assertFalse(app().getSharedPreferences("widget_pref", 0).contains("widget_app_" + id));
  }
}
