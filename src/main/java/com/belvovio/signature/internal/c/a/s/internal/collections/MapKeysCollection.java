package com.belvovio.signature.internal.c.a.s.internal.collections;

import com.belvovio.signature.internal.slides.Collections.ICollection;
import com.belvovio.signature.internal.slides.Collections.IEnumerator;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

/**
 * Live view of the owner's keys; size always follows the owner. Every enumerator returned by
 * iterator() has its own iterator over the current keys and keeps its own position.
 */
class MapKeysCollection implements ICollection
{
    final MapBackedHashtable owner;
    
    MapKeysCollection(final MapBackedHashtable mapBackedHashtable) {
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
    
    @Override
    public void copyTo(final SystemArray destinationArray, int index) {
        // No bounds checks are made. Keys are written from index onward in map order.
        for (final Object item : this.owner.backingMap.keySet()) {
            destinationArray.setValue(item, index++);
        }
    }
    
    @Override
    public IEnumerator iterator() {
        return new IEnumerator() {
            private Iterator keys = MapKeysCollection.this.owner.backingMap.keySet().iterator();
            
            @Override
            public Object next() {
                return this.keys.next();
            }
            
            @Override
            public boolean hasNext() {
                return this.keys.hasNext();
            }
            
            @Override
            public void reset() {
                // This replaces this enumerator's iterator, so this enumerator
                // restarts.
                this.keys = MapKeysCollection.this.owner.backingMap.keySet().iterator();
            }
            
            @Override
            public void remove() {
                this.keys.remove();
            }
        };
    }
}
