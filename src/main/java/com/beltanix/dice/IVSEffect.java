/*
 * Plays named vibration effects from vibration.xml through a VibrationManager. It picks soft1,
 * medium1 or strong1 by comparing the strength with three thresholds.
 */
package com.beltanix.dice;

import android.content.Context;

import com.dortara.VibrationManager;

public class IVSEffect implements HapticEffect {
	private static String TAG = "dice";

	boolean enabled = true;
	VibrationManager effectPlayer;
	/**
	 * All three start at 0 until setThresholds is called, so before then every strength from 0 up
	 * plays strong1.
	 */
	float minThreshold, softThreshold, mediumThreshold;

	public IVSEffect(Context context) {
		effectPlayer = new VibrationManager(context, "vibration.xml");
	}

	@Override
	public boolean hasAdvancedHaptics() {
		if (effectPlayer == null) {
			return false;
		} else {
			com.dortara.uhl.VibeDevice device = effectPlayer.getDevice();
			if (device == null) {
				return false;
			} else {
				return (device.getCapabilityInt32(3) != 0);
			}
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void setThresholds(float min, float soft, float medium) {
		this.minThreshold = min;
		this.softThreshold = soft;
		this.mediumThreshold = medium;
	}

	public void vibrate(float strength) {
		if (!enabled) {
			return;
		}
		// Thresholds are checked in rising order; for example, with thresholds 10, 20 and 40, a
		// strength of 25 plays medium1.
		if (strength < minThreshold) {
			return;
		}
		if (strength < softThreshold)
			effectPlayer.lookupEffect("soft1");
		else if (strength < mediumThreshold) {
			effectPlayer.lookupEffect("medium1");
		} else {
			effectPlayer.lookupEffect("strong1");
		}
	}
}
