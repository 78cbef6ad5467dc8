/*
 * One selectable effect: its file name, optional maker and model filters, per-device conditions
 * and owning list.
 */
package com.dortara;

import java.util.Vector;

class EffectEntry {
    String effectName;
    String manufacturer;
    String model;
    final EffectList table;
    Vector conditions;

    EffectEntry(EffectList table) {
        this.table = table;
        conditions = new Vector();
    }
}
