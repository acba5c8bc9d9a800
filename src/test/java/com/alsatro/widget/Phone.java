package com.alsatro.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The phone's part in the tests: its launcher, its content providers and its broadcasts. */
final class Phone {

  static final int FONN = 0xfffff6d5;
  static final int FONN2 = 0xffdff3e4;
  static final int SMS = 0xff00897b;

  static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  static ShadowAppWidgetManager launcher() {
    return shadowOf(AppWidgetManager.getInstance(app()));
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Robolectric keeps static fields from test to test: this puts back what the tests change. */
  static void reset() throws Exception {
    gp.skrin = true;
    gp.bat = 0;
    gp.sms_k = -1;
    gp.loadd = gp.loadd2 = gp.loadd3 = 0;
    gp.vsmscall = gp.vsmscall2 = gp.vsmscall3 = 0;
    gp.tip_v = 1;
    gp.tip_time = 1;
    gp.tip_date = 2;
    gp.indx_w = 1;
    for (Class<?> widget : UpdateService.WIDGETS) {
      for (String row : MainActivity.ROWS) widget.getDeclaredField(row).setBoolean(null, true);
    }
  }

  /** Places a widget as a launcher does; it is drawn once the main looper runs. */
  static int place(Class<? extends AppWidgetProvider> widget, int layout) {
    return launcher().createWidget(widget, layout);
  }

  static Bitmap picture(int widgetId) {
    ViewGroup frame = (ViewGroup) launcher().getViewFor(widgetId);
    return ((BitmapDrawable) ((ImageView) frame.getChildAt(0)).getDrawable()).getBitmap();
  }

  /** Taps the widget and returns the activity intent that the tap started. */
  static Intent tap(int widgetId) {
    launcher().getViewFor(widgetId).performClick();
    return shadowOf(app()).getNextStartedActivity();
  }

  static void update(Class<?> widget) {
    app().sendBroadcast(new Intent(app(), widget).setAction("update_all_widgets"));
    idle();
  }

  static int count(Bitmap picture, int color) {
    int n = 0;
    for (int y = 0; y < picture.getHeight(); y++) {
      for (int x = 0; x < picture.getWidth(); x++) if (picture.getPixel(x, y) == color) n++;
    }
    return n;
  }

  /** The last row, or with column true the last column, holding a pixel of the colour. */
  static int last(Bitmap picture, int color, int fromY, int toY, boolean column) {
    int last = -1;
    for (int y = fromY; y < toY; y++) {
      for (int x = 0; x < picture.getWidth(); x++) {
        if (picture.getPixel(x, y) == color) last = Math.max(last, column ? x : y);
      }
    }
    return last;
  }

  /** A provider of the phone's (contacts, SMS) over an in-memory database, one table a path. */
  public static class Provider extends ContentProvider {
    SQLiteDatabase db;
    final List<Cursor> served = new ArrayList<>();

    static Provider register(String authority, String... tables) {
      Provider provider = Robolectric.setupContentProvider(Provider.class, authority);
      for (String table : tables) provider.db.execSQL("CREATE TABLE " + table);
      return provider;
    }

    void add(String table, Object... pairs) {
      ContentValues values = new ContentValues();
      for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
      db.insert(table, null, values);
    }

    @Override
    public boolean onCreate() {
      db = SQLiteDatabase.create(null);
      return true;
    }

    /** content://authority/table/..., or content://authority/table/id for one row; kept in served. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      String table = uri.getPathSegments().get(0);
      Cursor cursor = uri.getLastPathSegment().matches("\\d+")
          ? db.query(table, projection, "_id = ?", new String[] {uri.getLastPathSegment()}, null, null, order)
          : db.query(table, projection, selection, args, null, null, order);
      served.add(cursor);
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }
}
