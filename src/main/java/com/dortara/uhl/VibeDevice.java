/*
 * Wraps a driver from ImmVibe.getOrCreateInstance and one device handle. The handle comes from
 * opening either a single device or a composite of all of them. Capability reads and IVT effect
 * plays then go through that handle. The static check method turns negative driver answers into
 * exceptions, and UhlPlayer uses it too.
 */
package com.dortara.uhl;

import android.content.Context;

import com.dortara.uhl.internal.EffectHandle;
import com.dortara.uhl.internal.ImmVibe;
import com.dortara.uhl.internal.VibeDriver;

/**
 * An open haptics device. The driver answers negative codes for errors, which become
 * RuntimeExceptions.
 */
public class VibeDevice {
    private final VibeDriver driver;
    /**
     * A non-negative handle, because open and openCompositeDevice pass it through check first.
     */
    private final int handle;

    private VibeDevice(VibeDriver driver, int handle) {
        this.driver = driver;
        this.handle = handle;
    }

    public static VibeDevice open(Context context, int deviceIndex) {
        VibeDriver driver = ImmVibe.getOrCreateInstance(context);
        return new VibeDevice(driver, check(driver.openDevice(deviceIndex), "open device " + deviceIndex));
    }

    /**
     * Opens all devices as one.
     */
    public static VibeDevice openCompositeDevice(Context context) {
        VibeDriver driver = ImmVibe.getOrCreateInstance(context);
        // The composite is opened over as many devices as getDeviceCount reports at this moment.
        return new VibeDevice(driver, check(driver.openCompositeDevice(driver.getDeviceCount()), "open the composite device"));
    }

    public int getCapabilityInt32(int capabilityIndex) {
        // The driver's answer is returned as is, without going through check.
        return driver.getDeviceCapability(handle, capabilityIndex);
    }

    public HapticEffect playIvtEffect(IVTBuffer buffer, int effectIndex) {
        // The bytes are the UTF-8 text of that effect's line in the buffer. For an unknown index,
        // the Vector lookup throws before anything reaches the driver.
        byte[] effectBytes = buffer.getEffectBytes(effectIndex);
        check(driver.playIvtEffect(handle, effectBytes, effectBytes.length), "play effect " + effectIndex);
        // The returned handle records the device handle and the effect index.
        return new EffectHandle(handle, effectIndex);
    }

    /**
     * Zero and positive results pass through unchanged. For example, -3 while playing effect 5
     * throws "Cannot play effect 5: error -3".
     */
    static int check(int result, String action) {
        if (result < 0) {
            throw new RuntimeException("Cannot " + action + ": error " + result);
        }
        return result;
    }
}
