/*
 * An ordered run of StrokeItems that can grow at either end, be walked in both directions, and be
 * deep-copied.
 */
package com.belvovio.signature.internal.c.a.s.internal.stroke2;

import java.util.Iterator;

public interface PathSegments
{
    void prepend(StrokeItem item);

    void append(StrokeItem item);

    PathSegments copy();

    Iterator<StrokeItem> iterator();

    Iterator<StrokeItem> descendingIterator();

    int size();
}
