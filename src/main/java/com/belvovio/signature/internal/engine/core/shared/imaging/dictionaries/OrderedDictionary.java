/*
 * Keeps key-value pairs in the order their keys were first added by pairing a hash lookup (map)
 * with a parallel ordered key list (keys), which every mutator updates together. Lookups and sizes
 * go through the map, while copyTo and the enumerators walk the key list and fetch each value from
 * the map. Each mutation bumps a version counter that enumerators compare on every advance. An
 * enumerator loads the next item in hasNext and only returns it in next, so hasNext must be called
 * before each next.
 */
package com.belvovio.signature.internal.engine.core.shared.imaging.dictionaries;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.engine.core.shared.imaging.collections.DictionaryEnumerator;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.engine.core.shared.imaging.collections.ICollection;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.engine.core.shared.imaging.collections.KeyValuePair;
import com.belvovio.signature.internal.imaging.codec.collections.ResourceProvider;
import com.belvovio.signature.internal.engine.core.shared.imaging.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

import java.util.Iterator;

public final class OrderedDictionary implements ResourceProvider {
    /**
     * Holds the key-to-value associations; get, containsKey, size and getSyncRoot all answer from
     * here.
     */
    private FontIndex map = new FontIndex();
    /**
     * Records each key once, in first-insertion order; it is the sole source of iteration and copy
     * order.
     */
    private ItemList keys = new ItemList();

    /**
     * Incremented by every mutator, even a set that only replaces a value or a remove of an absent
     * key; enumerators snapshot it and fail once it changes.
     */
    private int version;

    @Override
    public DictionaryEnumerator getEnumerator() {
        return new Enumerator(this, Enumerator.BOTH_MODE);
    }

    @Override
    public Object get(final Object key) {
        return this.map.get(key);
    }

    @Override
    public void set(final Object key, final Object value) {
        // Checked before map.set so that replacing a value keeps the key's original position:
        // set(a,1), set(b,2), set(a,3) leaves the order a, b with a mapped to 3.
        final boolean mustAdd = !this.map.containsKey(key);
        this.map.set(key, value);
        if (mustAdd) {
            this.keys.addItem(key);
        }
        this.version++;
    }

    @Override
    public void remove2(final Object key) {
        // Both structures are updated so the ordered list never names a key the map no longer
        // holds.
        this.map.remove2(key);
        this.keys.removeItem(key);
        version++;
    }

    @Override
    public boolean containsKey(final Object key) {
        return this.map.containsKey(key);
    }

    @Override
    public void clear() {
        this.map.clear();
        this.keys.clear();
        this.version++;
    }

    @Override
    public void add(final Object key, final Object value) {
        // Unlike set, the key is appended without a containsKey check, so duplicate handling rests
        // on map.add.
        this.map.add(key, value);
        this.keys.addItem(key);
        version++;
    }

    @Override
    public ICollection getKeys() {
        // Returns a live view: KeyCollection reads owner.keys on every call, so later additions
        // and removals show through.
        return new KeyCollection(this);
    }

    @Override
    public int size() {
        return this.map.size();
    }

    @Override
    public void copyTo(final SystemArray array, final int index) {
        // Writes one KeyValuePair per key in insertion order into consecutive slots starting at
        // index; the array needs size() free slots from there.
        int dstIndex = index;
        final int total = this.keys.size();

        for (int i = 0; i < total; i++) {
            array.setValueAt(new KeyValuePair(this.keys.get_Item(i), this.map.get(this.keys.get_Item(i))), dstIndex++);
        }
    }

    @Override
    public Object getSyncRoot() {
        return this.map.getSyncRoot();
    }

    /**
     * Key-only counterpart of copyTo, used by KeyCollection.copyTo.
     */
    private void copyKeysTo(final SystemArray array, final int index) {
        int dstIndex = index;
        final int total = this.keys.size();

        for (int i = 0; i < total; i++) {
            array.setValueAt(this.keys.get_Item(i), dstIndex++);
        }
    }

    @Override
    public Enumerable getNonGenericEnumerator() {
        // Yields KeyValuePair items, so a plain for-each over the dictionary sees entries, not
        // keys.
        return getEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    private static final class KeyCollection implements ICollection {
        private OrderedDictionary owner;

        KeyCollection() {

        }

        KeyCollection(final OrderedDictionary owner) {
            this.owner = owner;
        }

        @Override
        public String toString() {
            final CharBuffer sb = new CharBuffer();
            sb.append("[");
            final ItemList list = this.owner.keys;
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }

                // Produces text such as "[a, b]", with keys in insertion order.
                sb.appendObject(list.get_Item(i));
            }
            sb.append("]");
            return sb.toString();
        }

        @Override
        public boolean equals(final Object obj) {
            final KeyCollection list = TypeUtils.castAs(obj, KeyCollection.class);
            if (list != null) {
                if (size() == 0 && list.size() == 0) {
                    return true;
                } else if (size() == list.size()) {
                    for (int i = 0; i < size(); i++) {
                        if ((this.owner.keys.get_Item(i) == list.owner.keys.get_Item(i)) || (this.owner.keys.get_Item(i)
                                                                                                         .equals(
                                                                                                                 list.owner.keys.get_Item(
                                                                                                                         i)))) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.owner.keys.hashCode();
        }

        @Override
        public int size() {
            // Matches the key count because the map and key list are kept in step.
            return this.owner.size();
        }

        @Override
        public void copyTo(final SystemArray array, final int index) {
            this.owner.copyKeysTo(array, index);
        }

        @Override
        public Object getSyncRoot() {
            return this.owner.getSyncRoot();
        }

        @Override
        public Enumerable getNonGenericEnumerator() {
            // KEYS_MODE makes next return bare keys rather than pairs.
            return new Enumerator(this.owner, Enumerator.KEYS_MODE);
        }

        @Override
        public Iterator iterator() {
            return getNonGenericEnumerator();
        }
    }

    /**
     * Index-based cursor over the owner's key list; the mode decides whether next returns the key,
     * the value or a fresh KeyValuePair.
     */
    private static final class Enumerator implements DictionaryEnumerator {

        public static final int KEYS_MODE = 0;

        public static final int VALUES_MODE = 1;

        public static final int BOTH_MODE = 2;

        private OrderedDictionary owner;
        private ItemList keys;
        private int mode;

        private int index = 0;
        /**
         * Owner's version at creation; any later mutation of the owner makes hasNext throw.
         */
        private int expectedVersion;

        /**
         * Null means no current item, before the first hasNext or after it returned false; the
         * accessors below throw in that state.
         */
        private Object currentKey = null;
        private Object currentValue = null;

        Enumerator() {

        }

        Enumerator(final OrderedDictionary owner, final int mode) {
            this.owner = owner;
            this.mode = mode;
            this.expectedVersion = owner.version;
            this.keys = owner.keys;
            this.index = 0;
            currentKey = null;
            currentValue = null;
        }

        @Override
        public Object getKey() {
            if (currentKey == null) {
                throw new InvalidOperationException2(
                        "Enumeration has either not started or has already finished.");
            }
            return currentKey;

        }

        @Override
        public Object getValue() {
            if (currentKey == null) {
                throw new InvalidOperationException2(
                        "Enumeration has either not started or has already finished.");
            }
            return currentValue;
        }

        @Override
        public KeyValuePair getEntry() {
            if (currentKey == null) {
                throw new InvalidOperationException2(
                        "Enumeration has either not started or has already finished.");
            }
            return new KeyValuePair(currentKey, currentValue);
        }

        @Override
        public Object next() {
            // Does not advance; it only reshapes the item loaded by the preceding hasNext, so
            // calling next twice returns the same item.
            if (currentKey == null) {
                throw new InvalidOperationException2(
                        "Enumeration has either not started or has already finished.");
            }

            if (mode == KEYS_MODE) {
                return currentKey;
            } else if (mode == VALUES_MODE) {
                return currentValue;
            } else {
                return new KeyValuePair(currentKey, currentValue);
            }
        }

        @Override
        public boolean hasNext() {
            // Checked before advancing, so modifying the dictionary between steps aborts
            // enumeration instead of giving a mixed view.
            if (this.expectedVersion != this.owner.version) {
                throw new InvalidOperationException2(
                        "Collection was modified; enumeration operation may not execute.");
            }

            // With keys [a, b], the first call loads a and moves index to 1, the second loads b
            // and moves it to 2, and the third returns false and clears currentKey.
            if (this.index < this.keys.size()) {
                currentKey = this.keys.get_Item(this.index);
                currentValue = this.owner.get(currentKey);
                this.index++;
                return true;
            } else {
                currentKey = null;
                return false;
            }
        }

        @Override
        public void remove() {
            // Entries can only be removed through the owner's remove2.
            throw new UnsupportedOperationException("remove");
        }
    }
}
