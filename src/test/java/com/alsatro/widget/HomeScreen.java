package com.alsatro.widget;

import static com.alsatro.widget.Phone.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -B test -Dtest=HomeScreen`. Under Robolectric it does the phone's part: opens
 * the launcher screen, places one widget of each kind, runs the service the widgets start with a
 * battery broadcast, and saves the main screen and the three widgets under target/home/.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

  @Test
  public void start() throws Exception {
    Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

    int[] widgets = {
      place(claswidget.class, R.layout.widget),
      place(claswidget2.class, R.layout.widget2),
      place(claswidget3.class, R.layout.widget3)
    };
    Intent started = shadowOf(app()).getNextStartedService();
    Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
    app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 87).putExtra(BatteryManager.EXTRA_SCALE, 100));
    idle();

    File dir = new File("target/home");
    dir.mkdirs();
    save(main.getWindow().getDecorView(), new File(dir, "main.png"));
    for (int i = 0; i < widgets.length; i++) {
      save(launcher().getViewFor(widgets[i]), new File(dir, "widget" + (i + 1) + ".png"));
    }
  }

  private static void save(View view, File file) throws Exception {
    if (view.getWidth() == 0) {
      view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("saved " + file);
  }
}
