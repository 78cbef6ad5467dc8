/*
 * Handles a tap on a background choice: it hides the panel, loads the background named by the
 * view's tag, unpauses the scene and clears backgroundsVisible.
 */
package com.beltanix.dice;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
  final DiceMainActivity activity;

  ItemClickListener(DiceMainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    this.activity.backgroundPanel.setVisibility(View.INVISIBLE);
    this.activity.setBackgroundLazily( (String) v.getTag());
    DiceJNILib.setPaused(false);
    this.activity.backgroundsVisible = false;
  }
}
