/*
 * Offers the owner's backing-map values through ICollection and IEnumerator by forwarding to
 * backingMap.values() on every call. The enumerators never check the owner's version, so changes
 * made during enumeration are handled only by the backing map's own iterator. Removing through an
 * enumerator deletes that value's entry from the backing map without raising the owner's version.
 */
package com.belvovio.signature.internal.c.a.s.internal.collections;

import com.belvovio.signature.internal.slides.Collections.ICollection;
import com.belvovio.signature.internal.slides.Collections.IEnumerator;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

/**
 * Live view of the owner's values; size always follows the owner. Every enumerator returned by
 * iterator() keeps its own position.
 */
class MapValuesCollection implements ICollection
{
    /**
     * Its backingMap is read on each call, never cached, so the collection sees whichever map the
     * owner holds at that moment.
     */
    final MapBackedHashtable owner;
    
    MapValuesCollection(final MapBackedHashtable mapBackedHashtable) {
        this.owner = mapBackedHashtable;
    }
    
    @Override
    public int size() {
        return this.owner.size();
    }
    
    @Override
    public boolean isSynchronized() {
        return false;
    }
    
    @Override
    public Object getSyncRoot() {
        return this;
    }
    
    /**
     * No bounds checks: values are written in the backing map's iteration order starting at index,
     * so the destination needs index plus size slots.
     */
    @Override
    public void copyTo(final SystemArray destinationArray, int index) {
        for (final Object item : this.owner.backingMap.values()) {
            destinationArray.setValue(item, index++);
        }
    }
    
    @Override
    public IEnumerator iterator() {
        return new IEnumerator() {
            private Iterator valuesIterator = MapValuesCollection.this.owner.backingMap.values().iterator();
            
            @Override
            public Object next() {
                return this.valuesIterator.next();
            }
            
            @Override
            public boolean hasNext() {
                return this.valuesIterator.hasNext();
            }
            
            @Override
            public void reset() {
                // This replaces this enumerator's iterator, so it restarts over the owner's
                // current values.
                this.valuesIterator = MapValuesCollection.this.owner.backingMap.values().iterator();
            }
            
            // Because values() is a view, this removes the whole key-value entry from the owner's
            // backing map.
            @Override
            public void remove() {
                this.valuesIterator.remove();
            }
        };
    }
}
