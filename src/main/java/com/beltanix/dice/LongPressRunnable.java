package com.beltanix.dice;

import android.view.MotionEvent;

class LongPressRunnable implements Runnable {
  final TouchGestureListener gestureListener;

  LongPressRunnable(TouchGestureListener touchGestureListener) {
    this.gestureListener = touchGestureListener;
  }

  /**
   * Reads touchX/Y at run time, so it sends the newest position rather than the one at press
   * time.
   */
  public void run() {
    DiceJNILib.onTouch(MotionEvent.ACTION_MOVE,
        gestureListener.activity.touchX,
        gestureListener.activity.touchY);
  }
}
