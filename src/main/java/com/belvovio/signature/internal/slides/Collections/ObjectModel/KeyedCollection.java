package com.belvovio.signature.internal.slides.Collections.ObjectModel;

import com.belvovio.signature.internal.slides.ms.System.Serializable2;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.KeyNotFoundException;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.EqualityComparer;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEqualityComparer;

/**
 * Provides a collection that it can look up items using keys as well as by
 * value.
 * 
 * @param <TKey> Type of keys
 * @param <TItem> Type of items
 */
@Serializable2
public abstract class KeyedCollection<TKey, TItem> extends Collection<TItem>
{
    
    /**
     * Optional key-to-item index. When it is null, every key lookup scans the list. It exists from
     * the start for threshold 0, or once size passes a positive threshold.
     */
    private Dictionary<TKey, TItem> dictionary;
    
    /**
     * The equality comparer for the keys.
     */
    private IGenericEqualityComparer<TKey> comparer;
    
    /**
     * Number of items above which the lookup dictionary is created (-1 means never).
     */
    private int threshold;
    
    /**
     * Creates new instance of the KeyedCollection.
     */
    protected KeyedCollection()
    {
        // Threshold 0 creates the dictionary at once. A null comparer falls back to
        // DefaultComparer.
        this((IGenericEqualityComparer<TKey>)null, 0);
    }
    
    /**
     * Creates new instance of the KeyedCollection
     * 
     * @param comparer Comparer to be used.
     */
    protected KeyedCollection(IGenericEqualityComparer<TKey> comparer)
    {
        this(comparer, 0);
    }
    
    /**
     * Creates new instance of the KeyedCollection
     * 
     * @param comparer Comparer to be used.
     * @param dictionaryCreationThreshold Threshold value.
     */
    protected KeyedCollection(IGenericEqualityComparer<TKey> comparer, int dictionaryCreationThreshold)
    {
        if (comparer != null)
        {
            this.comparer = comparer;
        }
        else
        {
            this.comparer = new EqualityComparer.DefaultComparer<TKey>();
        }
        this.threshold = dictionaryCreationThreshold;
        // Any other threshold defers the dictionary to insertItem, and -1 keeps it absent for
        // good.
        if (dictionaryCreationThreshold == 0)
        {
            dictionary = new Dictionary<>(this.comparer);
        }
    }
    
    /**
     * Checks existance of the keyed item.
     * 
     * @param key Key of the item to check.
     * @return boolean
     */
    public boolean containsKey(TKey key)
    {
        if (dictionary != null)
        {
            return dictionary.containsKey(key);
        }
        else
        {
            return indexOfKey(key) >= 0;
        }
    }
    
    /**
     * Gets index of the item with given key.
     * 
     * @param key Key of the item whose index is needed.
     * @return Int index of the item or -1 if it was not found.
     */
    private int indexOfKey(TKey key)
    {
        // Scans from the last item backwards and returns -1 when no key matches.
        for (int i = size() - 1; i >= 0; i--)
        {
            Object itemKey = getKeyForItem(super.get_Item(i));
            if (this.comparer.equalsT(key, (TKey)itemKey))
            {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Removes item with the given key.
     * 
     * @param key Key of the item to remove.
     * @return Boolean value indicating result.
     */
    public boolean removeByKey(TKey key)
    {
        Object itemToRemove = null;
        if (dictionary != null)
        {
            Object[] outs;
            // The one-element array carries the out value back from tryGetValue.
            boolean tryGetValueResult = dictionary.tryGetValue(key, outs = new Object[]{null});
            itemToRemove = outs[0];
            if (tryGetValueResult)
            {
                return super.removeItem((TItem)itemToRemove);
            }
        }
        else
        {
            int index = indexOfKey(key);
            if (index == -1)
            {
                return false;
            }
            removeAt(index);
            return true;
        }
        return false;
    }
    
    public IGenericEqualityComparer<TKey> getComparer()
    {
        return comparer;
    }
    
    /**
     * Gets item by index.
     * 
     * @return Item at the given index.
     */
    @Override
    public TItem get_Item(int index)
    {
        if (this.dictionary != null)
        {
            // When the dictionary's first key is an Integer, the int argument is used as a key
            // rather than a position. An empty dictionary reads by position.
            if (dictionary.getKeys().size() > 0)
            {
                IGenericEnumerator<TKey> ie = dictionary.getKeys().iterator();
                if (ie.hasNext() && ((Object)ie.next()) instanceof Integer)
                {
                    return get_Item((TKey)Integer.valueOf(index));
                }
                else
                {
                    return super.get_Item(index);
                }
            }
            else
            {
                return super.get_Item(index);
            }
        }
        else if (size() > 0 && ((Object)getKeyForItem(super.get_Item(0))) instanceof Integer)
        {
            // Without a dictionary, Integer keys (judged from the first item) are read by key too.
            return get_Item((TKey)Integer.valueOf(index));
        }
        else
        {
            return super.get_Item(index);
        }
    }
    
    /**
     * Gets item by key.
     * 
     * @param key Key of the item.
     * @return Item having the given key.
     */
    public TItem get_Item(TKey key)
    {
        if (this.dictionary != null)
        {
            return dictionary.get_Item(key);
        }
        else
        {
            int i = indexOfKey(key);
            if (i >= 0)
            {
                return super.get_Item(i);
            }
            // Without a dictionary, a missing key throws KeyNotFoundException instead of returning
            // null.
            throw new KeyNotFoundException();
        }
    }
    
    /**
     * Changes the key associated with the given item in the lookup dictionary.
     * 
     * @param item Item whose key changes.
     * @param newKey New key of the item.
     */
    protected void changeItemKey(TItem item, TKey newKey)
    {
        // Order matters here. The item must belong, an equal key is a no-op, and the new key must
        // be free before the index is touched. Without a dictionary nothing is stored, because
        // lookups call getKeyForItem on each item.
        if (!containsItem(item))
        {
            throw new ArgumentException();
        }
        TKey oldKey = getKeyForItem(item);
        if (this.comparer.equalsT(oldKey, newKey))
        {
            return;
        }
        if (containsKey(newKey))
        {
            throw new ArgumentException();
        }
        if (this.dictionary != null)
        {
            boolean removed = dictionary.removeItemByKey(oldKey);
            if (!removed)
            {
                throw new ArgumentException();
            }
            dictionary.addItem(newKey, item);
        }
    }
    
    /**
     * Removes all items from the KeyedCollection.
     */
    @Override
    public void clear()
    {
        // Both stores are emptied so the dictionary never holds items that are gone from the list.
        if (this.dictionary != null)
        {
            dictionary.clear();
        }
        super.clear();
    }
    
    /**
     * Abstract method to extract key from item.
     * 
     * @param item Item to get key of.
     * @return Key of this item.
     */
    protected abstract TKey getKeyForItem(TItem item);
    
    /**
     * Inserts the item at the given position.
     * 
     * @param i Position to insert item at.
     * @param item Item to insert.
     */
    @Override
    public void insertItem(int i, TItem item)
    {
        TKey key = getKeyForItem(item);
        // Null keys are rejected before anything changes.
        if (key == null)
        {
            throw new ArgumentNullException("GetKeyForItem(item)");
        }
        // The duplicate check runs before insertion, so a failure leaves both the list and the
        // dictionary unchanged.
        if (this.dictionary != null)
        {
            if (dictionary.containsKey(key))
            {
                throw new ArgumentException("An element with the same key already exists in the dictionary.");
            }
        }
        else
        {
            for (int index = 0; index < size(); index++)
            {
                if (this.comparer.equalsT(key, getKeyForItem(super.get_Item(index))))
                {
                    throw new ArgumentException("An element with the same key already exists in the dictionary.");
                }
            }
        }
        super.insertItem(i, item);
        if (this.dictionary != null)
        {
            dictionary.addItem(key, item);
        }
        else if (this.threshold != -1 && size() > this.threshold)
        {
            // Crossing the threshold builds the dictionary from all items, including the new one.
            // For example, threshold 2 builds it on the third insert.
            dictionary = new Dictionary<>(this.comparer);
            for (int index = 0; index < size(); index++)
            {
                TItem itemInCollection = super.get_Item(index);
                dictionary.addItem(getKeyForItem(itemInCollection), itemInCollection);
            }
        }
    }
    
    /**
     * Removes item at the given position.
     * 
     * @param i Position of the item to remove.
     */
    @Override
    public void removeAt(int i)
    {
        if (this.dictionary != null)
        {
            // The key is read before the base removal, while the item is still at position i.
            TKey key = getKeyForItem(super.get_Item(i));
            dictionary.removeItemByKey(key);
        }
        super.removeAt(i);
    }
    
    /**
     * Changes value of the item at the given position.
     * 
     * @param index Position for the item to set.
     * @param item Item to set.
     */
    @Override
    public void setItem(int index, TItem item)
    {
        if (!this.comparer.equalsT(getKeyForItem(super.get_Item(index)), getKeyForItem(item)) && containsKey(getKeyForItem(item)))
        {
            throw new ArgumentException("An element with the same key already exists in the dictionary.");
        }
        if (this.dictionary != null)
        {
            // The old key is removed before the new one is added, so replacing an item with one of
            // the same key does not collide.
            this.dictionary.removeItemByKey(getKeyForItem(super.get_Item(index)));
            this.dictionary.addItem(getKeyForItem(item), item);
        }
        super.setItem(index, item);
    }
    
    /**
     * Gets generic Dictionary containing all elements from this collection.
     * 
     * @return IGenericDictionary&lt;TKey, TItem&gt;
     */
    protected IGenericDictionary<TKey, TItem> getDictionary()
    {
        return dictionary;
    }
    
}
