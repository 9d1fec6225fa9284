/*
 * Holds the ordered segments of one encoding. getSegments returns the live list, so callers such
 * as buildSymbol insert into it directly.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import java.util.ArrayList;
import java.util.List;

class SegmentList {
    //list of segments
    private List<QrSegment> segments;

    public List<QrSegment> getSegments() {
        return this.segments;
    }

    private void setSegments(List<QrSegment> val) {
        segments = val;
    }

    public SegmentList() {
        segments = new ArrayList<>();
    }

    /**
     * Each segment is copied with the QrSegment copy constructor into a new list.
     */
    public SegmentList(SegmentList other) {
        this();
        for (int i = 0; i < other.getSegments().size(); i++) {
            QrSegment segment = new QrSegment(other.getSegments().get(i));
            segments.add(segment);
        }
    }
}
