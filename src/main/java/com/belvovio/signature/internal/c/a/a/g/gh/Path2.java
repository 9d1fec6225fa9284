package com.belvovio.signature.internal.c.a.a.g.gh;

/**
 Represents a path built with the vector drawing operators.
 */
public class Path2 {
    /**
     Initializes a new instance of the {@link Path2} class.
     */
    public Path2() {
        setSegments(new SegmentList());
    }

    /**
     The segments in the path.
     */
    private SegmentList segments;

    /**
     The segments in the path.
     */
    public final SegmentList getSegments() {
        return segments;
    }

    /**
     * This setter is package-private. The constructor always installs a fresh, empty list, so
     * getSegments is non-null after construction.
     */
    final void setSegments(SegmentList value) {
        segments = value;
    }
}
