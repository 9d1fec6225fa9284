/*
 * Pairs a Header with an array of Rectangle2 items and can fold the items' bounds into a single
 * DataPoint2 summary. Equality requires equal headers via ObjectUtils.areEqual and items arrays
 * that DocumentUtils.arraysEqual accepts.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.compat.port.runtime.internal.drawing8.DataPoint2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.SystemArray;

public class SegmentList extends EmfBrush
{
    private Header header;

    public final Header getHeader()
    {
        return header;
    }

    public final void setHeader(Header value)
    {
        header = value;
    }

    private Rectangle2[] items;

    public final Rectangle2[] getItems()
    {
        return items;
    }

    public final void setItems(Rectangle2[] value)
    {
        items = value;
    }

    public final DataPoint2 buildSummary()
    {
        // Builds a fresh DataPoint2 on each call and adds each rectangle's bounds values in array
        // order. A null items array returns the point as it is after clear(), with nothing added.
        // Each element is dereferenced, so elements must not be null.
        DataPoint2 dataPoint = new DataPoint2();

        dataPoint.clear();
        if (getItems() != null)
        {
            for (Rectangle2 rectangle : getItems())
            {
                dataPoint.add(rectangle.toBounds().getValues());
            }
        }

        return dataPoint;
    }

    protected final boolean sameAs(SegmentList other)
    {
        if (!(ObjectUtils.areEqual(header, other.header)))
        {
            return false;
        }
        return DocumentUtils.arraysEqual(items, other.items);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
        {
            return false;
        }
        return sameAs(((SegmentList)obj));
    }

    @Override
    public int hashCode()
    {
        // Operator precedence makes this (headerHash * 397) ^ itemsHash, with 0 used for a null
        // header or a null array. A non-null array is boxed through SystemArray before its
        // hashCode is taken.
        return ((header != null) ? header.hashCode() : 0) * 397 ^ ((items != null) ? SystemArray.box((Object)items).hashCode() : 0);
    }
}
