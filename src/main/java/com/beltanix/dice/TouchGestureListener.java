/*
 * Gesture callbacks: a long press queues a native move event on the GL thread, and each scroll
 * adds its horizontal distance to a running total.
 */
package com.beltanix.dice;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
  final DiceMainActivity activity;

  /**
   * Grows by the absolute x distance of each scroll; nothing in this class resets it.
   */
  float scrollDistance;

  TouchGestureListener(DiceMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLongPress(MotionEvent e) {
        this.activity.glView.queueEvent(new LongPressRunnable(this));
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    this.scrollDistance += Math.abs(distanceX);
    return super.onScroll(e1, e2, distanceX, distanceY);
  }
}
