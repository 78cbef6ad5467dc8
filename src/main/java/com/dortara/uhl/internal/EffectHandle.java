package com.dortara.uhl.internal;

import com.dortara.uhl.HapticEffect;

public final class EffectHandle
        implements HapticEffect {
    protected int deviceIndex;
    protected int effectIndex;

    public EffectHandle(int paramInt1, int paramInt2) {
        deviceIndex = paramInt1;
        effectIndex = paramInt2;
    }
}
