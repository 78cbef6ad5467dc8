package com.dortara.uhl;

/**
 * Device property values, in the driver's order.
 */
public class DeviceSettings {
    private final int[] values;

    public DeviceSettings(int... values) {
        this.values = values;
    }
}
