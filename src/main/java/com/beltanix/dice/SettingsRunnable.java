/*
 * Takes a snapshot of settings at construction and passes it to native setSettings when run.
 */
package com.beltanix.dice;

class SettingsRunnable implements Runnable {
  final DiceMainActivity activity;

  final float gravityX;

  final float gravityY;

  final boolean shadows;

  final boolean audio;

  final boolean fps;

  final boolean tap;

  final String defaultTexturePrefix;
  
  final boolean scoreBoard;

  /**
   * Every field is final and captured here, so later changes on the caller's side do not reach
   * this run.
   */
  SettingsRunnable(DiceMainActivity mainActivity, float gravityX, float gravityY, boolean shadows, boolean audio, boolean fps,
      boolean tap, String defaultTexturePrefix, boolean scoreBoard) {
    this.activity = mainActivity;
    this.gravityX = gravityX;
    this.gravityY = gravityY;
    this.shadows = shadows;
    this.audio = audio;
    this.fps = fps;
    this.tap = tap;
    this.defaultTexturePrefix = defaultTexturePrefix;
    this.scoreBoard = scoreBoard;
  }

  public void run() {
    // The three false arguments are fixed for every call. The haptics flag is read from the impact
    // handler at run time, not captured.
    DiceJNILib.setSettings(
        this.gravityX,
        this.gravityY,
        false,
        false,
        false,
        shadows,
        audio,
        this.activity.impactHandler.isHapticsOn(), 
        fps, 
        tap, 
        this.defaultTexturePrefix,
        this.scoreBoard);
  }
}
