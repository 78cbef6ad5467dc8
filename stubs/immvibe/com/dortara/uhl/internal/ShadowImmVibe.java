/*
 * Stand-in for the native haptics driver (libCUHL, else libImmEmulatorJ) that ImmVibe loads: the
 * device is not here. A Robolectric shadow of ImmVibe's natives with one device, whose every
 * capability answers ShadowImmVibe.capability; each effect it is asked to play is logged under the
 * tag "ImmVibe".
 */
package com.dortara.uhl.internal;

import android.content.Context;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(ImmVibe.class)
public class ShadowImmVibe {
    public static final String TAG = "ImmVibe";
    /**
     * Any capability of the device; tests may change it.
     */
    public static int capability = 1;

    @Implementation
    protected void Initialize2(Context context) {
        Log.i(TAG, "Initialize2");
    }

    @Implementation
    protected int GetDeviceCount() {
        return 1;
    }

    @Implementation
    protected int OpenCompositeDevice2(int[] deviceTypes, int length) {
        return length == 1 ? 0 : -1;
    }

    @Implementation
    protected int OpenDevice2(int index) {
        return index == 0 ? 0 : -1;
    }

    @Implementation
    protected int PlayUHLEffect(int deviceIndex, int effectIndex) {
        Log.i(TAG, "PlayUHLEffect " + effectIndex + " on device " + deviceIndex);
        return 0;
    }

    @Implementation
    protected int PlayIVTEffect(int deviceIndex, byte[] effectBytes, int length) {
        Log.i(TAG, "PlayIVTEffect " + new String(effectBytes, 0, length, StandardCharsets.UTF_8) + " on device " + deviceIndex);
        return 0;
    }

    @Implementation
    protected int GetDeviceCapabilityInt32(int deviceIndex, int capabilityIndex) {
        return deviceIndex == 0 ? capability : -1;
    }
}
