package com.dortara.uhl;

/**
 * An effect that a device was asked to play.
 */
public interface HapticEffect {
}
