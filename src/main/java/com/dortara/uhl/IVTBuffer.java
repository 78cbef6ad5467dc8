package com.dortara.uhl;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * The effects of an effect file: one a line, its name and its duration in milliseconds,
 * separated by white space. An effect's index is its place among them.
 */
public class IVTBuffer {
    private final Vector<String> effects = new Vector<String>();
    private final Vector<String> names = new Vector<String>();
    private final Vector<Integer> durations = new Vector<Integer>();

    public IVTBuffer(byte[] bytes) {
        for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2) {
                effects.add(line.trim());
                names.add(fields[0]);
                durations.add(Integer.valueOf(fields[1]));
            }
        }
    }

    public int getEffectIndex(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("No effect " + name);
        }
        return index;
    }

    public int getEffectDuration(int effectIndex) {
        return durations.get(effectIndex);
    }

    byte[] getEffectBytes(int effectIndex) {
        return effects.get(effectIndex).getBytes(StandardCharsets.UTF_8);
    }
}
