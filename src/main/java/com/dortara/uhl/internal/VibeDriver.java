/*
 * Interface for a vibration driver addressed by integer device and effect indexes; every method
 * returns an int result.
 */
package com.dortara.uhl.internal;

public interface VibeDriver {
    public int openDevice(int deviceIndex);

    public int playUhlEffect(int deviceIndex, int effectIndex);

    public int playIvtEffect(int deviceIndex, byte[] effectBytes, int length);

    public int getDeviceCount();

    public int openCompositeDevice(int length);

    public int getDeviceCapability(int deviceIndex, int capabilityIndex);
}
