/*
 * Enumerator that never yields an item: hasNext is false, next returns null, reset does nothing
 * and remove throws. The list passed to the constructor is ignored.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.collections4.IEnumerator2;

public class EmptyIterator implements IEnumerator2
{
    public EmptyIterator(EmptyNodeList emptyList)
    {
    }

    @Override
    public final boolean hasNext()
    {
        return false;
    }

    @Override
    public final void reset()
    {
    }

    @Override
    public final Object next()
    {
        return null;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
