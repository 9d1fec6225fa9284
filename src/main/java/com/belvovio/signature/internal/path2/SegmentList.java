/*
 * Contract for an ordered list of stroke segments that grows at either end, copies itself and
 * iterates in both directions.
 */
package com.belvovio.signature.internal.path2;

import java.util.Iterator;

public abstract interface SegmentList {
    public abstract void prependSegment(StrokeItem paramStrokeItem);

    public abstract void appendSegment(StrokeItem paramStrokeItem);

    public abstract SegmentList copy();

    public abstract Iterator<StrokeItem> forwardIterator();

    public abstract Iterator<StrokeItem> reverseIterator();

    public abstract int size();

    public abstract void clear();
}
