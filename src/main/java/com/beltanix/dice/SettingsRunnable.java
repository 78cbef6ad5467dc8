package com.beltanix.dice;

class SettingsRunnable implements Runnable {
  final DiceMainActivity activity;

  final float gravityX;

  final float gravityY;

  final boolean useSound;

  final boolean useVibration;

  final boolean useAnimation;

  final boolean useTilt;

  final String modeName;
  
  final boolean extraOption;

  /**
   * Captures settings for another thread. The haptics flag is read when run, not captured here.
   */
  SettingsRunnable(DiceMainActivity mainActivity, float xg, float yg, boolean sound, boolean vibration, boolean animation,
      boolean tilt, String mn, boolean option) {
    this.activity = mainActivity;
    this.gravityX = xg;
    this.gravityY = yg;
    this.useSound = sound;
    this.useVibration = vibration;
    this.useAnimation = animation;
    this.useTilt = tilt;
    this.modeName = mn;
    this.extraOption = option;
  }

  public void run() {
    // Three arguments are always passed as false, whatever the activity's settings.
    DiceJNILib.setSettings(
        this.gravityX,
        this.gravityY,
        false,
        false,
        false,
        useSound,
        useVibration,
        this.activity.impactHandler.isHapticsOn(), 
        useAnimation, 
        useTilt, 
        this.modeName,
        this.extraOption);
  }
}
