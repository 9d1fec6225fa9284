package com.belvovio.signature.internal.c.a.a.g.warp;

import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;
import com.belvovio.signature.internal.c.a.a.g.margin.SegmentData;
import com.belvovio.signature.internal.c.a.a.g.margin.SegmentInfo;

import java.util.List;

public interface PathAlignment {

    boolean isComposite();

    List<PathAlignment> getSegments();

    boolean isSymmetric();

    // Offsets of both sides of the path for a segment running in the given direction.
    MarginRect getOffsets(float deltaX, float deltaY);

    MarginRect getReversedOffsets(float deltaX, float deltaY);

    /**
     * Reads six floats from offset: previous point, middle point and next point.
     */
    SegmentInfo offsetSegment(float[] points, int offset);

    /**
     * Reads eight floats from offset: start, first control, second control and end point.
     */
    SegmentData offsetCurve(float[] points, int offset);
}
