/*
 * Groups attribute values of word attribute collections and hands them to an AttrEmitter. For each
 * collection, six flag masks are looked up through the emitter's key mapping, and masks that yield
 * the same value are ORed together. Across a list of collections, consecutive collections sharing
 * a value under a combined mask become one index range. The entries are gathered as ValueLocation
 * objects, sorted when a comparator is given, and emitted one by one.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.layout5.internal.ObjectIntMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class StyleGrouper {
    private static Comparator<ValueLocation> defaultComparator = new AttrComparator();

    static void writeAttrs(AttributeList list, int elementId, AttrEmitter emitter) throws Exception {
        writeAttrs(list, elementId, emitter, defaultComparator);
    }

    static void writeAttrs(AttributeList list, int elementId, AttrEmitter emitter, Comparator<ValueLocation> comparator) throws Exception {
        ArrayList<InheritableAttributes> list1 = new ArrayList<InheritableAttributes>();
        int mask = 0;

        for (int index = 0; index < list.getCount(); ++index) {
            WordAttrCollection collection = list.getItem(index);
            ObjectIntMap<Object> flags = collectFlags(collection, elementId, emitter);
            InheritableAttributes attributes = new AttrSet();

            ObjectIntMap.Enumerator enumerator = flags.getEnumerator();
            while (enumerator.moveNext()) {
                // Each distinct value is stored under its combined mask. mask gathers every bit
                // seen across the list, which bounds the key scan below.
                attributes.set(enumerator.getValue(), enumerator.getKey());
                mask |= enumerator.getValue();
            }

            ListUtil.add(list1, attributes);
        }

        // Collect runs of equal values for every key up to the combined mask.
        ArrayList<ValueLocation> allValues = new ArrayList<ValueLocation>();
        // Keys 0 through mask are scanned; with all six bits set that is 0 through 63. A key with
        // no value adds nothing.
        for (int index = 0; index <= mask; ++index)
            collectRuns(allValues, list1, index);

        writeSorted(allValues, elementId, emitter, comparator);
    }

    static void writeAttrs(WordAttrCollection collection, int elementId, AttrEmitter emitter) throws Exception {
        writeAttrs(collection, elementId, emitter, defaultComparator);
    }

    static void writeAttrs(WordAttrCollection collection, int elementId, AttrEmitter emitter, Comparator<ValueLocation> comparator) throws Exception {
        ObjectIntMap<Object> flags = collectFlags(collection, elementId, emitter);

        ArrayList<ValueLocation> allValues = new ArrayList<ValueLocation>();
        ObjectIntMap.Enumerator enumerator = flags.getEnumerator();
        while (enumerator.moveNext()) {
            // A single collection has no range, so start and end are both 0 and the combined mask
            // serves as the key.
            ListUtil.add(allValues,
                    new ValueLocation(0, 0, enumerator.getValue(), enumerator.getKey()));
        }

        writeSorted(allValues, elementId, emitter, comparator);
    }

    static void writeAttrs(AttributeList list, int elementId, int styleIdentifier, AttrEmitter emitter) throws Exception {
        ArrayList<ValueLocation> allValues = toRunList(list, elementId);
        // Runs for this one key are emitted under styleIdentifier in list order, since a null
        // comparator skips sorting.
        writeSorted(allValues, styleIdentifier, emitter, null);
    }

    private static void writeSorted(ArrayList<ValueLocation> values, int elementId, AttrEmitter emitter, Comparator<ValueLocation> comparator) throws Exception {
        if (comparator != null) {
            Collections.sort(values, comparator);
        }

        for (ValueLocation item : values) {
            emitter.emit(elementId, item.getLine(), item.getColumn(), item.getOffset(), item.getValue());
        }
    }

    private static ArrayList<ValueLocation> toRunList(AttributeList list, int elementId) {
        ArrayList<ValueLocation> allValues = new ArrayList<ValueLocation>();
        collectRuns(allValues, list, elementId);
        return allValues;
    }

    /**
     * Scans the items in order and records each longest run of equal values at elementId, start
     * inclusive and end exclusive; null runs are dropped. For values A, A, null, B it records (0,
     * 2, A) and (3, 4, B). The first item seeds the run, so the list must hold at least one item.
     */
    private static <T extends InheritableAttributes> void collectRuns(ArrayList<ValueLocation> allValues, Iterable<T> collection, int elementId) {
        ArrayList<T> list = ListUtil.toList(collection);
        int startIndex = 0;

        Object value = list.get(0).get(elementId);
        for (int index = 1; index < list.size(); ++index) {
            Object obj2 = list.get(index).get(elementId);
            if (!ObjectUtil.areEqual(value, obj2)) {
                if (value != null) {
                    allValues.add(new ValueLocation(startIndex, index, elementId, value));
                }
                value = obj2;
                startIndex = index;
            }
        }

        if (value != null) {
            allValues.add(new ValueLocation(startIndex, list.size(), elementId, value));
        }
    }

    private static ObjectIntMap<Object> collectFlags(WordAttrCollection collection, int elementId, AttrEmitter emitter) {
        ObjectIntMap<Object> flags = new ObjectIntMap<Object>();

        addFlag(flags, collection, elementId, 2, emitter);
        addFlag(flags, collection, elementId, 8, emitter);
        addFlag(flags, collection, elementId, 1, emitter);
        addFlag(flags, collection, elementId, 4, emitter);
        addFlag(flags, collection, elementId, 32, emitter);
        addFlag(flags, collection, elementId, 16, emitter);

        return flags;
    }

    private static void addFlag(ObjectIntMap<Object> flags, WordAttrCollection collection, int elementId, int mask, AttrEmitter emitter) {
        Object value = collection.getAttr(emitter.getAttrKey(elementId, mask));
        if (value == null) {
            return;
        }

        // An absent value returns the map's missing marker, which is taken as no bits yet. So if
        // masks 1, 2 and 4 all give value X, X ends up with 7.
        int existingMask = flags.get(value);
        if (ObjectIntMap.isMissing(existingMask)) {
            existingMask = 0;
        }

        flags.put(value, existingMask | mask);
    }
}
