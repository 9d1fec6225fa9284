/*
 * Keeps items in an ordered list and, optionally, a key-to-item Dictionary, using the key each
 * item yields through the abstract getKeyForItem. The write paths inherited from SynchronizedList
 * (addItem, removeItem, set_Item and the getIList view) land in this class's insertItem, removeAt
 * and setItem overrides. These overrides check that keys stay unique and keep the dictionary in
 * step with the list. Until the dictionary exists, key lookups scan the list with the comparer,
 * and insertItem creates the dictionary once the item count passes the threshold.
 */
package com.belvovio.signature.internal.ported.dotnet.runtime.internal.objectmodel;

import com.belvovio.signature.internal.ported.dotnet.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.Exceptions.Collections.Generic.KeyNotFoundException;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.generic.DefaultEqualityComparer;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.SerializableAttribute;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.collections.Generic.IGenericEqualityComparer;

/**
 * Provides the abstract base class for a collection whose keys are embedded in the values.
 *
 * @param <TKey>  The type of keys in the collection.
 * @param <TItem> The type of values in the collection.
 */
@SerializableAttribute
public abstract class KeyedCollection<TKey, TItem> extends SynchronizedList<TItem> {

    /**
     * Null until it is created; while it is null, every key lookup falls back to a linear scan of
     * the list.
     */
    private Dictionary<TKey, TItem> dictionary;
    private IGenericEqualityComparer<TKey> comparer;
    /**
     * A value of 0 builds the dictionary in the constructor, -1 never builds one, and a positive
     * value builds it on the insert that takes the size past it.
     */
    private int threshold;

    protected KeyedCollection() {
    	this((IGenericEqualityComparer)null);
    }

    protected KeyedCollection(IGenericEqualityComparer<TKey> comparer) {
        this(comparer, 0);
    }

    protected KeyedCollection(IGenericEqualityComparer<TKey> comparer, int dictionaryCreationThreshold) {
        if (comparer != null) {
            this.comparer = comparer;
        } else {
            // A null comparer is replaced by the default equality comparer, so comparer is never
            // null afterwards and indexOfKey and insertItem call it without checks.
            this.comparer = new DefaultEqualityComparer.Default<TKey>();
        }
        this.threshold = dictionaryCreationThreshold;
        if (this.threshold == 0) {
            this.dictionary = new Dictionary<TKey, TItem>(this.comparer);
        }
    }

    public boolean containsKey(TKey key) {
        if (this.dictionary != null) {
            return this.dictionary.containsKey(key);
        }

        return indexOfKey(key) >= 0;
    }

    private int indexOfKey(TKey key) {
        // Scans from the last item back and returns the highest index whose key the comparer
        // matches, or -1 when none matches.
        for (int i = this.size() - 1; i >= 0; i--) {
            Object objToTest = this.getKeyForItem((TItem) super.get_Item((int) i));
            if (this.comparer.equalsT(key, (TKey) objToTest)) {
                return i;
            }
        }

        return -1;
    }

    public boolean removeKey(TKey key) {
        if (this.dictionary != null) {
            // tryGetValue reports the found item through the first slot of this one-element array.
            Object[] item = new Object[]{null};
            boolean flag = this.dictionary.tryGetValue(key, (TItem[]) item);
            Object y = item[0];
            if (flag) {
                // super.removeItem finds the item's position and then calls the overridden
                // removeAt, which also removes the dictionary entry.
                return super.removeItem((TItem) y);
            }
            return false;
        }
        int index = this.indexOfKey(key);
        if (index == -1) {
            return false;
        }
        this.removeAt(index);
        return true;
    }

    public IGenericEqualityComparer<TKey> getComparer() {
        return this.comparer;
    }

    public TItem get_Item(int index) {
        // When the keys are Integers, judged from the index's first key or, with no index, the
        // first item's key, the argument is looked up as a key rather than as a position.
        if (this.dictionary != null && this.dictionary.getKeys().size() > 0) {
            IGenericEnumerator k = this.dictionary.getKeys().iterator();
            // Only the first key the dictionary's enumerator yields is tested; if it is not an
            // Integer, index is treated as a position.
            if ((k.hasNext()) && (k.next() instanceof Integer)) {
                return (TItem) this.getByKey((TKey) (Object) index);
            } else {
                return super.get_Item(index);
            }
        }
        if (this.dictionary == null && this.size() > 0 && this.getKeyForItem(super.get_Item(0)) instanceof Integer) {
            return (TItem) this.getByKey((TKey) (Object) index);
        }
        return super.get_Item(index);
    }

    public TItem getByKey(TKey itemKey) {
        if (this.dictionary != null) {
            Object result = this.dictionary.get_Item(itemKey);
            // A null result from the dictionary is reported as KeyNotFoundException.
            if (result == null) {
                throw new KeyNotFoundException();
            }
            return (TItem) result;
        }
        int index = this.indexOfKey(itemKey);
        if (index >= 0) {
            return super.get_Item((int) index);
        }
        throw new KeyNotFoundException();
    }

    protected void changeKey(TItem item, TKey newKey) {
        // The item must already be in the list; after that, an unchanged key returns early and a
        // key already held by another item is rejected.
        if (!this.containsItem(item)) {
            throw new ArgumentException();
        }
        Object oldKey = this.getKeyForItem(item);
        if (this.comparer.equalsT((TKey) oldKey, newKey)) {
            return;
        }
        if (this.containsKey(newKey)) {
            throw new ArgumentException();
        }
        // Only the dictionary is rekeyed; the list keeps the same item at the same position.
        if (this.dictionary != null) {
            if (!this.dictionary.removeItemByKey((TKey) oldKey)) {
                throw new ArgumentException();
            }
            this.dictionary.addItem(newKey, item);
        }
    }

    public void clear() {
        if (this.dictionary != null) {
            this.dictionary.clear();
        }
        super.clear();
    }

    protected abstract TKey getKeyForItem(TItem item);

    public void insertItem(int index, TItem item) {
        Object key = this.getKeyForItem(item);
        // The key is computed once here and must be non-null; the duplicate check uses the
        // dictionary when it exists and otherwise compares the key against every list item with
        // the comparer.
        if (key == null) {
            throw new ArgumentNullException("GetKeyForItem(item)");
        }
        if (this.dictionary != null && this.dictionary.containsKey((TKey) key)) {
            throw new ArgumentException("An element with the same key already exists in the dictionary.");
        }
        if (this.dictionary == null) {
            for (int i = 0; i < this.size(); i++) {
                if (this.comparer.equalsT((TKey) key, this.getKeyForItem((TItem) super.get_Item((int) i)))) {
                    throw new ArgumentException("An element with the same key already exists in the dictionary.");
                }
            }
        }
        // The list changes only after the duplicate check, so the dictionary is only given a key
        // that passed it.
        super.insertItem(index, item);
        if (this.dictionary != null) {
            this.dictionary.addItem((TKey) key, item);
        } else if ((this.threshold != -1) && (this.size() > this.threshold)) {
            this.dictionary = new Dictionary<TKey, TItem>(this.comparer);
            for (int i = 0; i < this.size(); i++) {
                Object l = super.get_Item((int) i);
                this.dictionary.addItem(this.getKeyForItem((TItem) l), (TItem) l);
            }
        }
    }

    public void removeAt(int index) {
        // The item's key is read before super.removeAt takes the item out of the list.
        if (this.dictionary != null) {
            Object m = super.get_Item((int) index);
            Object key = this.getKeyForItem((TItem) m);
            this.dictionary.removeItemByKey((TKey) key);
        }
        super.removeAt(index);
    }

    public void setItem(int index, TItem item) {
        // Replacing an item with one that has the same key is allowed; a different key is rejected
        // if any item already holds it.
        if (!this.comparer.equalsT(this.getKeyForItem((TItem) super.get_Item((int) index)), this.getKeyForItem(item)) && this.containsKey(this.getKeyForItem(item))) {
            throw new ArgumentException("An element with the same key already exists in the dictionary.");
        }
        if (this.dictionary != null) {
            Object m = super.get_Item((int) index);
            this.dictionary.removeItemByKey(this.getKeyForItem((TItem) m));
            // The old item's entry is removed before the new one is added, so keeping the same key
            // does not collide.
            this.dictionary.addItem(this.getKeyForItem((TItem) item), item);
        }
        super.setItem(index, item);
    }

    protected IGenericDictionary<TKey, TItem> getDictionary() {
        return this.dictionary;
    }
}
