package com.belvovio.signature.internal.imaging.codec.collections;

import com.belvovio.signature.internal.imaging.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

import java.util.Iterator;

/**
 * Base for validated collections over a lazily created ItemList. Subclasses hook in through the
 * onXxx methods, which run before and after each change.
 */
@Metadata
public abstract class AbstractList implements Compositor, Searcher, Collection2
{
    private ItemList itemList;

    public int size()
    {
        return getItemList().size();
    }

    /**
     * Returns an enumerator that iterates through the collection.
     *
     */
    public Enumerable getEnumerator()
    {
        return getItemList().getEnumerator();
    }

    /**
     * Removes all objects from the collection.
     *
     */
    public void clear()
    {
        onClearing();
        getItemList().clear();
        onClear();
    }


    /**
     * Removes the collection item at the specified index
     *
     * @param index index of the item to remove
     */
    public void removeAt(int index)
    {
        Object value = getItemList().get_Item(index);
        // The stored item is validated before the hooks, so an override of validate can block its
        // removal.
        validate(value);

        onRemoving(index, value);
        getItemList().removeAt(index);
        onRemoved(index, value);
    }

    /**
     * Initializes a new instance of the CollectionBase class.
     *
     */
    protected AbstractList()
    {
    }

    protected ItemList getItemList()
    {
        if (this.itemList == null)
        {
            this.itemList = new ItemList();
        }
        return this.itemList;
    }

    protected Collection2 getCollection()
    {
        return this;
    }

    protected void onClearing()
    {
    }

    protected void onClear()
    {
    }

    protected void onInserting(int index, Object value)
    {
    }

    protected void onInserted(int index, Object value)
    {
    }

    protected void onRemoving(int index, Object value)
    {
    }

    protected void onRemoved(int index, Object value)
    {
    }

    /**
     * Rejects null. addItem and removeAt both call this, so overrides add rules for both paths.
     */
    protected void validate(Object value)
    {
        if (null == value)
        {
            throw new ArgumentNullException2("CollectionBase.OnValidate: Invalid parameter value passed to method: " +
                    "null");
        }
    }


    public void copyTo(SystemArray array, int startIndex)
    {
        getItemList().copyTo(array, startIndex);
    }


    /**
     * {@inheritDoc}
     */
    public Object getSyncRoot()
    {
        return getItemList().getSyncRoot();
    }


    public int addItem(Object value)
    {
        validate(value);
        int index = getItemList().size();
        onInserting(index, value);
        getItemList().addItem(value);
        // If onInserted throws, the item is removed again and the list is left unchanged. An
        // exception from onInserting occurs before anything is added.
        try
        {
            onInserted(index, value);
        }
        catch (RuntimeException e)
        {
            getItemList().removeAt(index);
            throw e;
        }
        return index;
    }

    /**
     * Determines whether this collection contains the specified items.
     *
     * @param value value to look for
     * @return true if found; otherwise false.
     */
    public boolean contains(Object value)
    {
        return getItemList().contains(value);
    }


    public Object get_Item(int index)
    {
        return getItemList().get_Item(index);
    }

    /**
     * Gets an enumerator.
     *
     * @return an IEnumerator
     */
    public Iterator iterator()
    {
        return getEnumerator();
    }
}
