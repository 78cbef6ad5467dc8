/*
 * Checks DicePreferences: the keys it exposes, the values of its two list preferences, the wait
 * dialog it shows on pause, and accelerometer calibration. The calibrate helper confirms the
 * calibration dialog and finds the live CalibrationThread. It waits until that thread's sensor
 * listener is registered, feeds readings, then waits for the thread to end and its dialog to
 * close.
 */
package com.beltanix.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

  @Test
  public void everyAppliedPreferenceCanBeSetAndPauseShowsTheWaitDialog() {
    ActivityController<DicePreferences> controller = Robolectric.buildActivity(DicePreferences.class).setup();
    DicePreferences preferences = controller.get();
    // Every key the dice screen reads must have a preference here.
    for (String key : new String[] { "diceVibrations", "fpsEnabled", "displayScore", "shadowsEnabled", "tapToRoll",
        "audioEnabled", "freeGravity" }) {
      assertNotNull(key, preferences.findPreference(key));
    }
    ListPreference sensitivity = (ListPreference) preferences.findPreference("vibrationSensitivity");
    assertEquals(Arrays.asList("low", "high"), Arrays.asList(sensitivity.getEntryValues()));
    ListPreference gravity = (ListPreference) preferences.findPreference("gravity");
    assertEquals(Arrays.asList("low", "mid", "high"), Arrays.asList(gravity.getEntryValues()));

    // Pausing the preferences screen shows a wait dialog titled title_wait.
    controller.pause();
    ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
    assertTrue(wait.isShowing());
    assertEquals(preferences.getString(R.string.title_wait), shadowOf(wait).getTitle().toString());
  }

  @Test
  public void calibrationAveragesThreeSecondsOfReadingsIntoTheOffsetsAndStoresNothingWithoutReadings() throws Exception {
    // An accelerometer is set up first, so the calibration thread has a sensor to listen to.
    Screens.accelerometer();
    DicePreferences preferences = Robolectric.buildActivity(DicePreferences.class).setup().get();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(preferences);
    calibrate(preferences);
    // A calibration that gets no readings stores no offsets.
    assertFalse(prefs.contains("accelometerOffsetX"));

    calibrate(preferences, new float[] { 0.5f, -0.25f, 9.5f }, new float[] { 0.7f, -0.35f, 9.7f });
    // Each offset is the mean of its two readings: (0.5 + 0.7) / 2 = 0.6, (-0.25 - 0.35) / 2 =
    // -0.3 and (9.5 + 9.7) / 2 = 9.6.
    assertEquals(0.6f, prefs.getFloat("accelometerOffsetX", 0f), 1e-5);
    assertEquals(-0.3f, prefs.getFloat("accelometerOffsetY", 0f), 1e-5);
    assertEquals(9.6f, prefs.getFloat("accelometerOffsetZ", 0f), 1e-5);
    assertEquals(preferences.getString(R.string.message_calibration_finished), ShadowToast.getTextOfLatestToast());
  }

  private static void calibrate(DicePreferences preferences, float[]... readings) throws Exception {
    // The item at position 0 is the calibration entry.
    preferences.getListView().performItemClick(null, 0, 0);
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(preferences.getString(R.string.title_calibration), shadowOf(confirm).getTitle().toString());
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
    assertTrue(wait.isShowing());

    // Picks the calibration thread from all live threads. get() throws if none is running.
    Thread calibration = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CalibrationThread)
        .findFirst().get();
    // Polls for up to 100 × 20 ms = 2 seconds for the listener, because readings sent before it is
    // registered would be lost.
    for (int i = 0; i < 100 && !shadowOf(Screens.sensors()).hasListener(preferences); i++) {
      Thread.sleep(20);
    }
    for (float[] reading : readings) {
      Screens.tilt(reading[0], reading[1], reading[2]);
    }
    // Waits up to 10 seconds for the thread to end.
    calibration.join(10000);
    // Idling runs the main-looper work queued by the thread, which must close the wait dialog.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(wait.isShowing());
  }
}
