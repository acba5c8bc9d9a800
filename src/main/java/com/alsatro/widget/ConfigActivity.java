/*
 * Appwidget configuration screen: it reads the widget id from the launching intent, keeps a
 * cancelled result ready, and lets the user pick one of six widget actions with radio buttons. A
 * contact picker can supply a phone number; when the contact has two or three or more, a list
 * dialog lets the user choose one. The action and number are stored in the widget_pref preferences
 * under keys that end with the widget id, and the OK button redraws the widget with
 * claswidget.updateWidget and sets RESULT_OK. If wid_f1.png is missing from external storage, OK
 * also starts MainActivity.
 */
package com.alsatro.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;

public class ConfigActivity extends Activity {
  /**
   * Key prefixes to which the widget id is appended, giving each widget its own entries; for
   * widget 7 the action is stored under widget_app_7 and the phone under widget_tel7.
   */
  public static final String WIDGET_APP = "widget_app_";
  public static final String WIDGET_PREF = "widget_pref";
  public static final String WIDGET_TEL = "widget_tel";
  
  private static final int CONTACT_PICK_RESULT = 101;
  private final int IDD_LIST_PHONES2 = 2;
  private final int IDD_LIST_PHONES3 = 3;
  private static final String LOG_TAG = "my_tag";
  int widgetID = 0;
  Intent resultValue;
  String mContactId, mEmail,mPhoneNumber, mContactName;
  
  /**
   * Item buffers for the two list dialogs, sized for two and three numbers; the contact's numbers
   * overwrite them before the dialog is shown.
   */
  final String[] mtell={"123345",""};
  final String[] mtell3={"123345","",""};
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN); 
    
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    if (extras != null) {
      // An intent without the id keeps widgetID at 0; with extras but no id it becomes
      // INVALID_APPWIDGET_ID.
      widgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
          AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    // finish() only schedules closing, so the rest of onCreate still runs for an invalid id.
    if (widgetID == AppWidgetManager.INVALID_APPWIDGET_ID) {
      finish();
    }

   
    resultValue = new Intent();
    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
    // Setting a cancelled result first means leaving without pressing OK reports the placement as
    // cancelled; only the OK branch replaces it.
    setResult(RESULT_CANCELED, resultValue);

    SharedPreferences sp = getSharedPreferences(WIDGET_PREF, MODE_PRIVATE);
    sp.getInt(WIDGET_APP + widgetID, 0);
    startService(new Intent(this, UpdateService.class));

    setContentView(R.layout.config);
    
  }

  /**
   * Handles both the contact button and the OK button. It first turns the checked radio button
   * into an action code from 1 to 6, or 0 if none is checked, which only the OK branch stores.
   */
  public void onClick(View v) {
  
	RadioGroup	rgColor = findViewById(R.id.rgColor);
	int	selRBColor = rgColor.getCheckedRadioButtonId();
	
	
	int	app = 0;
	// For example, with the bat button checked app becomes 2 and with tel checked it becomes 6.
	switch (selRBColor) {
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
	
    switch (v.getId()) {
    
    case R.id.kont:  
        //Создаём намерение для вызова контактной книги
    	RadioButton rbt = findViewById(R.id.tel);
    	// Choosing a contact implies the phone action, so tel is checked before the picker opens.
    	rbt.setChecked(true);
    	
      // The picked contact comes back in onActivityResult under CONTACT_PICK_RESULT.
      Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
      //Запускаем выбор контакта с ожиданием возврата данных с контактной книги
      startActivityForResult(contactPickerIntent, CONTACT_PICK_RESULT);

     
      break;
    
    case R.id.ok:
    	
    	gp.loadd=1;
        SharedPreferences sp = getSharedPreferences(WIDGET_PREF, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(WIDGET_APP + widgetID, app);
        // commit() writes synchronously, so updateWidget below already sees the new action code in
        // sp.
        editor.commit();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        claswidget.updateWidget(this, appWidgetManager, sp, widgetID);

        // Replaces the cancelled result from onCreate so the host keeps the widget.
        setResult(RESULT_OK, resultValue);

        
        // A missing wid_f1.png in the widget folder of external storage opens MainActivity with
        // two gp flags set before this screen finishes.
        String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/widget");
		File file = new File(myDir, "wid_f1.png");
		if(!file.exists()){
			gp.autoclik=1;
			gp.tip_v=1;
			
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);

		}
		
      finish();
      break;
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Any result other than RESULT_OK, such as a cancelled pick, is only logged.
    super.onActivityResult(requestCode, resultCode, data);
   
    //Проверяем статус результата
    if (resultCode == RESULT_OK) {
      SharedPreferences sp = getSharedPreferences(WIDGET_PREF, MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      //Определяем запрос результата
      switch (requestCode) {
      
      case CONTACT_PICK_RESULT:
        
          Uri contactData = data.getData();        
          Cursor c =  getContentResolver().query(contactData, null, null, null, null);
          // On a fresh cursor moveToNext goes to the first row, so only the first matching contact
          // row is read.
          if (c.moveToNext()) {
              mContactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
         
              //Читаем отображаемое имя выбранного контакта с контактной книги
              mContactName = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
              
              //Проверяем наличие телефона
              String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
              
              
              Log.d(LOG_TAG, "name: " + mContactName);
              Log.d(LOG_TAG, "hasPhone:" + hasPhone);
              Log.d(LOG_TAG, "contactId:" + mContactId);
              // HAS_PHONE_NUMBER comes back as a string, and only "1" leads to the phone query;
              // other values leave the stored number unchanged.
              if (hasPhone.equalsIgnoreCase("1"))  {
             //если телефон указан, открываем телефоны по id контакта
              Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + mContactId, null, null);
              Log.d(LOG_TAG, "колво тел:" + Integer.toString(phones.getCount())); //колво тел
              // The phones are selected by CONTACT_ID and their count picks the path: zero or one
              // number is saved straight away, while two, or three and more, fill a buffer and
              // open a list dialog. With no numbers this loop does not run and nothing is written.
              if (phones.getCount()<= 1){
              while (phones.moveToNext()) {
        	        mPhoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        	        Log.d(LOG_TAG, "телефон----:"+ mPhoneNumber);
        	        
        	        //значения sp в edite для save  
        	      
        	        editor.putString(WIDGET_TEL + widgetID, mPhoneNumber);
                    editor.commit();
                    
                    //обновитьп tvt
                    TextView tvt = findViewById(R.id.textView2);
                    tvt.setText(mPhoneNumber);
              	 }
              }
              // Exactly two numbers fill mtell in cursor order and open the two-item dialog.
              if (phones.getCount()== 2){
            	  int i=0;
            	  while (phones.moveToNext()) {
              	        mPhoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
              	        Log.d(LOG_TAG, "телефон:"+ mPhoneNumber);
              	        mtell[i]=mPhoneNumber;i++;
              	        	
                   	}
            	  showDialog(IDD_LIST_PHONES2);
              }
              // The loop stops once mtell3 is full, so a contact with five numbers offers only the
              // first three in cursor order.
              if (phones.getCount()>= 3){
            	  int i=0;
            	  while (i < mtell3.length && phones.moveToNext()) {
              	        mPhoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
              	        Log.d(LOG_TAG, "телефон:"+ mPhoneNumber);
              	        mtell3[i]=mPhoneNumber;i++;
              	        	
                   	}
            	  showDialog(IDD_LIST_PHONES3);
              }
             
              phones.close();
              }
          }
          c.close();
        
        break;
      }
    } else {
      Log.d(LOG_TAG, "ERROR");
    }
    
  }
  
  
  
  /**
   * Builds the dialogs requested by showDialog. Choosing an item stores that number under
   * widget_tel plus the widget id and shows it in textView2. setCancelable(false) stops back from
   * dismissing them, so a number must be picked; any other id yields null.
   */
  protected Dialog onCreateDialog(int id) {
	    AlertDialog.Builder adb = null;
	    switch(id) {

	    case IDD_LIST_PHONES2:
	      adb = new AlertDialog.Builder(this)
          .setTitle(R.string.vtelnom)
	      .setItems(mtell, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item) {
	         //значения sp в edite для save  
	      
	          SharedPreferences sp = getSharedPreferences(WIDGET_PREF, MODE_PRIVATE);
              SharedPreferences.Editor editor = sp.edit();
	        	editor.putString(WIDGET_TEL + widgetID, mtell[item]);
                editor.commit();
                
                //обновитьп tvt
                TextView tvt = findViewById(R.id.textView2);
                tvt.setText(mtell[item]);
	        }
	      });

	      adb.setCancelable(false);
	      return adb.create();
	      
	    case IDD_LIST_PHONES3:
		      adb = new AlertDialog.Builder(this)
	          .setTitle(R.string.vtelnom)
		      .setItems(mtell3, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int item) {
		      	  SharedPreferences sp = getSharedPreferences(WIDGET_PREF, MODE_PRIVATE);
		      	  SharedPreferences.Editor editor = sp.edit();
		        	editor.putString(WIDGET_TEL + widgetID, mtell3[item]);
		            editor.commit();
		            
		            //обновитьп tvt
		            TextView tvt = findViewById(R.id.textView2);
		            tvt.setText(mtell3[item]);
		        }
		      });

		      adb.setCancelable(false);
		      return adb.create();       

	    }
	    
	    return null;
	  }
}
