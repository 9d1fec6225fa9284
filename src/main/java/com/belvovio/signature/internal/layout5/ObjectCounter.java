package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectMap;

/**
 * Counts how often each object has been added.
 */
final class ObjectCounter {
    /**
     * Keys are the counted objects; values are their counts.
     */
    private ObjectMap<Object> counts;

    ObjectCounter() {
        counts = new ObjectMap<Object>();
    }

    /**
     * Resets the counter, clearing all tracked objects.
     */
    final void reset() {
        counts.clear();
    }

    /**
     * Increments the count for this object, starting at 1 for a new object.
     */
    final void increment(Object obj) {
        int count;
        if (!ObjectMap.hasValue(count = counts.getIndex(obj))) {
            counts.put(obj, ++count);
        } else {
            counts.set(obj, 1);
        }
    }

    /**
     * Checks if this object has been counted.
     */
    final boolean contains(Object obj) {
        return counts.containsKey(obj);
    }

    /**
     * Gets all the objects that have been counted.
     */
    final Iterable<Object> items() {
        // The items are the keys of the map, so each object appears once however often it was
        // incremented.
        return counts.keys();
    }
}
