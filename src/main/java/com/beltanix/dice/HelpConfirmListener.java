/*
 * Handles the help dialog's button: it records in shared preferences that help was shown, so step
 * 2 skips the dialog later, then requests step 3.
 */
package com.beltanix.dice;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

class HelpConfirmListener implements DialogInterface.OnClickListener {
  final HelpDialogManager owner;

  HelpConfirmListener(HelpDialogManager owner) {
    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which) {
    PreferenceManager.getDefaultSharedPreferences(owner.context).edit().putBoolean("haveNotifiedOnHelp", true).commit();
    owner.showStep(3);
  }
}
