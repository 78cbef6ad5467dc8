/*
 * Swaps the scene background from a worker thread: it posts a loading-dialog show to the UI
 * thread, runs the activity's asset hook and the native call, then posts the hide.
 */
package com.beltanix.dice;

class BackgroundLoadRunnable implements Runnable {
  final DiceMainActivity activity;

  final String background;

  BackgroundLoadRunnable(DiceMainActivity mainActivity, String background) {
    this.activity = mainActivity;
    this.background = background;
  }

  public void run() {
    this.activity.runOnUiThread(new ShowLoadingRunnable(this));
    this.activity.onAssetHook(this.background);
    DiceJNILib.setBackground(this.background);
    this.activity.runOnUiThread(new HideLoadingRunnable(this));
  }
}
