/*
 * Dialog button handler that does nothing, so the help dialog closes with no side effects.
 */
package com.beltanix.dice;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
  final HelpDialogManager owner;

  EmptyClickListener(HelpDialogManager owner) {
    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which) {
    // Do nothing.
  }
}
