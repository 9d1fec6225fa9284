/*
 * Answers font lookups by delegating to one FontSourceSet, built from the given sources, which
 * caches record sets per family; addSource extends that set later. sameSources compares two bases
 * only by their name records.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

import java.util.Iterator;

public class CachedFontBase extends FontBase {
    private final FontSourceSet sourceSet;

    public CachedFontBase(FontSource2[] source) {
        this.sourceSet = new FontSourceSet(source);
    }

    @Override
    public FontMatch findMatch(String family, int fontStyle) {
        return sourceSet.findMatch(family, fontStyle);
    }

    @Override
    public RecordSet getRecordSet(String family) {
        return sourceSet.getRecordSet(family);
    }

    public void addSource(FontSource2 source) {
        this.sourceSet.addSource(source);
    }

    /**
     * Two bases match when their name-record dictionaries have the same size and every key of the
     * second exists in the first with an equal value and name. When both dictionaries are empty
     * the loop never runs and result stays false.
     */
    public static boolean sameSources(CachedFontBase fontBase1, CachedFontBase fontBase2) {
        boolean result = false;

        Dictionary<String, NameRecord> nameRecords1 = fontBase1.sourceSet.getNameRecords();
        Dictionary<String, NameRecord> nameRecords2 = fontBase2.sourceSet.getNameRecords();

        if (nameRecords1.size() != nameRecords2.size()) {
            return result;
        }

        Iterator iterator = nameRecords2.getKeys().iterator();
        try {
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (!nameRecords1.containsKey(key)) {
                    return false;
                }

                NameRecord record1 = nameRecords1.get_Item(key);
                NameRecord record2 = nameRecords2.get_Item(key);

                if (!record1.getValue().equals(record2.getValue()) || !record1.getName().equals(record2.getName())) {
                    result = false;
                    break;
                }

                result = true;
            }

            return result;
        } finally {
            // Disposes the key enumerator on every exit path, including the early return inside
            // the loop.
            if (iterator != null) {
                ((Dictionary.KeyCollection.Enumerator) iterator).dispose();
            }
        }
    }
}
