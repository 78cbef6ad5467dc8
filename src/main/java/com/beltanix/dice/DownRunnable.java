/*
 * Sends a fixed down call to the native library, with 9.8 as its third argument.
 */
package com.beltanix.dice;

class DownRunnable implements Runnable {
  final DiceMainActivity activity;

  DownRunnable(DiceMainActivity activity) {
    this.activity = activity;
  }

  public void run() {
    DiceJNILib.down(0f, 0f, 9.8f, 0f);
  }
}
