/*
 * Keeps an ordered list of items, each with a key that the subclass's getKeyForItem reads, and
 * rejects null and duplicate keys under the configured comparer. Key lookups scan the list until
 * the item count passes a threshold; from then on a Dictionary2 mirrors the list, and every
 * insert, removal, replacement and clear updates both. Inherited addItem, removeItem and set_Item
 * reach this class's insertItem, removeAt and setItem, so the list and the dictionary stay in
 * step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.EqualityComparer2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEqualityComparer2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyNotFoundException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public abstract class KeyedCollection<TKey, TItem> extends SyncGenericList<TItem> {
    /**
     * Null until it is built. Once built it holds one entry per item, and clear empties it but
     * keeps it.
     */
    private Dictionary2<TKey, TItem> dictionary;
    private IEqualityComparer2<TKey> comparer;
    /**
     * With a positive threshold the dictionary is built by the insert that makes the size exceed
     * it: with 2, the third insert builds it from all three items. A negative value other than -1,
     * such as -2, builds it on the first insert, since a size of 1 is greater than -2.
     */
    private int threshold;

    protected KeyedCollection() {
        this(null, 0);
    }

    protected KeyedCollection(IEqualityComparer2<TKey> comparer) {
        this(comparer, 0);
    }

    // A threshold of 0 builds the key dictionary at once; -1 never builds it.
    protected KeyedCollection(IEqualityComparer2<TKey> comparer, int dictionaryCreationThreshold) {
        // A null comparer falls back to DefaultEqualityComparer, so comparer is never null after
        // construction.
        if (comparer != null) {
            this.comparer = comparer;
        }
        else {
            this.comparer = new EqualityComparer2.DefaultEqualityComparer<TKey>();
        }
        this.threshold = dictionaryCreationThreshold;
        if (dictionaryCreationThreshold == 0) {
            this.dictionary = new Dictionary2<TKey, TItem>(this.comparer);
        }
    }

    public boolean containsKey(TKey key) {
        if (this.dictionary != null) {
            return this.dictionary.containsKey(key);
        }
        return this.indexOfKey(key) >= 0;
    }

    /**
     * Scans from the last item down and returns the first match, or -1. Because keys are unique,
     * at most one item can match. Each step calls getKeyForItem, so the cost grows with the size.
     */
    private int indexOfKey(TKey key) {
        for (int i = this.size() - 1; i >= 0; i--) {
            TKey extractedKey = this.getKeyForItem(super.get_Item(i));
            if (this.comparer.areEqual(key, extractedKey)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns true only when an item with this key was removed.
     */
    public boolean removeKey(TKey key) {
        if (this.dictionary != null) {
            // tryGetValue stores the found item in the first array slot
            TItem[] found = (TItem[]) new Object[] {null};
            // super.removeItem finds the item with indexOfItem and then calls this class's
            // removeAt, which also drops the dictionary entry.
            return this.dictionary.tryGetValue(key, found) ? super.removeItem(found[0]) : false;
        }
        else {
            int index = this.indexOfKey(key);
            if (index == -1) {
                return false;
            }
            else {
                this.removeAt(index);
                return true;
            }
        }
    }

    public IEqualityComparer2<TKey> getComparer() {
        return this.comparer;
    }

    // When the keys are integers, the index is looked up as a key.
    public TItem get_Item(int index) {
        if (this.dictionary != null) {
            // Only the first key is checked. With keys 10 and 20, get_Item(10) returns the item
            // keyed 10, not the one at position 10. With an empty dictionary the index is
            // positional.
            if (this.dictionary.getKeys().size() > 0) {
                IEnumerator2<TKey> keyIterator = this.dictionary.getKeys().iterator();
                if (keyIterator.hasNext()) {
                    TKey key = keyIterator.next();
                    if (key instanceof Integer) {
                        return this.getItemByKey((TKey) (Object) index);
                    }
                    else {
                        return super.get_Item(index);
                    }
                }
                else {
                    return super.get_Item(index);
                }
            }
            else {
                return super.get_Item(index);
            }
        }
        else if (this.size() > 0 && this.getKeyForItem(super.get_Item(0)) instanceof Integer) {
            // Without a dictionary, Integer keys are judged from the first item's key.
            return this.getItemByKey((TKey) (Object) index);
        }
        else {
            return super.get_Item(index);
        }
    }

    /**
     * Without a dictionary, a missing key throws KeyNotFoundException2. With a dictionary, the
     * result is whatever Dictionary2.get_Item gives.
     */
    public TItem getItemByKey(TKey key) {
        if (this.dictionary != null) {
            return this.dictionary.get_Item(key);
        }
        int index = this.indexOfKey(key);
        if (index >= 0) {
            return super.get_Item(index);
        }
        throw new KeyNotFoundException2();
    }

    /**
     * The old key is read from the item itself, so the item must still report its old key when
     * this is called. Without a dictionary there is nothing to update, because keys are read from
     * the items on demand.
     */
    protected void changeKey(TItem item, TKey newKey) {
        if (!this.containsItem(item)) {
            throw new ArgumentException3();
        }
        TKey oldKey = this.getKeyForItem(item);
        // Changing to an equal key does nothing, which skips the containsKey check below that
        // would otherwise find the item's own key.
        if (this.comparer.areEqual(oldKey, newKey)) {
            return;
        }
        if (this.containsKey(newKey)) {
            throw new ArgumentException3();
        }
        if (this.dictionary != null) {
            if (!this.dictionary.removeItemByKey(oldKey)) {
                throw new ArgumentException3();
            }
            this.dictionary.addItem(newKey, item);
        }
    }

    /**
     * The dictionary is emptied rather than dropped, so later inserts keep indexing it.
     */
    public void clear() {
        if (this.dictionary != null) {
            this.dictionary.clear();
        }
        super.clear();
    }

    protected abstract TKey getKeyForItem(TItem item);

    /**
     * All checks run before the list changes, so a rejected item leaves both the list and the
     * dictionary as they were.
     */
    public void insertItem(int index, TItem item) {
        TKey key = this.getKeyForItem(item);
        if (key == null) {
            throw new ArgumentNullException2("GetKeyForItem(item)");
        }
        if (this.dictionary != null) {
            if (this.dictionary.containsKey(key)) {
                throw new ArgumentException3("An element with the same key already exists in the dictionary.");
            }
        }
        else {
            for (int j = 0; j < this.size(); j++) {
                if (this.comparer.areEqual(key, this.getKeyForItem(super.get_Item(j)))) {
                    throw new ArgumentException3("An element with the same key already exists in the dictionary.");
                }
            }
        }

        // The list changes before the dictionary does, so if this insert throws, the dictionary
        // gets no entry for the item.
        super.insertItem(index, item);

        if (this.dictionary != null) {
            this.dictionary.addItem(key, item);
        }
        else if (this.threshold != -1 && this.size() > this.threshold) {
            // Past the threshold, index all items by key.
            this.dictionary = new Dictionary2<TKey, TItem>(this.comparer);
            // This loop also covers the new item, because super.insertItem has already added it.
            for (int j = 0; j < this.size(); j++) {
                TItem value = super.get_Item(j);
                this.dictionary.addItem(this.getKeyForItem(value), value);
            }
        }
    }

    public void removeAt(int index) {
        if (this.dictionary != null) {
            // The key must be read before super.removeAt, because the item is gone afterwards.
            TKey key = this.getKeyForItem(super.get_Item(index));
            this.dictionary.removeItemByKey(key);
        }
        super.removeAt(index);
    }

    public void setItem(int index, TItem item) {
        // An item may be replaced by one with the same key. A different key is rejected if any
        // item already holds it. For example, replacing the item keyed "a" with another item keyed
        // "a" passes, even though containsKey("a") is true.
        if (!this.comparer.areEqual(this.getKeyForItem(super.get_Item(index)), this.getKeyForItem(item)) && this.containsKey(this.getKeyForItem(item))) {
            throw new ArgumentException3("An element with the same key already exists in the dictionary.");
        }
        if (this.dictionary != null) {
            // The old entry is removed before the new one is added, so when both keys are equal
            // the dictionary ends up holding the new item.
            this.dictionary.removeItemByKey(this.getKeyForItem(super.get_Item(index)));
            this.dictionary.addItem(this.getKeyForItem(item), item);
        }
        super.setItem(index, item);
    }

    /**
     * Returns null while no dictionary has been built, which is always the case when the threshold
     * is -1.
     */
    protected IDictionary2<TKey, TItem> getDictionary() {
        return this.dictionary;
    }
}
