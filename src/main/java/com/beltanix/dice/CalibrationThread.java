/*
 * Measures the accelerometer's resting offset. The preferences screen is registered as the sensor
 * listener, readings are collected for about three seconds, each axis is averaged, and the
 * averages are saved in shared preferences. The sample list, sensor manager and sensor are fields
 * on the preferences screen, shared with its onSensorChanged. They are set before listening starts
 * and cleared after it stops, and the wait dialog is dismissed in every case.
 */
package com.beltanix.dice;

import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.beltanix.dice.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CalibrationThread extends Thread {
  final CalibrateConfirmListener confirmListener;
  final ProgressDialog dialog;

  CalibrationThread(CalibrateConfirmListener confirmListener, ProgressDialog dialog) {
    this.confirmListener = confirmListener;
    this.dialog = dialog;
  }

  public void run() {

    try {
      Thread.sleep(200L);
      // The list must exist before registerListener, because onSensorChanged adds to it on the UI
      // thread while this thread reads it, hence synchronized.
      this.confirmListener.calibrateClick.preferences.samples = Collections.synchronizedList(new ArrayList<SensorReading>());
      this.confirmListener.calibrateClick.preferences.sensorManager = (SensorManager) this.confirmListener.calibrateClick.preferences.getSystemService(Context.SENSOR_SERVICE);
      this.confirmListener.calibrateClick.preferences.accelerometer = this.confirmListener.calibrateClick.preferences.sensorManager
          .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      this.confirmListener.calibrateClick.preferences.sensorManager.registerListener( this.confirmListener.calibrateClick.preferences, this.confirmListener.calibrateClick.preferences.accelerometer, SensorManager.SENSOR_DELAY_GAME);

      // This is the sampling window: readings arrive at the game delay rate while this thread
      // sleeps for three seconds.
      Thread.sleep(3000L);

      // Readings keep arriving until the listener is unregistered, so the average is taken over a copy.
      List<SensorReading> samples = new ArrayList<SensorReading>(this.confirmListener.calibrateClick.preferences.samples);
      // The one-argument constructor leaves every axis at 0, so this reading can serve as a
      // running sum.
      SensorReading averages = new SensorReading( this.confirmListener.calibrateClick.preferences );
      // For example, x readings of 0.1 and 0.3 sum to 0.4, and dividing by 2 gives an offset of
      // 0.2.
      for ( SensorReading s : samples ) {
        averages.accelX += s.accelX;
        averages.accelY += s.accelY;
        averages.accelZ += s.accelZ;
      }
      // With zero samples each average is 0/0 = NaN, so nothing is stored then.
      averages.accelX /= samples.size();
      averages.accelY /= samples.size();
      averages.accelZ /= samples.size();

      Logger.log("After " + samples.size() + " points, averages are: x: " + averages.accelX + ", y: " + averages.accelY + ", z: " + averages.accelZ);
      
      // When no reading arrived, offsets saved by an earlier run stay unchanged.
      if (samples.size() > 0) {
        // Each axis is written and committed in its own edit, so three synchronous writes happen.
        PreferenceManager.getDefaultSharedPreferences(this.confirmListener.calibrateClick.preferences.getBaseContext()).edit().putFloat("accelometerOffsetX", averages.accelX).commit();
        PreferenceManager.getDefaultSharedPreferences(this.confirmListener.calibrateClick.preferences.getBaseContext()).edit().putFloat("accelometerOffsetY", averages.accelY).commit();
        PreferenceManager.getDefaultSharedPreferences(this.confirmListener.calibrateClick.preferences.getBaseContext()).edit().putFloat("accelometerOffsetZ", averages.accelZ).commit();
      }
      
      // A toast has to be shown from the UI thread, so it is posted there; it appears even when no
      // sample arrived.
      this.confirmListener.calibrateClick.preferences.runOnUiThread(new CalibrationToastRunnable(this));
      // Listening is stopped before the shared fields are cleared, because onSensorChanged adds to
      // the samples list.
      this.confirmListener.calibrateClick.preferences.sensorManager.unregisterListener( this.confirmListener.calibrateClick.preferences );
      this.confirmListener.calibrateClick.preferences.sensorManager = null;
      this.confirmListener.calibrateClick.preferences.accelerometer = null;
      this.confirmListener.calibrateClick.preferences.samples = null;
    } catch (InterruptedException e) {
      e.printStackTrace();
    } finally {
      // Runs on success and on interrupt alike, so the wait dialog is dismissed either way.
      this.dialog.dismiss();
    }
  }
}
