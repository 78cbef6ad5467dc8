/*
 * Opens the context menu for the root layout. The view is registered for a context menu just
 * before opening and unregistered straight after.
 */
package com.beltanix.dice;

class ContextMenuRunnable implements Runnable {
  final DiceMainActivity activity;

  ContextMenuRunnable(DiceMainActivity activity) {
    this.activity = activity;
  }

  public void run() {
    this.activity.registerForContextMenu(this.activity.rootLayout);
    this.activity.openContextMenu(this.activity.rootLayout);
    this.activity.unregisterForContextMenu(this.activity.rootLayout);
  }
}
