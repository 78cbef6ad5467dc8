/*
 * Routes each dice impact to sound and vibration. The SoundPool player is created only when the
 * OpenSL loader has not loaded, and the shared haptic effect is handed to native code as its
 * vibrate handler.
 */
package com.beltanix.dice;

import android.content.Context;

import com.beltanix.audio.OpenSLSoundPoolLoader;

/**
 * Executes necessary effects when dice impact the table. Currently plays
 * sounds and/or uses the Immersion haptics API.
 */
public class ImpactHandler {
  private boolean hapticsOn;
  private Context context;
  private HapticEffect haptics;
  private DiceSoundPlayer diceAudio;

  public ImpactHandler(Context c) {
    this.context = c;
    if (!OpenSLSoundPoolLoader.loaded) {
      this.diceAudio = new DiceSoundPlayer(c, null, true);
    }
    haptics = HapticEffectFactory.getInstance(c);
    DiceJNILib.setVibrateHandler(haptics);
  }

  public DiceSoundPlayer getDiceAudio() {
    return diceAudio;
  }

  public boolean hasAdvancedHaptics() {
    return haptics != null && haptics.hasAdvancedHaptics();
  }

  public void impact(float force, int type) {
    if (diceAudio != null) {
      // Both types play a sound; type 0 selects the soft set in the player.
      diceAudio.playImpact(force, type);
    }
    if (hapticsOn) {
      // Only type 0 impacts vibrate, and only while haptics are switched on.
      if (type == 0) {
        haptics.vibrate(force);
      }
    }
  }

  public boolean isHapticsOn() {
    return hapticsOn;
  }

  public void setDiceAudio(DiceSoundPlayer diceAudio) {
    this.diceAudio = diceAudio;
  }

  public void setHapticsOn(boolean hapticsOn) {
    this.hapticsOn = hapticsOn;
    // Keeps both switches in step; hapticsOn stays false until this is called.
    haptics.setEnabled(hapticsOn);
  }

  public void setThresholds(float min, float soft, float medium) {
    this.haptics.setThresholds(min, soft, medium);
  }

}
