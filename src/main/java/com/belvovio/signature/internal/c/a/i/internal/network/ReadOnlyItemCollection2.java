/*
 * Collection of ShapeState items backed by a List. It offers typed add, contains, copyTo, remove
 * and get methods, and Object-typed IGenericCollection bridges that cast and forward to them.
 * Because isReadOnly always returns true, add, clear and remove, and addItem and removeItem
 * through them, throw NotSupportedException before touching the list. Reads pass straight to the
 * backing list.
 */
package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.List;

public class ReadOnlyItemCollection2 implements IGenericCollection, IGenericEnumerable<ShapeState>
{
    /**
     * Starts empty and is changed only through the guarded mutators, so reads see the list as it
     * was constructed.
     */
    private List<ShapeState> items = new List<ShapeState>();

    public ReadOnlyItemCollection2()
    {
    }

    public void add(ShapeState item)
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

    public boolean contains(ShapeState item)
    {
        return items.containsItem(item);
    }

    /**
     * Copying starts at array[index]; bounds checks are left to List.copyToTArray.
     */
    public void copyTo(ShapeState[] array, int index)
    {
        items.copyToTArray(array, index);
    }

    @Override
    public IGenericEnumerator<ShapeState> iterator()
    {
        return items.iterator();
    }

    public boolean remove(ShapeState item)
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
        return true;
    }

    public ShapeState get(int index)
    {
        return items.get_Item(index);
    }

  @Override
  public boolean removeItem(Object item) {
    return remove((ShapeState)item);
  }

  @Override
  public void copyToTArray(Object[] array, int index) {
    // The cast to ShapeState[] throws ClassCastException if the caller passes an array of another
    // runtime type, such as a plain Object[].
    copyTo((ShapeState[])array, index);
  }

  @Override
  public boolean containsItem(Object item) {
    return contains((ShapeState)item);
  }

  @Override
  public void addItem(Object item) {
    add((ShapeState)item);
  }
}
