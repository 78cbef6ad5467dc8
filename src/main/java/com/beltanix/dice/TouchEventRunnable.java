/*
 * Forwards one touch action to native code, using the activity's touch coordinates as they are
 * when it runs.
 */
package com.beltanix.dice;

class TouchEventRunnable implements Runnable {
  final TouchListener touchListener;
  final int action;

  TouchEventRunnable(TouchListener touchListener, int action) {
    this.touchListener = touchListener;
    this.action = action;
  }

  public void run() {
      DiceJNILib.onTouch(action,
          this.touchListener.activity.touchX,
          this.touchListener.activity.touchY);
  }
}
