/*
 * Stores key/value pairs in a binary tree that uses a comparator to find keys. Each node is a
 * TreeEntry holding one key and its value, and a KeyComparer wraps the caller's Comparator for the
 * tree. Dictionary3 sends every read, write, removal and copy to that tree. The typed underscore
 * methods do the work, and the Object-typed overrides only cast and forward. KeyCollection and
 * ValueCollection are read-only views that keep a reference to the dictionary, so they follow
 * later changes to it. Each enumerator keeps its own cursor: hasNext steps and caches the current
 * item, and next returns that cached item.
 */
package com.belvovio.signature.internal.collections.sorted;

import com.belvovio.signature.internal.serialization.MemberWriter;
import com.belvovio.signature.internal.serialization.ObjectIdTable;
import com.belvovio.signature.internal.core.net.port.system.serialization.SerializationWriter;
import com.belvovio.signature.internal.core.net.port.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.net.port.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.net.port.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.core.net.port.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.e.collections.KeyNotFoundException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.core.net.port.system.lang.TypeOperators;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.core.net.port.system.comparison.Comparer;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Besides its typed API it implements the Object-typed IDictionary2 and pair-collection
 * interfaces. Their overrides cast arguments to TKey and TValue, and those casts are erased, so
 * nothing is checked at runtime.
 */
@Metadata
public class Dictionary3<TKey, TValue> implements MemberWriter, CollectionLike, IDictionary2,
        Collection2<DictionaryEntry2<TKey, TValue>> {
    /**
     * Holds every entry; size, lookup, insertion, removal and all enumerators read from it.
     */
    private BinaryTree tree;
    /**
     * Chosen once in the constructor and handed to the tree; writeMembers writes it under the name
     * Helper.
     */
    private KeyComparer comparer;

    /**
     * A null comparator makes KeyComparer.create return the shared default comparer.
     */
    public Dictionary3() {
        this(null);
    }

    /**
     * The comparer must exist before the tree, because the tree constructor receives it.
     */
    public Dictionary3(Comparator<TKey> comparator) {
        this.comparer = KeyComparer.create(comparator);
        this.tree = new BinaryTree(this.comparer);
    }

    int _size() {
        return this.tree.count();
    }

    @Override
    public int size() {
        return _size();
    }

    /**
     * findNode returns null for an absent key, and that becomes KeyNotFoundException2 rather than
     * a null result, so a stored null value and a missing key stay distinguishable.
     */
    TValue _get_Item(TKey key) {
        TreeEntry<TKey, TValue> entry = (TreeEntry<TKey, TValue>) this.tree.findNode(key);
        if (entry == null) {
            throw new KeyNotFoundException2();
        }

        return entry.value;
    }

    @Override
    public Object get_Item(Object key) {
        return _get_Item((TKey) key);
    }

    /**
     * Insert-or-overwrite. getOrInsert gets no prepared node, and whatever node it returns for the
     * key has its value replaced, so setting an existing key keeps that node and changes only its
     * value.
     */
    void _set_Item(TKey key, TValue value) {
        if (key == null) {
            throw new ArgumentNullException2("key");
        }

        TreeEntry<TKey, TValue> entry = (TreeEntry<TKey, TValue>) this.tree.getOrInsert(key, null);
        entry.value = value;
    }

    @Override
    public void set_Item(Object key, Object value) {
        _set_Item((TKey) key, (TValue) value);
    }

    public KeyCollection<TKey, TValue> keyCollection() {
        return new KeyCollection<TKey, TValue>(this);
    }

    public ValueCollection<TKey, TValue> valueCollection() {
        return new ValueCollection<TKey, TValue>(this);
    }

    /**
     * Adds only keys that are not present yet; a null key is rejected first.
     */
    void _addItem(TKey key, TValue value) {
        if (key == null) {
            throw new ArgumentNullException2("key");
        }

        TreeEntry<TKey, TValue> entry = new TreeEntry<TKey, TValue>(key, value);
        // The key counts as newly added only when getOrInsert hands back this very entry. Any
        // other node means an equal key was already present, and the call throws.
        if (this.tree.getOrInsert(key, entry) != entry) {
            throw new ArgumentException2("key already present in dictionary", "key");
        }
    }

    @Override
    public void addItem(Object key, Object value) {
        _addItem((TKey) key, (TValue) value);
    }

    /**
     * Only the pair's key and value are used; _addItem builds its own TreeEntry, so the pair
     * object itself is never stored.
     */
    public void add(DictionaryEntry2<TKey, TValue> item) {
        addItem(item.getKey(), item.getValue());
    }

    /**
     * Removal goes by key alone and never compares the value, so a pair with the same key but
     * another value still removes the entry.
     */
    public boolean remove3(DictionaryEntry2<TKey, TValue> item) {
        return removeItemByKey(item.getKey());
    }

    void _clear() {
        this.tree.clear();
    }

    @Override
    public void clear() {
        _clear();
    }

    /**
     * A null key is rejected here before the tree is searched.
     */
    boolean _containsKey(TKey key) {
        if (key == null) {
            throw new ArgumentNullException2();
        }

        return this.tree.findNode(key) != null;
    }

    @Override
    public boolean containsKey(Object key) {
        return _containsKey((TKey) key);
    }

    /**
     * The checks run in order. An empty dictionary returns at once, even with a null array or a
     * bad index. Then come null array, negative index, index at or past the end, array shorter
     * than the count, and too little room from index on. Example: 3 entries and array length 5, so
     * index 2 fits (5-2=3) but index 3 throws (5-3=2).
     */
    void copyEntries(DictionaryEntry2<TKey, TValue>[] array, int index) {
        if (this.size() == 0) {
            return;
        }

        if (array == null) {
            throw new ArgumentNullException2();
        }

        if (index < 0) {
            throw new ArgumentOutOfRangeException2();
        }

        if (array.length <= index) {
            throw new ArgumentException2();
        }

        if (array.length < this.size()) {
            throw new ArgumentException2();
        }

        if (array.length - index < this.size()) {
            throw new ArgumentException2();
        }

        for (TreeEntry<TKey, TValue> entry :
                this.tree.<TreeEntry<TKey, TValue>>nodes()) {
            // Each node becomes a new DictionaryEntry2 through toKeyValuePair and then copy(), so
            // the caller's array never holds the tree's nodes.
            array[index++] = entry.toKeyValuePair().copy();
        }
    }

    public void copyTo(DictionaryEntry2<TKey, TValue>[] array, int index) {
        copyEntries(array, index);
    }

    public KeyValueEnumerator<TKey, TValue> enumerate() {
        return new KeyValueEnumerator<TKey, TValue>(this);
    }

    /**
     * removeNode yields the removed node or null, so the result is true only when the key was
     * present.
     */
    boolean _removeItemByKey(TKey key) {
        TreeEntry<TKey, TValue> entry =
                (TreeEntry<TKey, TValue>) this.tree.removeNode(key);
        return entry != null;
    }

    @Override
    public boolean removeItemByKey(Object key) {
        return _removeItemByKey((TKey) key);
    }

    /**
     * valueHolder works as an out parameter, so it needs at least one slot. Slot 0 receives the
     * value or null, and the boolean tells a missing key from a stored null.
     */
    @Override
    public boolean tryGetValue(Object obj, Object[] valueHolder) {
        TreeEntry entry = (TreeEntry) this.tree.findNode(obj);
        valueHolder[0] = entry == null ? null : (Object) (entry.value);
        return entry != null;
    }


    /**
     * Takes a snapshot of the entries: the array made through SystemArray has exactly size()
     * slots, so copyTo from index 0 passes its room check. The pairs and the key comparer are then
     * written under fixed names, and info must not be null.
     */
    @Override
    public void writeMembers(SerializationWriter info, ObjectIdTable referencedObjects) {
        if (info == null) {
            throw new ArgumentNullException2("info");
        }

        DictionaryEntry2<TKey, TValue>[] KeyValuePairs = (DictionaryEntry2<TKey, TValue>[]) (DictionaryEntry2<TKey, TValue>[]) SystemArray
                .toJavaArray(SystemArray.setElement(TypeOperators.typeOf(DictionaryEntry2.class), this.size()));
        this.copyTo(KeyValuePairs, 0);
        info.write("KeyValuePairs", KeyValuePairs);
        info.write("Helper", this.comparer);
    }

    /**
     * Each call returns a new view over this dictionary.
     */
    @Override
    public CollectionLike getValues() {
        return valueCollection();
    }

    @Override
    public CollectionLike getKeys() {
        return keyCollection();
    }

    /**
     * Casts the item to a pair and removes by its key only.
     */
    @Override
    public boolean removeItem(Object item) {
        return remove3((DictionaryEntry2<TKey, TValue>) item);
    }

    @Override
    public void copyToTArray(Object[] object, int index) {
        copyTo((DictionaryEntry2<TKey, TValue>[]) object, index);
    }

    @Override
    public void addItem(Object item) {
        add((DictionaryEntry2<TKey, TValue>) item);
    }

    @Override
    public Enumerator getEnumerator() {
        return enumerate();
    }

    @Override
    public Enumerable toEnumerable() {
        return enumerate();
    }

    @Override
    public Iterator iterator() {
        return enumerate();
    }

    /**
     * Tree node carrying one key and its value; KeyComparer reads its key when comparing and
     * builds key-only instances in createNode.
     */
    private static class TreeEntry<TKey, TValue>
            extends BinaryTree.TreeNode {

        /**
         * Key-only form, whose value starts null; KeyComparer.createNode uses it.
         */
        public TreeEntry(TKey key) {
            this.key = key;
        }

        public TreeEntry(TKey key, TValue value) {
            this.key = key;
            this.value = value;
        }

        public TKey key;

        public TValue value;

        /**
         * Exchanges the full content of two nodes, key and value together, so each key stays
         * paired with its own value while the node objects keep their places.
         */
        @Override
        public void swap(BinaryTree.TreeNode obj) {
            TreeEntry entry = (TreeEntry) obj;
            // Swap keys.
            //
            Object k = (TKey) this.key;
            this.key = (TKey) entry.key;
            entry.key = k;

            // Swap values.
            //
            Object v = (TValue) this.value;
            this.value = (TValue) entry.value;
            entry.value = v;
        }

        /**
         * Builds a new pair on each call from the node's current key and value.
         */
        public DictionaryEntry2<TKey, TValue> toKeyValuePair() {
            return new DictionaryEntry2<TKey, TValue>(this.key, this.value);
        }
    }

    /**
     * Read-only live view of the values. It stores only the dictionary reference, so size and
     * enumeration follow the dictionary's current contents, and every mutator throws
     * NotSupportedException3.
     */
    @Metadata
    public static final class ValueCollection<TKey, TValue> implements CollectionLike<TValue>, Collection2<TValue> {

        private Dictionary3<TKey, TValue> dictionary;


        public ValueCollection(Dictionary3<TKey, TValue> dictionary) {
            this.dictionary = dictionary;
        }

        @Override
        public int size() {
            return this.dictionary.size();
        }

        /**
         * Same checks as copyEntries except the whole-array length check, and an empty dictionary
         * returns before anything is validated. Values are written in the tree's node order
         * starting at index.
         */
        void _copyTo(TValue[] array, int index) {
            if (this.size() == 0) {
                return;
            }

            if (array == null) {
                throw new ArgumentNullException2();
            }

            if (index < 0) {
                throw new ArgumentOutOfRangeException2();
            }

            if (array.length <= index) {
                throw new ArgumentException2();
            }

            if (array.length - index < this.size()) {
                throw new ArgumentException2();
            }
            for (TreeEntry<TKey, TValue> entry : this.dictionary.tree.<TreeEntry<TKey, TValue>>nodes())
                array[index++] = entry.value;
        }

        @Override
        public void copyToTArray(TValue[] array, int index) {
            _copyTo(array, index);
        }


        /**
         * Each call gives a fresh enumerator with its own cursor.
         */
        public ValueEnumerator<TKey, TValue> valueEnumerator() {
            return new ValueEnumerator<TKey, TValue>(this.dictionary);
        }

        @Override
        public void addItem(TValue item) {
            throw new NotSupportedException3();
        }

        @Override
        public void clear() {
            throw new NotSupportedException3();
        }

        @Override
        public boolean removeItem(TValue item) {
            throw new NotSupportedException3();
        }

        @Override
        public Enumerator getEnumerator() {
            return valueEnumerator();
        }

        @Override
        public Enumerable toEnumerable() {
            return valueEnumerator();
        }

        @Override
        public Iterator iterator() {
            return valueEnumerator();
        }

        /**
         * Walks the tree through its own tree-enumerator copy and caches the value found by the
         * last successful hasNext.
         */
        public static class ValueEnumerator<TKey, TValue>
                extends TypedBase
                implements Disposable, Enumerator<TValue> {

            /**
             * Private cursor; the dictionary constructor copies the tree's enumerator state into
             * it, so stepping this enumerator moves no other one.
             */
            private BinaryTree.TreeEnumerator treeEnumerator =
                    new BinaryTree.TreeEnumerator();

            /**
             * Null before the first hasNext, and it keeps its last value once hasNext returns
             * false.
             */
            private TValue currentValue;

            /**
             * Leaves a blank cursor; duplicate uses it as the target of copyTo.
             */
            public ValueEnumerator() {
            }

            ValueEnumerator(Dictionary3<TKey, TValue> dictionary) {
                this();
                dictionary.tree.enumerator().copyTo(this.treeEnumerator);
            }

            /**
             * Does not step, so two calls to next with no hasNext between them return the same
             * value.
             */
            TValue _next() {
                return this.currentValue;
            }

            @Override
            public TValue next() {
                return _next();
            }

            /**
             * All stepping happens here through the tree enumerator's hasNext, and on success the
             * current node's value is cached for next. Callers must therefore call hasNext before
             * each next.
             */
            boolean _hasNext() {
                if (!this.treeEnumerator.hasNext()) {
                    return false;
                }

                TreeEntry<TKey, TValue> entry =
                        (TreeEntry<TKey, TValue>) this.treeEnumerator.current();
                this.currentValue = entry.value;
                return true;
            }

            @Override
            public boolean hasNext() {
                return _hasNext();
            }

            @Override
            public void dispose() {
                this.treeEnumerator.dispose();
            }

            void _remove() {
                throw new NotSupportedException3();
            }

            @Override
            public void remove() {
                _remove();
            }

            /**
             * Copies both the cursor state and the cached value, so other resumes exactly where
             * this one stands.
             */
            public void copyTo(ValueEnumerator other) {
                this.treeEnumerator.copyTo(other.treeEnumerator);
                other.currentValue = this.currentValue;
            }

            public ValueEnumerator<TKey, TValue> duplicate() {
                ValueEnumerator other =
                        new ValueEnumerator();
                copyTo(other);
                return other;
            }

            @Override
            public Object clone() {
                return duplicate();
            }

            /**
             * Equal when the other object is a ValueEnumerator whose cursor and cached value both
             * match under ObjectUtil.equals.
             */
            @Override
            public boolean equals(Object obj) {
                assert obj != null;

                if (ObjectUtil.referenceEquals(null, obj)) {
                    return false;
                }

                if (ObjectUtil.referenceEquals(this, obj)) {
                    return true;
                }

                if (!(obj instanceof ValueEnumerator)) {
                    return false;
                }

                return sameState((ValueEnumerator) obj);
            }

            private boolean sameState(ValueEnumerator other) {
                return ObjectUtil.equals(other.treeEnumerator, this.treeEnumerator) &&
                        ObjectUtil.equals(other.currentValue, this.currentValue);
            }

            /**
             * Mixes the two fields with multiplier 31, with null counting as 0. Example: a cursor
             * hash of 7 and a value hash of 5 give 31*(31*0+7)+5 = 222.
             */
            @Override
            public int hashCode() {
                int hashCode = 0;

                hashCode = 31 * hashCode + ((this.treeEnumerator != null) ? this.treeEnumerator.hashCode() : 0);
                hashCode = 31 * hashCode + ((this.currentValue != null) ? this.currentValue.hashCode() : 0);
                return hashCode;
            }

            /**
             * Both clone spellings return an independent duplicate.
             */
            @Override
            public Object Clone() {
                return duplicate();
            }

            /**
             * obj must be a ValueEnumerator, or the cast throws ClassCastException.
             */
            @Override
            public void CloneTo(Object obj) {
                copyTo((ValueEnumerator) obj);
            }
        }
    }

    /**
     * Walks the entries like ValueEnumerator but reports each one as a DictionaryEntry2 held in a
     * single pair object.
     */
    public static class KeyValueEnumerator<TKey, TValue>
            extends TypedBase
            implements Disposable, Enumerator {
        private BinaryTree.TreeEnumerator treeEnumerator =
                new BinaryTree.TreeEnumerator();
        /**
         * Created once per enumerator and kept; nextEntry and next return this same reference
         * every time.
         */
        private DictionaryEntry2<TKey, TValue> current =
                new DictionaryEntry2<TKey, TValue>();

        public KeyValueEnumerator() {
        }

        /**
         * Takes its own copy of the tree's enumerator state as its cursor.
         */
        KeyValueEnumerator(Dictionary3<TKey, TValue> dictionary) {
            this();
            dictionary.tree.enumerator().copyTo(this.treeEnumerator);
        }

        DictionaryEntry2<TKey, TValue> current() {
            return this.current;
        }

        /**
         * Returns the held pair without stepping; stepping happens only in hasNext.
         */
        public DictionaryEntry2<TKey, TValue> nextEntry() {
            return current();
        }

        /**
         * Steps through the tree enumerator's hasNext; a false result ends the walk and leaves the
         * held pair untouched.
         */
        boolean _hasNext() {
            if (!this.treeEnumerator.hasNext()) {
                return false;
            }

            TreeEntry<TKey, TValue> entry =
                    (TreeEntry<TKey, TValue>) this.treeEnumerator.current();
            entry.toKeyValuePair().copyFrom(this.current);
            return true;
        }

        @Override
        public boolean hasNext() {
            return _hasNext();
        }

        @Override
        public void dispose() {
            this.treeEnumerator.dispose();
        }

        void _remove() {
            throw new NotSupportedException3();
        }

        @Override
        public void remove() {
            _remove();
        }

        public void copyTo(KeyValueEnumerator other) {
            this.treeEnumerator.copyTo(other.treeEnumerator);
            this.current.copyFrom(other.current);
        }

        public KeyValueEnumerator<TKey, TValue> duplicate() {
            KeyValueEnumerator other =
                    new KeyValueEnumerator();
            copyTo(other);
            return other;
        }

        @Override
        public Object clone() {
            return duplicate();
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;

            if (ObjectUtil.referenceEquals(null, obj)) {
                return false;
            }

            if (ObjectUtil.referenceEquals(this, obj)) {
                return true;
            }

            if (!(obj instanceof KeyValueEnumerator)) {
                return false;
            }

            return sameState((KeyValueEnumerator) obj);
        }

        private boolean sameState(KeyValueEnumerator other) {
            return ObjectUtil.equals(other.treeEnumerator, this.treeEnumerator) &&
                    ObjectUtil.equals(other.current, this.current);
        }

        /**
         * Same 31-based mix as the value enumerator, here over the cursor and the held pair.
         */
        @Override
        public int hashCode() {
            int hashCode = 0;

            hashCode = 31 * hashCode + ((this.treeEnumerator != null) ? this.treeEnumerator.hashCode() : 0);
            hashCode = 31 * hashCode + ((this.current != null) ? this.current.hashCode() : 0);
            return hashCode;
        }

        @Override
        public Object Clone() {
            return duplicate();
        }

        @Override
        public void CloneTo(Object obj) {
            copyTo((KeyValueEnumerator) obj);
        }

        /**
         * Meets the Iterator contract by forwarding to nextEntry, so it also returns the held pair
         * without stepping.
         */
        @Override
        public Object next() {
            return nextEntry();
        }
    }

    /**
     * Adapts a Comparator on keys to the tree's comparer contract: it compares a bare key with a
     * node's key and creates key-only TreeEntry nodes.
     */
    @Metadata
    private static class KeyComparer<TKey>
            implements BinaryTree.TreeComparer<TKey> {

        public Comparator<TKey> comparer;
        /**
         * Shared by every dictionary built with no comparator or with Comparer.getDefault(), so
         * all of those hold this one instance.
         */
        static KeyComparer defaultComparer =
                new KeyComparer(Comparer.getDefault());

        @Override
        public int compare(TKey a, BinaryTree.TreeNode b) {
            return this.comparer.compare(a, ((TreeEntry<TKey, Object>) b).key);
        }

        @Override
        public BinaryTree.TreeNode createNode(TKey key) {
            return new TreeEntry(key);
        }

        /**
         * Private, so instances come only from create or the shared default.
         */
        private KeyComparer(Comparator<TKey> nativeComparer) {
            this.comparer = nativeComparer;
        }

        /**
         * Uses an identity check: only null or the very Comparer.getDefault() instance maps to the
         * shared default. Any other comparator, even one that orders the same way, gets a new
         * KeyComparer.
         */
        public static KeyComparer create(Comparator comparer) {
            if (comparer == null || (comparer == Comparer.getDefault()))
                return defaultComparer;

            return new KeyComparer(comparer);
        }
    }

    /**
     * Read-only live view of the keys, built the same way as ValueCollection, and its mutators
     * throw NotSupportedException3.
     */
    @Metadata
    public static final class KeyCollection<TKey, TValue> implements CollectionLike<TKey>, Collection2<TKey> {

        private Dictionary3<TKey, TValue> dictionary;


        public KeyCollection(Dictionary3<TKey, TValue> dictionary) {
            this.dictionary = dictionary;
        }

        @Override
        public int size() {
            return this.dictionary.size();
        }

        /**
         * Same check order as the value copy: an empty dictionary returns first, then null array,
         * negative index, index at or past the end, and too little room.
         */
        void _copyTo(TKey[] array, int index) {
            if (this.size() == 0) {
                return;
            }

            if (array == null) {
                throw new ArgumentNullException2();
            }

            if (index < 0) {
                throw new ArgumentOutOfRangeException2();
            }

            if (array.length <= index) {
                throw new ArgumentException2();
            }

            if (array.length - index < this.size()) {
                throw new ArgumentException2();
            }
            for (TreeEntry<TKey, TValue> treeEntry : this.dictionary.tree.<TreeEntry<TKey, TValue>>nodes())
                array[index++] = (TKey) treeEntry.key;
        }

        @Override
        public void copyToTArray(TKey[] array, int index) {
            _copyTo(array, index);
        }

        /**
         * Each call gives a fresh enumerator with its own cursor.
         */
        public KeyEnumerator<TKey, TValue> keyEnumerator() {
            return new KeyEnumerator<TKey, TValue>(this.dictionary);
        }

        @Override
        public void addItem(TKey item) {
            throw new NotSupportedException3();
        }

        @Override
        public void clear() {
            throw new NotSupportedException3();
        }

        @Override
        public boolean removeItem(TKey item) {
            throw new NotSupportedException3();
        }

        @Override
        public Enumerator getEnumerator() {
            return keyEnumerator();
        }

        @Override
        public Enumerable toEnumerable() {
            return keyEnumerator();
        }

        @Override
        public Iterator iterator() {
            return keyEnumerator();
        }

        /**
         * Same cursor scheme as ValueEnumerator, but it caches the key; next returns the key
         * cached by the last successful hasNext.
         */
        public static class KeyEnumerator<TKey, TValue>
                extends TypedBase
                implements Disposable, Enumerator<TKey> {

            private BinaryTree.TreeEnumerator treeEnumerator =
                    new BinaryTree.TreeEnumerator();

            private TKey currentKey;

            public KeyEnumerator() {
            }

            KeyEnumerator(Dictionary3<TKey, TValue> dictionary) {
                this();
                dictionary.tree.enumerator().copyTo(this.treeEnumerator);
            }

            TKey _next() {
                return this.currentKey;
            }

            @Override
            public TKey next() {
                return _next();
            }

            /**
             * The only place that steps, so call it before each next.
             */
            boolean _hasNext() {
                if (!this.treeEnumerator.hasNext()) {
                    return false;
                }

                TreeEntry<TKey, TValue> entry =
                        (TreeEntry<TKey, TValue>) this.treeEnumerator.current();
                this.currentKey = entry.key;
                return true;
            }

            @Override
            public boolean hasNext() {
                return _hasNext();
            }

            @Override
            public void dispose() {
                this.treeEnumerator.dispose();
            }

            public void _remove() {
                throw new NotSupportedException3();
            }

            @Override
            public void remove() {
                _remove();
            }

            /**
             * Copies both the cursor state and the cached key into other.
             */
            public void copyTo(KeyEnumerator other) {
                this.treeEnumerator.copyTo(other.treeEnumerator);
                other.currentKey = this.currentKey;
            }

            public KeyEnumerator<TKey, TValue> duplicate() {
                KeyEnumerator other =
                        new KeyEnumerator();
                copyTo(other);
                return other;
            }

            @Override
            public Object clone() {
                return duplicate();
            }

            /**
             * Equal when the other object is a KeyEnumerator whose cursor and cached key both
             * match under ObjectUtil.equals.
             */
            @Override
            public boolean equals(Object obj) {
                assert obj != null;

                if (ObjectUtil.referenceEquals(null, obj)) {
                    return false;
                }

                if (ObjectUtil.referenceEquals(this, obj)) {
                    return true;
                }

                if (!(obj instanceof KeyEnumerator)) {
                    return false;
                }

                return sameState((KeyEnumerator) obj);
            }

            private boolean sameState(KeyEnumerator other) {
                return ObjectUtil.equals(other.treeEnumerator, this.treeEnumerator) &&
                        ObjectUtil.equals(other.currentKey, this.currentKey);
            }

            /**
             * Mixes the cursor and key hashes with multiplier 31, with null counting as 0.
             */
            @Override
            public int hashCode() {
                int hashCode = 0;

                hashCode = 31 * hashCode + ((this.treeEnumerator != null) ? this.treeEnumerator.hashCode() : 0);
                hashCode = 31 * hashCode + ((this.currentKey != null) ? this.currentKey.hashCode() : 0);
                return hashCode;
            }

            @Override
            public Object Clone() {
                return duplicate();
            }

            /**
             * obj must be a KeyEnumerator, or the cast throws ClassCastException.
             */
            @Override
            public void CloneTo(Object obj) {
                copyTo((KeyEnumerator) obj);
            }
        }
    }
}
