package com.beltanix.dice;

/**
 * Impact vibration: an enable switch, three strength thresholds and a capability check.
 */
public interface HapticEffect {
	boolean hasAdvancedHaptics();
	void setEnabled(boolean enabled);
	void setThresholds(float min, float soft, float medium);
	void vibrate(float strength);
}
