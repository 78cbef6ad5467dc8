/*
 * Settings screen built from the preferences XML; its calibrate entry starts calibration. During
 * calibration the screen is also the accelerometer listener and appends each reading to samples.
 * The calibration thread sets and clears the samples, sensorManager and accelerometer fields. A
 * wait dialog is shown on pause and removed on resume or stop.
 */
package com.beltanix.dice;

import android.app.ProgressDialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import java.util.List;

public class DicePreferences extends PreferenceActivity implements SensorEventListener {
  private static String glVersion = "GL2";

  protected Sensor accelerometer;

  /**
   * Null except while calibrating. It must be set before the listener is registered, because
   * onSensorChanged adds to it.
   */
  List<SensorReading> samples;

  SensorManager sensorManager;

  private ProgressDialog progressDialog = null;

  /**
   * Keeps at most one wait dialog. true creates it only if none exists; false dismisses it and
   * drops the reference. Repeating either call changes nothing.
   */
  private void showProgress(boolean value) {
    if (value) {
      if (this.progressDialog == null) {
        this.progressDialog = ProgressDialog.show(this, this.getResources()
                .getString(R.string.title_wait), this.getResources().getString(
                R.string.message_wait), true);
      }
    } else {
      if (this.progressDialog != null) {
        this.progressDialog.dismiss();
        this.progressDialog = null;
      }
    }
  }

  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preferences);
    // Relies on the XML defining a preference with key calibrate; otherwise findPreference returns
    // null and the next line throws.
    Preference button = findPreference("calibrate");

    button.setOnPreferenceClickListener(new CalibrateClickListener(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

  }

  @Override
  protected void onPause() {
    this.showProgress(true);
    super.onPause();
  }

  @Override
  protected void onResume() {
    this.showProgress(false);
    super.onResume();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  public void onSensorChanged(SensorEvent event) {
    samples.add(new SensorReading(this, event.values[0], event.values[1], event.values[2]));
  }

  @Override
  protected void onStop() {
    this.showProgress(false);
    super.onStop();
  }

  @Override
  protected void onUserLeaveHint() {
    super.onUserLeaveHint();
  }

}
