/*
 * Restores the saved dice state, posts the progress-dialog hide to the UI thread, then sets
 * stateLoaded.
 */
package com.beltanix.dice;

class StartRunnable implements Runnable {
  final DiceMainActivity activity;

  StartRunnable(DiceMainActivity activity) {
    this.activity = activity;
  }

  public void run() {
    this.activity.restoreDiceState();
    this.activity.runOnUiThread(new HideMenuRunnable(this));
    this.activity.stateLoaded = true;
  }
}
