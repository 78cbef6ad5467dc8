/*
 * Runs after the user confirms calibration. It shows a wait dialog and starts the sampling thread,
 * which is given the dialog so it can dismiss it when done.
 */
package com.beltanix.dice;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class CalibrateConfirmListener implements DialogInterface.OnClickListener {
  final CalibrateClickListener calibrateClick;

  CalibrateConfirmListener(CalibrateClickListener calibrateClick) {
    this.calibrateClick = calibrateClick;
  }

  public void onClick(DialogInterface dialog, int which) {
   ProgressDialog progressDialog = ProgressDialog.show(this.calibrateClick.preferences, 
             this.calibrateClick.preferences.getResources().getString(R.string.title_wait), 
             this.calibrateClick.preferences.getResources().getString(R.string.message_wait_calibration, true));
   // The thread reaches the preferences screen through this listener's chain of fields.
   new CalibrationThread(this, progressDialog).start();
  }
}
