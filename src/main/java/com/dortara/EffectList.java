/*
 * Keeps the ordered effect entries of an EffectConfig and picks the first one that fits the
 * running hardware. addEntry appends to the end, and findEntry stops at the first match, so
 * entries added earlier win.
 */
package com.dortara;

import java.util.Vector;

class EffectList {
    final EffectConfig owner;
    Vector entries;

    EffectList(EffectConfig owner) {
        this.owner = owner;
        entries = new Vector();
    }

    EffectEntry addEntry() {
        EffectEntry entry = new EffectEntry(this);
        entries.add(entry);
        return entry;
    }

    EffectEntry findEntry(String model, String manufacturer,
                          com.dortara.uhl.VibeDevice[] devices) {
        int entryCount = entries.size();
        for (int entryIndex = 0; entryIndex < entryCount; entryIndex++) {
            EffectEntry entry = (EffectEntry) entries.get(entryIndex);
            // A null manufacturer or model acts as a wildcard, and the comparison ignores case, so
            // "Nexus" matches "NEXUS".
            if (((entry.manufacturer == null) || (entry.manufacturer
                    .equalsIgnoreCase(manufacturer)))
                    && ((entry.model == null) || (entry.model
                    .equalsIgnoreCase(model)))) {
                // An entry without conditions matches whatever devices are present.
                if (entry.conditions.size() == 0) {
                    return entry;
                }

                // Each device's capability 3 has to match the entry's condition at the same position
                if (entry.conditions.size() == devices.length) {
                    // A count mismatch skips the entry: two conditions against three devices never
                    // match.
                    boolean isMatched = true;
                    for (int i = 0; isMatched && i < devices.length; i++) {
                        isMatched = devices[i].getCapabilityInt32(3) == (Integer) entry.conditions.get(i);
                    }

                    if (isMatched) {
                        return entry;
                    }
                }
            }
        }
        // No match yields null, and VibrationManager's constructor then throws while reading
        // effectName; its inner catch handles that.
        return null;
    }
}
