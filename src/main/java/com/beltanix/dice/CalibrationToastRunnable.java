/*
 * Shows the short calibration-finished toast on the UI thread, using the preferences screen as its
 * context.
 */
package com.beltanix.dice;

import android.widget.Toast;

class CalibrationToastRunnable implements Runnable {
  final CalibrationThread calibrationThread;

  CalibrationToastRunnable(CalibrationThread calibrationThread) {
    this.calibrationThread = calibrationThread;
  }

  public void run() {
    Toast.makeText(this.calibrationThread.confirmListener.calibrateClick.preferences, R.string.message_calibration_finished, Toast.LENGTH_SHORT).show();
  }
}
