/*
 * Starts the given intent from the splash screen, then finishes the splash so it leaves the back
 * stack.
 */
package com.beltanix.dice;

import android.content.Intent;

class SplashStartRunnable implements Runnable {
  final SplashActivity splashActivity;
  final Intent intent;

  SplashStartRunnable(SplashActivity activity, Intent intent) {
    this.splashActivity = activity;
    this.intent = intent;
  }

  public void run() {
    this.splashActivity.startActivity(this.intent);
    this.splashActivity.finish();
  }
}
