package com.alsatro.widget;

import static com.alsatro.widget.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.widget.RadioButton;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

  Provider contacts;
  int widget;

  @Before
  public void setUp() throws Exception {
    reset();
    new File(Environment.getExternalStorageDirectory(), "widget").mkdirs();
    contacts = Provider.register(ContactsContract.AUTHORITY,
        "contacts (_id INTEGER, display_name TEXT, has_phone_number INTEGER)",
        "data (contact_id INTEGER, data1 TEXT)");
    contacts.add("contacts", "_id", 7, "display_name", "Ann", "has_phone_number", 1);
    contacts.add("data", "contact_id", 7, "data1", "555-0107");
    contacts.add("contacts", "_id", 8, "display_name", "Bob", "has_phone_number", 1);
    contacts.add("data", "contact_id", 8, "data1", "555-0108");
    contacts.add("data", "contact_id", 8, "data1", "555-0109");
    contacts.add("contacts", "_id", 9, "display_name", "Cy", "has_phone_number", 1);
    for (int n = 1; n <= 4; n++) contacts.add("data", "contact_id", 9, "data1", "555-011" + n);
  }

  private Activity open(Class<? extends Activity> screen, Class<? extends AppWidgetProvider> provider, int layout) {
    widget = place(provider, layout);
    idle();
    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /** Presses "contacts", and the phone's contact picker answers with the contact, or cancels. */
  private void pick(Activity screen, int contactId) {
    screen.findViewById(R.id.kont).performClick();
    ShadowActivity shadow = shadowOf(screen);
    Intent picker = shadow.getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_PICK, picker.getAction());
    assertTrue(((RadioButton) screen.findViewById(R.id.tel)).isChecked());
    Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + contactId);
    shadow.receiveResult(picker, contactId > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
        contactId > 0 ? new Intent().setData(contact) : null);
  }

  private SharedPreferences widgetPref() {
    return app().getSharedPreferences("widget_pref", 0);
  }

  private void callOneNumber(Class<? extends Activity> screen, Class<? extends AppWidgetProvider> provider,
      int layout, int type) {
    Activity config = open(screen, provider, layout);
    pick(config, 7);
    assertEquals(2, contacts.served.size());
    for (Cursor served : contacts.served) assertTrue(served.isClosed());
    config.findViewById(R.id.ok).performClick();
    idle();

    assertEquals(6, widgetPref().getInt("widget_app_" + widget, 0));
    assertEquals("555-0107", widgetPref().getString("widget_tel" + widget, null));
    assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
    assertEquals(widget, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    assertTrue(config.isFinishing());
    assertEquals(MainActivity.class.getName(),
        shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    assertEquals(type, gp.tip_v);
    Intent call = tap(widget);
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals("tel:555-0107", call.getDataString());
  }

  @Test
  public void firstScreenStoresCall() {
    callOneNumber(ConfigActivity.class, claswidget.class, R.layout.widget, 1);
  }

  @Test
  public void secondScreenStoresCall() {
    callOneNumber(ConfigActivity2.class, claswidget2.class, R.layout.widget2, 2);
  }

  @Test
  public void thirdScreenStoresCall() {
    callOneNumber(ConfigActivity3.class, claswidget3.class, R.layout.widget3, 3);
  }

  @Test
  public void twoNumbersGiveListDialog() {
    Activity config = open(ConfigActivity.class, claswidget.class, R.layout.widget);
    pick(config, 8);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(2, shadowOf(dialog).getItems().length);
    shadowOf(dialog).clickOnItem(1);
    assertEquals("555-0109", widgetPref().getString("widget_tel" + widget, null));
  }

  /** Four numbers or more give the list dialog of the first three; the tapped one is stored. */
  private void fourNumbers(Class<? extends Activity> screen, Class<? extends AppWidgetProvider> provider, int layout) {
    Activity config = open(screen, provider, layout);
    pick(config, 9);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(3, shadowOf(dialog).getItems().length);
    shadowOf(dialog).clickOnItem(2);
    assertEquals("555-0113", widgetPref().getString("widget_tel" + widget, null));
  }

  @Test
  public void fourNumbersGiveListDialog() {
    fourNumbers(ConfigActivity.class, claswidget.class, R.layout.widget);
    fourNumbers(ConfigActivity2.class, claswidget2.class, R.layout.widget2);
    fourNumbers(ConfigActivity3.class, claswidget3.class, R.layout.widget3);
  }

  @Test
  public void cancelledPickStoresNothing() {
    Activity config = open(ConfigActivity2.class, claswidget2.class, R.layout.widget2);
    pick(config, 0);
    assertFalse(widgetPref().contains("widget_tel" + widget));
  }

  @Test
  public void screenWithoutWidgetIdFinishes() {
    Activity config = Robolectric.buildActivity(ConfigActivity3.class).setup().get();
    assertTrue(config.isFinishing());
  }

  @Test
  public void leavingWithoutOkCancels() {
    Activity config = open(ConfigActivity.class, claswidget.class, R.layout.widget);
    config.finish();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
    assertFalse(widgetPref().contains("widget_app_" + widget));
  }
}
