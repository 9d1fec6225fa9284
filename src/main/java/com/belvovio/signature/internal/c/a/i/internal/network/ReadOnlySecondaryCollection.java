/*
 * Collection of PreviewContext items backed by a private List. Typed methods do the work, and the
 * Object-typed IGenericCollection overrides at the end cast their argument and forward to them.
 * isReadOnly returns true, so each mutating path throws NotSupportedException before reaching the
 * list. contains, copyTo, iterator, size and get read the list directly.
 */
package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.List;

public class ReadOnlySecondaryCollection implements IGenericCollection, IGenericEnumerable<PreviewContext>
{
    /**
     * Begins empty; the only code that writes to it sits behind the read-only checks.
     */
    private List<PreviewContext> items = new List<PreviewContext>();

    public ReadOnlySecondaryCollection()
    {
    }

    public void add(PreviewContext item)
    {
        if (isReadOnly())
        {
            throw new NotSupportedException("The collection is read-only.");
        }

        items.addItem(item);
    }

    @Override
    public void clear()
    {
        if (isReadOnly())
        {
            throw new NotSupportedException("The collection is read-only.");
        }

        items.clear();
    }

    public boolean contains(PreviewContext item)
    {
        return items.containsItem(item);
    }

    public void copyTo(PreviewContext[] array, int index)
    {
        // Writes the items into array starting at index, with range checks left to the List.
        items.copyToTArray(array, index);
    }

    @Override
    public IGenericEnumerator<PreviewContext> iterator()
    {
        return items.iterator();
    }

    public boolean remove(PreviewContext item)
    {
        if (isReadOnly())
        {
            throw new NotSupportedException("The collection is read-only.");
        }

        return items.removeItem(item);
    }

    @Override
    public int size()
    {
        return items.size();
    }

    @Override
    public boolean isReadOnly()
    {
        // This constant is the single switch that every mutator tests, so add, clear and remove
        // stay blocked while it returns true.
        return true;
    }

    public PreviewContext get(int index)
    {
        return items.get_Item(index);
    }

    @Override
    public boolean removeItem(Object item) {
        return remove((PreviewContext)item);
    }

    @Override
    public void copyToTArray(Object[] array, int index) {
        // A caller passing an Object[] that is not a PreviewContext[] at run time gets a
        // ClassCastException from this cast.
        copyTo((PreviewContext[])array, index);
    }

    @Override
    public boolean containsItem(Object item) {
        return contains((PreviewContext)item);
    }

    @Override
    public void addItem(Object item) {
        add((PreviewContext)item);
    }
}
