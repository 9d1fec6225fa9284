/*
 * Maps integer indices to shape property sets, wrapping each in a ShapeIndexEntry that also
 * records its index. copy builds a new map by calling copy on every entry under the same key.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;

final class IndexedStyleMap {
    private DashPatternMap<ShapeIndexEntry> entries = new DashPatternMap<ShapeIndexEntry>();

    IndexedStyleMap() {
    }

    final void put(int index, ShapeProperties10 properties) {
        this.entries.set(index, new ShapeIndexEntry(index, properties));
    }

    final ShapeProperties10 get(int index) {
        ShapeIndexEntry entry = this.entries.get(index);
        // A lookup of an absent index returns a new ShapeProperties10 that is not stored, so
        // changes to it are lost unless passed to put.
        if (entry != null) {
            return entry.getNodeState();
        } else {
            return new ShapeProperties10();
        }
    }

    final IndexedStyleMap copy() {
        IndexedStyleMap result = new IndexedStyleMap();
        DashPatternMap.Enumerator iterator = this.entries.iterator();

        while (iterator.moveNext()) {
            ShapeIndexEntry entry = (ShapeIndexEntry) iterator.current();
            result.entries.set(iterator.key(), entry.copy());
        }

        return result;
    }

    final Iterable<ShapeIndexEntry> iterate() {
        return this.entries.values();
    }

    final int getCount() {
        return this.entries.getCount();
    }
}
