/*
 * Wraps an IGenericList so that it can be read but not changed through this wrapper. Reads (size,
 * get_Item, containsItem, indexOfItem, iterator, copyToTArray) pass straight to the wrapped list.
 * Every mutating method throws NotSupportedException. The wrapper keeps a reference to the list
 * rather than a copy, so changes made to that list elsewhere show through.
 */
package com.belvovio.signature.internal.slides.Collections.ObjectModel;

import com.belvovio.signature.internal.slides.ms.System.Serializable2;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;

@Serializable2
public class ReadOnlyCollection<T> implements IGenericList<T>
{
    
    /**
     * The wrapped list; it is set once in the constructor and is never null afterwards.
     */
    private IGenericList<T> items;
    
    /**
     * Initializes a new instance of the ReadOnlyCollection class that is a
     * read-only wrapper around the specified list.
     * 
     * @param list The list to wrap
     */
    public ReadOnlyCollection(IGenericList<T> list)
    {
        // Rejecting null here lets each delegating read below use items without a check.
        if (list == null)
        {
            throw new ArgumentNullException("list");
        }
        items = list;
    }
    
    @Override
    public void addItem(T item)
    {
        throw new NotSupportedException();
    }
    
    @Override
    public void clear()
    {
        throw new NotSupportedException();
    }
    
    @Override
    public boolean containsItem(T value)
    {
        return items.containsItem(value);
    }
    
    @Override
    public void copyToTArray(T[] array, int index)
    {
        items.copyToTArray(array, index);
    }
    
    @Override
    public IGenericEnumerator<T> iterator()
    {
        return items.iterator();
    }
    
    @Override
    public int indexOfItem(T item)
    {
        return items.indexOfItem(item);
    }
    
    @Override
    public void insertItem(int index, T item)
    {
        throw new NotSupportedException();
    }
    
    @Override
    public boolean removeItem(T item)
    {
        throw new NotSupportedException();
    }
    
    @Override
    public void removeAt(int index)
    {
        throw new NotSupportedException();
    }
    
    @Override
    public boolean isReadOnly()
    {
        return true;
    }
    
    @Override
    public int size()
    {
        return items.size();
    }
    
    /**
     * Gives subclasses direct access to the wrapped list, which bypasses the read-only guard of
     * this class.
     */
    protected IGenericList<T> getItems()
    {
        return items;
    }
    
    @Override
    public T get_Item(int index)
    {
        return items.get_Item(index);
    }
    
    @Override
    public void set_Item(int index, T item)
    {
        throw new NotSupportedException();
    }
    
    /**
     * Reports a fixed size because add, insert and remove always throw.
     */
    public boolean isFixedSize()
    {
        return true;
    }
    
    public int add(Object value)
    {
        throw new NotSupportedException();
    }
    
    public void insert(int index, Object value)
    {
        throw new NotSupportedException();
    }
    
    public void remove(Object value)
    {
        throw new NotSupportedException();
    }
    
    public boolean isSynchronized()
    {
        return false;
    }
    
    /**
     * Returns the wrapper itself as the lock object. Because isSynchronized reports false,
     * synchronizing on it is left to callers.
     */
    public Object getSyncRoot()
    {
        return this;
    }
}
