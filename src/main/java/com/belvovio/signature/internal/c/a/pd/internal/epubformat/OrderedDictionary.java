/*
 * Keeps a map whose keys remember the order they were first added, by pairing a Dictionary2 for
 * lookups with a GenericList of keys. Every method that adds or removes keys updates both
 * structures and increments modCount. The Enumerator walks keyList by index and reads each value
 * back from the owner. It compares its saved modCount with the owner's on each step, so any change
 * made during an enumeration makes the next step throw. The key and value collection classes hold
 * an owner and pass most calls to its methods. Reading the current item needs a successful hasNext
 * first, because next returns the loaded item instead of moving forward.
 */
package com.belvovio.signature.internal.c.a.pd.internal.epubformat;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class OrderedDictionary implements IDictionary2 {
    /**
     * When a new key goes into dictionary, addItem and set_Item also append it to keyList, and
     * removeKey and clear take keys out of both, so keyList gives the order used for enumeration
     * and copying.
     */
    private IDictionary2<Object, Object> dictionary = new Dictionary2<Object, Object>();
    // Keys in insertion order.
    private GenericList<Object> keyList = new GenericList<Object>();
    // Incremented on every change so enumerators can detect modification.
    private int modCount;

    /**
     * Works as a cursor: hasNext moves forward and loads the key and value, and next only packs
     * them up. For keys a,b: the first hasNext loads a and index becomes 1, next gives (a, va),
     * the second hasNext loads b, and the third returns false and clears currentKey.
     */
    private static final class Enumerator implements IEnumerator2 {
        private OrderedDictionary owner;
        private GenericList<Object> keyList;
        /**
         * One of the EnumeratorMode constants; it decides which half of the pair getCurrentByMode
         * fills.
         */
        private int mode;
        private int index;
        /**
         * The owner's modCount when this enumerator was built; hasNext and reset throw once the
         * owner's count differs from it.
         */
        private int expectedModCount;
        private Object currentKey;
        private Object currentValue;

        /**
         * The names registered here match the int constants KEY, VALUE and ENTRY, so EnumBase can
         * map between names and values.
         */
        public static final class EnumeratorMode extends EnumBase {
            public static final int KEY = 0;
            public static final int VALUE = 1;
            public static final int ENTRY = 2;

            private EnumeratorMode() {
            }

            static {
                register(new EnumDefinition(EnumeratorMode.class, Integer.class) {
                    {
                        addValue("Key", 0L);
                        addValue("Value", 1L);
                        addValue("Entry", 2L);
                    }
                });
            }
        }

        public Enumerator() {
            index = 0;
            currentKey = null;
            currentValue = null;
        }

        public Enumerator(OrderedDictionary owner, int mode) {
            this.owner = owner;
            this.mode = mode;
            this.expectedModCount = owner.modCount;
            keyList = owner.keyList;
            index = 0;
            currentKey = null;
            currentValue = null;
        }

        /**
         * A null currentKey marks that there is no current item: it is null before the first
         * hasNext and after hasNext returns false.
         */
        public Object getKey() {
            if (currentKey == null) {
                throw new InvalidOperationException2("Enumeration has either not started or has already finished.");
            }

            return currentKey;
        }

        public Object getValue() {
            if (currentKey == null) {
                throw new InvalidOperationException2("Enumeration has either not started or has already finished.");
            }

            return currentValue;
        }

        public KeyValuePair2<Object, Object> getEntry() {
            if (currentKey == null) {
                throw new InvalidOperationException2("Enumeration has either not started or has already finished.");
            }

            return new KeyValuePair2<Object, Object>(currentKey, currentValue);
        }

        /**
         * Checks for modification before going back to the start, so a reset after the owner
         * changed throws and does not restart over a changed key list.
         */
        @Override
        public void reset() {
            if (expectedModCount != owner.modCount) {
                throw new InvalidOperationException2("Collection was modified; enumeration operation may not execute.");
            }

            index = 0;
            currentKey = null;
            currentValue = null;
        }

        /**
         * The result is always a new pair: KEY mode gives (key, null), VALUE gives (null, value),
         * and any other mode gives both halves, as in ENTRY.
         */
        public KeyValuePair2<Object, Object> getCurrentByMode() {
            if (currentKey == null) {
                throw new InvalidOperationException2("Enumeration has either not started or has already finished.");
            }

            if (mode == EnumeratorMode.KEY) {
                return new KeyValuePair2<Object, Object>(currentKey, null);
            } else if (mode == EnumeratorMode.VALUE) {
                return new KeyValuePair2<Object, Object>(null, currentValue);
            }

            return new KeyValuePair2<Object, Object>(currentKey, currentValue);
        }

        @Override
        public boolean hasNext() {
            if (expectedModCount != owner.modCount) {
                throw new InvalidOperationException2("Collection was modified; enumeration operation may not execute.");
            }

            // The value is looked up through the owner at each step, so it shows the dictionary as
            // it is when the step runs, not as it was when the enumerator was built.
            if (index < keyList.size()) {
                currentKey = keyList.get_Item(index);
                currentValue = owner.get_Item(currentKey);
                index++;
                return true;
            }

            // Only currentKey is cleared; the stale currentValue can't be read because every
            // getter checks currentKey first.
            currentKey = null;
            return false;
        }

        @Override
        public void dispose() {
            // Disposing only resets this enumerator's state and leaves the owning dictionary as it is.
            currentKey = null;
            currentValue = null;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * Does not move forward: two calls without hasNext return the same item, and a call before
         * the first hasNext throws.
         */
        @Override
        public Object next() {
            return getCurrentByMode();
        }
    }

    private static final class KeysCollection implements ICollection2<Object> {
        private OrderedDictionary owner;

        public KeysCollection() {
        }

        public KeysCollection(OrderedDictionary owner) {
            this.owner = owner;
        }

        /**
         * Builds "[k1, k2, ...]" from the owner's keyList in insertion order; the comma goes in
         * only before the second and later keys, and an empty owner gives "[]".
         */
        @Override
        public String toString() {
            TextBuilder2 toString = new TextBuilder2();
            toString.append("[");
            GenericList<Object> keyList = owner.keyList;
            for (int i = 0; i < keyList.size(); i++) {
                if (i > 0) {
                    toString.append(", ");
                }

                toString.append(keyList.get_Item(i));
            }

            toString.append("]");
            return toString.toString();
        }

        @Override
        public boolean equals(Object obj) {
            KeysCollection that = (KeysCollection) TypeConverter.tryCast(obj, KeysCollection.class);
            if (that != null) {
                if (size() == 0 && that.size() == 0) {
                    return true;
                } else if (size() == that.size()) {
                    for (int i = 0; i < size(); i++) {
                        if ((owner.keyList.get_Item(i) == that.owner.keyList.get_Item(i)) || (owner.keyList.get_Item(i).equals(that.owner.keyList.get_Item(i)))) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        /**
         * Uses the owner's key list for the hash, so the value changes whenever the owner's keys
         * change.
         */
        @Override
        public int hashCode() {
            return owner.keyList.hashCode();
        }

        @Override
        public int size() {
            return owner.size();
        }

        /**
         * Writes the owner's keys in insertion order starting at startIndex; the array must have
         * room for size() slots from there.
         */
        public void copyKeys(ArrayHelper array, int startIndex) {
            owner.copyKeysTo(array, startIndex);
        }

        @Override
        public boolean isReadOnly() {
            return owner.isReadOnly();
        }

        @Override
        public IEnumerator2<Object> iterator() {
            return new Enumerator(owner, Enumerator.EnumeratorMode.KEY);
        }

        @Override
        public void addItem(Object item) {
            // The item must be a KeyValuePair2; a copy of it is added to the owner as a new key
            // and value.
            owner.addEntry(TypeConverter.cast(item, KeyValuePair2.class).copy());
        }

        @Override
        public void clear() {
            owner.clear();
        }

        @Override
        public boolean containsItem(Object item) {
            return owner.hasKey(item);
        }

        @Override
        public void copyToTArray(Object[] array, int arrayIndex) {
            owner.copyEntriesTo(ArrayHelper.wrap((Object) array), arrayIndex);
        }

        @Override
        public boolean removeItem(Object key) {
            return owner.removeItemByKey(key);
        }

        public IEnumerator2<Object> getEnumerator() {
            return iterator();
        }

        public CellIterator getEntryEnumerator() {
            return iterator();
        }
    }

    private static final class ValuesCollection implements ICollection2<Object> {
        private OrderedDictionary owner;

        public ValuesCollection() {
        }

        public ValuesCollection(OrderedDictionary owner) {
            this.owner = owner;
        }

        /**
         * Uses a VALUE-mode enumerator and appends the first item before the loop, so ", " goes
         * only between items; each appended item is the pair produced in VALUE mode.
         */
        @Override
        public String toString() {
            TextBuilder2 toString = new TextBuilder2();
            toString.append("[");
            Enumerator e = new Enumerator(owner, Enumerator.EnumeratorMode.VALUE);
            if (e.hasNext()) {
                toString.append(e.getCurrentByMode() == null ? "null" : (Object) e.getCurrentByMode());

                while (e.hasNext()) {
                    toString.append(", ");
                    toString.append(e.getCurrentByMode() == null ? "null" : (Object) e.getCurrentByMode());
                }
            }

            toString.append("]");
            return toString.toString();
        }

        @Override
        public int size() {
            return owner.size();
        }

        /**
         * Writes the owner's values in key-insertion order starting at startIndex.
         */
        public void copyValues(ArrayHelper array, int startIndex) {
            owner.copyValuesTo(array, startIndex);
        }

        @Override
        public boolean isReadOnly() {
            return owner.isReadOnly();
        }

        @Override
        public IEnumerator2<Object> iterator() {
            return new Enumerator(owner, Enumerator.EnumeratorMode.VALUE);
        }

        @Override
        public void addItem(Object item) {
            owner.addEntry(TypeConverter.cast(item, KeyValuePair2.class).copy());
        }

        @Override
        public void clear() {
            owner.clear();
        }

        @Override
        public boolean containsItem(Object item) {
            return owner.hasKey(item);
        }

        @Override
        public void copyToTArray(Object[] array, int arrayIndex) {
            owner.copyEntriesTo(ArrayHelper.wrap((Object) array), arrayIndex);
        }

        @Override
        public boolean removeItem(Object key) {
            return owner.removeItemByKey(key);
        }

        public IEnumerator2<Object> getEnumerator() {
            return iterator();
        }

        public CellIterator getEntryEnumerator() {
            return iterator();
        }
    }

    /**
     * -1 selects the constructor branch that uses default capacities.
     */
    public OrderedDictionary() {
        this(-1);
    }

    /**
     * A negative capacity gives default-sized structures, and zero or more is passed to both, so
     * the map and the key list start the same size. The instances created by the field
     * initializers are replaced here.
     */
    public OrderedDictionary(int initialCapacity) {
        if (initialCapacity < 0) {
            dictionary = new Dictionary2<Object, Object>();
            keyList = new GenericList<Object>();
        } else {
            dictionary = new Dictionary2<Object, Object>(initialCapacity);
            keyList = new GenericList<Object>(initialCapacity);
        }

        modCount = 0;
    }

    @Override
    public boolean isReadOnly() {
        return dictionary.isReadOnly();
    }

    private IEnumerator2<KeyValuePair2<Object, Object>> createEntryEnumerator() {
        return new Enumerator(this, Enumerator.EnumeratorMode.ENTRY);
    }

    @Override
    public IEnumerator2<KeyValuePair2<Object, Object>> iterator() {
        return createEntryEnumerator();
    }

    @Override
    public Object get_Item(Object key) {
        return dictionary.get_Item(key);
    }

    /**
     * exists is true when the key is absent, and only then is the key appended to keyList, so
     * overwriting keeps a key's original position. With keys [a,b], setting b leaves [a,b], and
     * setting c gives [a,b,c]. modCount goes up even for an overwrite, which ends any enumeration
     * in progress.
     */
    @Override
    public void set_Item(Object key, Object value) {
        boolean exists = !((Dictionary2<Object, Object>) dictionary).containsKey(key);
        if (((Dictionary2<Object, Object>) dictionary).containsKey(key)) {
            dictionary.set_Item(key, value);
        } else {
            dictionary.addItem(key, value);
        }

        if (exists) {
            keyList.addItem(key);
        }

        modCount++;
    }

    /**
     * keyList.removeItem removes the key from the list, so every later key moves down one place
     * and the remaining order stays the same.
     */
    private void removeKey(Object key) {
        dictionary.removeItemByKey(key);
        keyList.removeItem(key);
        modCount++;
    }

    /**
     * Matches on the key only; the entry's value is not compared.
     */
    public boolean removeEntry(KeyValuePair2<Object, Object> entry) {
        return removeItemByKey(entry.getKey());
    }

    /**
     * Returns false and leaves modCount unchanged when the key is absent, so a failed removal
     * doesn't break enumerators.
     */
    @Override
    public boolean removeItemByKey(Object key) {
        if (containsKey(key)) {
            removeKey(key);
            return true;
        }

        return false;
    }

    public boolean hasKey(Object key) {
        return ((Dictionary2<Object, Object>) dictionary).containsKey(key);
    }

    /**
     * Checks only the key, so an entry with the right key and a different value still counts as
     * contained.
     */
    public boolean containsEntry(KeyValuePair2<Object, Object> entry) {
        return hasKey(entry.getKey());
    }

    @Override
    public boolean containsKey(Object key) {
        return hasKey(key);
    }

    /**
     * modCount goes up even if the map was already empty.
     */
    @Override
    public void clear() {
        dictionary.clear();
        keyList.clear();
        modCount++;
    }

    /**
     * Returns the backing dictionary's own value collection, not a view built from keyList.
     */
    @Override
    public ICollection2<Object> getValues() {
        return dictionary.getValues();
    }

    /**
     * The dictionary is updated first; if its addItem throws, keyList and modCount are left as
     * they were.
     */
    @Override
    public void addItem(Object key, Object value) {
        dictionary.addItem(key, value);
        keyList.addItem(key);
        modCount++;
    }

    /**
     * Returns the value through the first slot of a one-element array, which must have at least
     * one slot; on a miss that slot is set to null.
     */
    @Override
    public boolean tryGetValue(Object key, Object[] value) {
        if (containsKey(key)) {
            value[0] = dictionary.get_Item(key);
            return true;
        }

        value[0] = null;
        return false;
    }

    public void addEntry(KeyValuePair2<Object, Object> item) {
        addItem(item.getKey(), item.getValue());
    }

    /**
     * Copies through the backing dictionary, so the order is whatever Dictionary2 produces, not
     * keyList's.
     */
    public void copyEntriesToArray(KeyValuePair2<Object, Object>[] array, int arrayIndex) {
        dictionary.copyToTArray(array, arrayIndex);
    }

    @Override
    public ICollection2<Object> getKeys() {
        return dictionary.getKeys();
    }

    public boolean isReadOnlyView() {
        return dictionary.isReadOnly();
    }

    @Override
    public int size() {
        return dictionary.size();
    }

    /**
     * Writes size() new pairs in insertion order from arrayIndex upward. With arrayIndex 2 and
     * keys a,b, slots 2 and 3 get (a, va) and (b, vb).
     */
    public void copyEntriesTo(ArrayHelper array, int arrayIndex) {
        int i = 0;
        int entries = arrayIndex;
        while (i < keyList.size()) {
            Object key = keyList.get_Item(i++);
            array.setElement(entries++, TypeConverter.toObject(new KeyValuePair2<Object, Object>(key, dictionary.get_Item(key))));
        }
    }

    /**
     * Returns an ENTRY-mode enumerator, the same kind iterator returns.
     */
    public CellIterator getEntries() {
        return new Enumerator(this, Enumerator.EnumeratorMode.ENTRY);
    }

    private void copyKeysTo(ArrayHelper array, int startIndex) {
        int i = 0;
        int entries = startIndex;
        while (i < keyList.size()) {
            array.setElement(entries++, keyList.get_Item(i++));
        }
    }

    private void copyValuesTo(ArrayHelper array, int startIndex) {
        int i = 0;
        int entries = startIndex;
        while (i < keyList.size()) {
            array.setElement(entries++, dictionary.get_Item(keyList.get_Item(i++)));
        }
    }

    /**
     * The untyped collection methods below cast their argument to KeyValuePair2, so a non-null
     * argument of any other type throws ClassCastException.
     */
    @Override
    public boolean removeItem(Object item) {
        return removeEntry((KeyValuePair2) item);
    }

    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        // The array passed in must actually be a KeyValuePair2 array for the cast to work.
        copyEntriesToArray((KeyValuePair2[]) array, arrayIndex);
    }

    @Override
    public boolean containsItem(Object item) {
        return containsEntry((KeyValuePair2) item);
    }

    @Override
    public void addItem(Object item) {
        addEntry((KeyValuePair2) item);
    }
}
