/*
 * Hides the activity's progress dialog; posted to the UI thread after a background load.
 */
package com.beltanix.dice;

class HideLoadingRunnable implements Runnable {
  final BackgroundLoadRunnable loadRunnable;

  HideLoadingRunnable(BackgroundLoadRunnable loadRunnable) {
    this.loadRunnable = loadRunnable;
  }

  public void run() {
    this.loadRunnable.activity.progressDialog.hide();
  }
}
