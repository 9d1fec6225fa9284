package com.belvovio.signature.internal.c.a.pd.internal.collections2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * An iterator that retrieves the items in a collection one by one.
 * 
 * @param <TValue>
 *            The type of the items in the collection.
 */
public class CollectionIterator<TValue> implements Iterator<TValue>
{
    /**
     * List holding collection items.
     */
    private List<TValue> items = new LinkedList<TValue>();
    /**
     * The current index, standing on an item in the collection. The index is zero based, and initialized to -1, which
     * means the current index is one item before the first item of the collection.
     */
    private int index = -1;

    /**
     * Initializes a new instance of the <see cref="CollectionIterator{TValue}"/> class.
     * 
     * @param collection
     *            The collection whose items to iterate through.
     */
    public CollectionIterator(Collection<TValue> collection)
    {

        // Takes a snapshot of the items when the iterator is built, so later changes to the source
        // collection are not seen by this iterator.
        final Iterator<TValue> iter = collection.iterator();
        while (iter.hasNext())
        {
            this.items.add(iter.next());
        }
    }

    /**
     * Checks if there is another item after the current index.
     * 
     * @return <c>true</c> if the next <see cref="#next"/> will return a value.
     */
    public boolean hasNext()
    {
        // An empty snapshot can never have a next item, whatever the index holds.
        if (this.items.size() == 0)
            return false; // if the collection is empty, then there is no next item
        // Example: with 3 items, index 2 gives 3 < 3, which is false, so the iterator is
        // exhausted.
        return this.index + 1 < this.items.size(); // Otherwise there is a next item if the next index is within the bounds
    }

    /**
     * Returns the next item in the list, or throws an exception if reached the end of the list.
     * 
     * @return the next item.
     * @throws InvalidOperationException2
     *             iterator is placed after the last item.
     */
    public TValue next()
    {
        if (hasNext())
        {
            // Pre-increment moves the index onto the item being returned, so the index always
            // names the last item handed out.
            return this.items.get(++this.index);
        }

        // Calling past the end throws InvalidOperationException2 rather than returning null.
        throw new InvalidOperationException2();
    }

    public void remove()
    {
        // The snapshot is read-only through this iterator, so removal is always rejected.
        throw new NotSupportedException3();
    }

}
