/*
 * Shows the activity's progress dialog; posted to the UI thread before a background load starts.
 */
package com.beltanix.dice;

class ShowLoadingRunnable implements Runnable {
  final BackgroundLoadRunnable loadRunnable;

  ShowLoadingRunnable(BackgroundLoadRunnable loadRunnable) {
    this.loadRunnable = loadRunnable;
  }

  public void run() {
    this.loadRunnable.activity.progressDialog.show();
  }
}
