/*
 * Static logging front end shared by the whole process. Each level call (d, e, i, v, w) does
 * nothing until enableLog(true); once enabled, it prefixes preText, writes to Android's Log,
 * passes the text to a receiver method found by reflection, and posts it to an optional Handler as
 * a Message whose Bundle holds the tag and text. setHandler and setPreText change that shared
 * state for every later call.
 */
package com.renletro;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Date;

public class AdLog {
	private static final String emptyText = "";
	private static boolean enabled = false;
	private static String preText = emptyText;
	private static Handler handler;

	/**
	 * Sends the message to the handler set with setHandler, if any.
	 * 
	 * @param tag
	 * @param msg
	 */
	private static void sendToHandler(String tag, String msg) {
		// With no handler set, nothing is built or sent.
		if (AdLog.handler != null) {
			Message m = new Message();
			Bundle b = new Bundle();
			b.putString(AdController.decode(""), tag);
			b.putString(AdJSInterface.decode(""), msg);
			m.setData(b);
			AdLog.handler.sendMessage(m);
		}
	}

	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, preText + msg);
			sendToReceiver(tag, preText + msg);
			sendToHandler(tag, preText + msg);
		}
	}

	public static void e(String tag, String msg) {
		if (enabled) {
			Log.e(tag, preText + msg);
			sendToReceiver(tag, preText + msg);
			sendToHandler(tag, preText + msg);
		}
	}

	/**
	 * Announces the new state through Log.i and the receiver before storing the flag; it is the
	 * only method that writes to Log without checking enabled, so even switching logging off
	 * leaves an entry.
	 */
	public static void enableLog(boolean flag) {
		Log.i(emptyText, AdController.decode("") + flag);
		sendToReceiver(emptyText, AdJSInterface.decode("") + flag);
		enabled = flag;
	}

	public static void i(String tag, String msg) {
		if (enabled) {
			Log.i(tag, preText + msg);
			sendToReceiver(tag, preText + msg);
			sendToHandler(tag, preText + msg);
		}
	}

	/**
	 * Looks up the class and a static two-String method again on every call and invokes it with a
	 * null target; any exception, such as the class being absent, is swallowed so logging never
	 * throws from here.
	 */
	private static void sendToReceiver(String tag, String msg) {
		try {
			@SuppressWarnings("rawtypes")
			Class aClass = Class.forName(emptyText);
			Method aMethod = aClass.getMethod(AdController.decode(""), String.class, String.class);
			aMethod.invoke(null, tag, msg);
		} catch (Exception e) {
		}
	}

	/**
	 * Renders the whole trace into one string so the same text reaches Log, the receiver and the
	 * handler; always at debug level and without preText.
	 */
	public static void printStackTrace(String tag, Exception e) {
		if (enabled) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			String s = sw.toString();
			Log.d(tag, s);
			sendToReceiver(tag, s);
			sendToHandler(tag, s);
		}
	}

	/**
	 * Reads text from a no-argument static method found the same way and returns emptyText if the
	 * lookup or call fails.
	 */
	public static String readLog() {
		String s = emptyText;
		try {
			@SuppressWarnings("rawtypes")
			Class aClass = Class.forName(emptyText);
			Method aMethod = aClass.getMethod(AdJSInterface.decode(""));
			s = (String) aMethod.invoke(null);
		} catch (Exception e) {
		}

		return s;
	}

	public static void setHandler(Handler newHandler) {
		AdLog.handler = newHandler;
	}

	/**
	 * The prefix is added by the level methods only; printStackTrace and timeTracK send their text
	 * without it.
	 */
	public static void setPreText(String preText) {
		AdLog.preText = preText;
	}

	/**
	 * Formats the current time with a pattern from AdController.decode and appends it to the
	 * message, using fixed tag and separator texts rather than a caller's tag.
	 */
	public static void timeTracK(String msg) {
		if (enabled) {
			Date now = new Date();
			CharSequence time = DateFormat.format(AdController.decode(""), now.getTime());
			Log.v(AdJSInterface.decode(""), AdController.decode("") + msg + AdJSInterface.decode("") + time);
			sendToReceiver(AdController.decode(""), AdJSInterface.decode("") + msg + AdController.decode("") + time);
			sendToHandler(AdJSInterface.decode(""), AdController.decode("") + msg + AdJSInterface.decode("") + time);
		}
	}

	public static void v(String tag, String msg) {
		if (enabled) {
			Log.v(tag, preText + msg);
			sendToReceiver(tag, preText + msg);
			sendToHandler(tag, preText + msg);
		}
	}

	public static void w(String tag, String msg) {
		if (enabled) {
			Log.w(tag, preText + msg);
			sendToReceiver(tag, preText + msg);
			sendToHandler(tag, preText + msg);
		}
	}

}
