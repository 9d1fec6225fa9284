/*
 * Stores stroke segments in a linked list that takes items at either end and can be walked from
 * head to tail or from tail to head.
 */
package com.belvovio.signature.internal.path2;

import java.util.Iterator;
import java.util.LinkedList;

public class PathSegments
        implements SegmentList {
    private LinkedList<StrokeItem> segments;

    public PathSegments() {
        segments = new LinkedList<StrokeItem>();
    }

    public void prependSegment(StrokeItem segment) {
        segments.addFirst(segment);
    }

    public void appendSegment(StrokeItem segment) {
        segments.addLast(segment);
    }

    /**
     * A deep copy: every item and its coordinate array are duplicated, so changing an item in the
     * copy leaves this list unchanged.
     */
    public SegmentList copy() {
        PathSegments list = new PathSegments();
        for (StrokeItem item : segments) {
            list.segments.add(new StrokeItem(item));
        }
        return list;
    }

    public Iterator<StrokeItem> forwardIterator() {
        return segments.listIterator();
    }

    public Iterator<StrokeItem> reverseIterator() {
        return segments.descendingIterator();
    }

    public int size() {
        return segments.size();
    }

    public void clear() {
        segments.clear();
    }
}
