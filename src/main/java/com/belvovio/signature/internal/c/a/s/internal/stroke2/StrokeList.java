/*
 * Backs PathSegments with a LinkedList, so adding at either end is constant time.
 */
package com.belvovio.signature.internal.c.a.s.internal.stroke2;

import java.util.Iterator;
import java.util.LinkedList;

public class StrokeList implements PathSegments
{
    private LinkedList<StrokeItem> segments = new LinkedList<StrokeItem>();

    @Override
    public void prepend(StrokeItem item)
    {
        segments.addFirst(item);
    }

    @Override
    public void append(StrokeItem item)
    {
        segments.addLast(item);
    }

    /**
     * A deep copy: each item is duplicated through the StrokeItem copy constructor.
     */
    @Override
    public PathSegments copy()
    {
        final StrokeList result = new StrokeList();
        for(StrokeItem item : segments)
        {
            result.segments.add(new StrokeItem(item));
        }
        return result;
    }

    @Override
    public Iterator<StrokeItem> iterator()
    {
        // The list iterator supports remove, which emitLeft relies on to empty the list while
        // drawing.
        return segments.listIterator();
    }

    @Override
    public Iterator<StrokeItem> descendingIterator()
    {
        // Also supports remove, which emitRight uses while drawing from the end.
        return segments.descendingIterator();
    }

    @Override
    public int size()
    {
        return segments.size();
    }
}
