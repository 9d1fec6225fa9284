/*
 * Builds a vector path as an ordered list of segment objects kept in one list. Each append method
 * adds exactly one segment at the end, so the order of calls is the order of the path. fromPoints
 * drives those methods from parallel arrays of points and flag bytes. copyOf and appendPath add
 * the results of copy() on another path's segments, and transform changes every segment of this
 * path in place.
 */
package com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel;

import com.belvovio.signature.internal.external.vendor.imaging.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.segments.ClosePathSegment;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.segments.CurveSegment;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.segments.LineSegment2;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.segments.MoveSegment;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.segments.PathSegment;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.segments.PolySegment;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.segments.QuadSegment;
import com.belvovio.signature.internal.external.vendor.imaging.system.IDisposable;
import com.belvovio.signature.internal.external.vendor.imaging.system.collections.Generic.List;

import java.util.Iterator;

public class CdrPath {

    /**
     * Segments in insertion order; getSegments hands out this same list, so anything a caller adds
     * or removes through it changes the path.
     */
    private final List<PathSegment> segments = new List<PathSegment>();

    public final List<PathSegment> getSegments() {
        return segments;
    }

    // Bit 8 closes the figure; bits 0x40 and 0x80 select move, line, curve end or curve control point.
    public static CdrPath fromPoints(PointD[] points, byte[] types) {
        CdrPath result = new CdrPath();
        // Holds control points (flags with both 0x40 and 0x80 set) until the next curve end uses
        // them. Example: flags 0x00, 0xC0, 0xC0, 0x80 on points A, B, C, D give moveTo(A) then
        // curveTo(B, C, D).
        List<PointD> l = new List<PointD>();

        // types is read with the same index, so it must be at least as long as points or an
        // ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < points.length; i++) {
            boolean newSubpath = (types[i] & 0xff & 8) != 0;
            if ((types[i] & 0xff & 64) == 0 && (types[i] & 0xff & 128) == 0) {
                // For a move, bit 8 closes the figure before the new start point; for line and
                // curve ends the close is added after the segment.
                if (newSubpath) {
                    result.closePath();
                }

                // Control points that no curve end used are dropped here.
                l.clear();
                result.moveTo(points[i]);
            } else if ((types[i] & 0xff & 64) != 0 && (types[i] & 0xff & 128) == 0) {
                l.clear();
                result.lineTo(points[i]);

                if (newSubpath) {
                    result.closePath();
                }
            } else if ((types[i] & 0xff & 64) == 0 && (types[i] & 0xff & 128) != 0) {
                // A curve end with fewer than two buffered control points becomes a straight line;
                // with more than two, only the first two are used.
                if (l.size() >= 2) {
                    result.curveTo(l.get_Item(0), l.get_Item(1), points[i]);
                } else {
                    result.lineTo(points[i]);
                }

                if (newSubpath) {
                    result.closePath();
                }

                l.clear();
            } else if ((types[i] & 0xff & 64) != 0 && (types[i] & 0xff & 128) != 0) {
                // This is the only case that adds no segment.
                l.addItem(points[i]);
            }
        }

        return result;
    }

    /**
     * Needs a non-null path; the new path gets the results of copy() on each source segment, in
     * the same order.
     */
    public static CdrPath copyOf(CdrPath path) {
        CdrPath result = new CdrPath();
        Iterator iterator = path.segments.iterator();
        try {
            while (iterator.hasNext()) {
                PathSegment s = (PathSegment) iterator.next();

                s = s.copy();
                result.segments.addItem(s);
            }
        }
        finally {
            // Runs even when copy() throws, and disposes the iterator only when it implements
            // IDisposable; appendPath and transform use the same pattern.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return result;
    }

    public final void moveTo(PointD point) {
        MoveSegment s = new MoveSegment();
        s.setFirstPoint(point);
        segments.addItem(s);
    }

    public final void lineTo(PointD endPoint) {
        LineSegment2 s = new LineSegment2();
        s.setFirstPoint(endPoint);
        segments.addItem(s);
    }

    public final void closePath() {
        segments.addItem(new ClosePathSegment());
    }

    public final void curveTo(PointD p2, PointD p3, PointD p4) {
        CurveSegment s = new CurveSegment();
        s.setFirstPoint(p2);
        s.setSecondPoint(p3);
        s.setThirdPoint(p4);
        segments.addItem(s);
    }

    public final void quadTo(PointD p2, PointD p3) {
        QuadSegment s = new QuadSegment();
        s.setFirstPoint(p2);
        s.setSecondPoint(p3);
        segments.addItem(s);
    }

    /**
     * points and segmentType are stored as given on one PolySegment, with no check of length or
     * value.
     */
    public final void addCustomSegment(PointD[] points, int segmentType) {
        PolySegment s = new PolySegment();
        s.setSegmentType(segmentType);
        s.setPoints(points);
        segments.addItem(s);
    }

    public final void appendPath(CdrPath path) {
        Iterator iterator = path.segments.iterator();
        try {
            while (iterator.hasNext()) {
                PathSegment segment = (PathSegment) iterator.next();
                segments.addItem(segment.copy());
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Calls transform on each existing segment, changing this path's segment objects in place
     * rather than building new ones.
     */
    public final void transform(Matrix2 m) {
        Iterator iterator = this.segments.iterator();
        try {
            while (iterator.hasNext()) {
                PathSegment s = (PathSegment) iterator.next();

                s.transform(m);
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
