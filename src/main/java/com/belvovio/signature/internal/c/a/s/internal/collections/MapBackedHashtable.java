/*
 * Lets any java.util.Map act as the project's Hashtable by forwarding lookups and changes to
 * backingMap; it stores no entries of its own. A version counter is raised by addItem, clear,
 * set_Item, put, remove and putAll, and enumerators compare it to detect changes while they run.
 * When the backing map is itself a Hashtable, getVersion reports that map's version instead of the
 * local counter. getKeys and getValues return wrappers that read backingMap directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.collections;

import com.belvovio.signature.internal.slides.Collections.DictionaryEntry;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEqualityComparer;
import com.belvovio.signature.internal.slides.Collections.Hashtable;
import com.belvovio.signature.internal.slides.Collections.ICollection;
import com.belvovio.signature.internal.slides.Collections.IDictionaryEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.ph.SerializationInfo;
import com.belvovio.signature.internal.c.a.s.internal.ph.StreamingContext;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapBackedHashtable extends Hashtable
{
    /**
     * Package-private so the key and value collections can iterate it directly.
     */
    Map backingMap;
    /**
     * Used only when the backing map is not a Hashtable; otherwise getVersion ignores it.
     */
    private int version;
    
    public MapBackedHashtable(final Map backingMap) {
        this.version = 0;
        this.backingMap = backingMap;
        // The starting count is copied from a Hashtable backing map, though getVersion keeps
        // asking that map afterwards.
        if (backingMap instanceof Hashtable) {
            this.version = ((Hashtable)backingMap).getVersion();
        }
    }
    
    @Override
    public int getVersion() {
        return this.backingMap instanceof Hashtable ? ((Hashtable)this.backingMap).getVersion() : this.version;
    }
    
    @Override
    public void addItem(final Object key, final Object value) {
        this.backingMap.put(key, value);
        ++this.version;
    }
    
    @Override
    public void clear() {
        this.backingMap.clear();
        ++this.version;
    }
    
    /**
     * Returns a plain java.util.Hashtable, not a MapBackedHashtable, holding the same key and
     * value references. java.util.Hashtable rejects null keys and values, so a backing map that
     * holds nulls makes this throw.
     */
    @Override
    public Object deepClone() {
        final Map newBacking = new java.util.Hashtable(this.backingMap.size());
        for (final Object key : this.backingMap.keySet()) {
            newBacking.put(key, this.backingMap.get(key));
        }
        return newBacking;
    }
    
    @Override
    public boolean contains(final Object key) {
        return this.backingMap.containsKey(key);
    }
    
    @Override
    public boolean containsKey(final Object key) {
        return this.backingMap.containsKey(key);
    }
    
    @Override
    public boolean containsValue(final Object value) {
        return this.backingMap.containsValue(value);
    }
    
    /**
     * Checks run in order: null, rank, negative index, then room. Example: a 5-slot array at index
     * 3 has room for 2, so a 3-entry table throws ArgumentException.
     */
    @Override
    public void copyTo(final SystemArray array, int arrayIndex) {
        if (array == null) {
            throw new ArgumentNullException("array", "Array cannot be null");
        }
        if (array.getRank() != 1) {
            throw new ArgumentException("Only single dimensional arrays are supported for the requested action");
        }
        if (arrayIndex < 0) {
            throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
        }
        if (array.getLength() - arrayIndex < this.size()) {
            throw new ArgumentException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
        }
        for (final Object key : this.backingMap.keySet()) {
            // Each slot receives its own cloned DictionaryEntry, in the backing map's key order.
            array.setValue(new DictionaryEntry(key, this.backingMap.get(key)).clone(), arrayIndex++);
        }
    }
    
    @Override
    public IDictionaryEnumerator iterator() {
        return new IDictionaryEnumerator() {
            private Map.Entry current = null;
            // The version is captured once, when the enumerator is created; reset does not refresh
            // it, so after the table changes even a reset enumerator keeps throwing from hasNext.
            private int expectedVersion = MapBackedHashtable.this.getVersion();
            private Iterator entryIterator = MapBackedHashtable.this.entrySet().iterator();
            
            @Override
            public DictionaryEntry getEntry() {
                // current is null before the first next and after reset, so any of the three
                // accessors throws in that state.
                if (this.current == null) {
                    throw new InvalidOperationException("Enumeration has either not started or has already finished");
                }
                return new DictionaryEntry(this.current.getKey(), this.current.getValue());
            }
            
            @Override
            public Object getKey() {
                if (this.current == null) {
                    throw new InvalidOperationException("Enumeration has either not started or has already finished");
                }
                return this.current.getKey();
            }
            
            @Override
            public Object getValue() {
                if (this.current == null) {
                    throw new InvalidOperationException("Enumeration has either not started or has already finished");
                }
                return this.current.getValue();
            }
            
            @Override
            public Object next() {
                // Only hasNext checks the version, so a caller that calls next without hasNext
                // gets whatever the entry-set iterator does.
                final Object result = this.entryIterator.next();
                this.current = (Map.Entry)result;
                return result;
            }
            
            @Override
            public boolean hasNext() {
                if (this.expectedVersion != MapBackedHashtable.this.getVersion()) {
                    throw new InvalidOperationException("Collection was modified; enumeration operation may not execute");
                }
                return this.entryIterator.hasNext();
            }
            
            @Override
            public void reset() {
                this.entryIterator = MapBackedHashtable.this.entrySet().iterator();
                this.current = null;
            }
            
            // Removes through the entry-set iterator directly, without touching this.version.
            @Override
            public void remove() {
                this.entryIterator.remove();
            }
        };
    }
    
    @Override
    protected int getHash(final Object key) {
        return this.backingMap.hashCode();
    }
    
    @Override
    public void getObjectData(final SerializationInfo info, final StreamingContext context) {
    }
    
    @Override
    protected boolean keyEquals(final Object key, final Object obj) {
        // A null key never matches, even another null.
        return key != null && key.equals(obj);
    }
    
    @Override
    public void onDeserialization(final Object sender) {
    }
    
    @Override
    public void removeItem(final Object key) {
        this.backingMap.remove(key);
    }
    
    @Override
    public int size() {
        return this.backingMap.size();
    }
    
    @Override
    protected IGenericEqualityComparer getEqualityComparer() {
        return null;
    }
    
    @Override
    public boolean isFixedSize() {
        return false;
    }
    
    @Override
    public boolean isReadOnly() {
        return false;
    }
    
    @Override
    public boolean isSynchronized() {
        return false;
    }
    
    @Override
    public Object get_Item(final Object key) {
        return this.backingMap.get(key);
    }
    
    @Override
    public void set_Item(final Object key, final Object value) {
        this.backingMap.put(key, value);
        ++this.version;
    }
    
    @Override
    public ICollection getKeys() {
        return new MapKeysCollection(this);
    }
    
    /**
     * Callers that synchronize on the sync root lock this wrapper, not the backing map.
     */
    @Override
    public Object getSyncRoot() {
        return this;
    }
    
    @Override
    public ICollection getValues() {
        return new MapValuesCollection(this);
    }
    
    @Override
    public boolean isEmpty() {
        return this.backingMap.size() == 0;
    }
    
    @Override
    public Object get(final Object key) {
        return this.backingMap.get(key);
    }
    
    /**
     * The counter is raised before forwarding, so it changes even if put then throws.
     */
    @Override
    public Object put(final Object key, final Object value) {
        ++this.version;
        return this.backingMap.put(key, value);
    }
    
    @Override
    public Object remove(final Object key) {
        ++this.version;
        return this.backingMap.remove(key);
    }
    
    @Override
    public void putAll(final Map t) {
        this.backingMap.putAll(t);
        ++this.version;
    }
    
    @Override
    public Set keySet() {
        return this.backingMap.keySet();
    }
    
    @Override
    public Collection values() {
        return this.backingMap.values();
    }
    
    @Override
    public Set entrySet() {
        return this.backingMap.entrySet();
    }
}
