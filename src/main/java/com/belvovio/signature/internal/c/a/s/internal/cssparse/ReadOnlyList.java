/*
 * Read-only view over another IGenericList: size, lookup, containment, index search, copying and
 * iteration are passed to the wrapped list, and every mutating method throws
 * NotSupportedException. The view holds the list by reference, so changes made through the
 * original list stay visible here.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;

public class ReadOnlyList<T> implements IGenericList<T>
{
    private Class<T> elementType;

    /**
     * A null list is rejected at once with ArgumentNullException, while clazz is stored without
     * checks.
     */
    public ReadOnlyList(Class<T> clazz, IGenericList<T> list) {
    	if (list == null) {
            throw new ArgumentNullException();
        }
        this.list = list;
    	this.elementType = clazz;
    }

    @Override
    public final int size() {
    	return this.list.size();
    }

    @Override
    public final boolean isReadOnly()
    {
        return true;
    }

    @Override
    public final void addItem(T item)
    {
        throw new NotSupportedException();
    }

    @Override
    public final void clear()
    {
        throw new NotSupportedException();
    }

    @Override
    public final void copyToTArray(T[] array, int arrayIndex)
    {
        // Copies through the wrapped list, so the caller's array receives the same element
        // references that list holds.
        this.list.copyToTArray(array, arrayIndex);
    }

    @Override
    public final boolean containsItem(T item)
    {
        return this.list.containsItem(item);
    }

    /**
     * Returns the wrapped list's own enumerator, so what its remove does depends on that list, not
     * on this view.
     */
    @Override
    public final IGenericEnumerator<T> iterator()
    {
        return this.list.iterator();
    }

    @Override
    public final int indexOfItem(T item)
    {
        return this.list.indexOfItem(item);
    }

    @Override
    public final void insertItem(int index, T item)
    {
        throw new NotSupportedException();
    }

    @Override
    public final boolean removeItem(T item)
    {
        throw new NotSupportedException();
    }

    @Override
    public final void removeAt(int index)
    {
        throw new NotSupportedException();
    }

    @Override
    public final T get_Item(int index)
    {
        // Index checks are left to the wrapped list.
        return this.list.get_Item(index);
    }

    @Override
    public final void set_Item(int index, T item)
    {
        throw new NotSupportedException();
    }

    private final IGenericList<T> list;
}
