package com.belvovio.signature.internal.c.a.a.g.gh;

import com.belvovio.signature.internal.imaging.codec.collections.AbstractList;

/**
 Contains the segments of a path.
 
 @see Path2
 */
public class SegmentList extends AbstractList {

    /**
     Adds a segment to the path.
     
     @param segment The path segment.
     */
    public final void add(PathSegment segment) {
        getInnerList().addItem(segment);
    }

    public final PathSegment getSegment(int index) {
        // The cast throws ClassCastException if anything other than a PathSegment reached the
        // inner list. add accepts only PathSegment.
        return (PathSegment) getInnerList().get_Item(index);
    }

    @Override
    public Object get_Item(int index) {
        return getSegment(index);
    }
}
