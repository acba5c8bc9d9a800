/*
 * Checks that AdLog, once enabled, writes each message to android.util.Log at the matching level
 * with the pre-text in front, and also posts it to the set Handler. When disabled, it must do
 * neither. Both tests share logAll, which resets the captured output before logging.
 */
package com.renletro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdLogTest {

  /**
   * Texts the handler receives, in arrival order.
   */
  private final List<String> handled = new ArrayList<>();

  private void logAll() {
    handled.clear();
    ShadowLog.clear();
    // The handler and pre-text must be set before the five calls so that they apply to all of
    // them. Each message carries its text in its data Bundle under the key read here.
    AdLog.setHandler(new Handler(Looper.getMainLooper(), m -> handled.add(m.getData().getString(""))));
    AdLog.setPreText("pre:");
    AdLog.d("t", "d");
    AdLog.i("t", "i");
    AdLog.w("t", "w");
    AdLog.e("t", "e");
    AdLog.v("t", "v");
    // Messages posted to the handler arrive only when the main looper is idled, so handled is
    // complete only after this.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void enabledLogReachesLogAndHandler() {
    // Each test sets enableLog itself rather than relying on an earlier value.
    AdLog.enableLog(true);
    logAll();
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("t");
    int[] levels = {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.VERBOSE};
    String[] messages = {"pre:d", "pre:i", "pre:w", "pre:e", "pre:v"};
    assertEquals(5, logs.size());
    for (int i = 0; i < 5; i++) {
      assertEquals(levels[i], logs.get(i).type);
      assertEquals(messages[i], logs.get(i).msg);
    }
    // The handler must see the same prefixed texts, in the same order, as Log.
    assertEquals(List.of(messages), handled);
  }

  @Test
  public void disabledLogSendsNothing() {
    AdLog.enableLog(false);
    logAll();
    assertTrue(ShadowLog.getLogsForTag("t").isEmpty());
    assertTrue(handled.isEmpty());
  }
}
