/*
 * Wraps an ArraySegment of objects as a PostScript array value. All public constructors funnel
 * into the private segment constructor, and element access, bulk copies and iteration all delegate
 * to that segment. The frozen flag is only stored here; no method in this class checks it before
 * writing.
 */
package com.belvovio.signature.internal.lib.ported.core.internal.postscript;

import com.belvovio.signature.internal.lib.ported.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.CollectionUtils;
import com.belvovio.signature.internal.c.a.i.internal.interpreter.ArraySegment;
import com.belvovio.signature.internal.lib.ported.core.system.collections.Generic.IGenericEnumerable;

import java.util.Iterator;

public class PsArray extends PsFlaggedObject implements Iterable<Object>
{
    public PsArray(Object... items)
    {
        // The segment spans the whole varargs array from offset 0, so calling with no arguments
        // gives an empty array of size 0.
        this(new ArraySegment<Object>(Object.class, items, 0, items.length));
    }

    public PsArray(PsArray otherArray, int index, int length)
    {
        // Builds the new segment from the other array's segment, not from a plain Java array, with
        // the given index and length.
        this(new ArraySegment<Object>(Object.class, otherArray.items, index, length));
    }

    public PsArray(IGenericEnumerable<Object> elements)
    {
        this(CollectionUtils.toArray2(elements));
    }

    public PsArray(int count)
    {
        // Every one of the count slots starts as null, the Java default for a new Object array.
        this(new Object[count]);
    }

    private PsArray(ArraySegment<Object> items)
    {
        this.items = items;
    }

    private ArraySegment<Object> items;

    public final ArraySegment<Object> getItems()
    {
        return items;
    }

    public final void setItems(ArraySegment<Object> value)
    {
        items = value;
    }

    private boolean frozen;

    public final boolean getFrozen()
    {
        return frozen;
    }

    public final void setFrozen(boolean value)
    {
        frozen = value;
    }

    /**
     * Reports the segment length, which can be smaller than the backing array when the segment is
     * a slice.
     */
    public final int size()
    {
        return items.getLength();
    }

    public final Object getItem(int index)
    {
        return items.get(index);
    }

    public final void setItem(int index, Object value)
    {
        items.set(index, value);
    }

    public final <T> T[] toArray(Class<T> elementType)
    {
        return items.toArray(elementType);
    }

    public final void copyFrom(PsArray array, int i, int count)
    {
        // Null is rejected here so the segment never receives a null source; index and count
        // checks are left to the segment.
        if (array == null)
            throw new ArgumentNullException("array");

        items.copyFrom(array.items, i, count);
    }

    public final void copyFromArray(Object[] values, int i, int count)
    {
        if (values == null)
            throw new ArgumentNullException("array");

        items.copyIn(values, i, count);
    }

    @Override
    public final Iterator<Object> iterator()
    {
        // Iteration follows the segment's own enumerator, so it covers only the segment's
        // elements.
        return items.getEnumerator();
    }
}
