/*
 * Adapts a java.util.Map to the Hashtable2 API by forwarding lookups, writes and views to the
 * wrapped map. A version counter lets enumerators notice changes. getVersion reads the wrapped
 * map's own version when that map is a Hashtable2, and otherwise reads the local modCount, which
 * add3, clear, set, put, remove and putAll increment. getEnumerator2 records that version and
 * walks entrySet, while getKeys and getValues return views that iterate map.keySet and map.values.
 * The wrapped map is held by reference, so changes made through either side show on the other.
 */
package com.belvovio.signature.internal.collections3;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.convert.SerializationInfo;
import com.belvovio.signature.internal.c.a.b.internal.convert.StreamingContext;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.collections2.EqualityComparer2;
import com.belvovio.signature.internal.collections4.DictionaryEnumerator;
import com.belvovio.signature.internal.collections4.Hashtable2;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.collections4.KeyValuePair2;
import com.belvovio.signature.internal.collections4.SizedCollection;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Wraping Java Map as .Net Hashtable
 */
public class MapWrapper extends Hashtable2 {
    /**
     * The backing map; every read and write goes straight to it, so the wrapper holds no entries
     * of its own.
     */
    final Map map;
    /**
     * Local change counter, used as the version only when the wrapped map is not a Hashtable2; it
     * starts at the wrapped Hashtable2's version, or at 0 for any other map.
     */
    private int modCount;

    public MapWrapper(Map map) {
        this.map = map;
        if (map instanceof Hashtable2) {
            this.modCount = ((Hashtable2) map).getVersion();
        }
    }

    @Override
    public int getVersion() {
        // For a wrapped Hashtable2 the local modCount is ignored here, so the wrapper's own
        // increments don't move the version; only that map's version changing makes open
        // enumerators notice a write.
        return map instanceof Hashtable2 ? ((Hashtable2) map).getVersion() : modCount;
    }

    @Override
    public void add3(Object key, Object value) {
        map.put(key, value);
        modCount++;
    }

    @Override
    public void clear() {
        map.clear();
        modCount++;
    }

    @Override
    public Object deepClone() {
        // Copies into a new java.util.Hashtable sized to the current count, sharing key and value
        // references; java.util.Hashtable rejects a null key or value with a NullPointerException,
        // and the result is a plain Hashtable rather than a MapWrapper.
        Map copy = new Hashtable(map.size());
        for (Object key : map.keySet()) {
            copy.put(key, map.get(key));
        }
        return copy;
    }

    @Override
    public boolean contains15(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public void copyTo(DotNetArray array, int arrayIndex) {
        // Checks run in order: null array, rank, negative index, then room. For example, length 5
        // with arrayIndex 2 leaves 3 slots, which is enough for size 3 but not for size 4.
        if (array == null) {
            throw new ArgumentNullException2("array", "Array cannot be null");
        }
        if (array.getRank() != 1) {
            throw new ArgumentException2("Only single dimensional arrays are supported for the requested action");
        }
        if (arrayIndex < 0) {
            throw new ArgumentOutOfRangeException2("arrayIndex", "Non-negative number required");
        }
        if (array.getLength() - arrayIndex < this.size()) {
            throw new ArgumentException2("Destination array is not long enough to copy all the items in the collection. Check array index and length");
        }
        for (Object key : map.keySet()) {
            // Each slot receives a clone of a new key/value pair, written in the wrapped map's key
            // order.
            array.setValue(new KeyValuePair2(key, map.get(key)).clone(), arrayIndex++);
        }
    }

    @Override
    public DictionaryEnumerator getEnumerator2() {
        return new DictionaryEnumerator()
        {
            // Null before the first next and after reset; the key, value and pair getters throw
            // while it is null.
            private Map.Entry currentEntry = null;
            // Version captured when the enumerator is created; hasNext compares the live version
            // against it.
            private final int expectedVersion = getVersion();
            private Iterator entryIterator = entrySet().iterator();

            @Override
            @SuppressWarnings("unchecked")
            public KeyValuePair2 getKeyEnumerator() {
                if (currentEntry == null) {
                    throw new InvalidOperationException2("Enumeration has either not started or has already finished");
                }
                return new KeyValuePair2(currentEntry.getKey(), currentEntry.getValue());
            }

            @Override
            public Object getKey() {
                if (currentEntry == null) {
                    throw new InvalidOperationException2("Enumeration has either not started or has already finished");
                }
                return currentEntry.getKey();
            }

            @Override
            public Object getValue() {
                if (currentEntry == null) {
                    throw new InvalidOperationException2("Enumeration has either not started or has already finished");
                }
                return currentEntry.getValue();
            }

            @Override
            public Object next() {
                // Advances without a version check; only hasNext detects a change, so callers
                // should call hasNext before each next.
                Object o = entryIterator.next();
                currentEntry = (Map.Entry) o;
                return o;
            }

            @Override
            public boolean hasNext() {
                if (expectedVersion != getVersion()) {
                    throw new InvalidOperationException2("Collection was modified; enumeration operation may not execute");
                }
                return entryIterator.hasNext();
            }

            @Override
            public void reset() {
                // Restarts from a new entrySet iterator but keeps expectedVersion, so a write made
                // before reset still makes hasNext throw.
                entryIterator = entrySet().iterator();
                currentEntry = null;
            }

            @Override
            public void remove() {
                // Removes the current entry from the wrapped map through the entry iterator.
                entryIterator.remove();
            }
        };
    }

    @Override
    protected int hashOf(Object key) {
        return map.hashCode();
    }

    @Override
    public void getObjectData(SerializationInfo info, StreamingContext context) {

    }

    @Override
    protected boolean keyEquals(Object left, Object right) {
        return left != null && left.equals(right);
    }

    @Override
    public void onDeserialization(Object sender) {

    }

    @Override
    public void remove6(Object key) {
        map.remove(key);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    protected EqualityComparer2 getKeyComparer() {
        return null;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean isFixedSize() {
        return false;
    }

    @Override
    public boolean isSynchronized() {
        return false;
    }

    @Override
    public Object get2(Object key) {
        return map.get(key);
    }

    @Override
    public void set(Object key, Object value) {
        map.put(key, value);
        modCount++;
    }

    @Override
    public SizedCollection getKeys() {
        return new SizedCollection()
        {
            // Created once per keys view and shared by every enumerator that view returns, so a
            // second enumerator continues where the first stopped unless reset is called.
            private Iterator keyIterator = map.keySet().iterator();

            @Override
            public int size() {
                return MapWrapper.this.size();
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
            public void copyTo(DotNetArray array, int arrayIndex) {
                // Writes keys in keySet order starting at arrayIndex, with no null, rank or length
                // checks before writing.
                for (Object key : map.keySet()) {
                    array.setValue(key, arrayIndex++);
                }
            }

            @Override
            public IEnumerator2 getEnumerator() {
                return new IEnumerator2()
                {
                    @Override
                    public Object next() {
                        return keyIterator.next();
                    }

                    @Override
                    public boolean hasNext() {
                        return keyIterator.hasNext();
                    }

                    @Override
                    public void reset() {
                        keyIterator = map.keySet().iterator();
                    }

                    @Override
                    public void remove() {
                        keyIterator.remove();
                    }
                };
            }

            @Override
            public Iterator iterator() {
                return getEnumerator();
            }
        };
    }

    @Override
    public Object getSyncRoot() {
        return this;
    }

    @Override
    public SizedCollection getValues() {
        return new SizedCollection()
        {
            // Like the keys view, one values iterator exists per view and is reused by every
            // enumerator from it.
            private Iterator valueIterator = map.values().iterator();

            @Override
            public int size() {
                return MapWrapper.this.size();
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
            public void copyTo(DotNetArray array, int arrayIndex) {
                for (Object value : map.values()) {
                    array.setValue(value, arrayIndex++);
                }
            }

            @Override
            public IEnumerator2 getEnumerator() {
                return new IEnumerator2()
                {
                    @Override
                    public Object next() {
                        return valueIterator.next();
                    }

                    @Override
                    public boolean hasNext() {
                        return valueIterator.hasNext();
                    }

                    @Override
                    public void reset() {
                        valueIterator = map.values().iterator();
                    }

                    @Override
                    public void remove() {
                        valueIterator.remove();
                    }
                };
            }

            @Override
            public Iterator iterator() {
                return getEnumerator();
            }
        };
    }

    @Override
    public IEnumerator2 getEnumerator() {
        // Both getEnumerator and iterator return a new entry enumerator, so Java for-each loops
        // over this object get the same version check.
        return getEnumerator2();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator2();
    }

    @Override
    public boolean isEmpty() {
        return map.size() == 0;
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(Object key, Object value) {
        // The counter is bumped before the write, so it moves even if map.put throws; the map's
        // previous value, or null, is returned.
        modCount++;
        return map.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        modCount++;
        return map.remove(key);
    }

    @Override
    public void putAll(Map other) {
        map.putAll(other);
        modCount++;
    }

    @Override
    public Set keySet() {
        // These views are the wrapped map's own, so writes through them don't touch modCount.
        return map.keySet();
    }

    @Override
    public Collection values() {
        return map.values();
    }

    @Override
    public Set entrySet() {
        return map.entrySet();
    }
}
