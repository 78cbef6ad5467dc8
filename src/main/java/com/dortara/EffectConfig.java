/*
 * Parses the effect config as XML in a single forward pass over start tags. Effect tags fill the
 * name-keyed priority and index maps, and device tags add entries to effectList. A missing file,
 * an unreadable file or a bad condition number is logged through VibrationManager rather than
 * thrown. Anything parsed before the failure stays in the maps and the list.
 */
package com.dortara;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the effect config: each effect element gives a name with its priority and, where the
 * device has it built in, its UHL index; each device element gives the effect file for an
 * optional manufacturer, model and comma-separated capability 3 conditions, one per device.
 */
class EffectConfig {
    final VibrationManager owner;
    /**
     * Maps effect name to its index. The map is untyped and holds String keys and Integer values.
     */
    Map effectIndexes = new HashMap();
    /**
     * Maps effect name to its priority, with the same key and value types as effectIndexes.
     */
    Map effectPriorities = new HashMap();
    /**
     * Built with this instance before the constructor body runs, so it exists even when parsing
     * stops early.
     */
    EffectList effectList = new EffectList(this);

    EffectConfig(VibrationManager owner, Context context, String fileName) {
        this.owner = owner;
        try {
            InputStream inputStream = VibrationManager.openEffectStream(context, fileName);
            // When no stream is returned, the maps and list stay empty and construction still
            // succeeds.
            if (inputStream == null) {
                VibrationManager.logWarning("Effect config not found: " + fileName);
                return;
            }
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStream, null);
                // Tags other than effect and device are skipped, and so are all end and text
                // events.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("effect".equals(parser.getName())) {
                        readEffect(parser);
                    } else if ("device".equals(parser.getName())) {
                        readDevice(parser);
                    }
                }
            } finally {
                // Runs in finally so the stream is closed even when parsing throws.
                inputStream.close();
            }
        } catch (Exception exception) {
            VibrationManager.logWarning("Cannot read effect config " + fileName + ": " + exception);
        }
    }

    private void readEffect(XmlPullParser parser) {
        String name = parser.getAttributeValue(null, "name");
        if (name == null) {
            VibrationManager.logWarning("Effect without a name at line " + parser.getLineNumber());
            return;
        }
        // Priority and index are independent: an effect may set either one, both or neither. A
        // repeated name overwrites the earlier value in each map.
        Integer priority = readInt(parser, "priority");
        if (priority != null) {
            effectPriorities.put(name, priority);
        }
        Integer index = readInt(parser, "index");
        if (index != null) {
            effectIndexes.put(name, index);
        }
    }

    /**
     * Entries keep file order. A device without a file attribute is skipped and adds no entry.
     */
    private void readDevice(XmlPullParser parser) {
        String file = parser.getAttributeValue(null, "file");
        if (file == null) {
            VibrationManager.logWarning("Device without a file at line " + parser.getLineNumber());
            return;
        }
        String conditions = parser.getAttributeValue(null, "conditions");
        EffectEntry entry = effectList.addEntry();
        // The device's effect file name goes into effectName.
        entry.effectName = file;
        entry.manufacturer = parser.getAttributeValue(null, "manufacturer");
        entry.model = parser.getAttributeValue(null, "model");
        if (conditions != null) {
            // "3, 5" splits into "3" and " 5", which are trimmed into 3 and 5. A non-number here
            // is not caught locally; it propagates to the constructor's catch.
            for (String condition : conditions.split(",")) {
                entry.conditions.add(Integer.valueOf(condition.trim()));
            }
        }
    }

    /**
     * Returns null when the attribute is absent or not a whole number, logging the bad text in the
     * second case. For example, " 12 " trims to 12.
     */
    private static Integer readInt(XmlPullParser parser, String attribute) {
        String value = parser.getAttributeValue(null, attribute);
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException exception) {
            VibrationManager.logWarning("Bad " + attribute + " \"" + value + "\" at line " + parser.getLineNumber());
            return null;
        }
    }
}
