/*
 * HapticEffect that reports no advanced haptics and ignores every call; HapticEffectFactory
 * creates IVSEffect, not this class.
 */
package com.beltanix.dice;

/**
 * Vibrate implementation that does nothing.
 */
public class NoopVibrator implements HapticEffect {

	@Override
	public boolean hasAdvancedHaptics() {
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public void setThresholds(float min, float soft, float medium) {

	}

	@Override
	public void vibrate(float strength) {
		// No vibration.
	}

}
