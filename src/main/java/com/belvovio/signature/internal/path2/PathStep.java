/*
 * Pairs the two segment lists of one contour: the forward list, and the reverse list that
 * PathBuilder writes tail first. copy duplicates both through SegmentList.copy, so the lists of
 * the copy are separate objects from these.
 */
package com.belvovio.signature.internal.path2;

public class PathStep {
    private SegmentList forward = new PathSegments();
    private SegmentList reverse = new PathSegments();

    public PathStep copy() {
        PathStep copy = new PathStep();
        copy.forward = forward.copy();
        copy.reverse = reverse.copy();
        return copy;
    }

    public SegmentList getForward() {
        return forward;
    }

    public SegmentList getReverse() {
        return reverse;
    }

    public void prependForward(StrokeItem item) {
        forward.prependSegment(item);
    }

    public void appendForward(StrokeItem item) {
        forward.appendSegment(item);
    }

    public void prependReverse(StrokeItem item) {
        reverse.prependSegment(item);
    }

    public void appendReverse(StrokeItem item) {
        reverse.appendSegment(item);
    }
}
