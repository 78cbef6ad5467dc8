/*
 * Opens a yes/no confirmation dialog when the calibrate preference is tapped. Only a yes answer
 * goes on to calibration, through CalibrateConfirmListener.
 */
package com.beltanix.dice;

import android.app.AlertDialog;
import android.preference.Preference;

class CalibrateClickListener implements Preference.OnPreferenceClickListener {
  final DicePreferences preferences;

  CalibrateClickListener(DicePreferences dicePreferences) {
    this.preferences = dicePreferences;
  }

  public boolean onPreferenceClick(Preference preference) {
    new AlertDialog.Builder(this.preferences)
    .setTitle(R.string.title_calibration)
    .setMessage(R.string.message_calibration)
        .setIcon(android.R.drawable.ic_dialog_alert)
    .setPositiveButton(android.R.string.yes, new CalibrateConfirmListener(this))
    .setNegativeButton(android.R.string.no, null)
    .show();
    // Returning true reports the click as handled.
    return true;
  }
}
