package com.belvovio.signature.internal.c.a.s.internal.collections;

import com.belvovio.signature.internal.slides.Collections.ICollection;
import com.belvovio.signature.internal.slides.Collections.IEnumerator;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

/**
 * Live view of the owner's keys; size always follows the owner. One iterator belongs to the
 * collection, so every enumerator returned by iterator() shares the same position.
 */
class MapKeysCollection implements ICollection
{
    final MapBackedHashtable owner;
    private Iterator keysIterator;
    
    MapKeysCollection(final MapBackedHashtable mapBackedHashtable) {
        this.owner = mapBackedHashtable;
        this.keysIterator = this.owner.backingMap.keySet().iterator();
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
            @Override
            public Object next() {
                return MapKeysCollection.this.keysIterator.next();
            }
            
            @Override
            public boolean hasNext() {
                return MapKeysCollection.this.keysIterator.hasNext();
            }
            
            @Override
            public void reset() {
                // This replaces the shared iterator, so every enumerator from this collection
                // restarts.
                MapKeysCollection.this.keysIterator = MapKeysCollection.this.owner.backingMap.keySet().iterator();
            }
            
            @Override
            public void remove() {
                MapKeysCollection.this.keysIterator.remove();
            }
        };
    }
}
