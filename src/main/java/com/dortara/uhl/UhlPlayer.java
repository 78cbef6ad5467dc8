package com.dortara.uhl;

import android.content.Context;

import com.dortara.uhl.internal.EffectHandle;
import com.dortara.uhl.internal.ImmVibe;
import com.dortara.uhl.internal.VibeDriver;

/**
 * Plays the effects built into device 0, by index.
 */
public class UhlPlayer {
    /**
     * The driver tells no length for built-in effects, so each is taken to last this long.
     */
    private static final int EFFECT_DURATION = 100;
    private final VibeDriver driver;
    private final int handle;
    private int effectIndex = -1;

    public UhlPlayer(Context context) {
        driver = ImmVibe.getOrCreateInstance(context);
        handle = VibeDevice.check(driver.openDevice(0), "open device 0");
    }

    public void play(int effectIndex) {
        VibeDevice.check(driver.playUhlEffect(handle, effectIndex), "play effect " + effectIndex);
        this.effectIndex = effectIndex;
    }

    public int getDuration(int effectIndex) {
        return EFFECT_DURATION;
    }

    public HapticEffect getEffect() {
        return new EffectHandle(handle, effectIndex);
    }
}
