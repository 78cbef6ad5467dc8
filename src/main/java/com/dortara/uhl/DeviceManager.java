/*
 * Gives the count of haptics devices as the driver from ImmVibe.getOrCreateInstance reports it.
 * Every getInstance call builds a new wrapper around the driver that call obtains.
 */
package com.dortara.uhl;

import android.content.Context;

import com.dortara.uhl.internal.ImmVibe;
import com.dortara.uhl.internal.VibeDriver;

public class DeviceManager {
    private final VibeDriver driver;

    /**
     * Private, so instances come only from getInstance.
     */
    private DeviceManager(VibeDriver driver) {
        this.driver = driver;
    }

    public static DeviceManager getInstance(Context context) {
        return new DeviceManager(ImmVibe.getOrCreateInstance(context));
    }

    public int getDeviceCount() {
        return driver.getDeviceCount();
    }
}
