/*
 * Records each touch position on the activity. Unless the backgrounds panel is showing, it queues
 * the action for native code on the GL thread and feeds the gesture detector.
 */
package com.beltanix.dice;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
  final DiceMainActivity activity;

  TouchListener(DiceMainActivity activity) {
    this.activity = activity;
  }

  public boolean onTouch(View v, MotionEvent event) {
    boolean retValue = false;
    int action = event.getAction();
    activity.touchX = event.getX();
    activity.touchY = event.getY();
    if (!activity.backgroundsVisible) {
      this.activity.glView.queueEvent(new TouchEventRunnable(this, action));
      this.activity.gestureDetector.onTouchEvent(event);
      retValue = true;
      try {
        // Each consumed event blocks the UI thread for 15 ms.
        Thread.sleep(15L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    // Returns false while backgrounds are visible, leaving the event unconsumed.
    return retValue;
  }
}
