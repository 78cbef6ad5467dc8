package com.beltanix.dice;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
  final DiceMainActivity activity;

  ExitClickListener(DiceMainActivity dice3DActivity) {
    this.activity = dice3DActivity;
  }

  public void onClick(DialogInterface dialogInterface, int ii) {
    // Ends the process at once, and no activity lifecycle callbacks follow.
    System.exit(0);
  }
}
