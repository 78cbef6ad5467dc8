/*
 * A singleton VibeDriver whose methods forward directly to native functions. The static block
 * loads the CUHL native library, or ImmEmulatorJ if CUHL cannot be linked, before any native
 * method runs. getOrCreateInstance builds the single instance on its first call, passing the
 * context to native initialization; getInstance returns null until then. Both accessors are
 * synchronized, so concurrent first calls cannot create two instances.
 */
package com.dortara.uhl.internal;

import android.content.Context;

public final class ImmVibe
        implements VibeDriver {
    private static ImmVibe instance = null;

    private ImmVibe(Context context) {
        initialize(context);
    }

    public static synchronized ImmVibe getInstance() {
        return instance;
    }

    public static synchronized ImmVibe getOrCreateInstance(Context context) {
        if (instance == null) {
            instance = new ImmVibe(context);
        }

        return instance;
    }

    @Override
    public int openDevice(int deviceIndex) {
        return OpenDevice2(deviceIndex);
    }

    @Override
    public int playUhlEffect(int deviceIndex, int effectIndex) {
        return PlayUHLEffect(deviceIndex, effectIndex);
    }

    @Override
    public int playIvtEffect(int deviceIndex, byte[] effectBytes, int length) {
        return PlayIVTEffect(deviceIndex, effectBytes, length);
    }

    private native void Initialize2(Context context);

    private native int GetDeviceCount();

    @Override
    public int getDeviceCount() {
        return GetDeviceCount();
    }

    private native int OpenCompositeDevice2(int[] deviceTypes, int length);

    @Override
    public int openCompositeDevice(int length) {
        // Passes null for the device-type array, so only the length reaches the native open.
        return OpenCompositeDevice2(null, length);
    }

    private native int OpenDevice2(int index);

    private native int PlayUHLEffect(int deviceIndex, int effectIndex);

    private native int PlayIVTEffect(int deviceIndex, byte[] effectBytes,
                                  int length);

    private native int GetDeviceCapabilityInt32(int deviceIndex,
                                                int capabilityIndex);

    @Override
    public int getDeviceCapability(int deviceIndex, int capabilityIndex) {
        return GetDeviceCapabilityInt32(deviceIndex, capabilityIndex);
    }

    /**
     * Called once from the constructor; calling it again repeats the native initialization.
     */
    public void initialize(Context context) {
        Initialize2(context);
    }

    static {
        try {
            System.loadLibrary("CUHL");
        } catch (UnsatisfiedLinkError e) {
            // If the emulator library also fails to link, the UnsatisfiedLinkError propagates and
            // class initialization fails.
            System.loadLibrary("ImmEmulatorJ");
        }
    }
}
