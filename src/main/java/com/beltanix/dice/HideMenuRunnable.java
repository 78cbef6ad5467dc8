/*
 * Hides the activity's progress dialog once StartRunnable has restored the dice state.
 */
package com.beltanix.dice;

class HideMenuRunnable implements Runnable {
  final StartRunnable startRunnable;

  HideMenuRunnable(StartRunnable startRunnable) {
    this.startRunnable = startRunnable;
  }

  public void run() {
    this.startRunnable.activity.progressDialog.hide();
  }
}
