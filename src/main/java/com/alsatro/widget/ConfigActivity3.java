/*
 * Lets the user configure one home-screen widget: onCreate takes the widget id from the launching
 * intent and presets a cancelled result, and onClick turns the checked radio button into an action
 * code and either saves it and finishes or starts the contact picker. onActivityResult then looks
 * up the chosen contact's numbers, saving a lone number directly or filling mtell or mtell3 and
 * showing a list dialog from onCreateDialog. All values are kept in the private "widget_pref"
 * preferences under keys that end in widgetID, so separate widgets do not overwrite each other.
 */
package com.alsatro.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;

public class ConfigActivity3 extends Activity {

    /**
     * Created in onCreate and returned with both the cancelled and the OK result, so the host
     * always gets back the id of the widget being set up.
     */
    Intent resultValue;
    /**
     * Id for the list shown when a contact has exactly two numbers; onCreateDialog builds it over
     * mtell.
     */
    private final int IDD_LIST_PHONES2 = 2;
    /**
     * Id for the list shown for three or more numbers, built over mtell3.
     */
    private final int IDD_LIST_PHONES3 = 3;
    /**
     * Request code for the contact picker; onActivityResult ignores any other code.
     */
    private static final int CONTACT_PICK_RESULT = 101;

    // Значение ID виджетов
    int widgetID = AppWidgetManager.INVALID_APPWIDGET_ID;

    public static final String WIDGET_PREF = "widget_pref";
    public static final String WIDGET_APP = "widget_app_";
    /**
     * Lacks a trailing underscore, so widget 7 stores its number as "widget_tel7" and its code as
     * "widget_app_7".
     */
    public static final String WIDGET_TEL = "widget_tel";
    private static final String LOG_TAG = "my_tag";

    String mPhoneNumber;
    String mEmail;
    String mContactId;
    String mContactName;
    /**
     * Overwritten in place by the phone query and used as dialog rows; each dialog is shown only
     * after its array has been filled.
     */
    final String[] mtell = {"123345", "2225522"};
    final String[] mtell3 = {"123345", "2225522", "2225522"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

//отключаем показ тайтл на весь экран
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
// определяем Id конфигурируемого виджета
        Intent intent = getIntent();
        // Extras can be null if the activity starts without them, in which case widgetID stays
        // INVALID_APPWIDGET_ID.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetID = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

// и проверяем его корректность
        if (widgetID == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
// формируем интент ответа
        resultValue = new Intent();
        // The cancelled result set next holds until onClick replaces it with RESULT_OK, so backing
        // out reports a cancelled configuration to the widget host.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
// отрицательный ответ
        setResult(RESULT_CANCELED, resultValue);

        SharedPreferences sp = getSharedPreferences(WIDGET_PREF,
                Context.MODE_PRIVATE);
        sp.getInt(WIDGET_APP + widgetID, 0);

        // If UpdateService is already running, startService just delivers it another start
        // request.
        startService(new Intent(this, UpdateService.class));

        // The layout has to provide rgColor and its six radio buttons, textView2, and the ok and
        // kont buttons, since all are found by id below.
        setContentView(R.layout.config);
    }


    /**
     * Shared by the ok and kont buttons; the checked radio button gives a code from 1 to 6, for
     * example R.id.kalend gives 5, and the code stays 0 with nothing checked, though only ok saves
     * it.
     */
    public void onClick(View v) {

        int app = 0;
        RadioGroup rgv = findViewById(R.id.rgColor);
        switch (rgv.getCheckedRadioButtonId()) {
            case R.id.none:
                app = 1;
                break;
            case R.id.bat:
                app = 2;
                break;
            case R.id.alarm:
                app = 3;
                break;
            case R.id.dikt:
                app = 4;
                break;
            case R.id.kalend:
                app = 5;
                break;
            case R.id.tel:
                app = 6;
                break;
        }

        // Clicks from any other view match neither case and are ignored.
        switch (v.getId()) {
            case R.id.ok:
                gp.loadd3 = 1;
                SharedPreferences sp = getSharedPreferences(WIDGET_PREF,
                        Context.MODE_PRIVATE);
// Записываем значения с экрана в Preferences
                Editor editor = sp.edit();

                // With widget 7 and the bat button checked this writes widget_app_7 = 2.
                editor.putInt(WIDGET_APP + widgetID, app);
                // commit is synchronous, so the code is stored before sp goes to
                // claswidget3.updateWidget below.
                editor.commit();

// Настраиваем виджет
                AppWidgetManager appWidgetManager = AppWidgetManager
                        .getInstance(this);
                claswidget3.updateWidget(this, appWidgetManager, sp, widgetID);

// положительный ответ
                setResult(RESULT_OK, resultValue);

                // The file checked is widget/wid_f3.png under the external storage root; only if
                // it is missing are the gp fields set, tip_v to 3 here, and MainActivity started.
                String root = android.os.Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/widget");
                File dest = new File(myDir, "wid_f3.png");

                if (!dest.exists()) {//(если не существует картинка)

                    gp.autoclik = 1;
                    gp.tip_v = 3;
                    Intent intent1 = new Intent();
                    intent1.setClass(ConfigActivity3.this, MainActivity.class);
                    startActivity(intent1);
                }

                // Reached on both paths; the host receives the OK result set above.
                finish();

                break;

            case R.id.kont:

                // Selecting tel first makes the next OK save code 6, while the number itself comes
                // back later through onActivityResult.
                RadioButton rbt = findViewById(R.id.tel);
                rbt.setChecked(true);
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, CONTACT_PICK_RESULT);

                break;
        }
    }


    /**
     * A non-OK result just logs and returns, keeping any saved number; an OK result has its
     * contact's id and has-phone flag read to drive a query of its phone rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
// если вернулось не ОК
        if (resultCode != RESULT_OK) {
            Log.d(LOG_TAG, "ERROR");
            return;
        }

        SharedPreferences sp = getSharedPreferences(WIDGET_PREF,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();

        switch (requestCode) {
            case CONTACT_PICK_RESULT:
                Uri contactData = data.getData();
                Cursor c = getContentResolver().query(contactData, null, null, null, null);
                // Only the first row for the picked contact's URI is used.
                if (c.moveToNext()) {
                    mContactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    mContactName = c.getString(c.getColumnIndexOrThrow(
                            ContactsContract.Contacts.DISPLAY_NAME));
                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    Log.d(LOG_TAG, "name: " + mContactName);
                    Log.d(LOG_TAG, "hasPhone:" + hasPhone);
                    Log.d(LOG_TAG, "contactId:" + mContactId);

                    // The flag is a string, "1" when the contact has a number; for any other value
                    // no phone query runs and nothing is saved.
                    if (hasPhone.equalsIgnoreCase("1")) {
                        // Matches phone rows by CONTACT_ID, with the picked id supplied as a bound
                        // argument.
                        Cursor phones = getContentResolver().query (
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{mContactId},
                                null);

                        Log.d(LOG_TAG,"колво тел:"+Integer.toString(phones.getCount()));

                        // One row makes the loop run once, saving that number under WIDGET_TEL
                        // plus widgetID and showing it in textView2; zero rows skip the body and
                        // keep the old value.
                        if (phones.getCount() <= 1) {

                            while (phones.moveToNext()) {
                                mPhoneNumber = phones.getString(
                                        phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                Log.d(LOG_TAG,"телефон----:"+mPhoneNumber);

                                Editor editor1 = sp.edit();
                                editor1.putString(WIDGET_TEL+widgetID, mPhoneNumber);
                                editor1.commit();

                                TextView tvt = findViewById(R.id.textView2);
                                tvt.setText(mPhoneNumber);

                            }

                        } else {
                            // The two numbers go into mtell at index 0 and 1, then the user
                            // chooses one from the list.
                            if (phones.getCount() == 2) //два телефона
                            {
                                int i = 0;
                                while (phones.moveToNext()) {
                                    mPhoneNumber = phones.getString(
                                            phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    Log.d(LOG_TAG,"телефон:"+mPhoneNumber);
                                    mtell[i] = mPhoneNumber;
                                    i++;
                                }
                                showDialog(IDD_LIST_PHONES2);
                            }

                            // Two and three-or-more are disjoint counts, so one pick shows at most
                            // one dialog.
                            if (phones.getCount() >= 3) //три телефона
                            {
                                // The same as above for three numbers, using mtell3; with more,
                                // the first three are offered.
                                int i = 0;
                                // Testing i before moveToNext means no row past the third is read,
                                // keeping i inside mtell3.
                                while (i < mtell3.length && phones.moveToNext()) {
                                    mPhoneNumber = phones.getString(
                                            phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    Log.d(LOG_TAG,"телефон:"+mPhoneNumber);
                                    mtell3[i] = mPhoneNumber;
                                    i++;
                                }
                                // onCreateDialog runs only on the first showDialog for an id;
                                // later calls reuse that dialog.
                                showDialog(IDD_LIST_PHONES3);
                            }

                        }
                        // phones is closed within the has-phone branch that opened it; c is closed
                        // below in every case.
                        phones.close();
                    }
                }
                c.close();
                break;
        }
    }

    /**
     * Unknown ids give null; both lists save the tapped number to the same WIDGET_TEL key and show
     * it in textView2, like the single-number path.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;

        switch (id) {
            case IDD_LIST_PHONES2:
                AlertDialog.Builder builder0 = new AlertDialog.Builder(this);
                builder0.setTitle(R.string.vtelnom);
                // item is the tapped row, 0 or 1, indexing mtell; tapping a row also closes the
                // dialog.
                builder0.setItems(mtell, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        SharedPreferences sp = getSharedPreferences(WIDGET_PREF,
                                Context.MODE_PRIVATE);
                        Editor editor = sp.edit();
                        editor.putString(WIDGET_TEL+widgetID, mtell[item]);
                        editor.commit();

                        TextView tvt = findViewById(R.id.textView2);
                        tvt.setText(mtell[item]);
                    }
                });
                // Not cancelable, so the back key cannot dismiss the list; a number must be
                // chosen.
                builder0.setCancelable(false);
                dialog = builder0.create();
                break;
            case IDD_LIST_PHONES3:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.vtelnom);
                // item runs from 0 to 2 here, one per slot of mtell3.
                builder.setItems(mtell3, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        SharedPreferences sp = getSharedPreferences(WIDGET_PREF,
                                Context.MODE_PRIVATE);
                        Editor editor = sp.edit();
                        editor.putString(WIDGET_TEL+widgetID, mtell3[item]);
                        editor.commit();

                        TextView tvt = findViewById(R.id.textView2);
                        tvt.setText(mtell3[item]);
                    }
                });
                builder.setCancelable(false);
                dialog = builder.create();
                break;
        }
        return dialog;
    }


}
