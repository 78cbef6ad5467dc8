package com.dortara.uhl;

/**
 * Effect parameter values, in the driver's order.
 */
public class EffectParams {
    private final int[] values;

    public EffectParams(int... values) {
        this.values = values;
    }
}
