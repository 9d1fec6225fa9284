/*
 * Replays geometry into a PathSink from two kinds of source. One is segment lists, whose segments
 * replay themselves; the other is java.awt shapes or path iterators, whose segments are decoded
 * from PathIterator codes. Each walk that reaches its loop ends with one finish call, which lets a
 * chain of sinks act once all segments have been delivered.
 */
package com.belvovio.signature.internal.drawing.shapes;

import com.belvovio.signature.internal.c.a.s.internal.outlines.PathSegment;
import com.belvovio.signature.internal.c.a.s.internal.outlines.SegmentPath;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Iterator;

public class PathWalker {
    /**
     * Replays the segments in the list's forward order.
     */
    public static void walkSource(SegmentPath path, PathSink sink) {
        walk(path.iterator(), sink);
    }

    /**
     * Replays the same list from its last segment to its first, using the descending iterator.
     */
    public static void walkOutlines(SegmentPath path, PathSink sink) {
        walk(path.descendingIterator(), sink);
    }

    private static void walk(Iterator<PathSegment> iterator, PathSink sink) {
        while (iterator.hasNext()) {
            PathSegment segment = iterator.next();
            segment.replayTo(sink);
        }
        // Called even when the iterator yields nothing, so a sink still gets finish after an empty
        // walk.
        sink.finish();
    }

    public static void walkShape(Shape path, PathSink sink) {
        // A null shape returns before any sink call, including finish.
        if (path == null) {
            return;
        }
        PathIterator iterator = path.getPathIterator(null);
        walkPath(iterator, sink);
    }

    public static void walkPath(PathIterator iterator, PathSink sink) {
        // Six floats fit the largest segment, a cubic with two control points and an end point;
        // shorter segments use only the leading entries.
        float coords[] = new float[6];
        while (!iterator.isDone()) {
            int segmentType = iterator.currentSegment(coords);
            // Segment codes other than the five handled here are skipped without any sink call.
            switch (segmentType) {
                case PathIterator.SEG_MOVETO:
                    sink.moveTo(coords[0], coords[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    sink.lineTo3(coords[0], coords[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    sink.quadTo3(coords[0], coords[1], coords[2], coords[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    sink.curveTo3(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                    break;
                case PathIterator.SEG_CLOSE:
                    sink.closePath3();
                    break;
            }
            iterator.next();
        }
        sink.finish();
    }
}
