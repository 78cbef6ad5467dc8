/*
 * A HapticEffect that records only which device and which effect it refers to, as two integer
 * indexes.
 */
package com.dortara.uhl.internal;

import com.dortara.uhl.HapticEffect;

public final class EffectHandle
        implements HapticEffect {
    protected int deviceIndex;
    protected int effectIndex;

    public EffectHandle(int deviceIndex, int effectIndex) {
        this.deviceIndex = deviceIndex;
        this.effectIndex = effectIndex;
    }
}
