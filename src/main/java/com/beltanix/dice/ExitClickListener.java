/*
 * Dialog button handler that ends the whole process at once with System.exit and status 0.
 */
package com.beltanix.dice;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
  final DiceMainActivity activity;

  ExitClickListener(DiceMainActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    System.exit(0);
  }
}
