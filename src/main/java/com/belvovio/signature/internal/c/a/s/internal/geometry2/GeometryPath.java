/*
 * Turns the points and point types of a GraphicsPath2 into a list of line and cubic Bezier
 * segments with a running total length, so callers can find a point or a subpath at a fraction of
 * that length. The constructor builds the list and length once. copy and scale build new instances
 * through the private constructor. getPointAt and subpath both use findSegment to map a fraction
 * onto one segment and a relative position inside it.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class GeometryPath implements IGenericCloneable {

    public final double getLength() {
        return length;
    }

    /**
     * Sum of the segment lengths; when two Bezier segments merge, the older one's length is
     * removed before the merged one is added.
     */
    private double length;

    /**
     * Point 0 only seeds the start point, and each later index ends a segment begun at the
     * previous end point. Fewer than two types throws ArgumentException, so a built path always
     * has at least one segment.
     */
    public GeometryPath(GraphicsPath2 canvas) {
        segments = new List<CurveBase>();
        PointF2[] points = canvas.getPoints();
        int[] types = canvas.getPointTypes();
        if (types.length > 1) {
            PathPoint last = toPoint(points[0].copy()).copy();
            CurveBase current = null;
            for (int i = 1; i < types.length; i++) {
                // When both low bits of the type are set, points i to i+2 form a cubic Bezier and
                // i skips past them. If the cast of the previous segment yields a BezierCurvePath,
                // that segment is taken out and merged with the new one, so consecutive Bezier
                // points become one segment.
                if ((types[i] & 3) == 3) {
                    BezierCurvePath bridge = com.belvovio.signature.internal.util2.TypeHelper.cast(current, BezierCurvePath.class);
                    current = new BezierCurvePath(last.copy(), toPoint(points[i].copy()).copy(), toPoint(points[i + 1].copy()).copy(), toPoint(points[i + 2].copy()).copy());
                    i += 2;
                    if (bridge != null) {
                        segments.removeItem(bridge);
                        length -= bridge.getLength();
                        current = bridge.merge((BezierCurvePath) current);
                    }
                } else current = new LinePath(last.copy(), toPoint(points[i].copy()).copy());
                segments.addItem(current);
                length += current.getLength();
                // Carries this segment's end point, which is the last Bezier point after the skip,
                // over as the start of the next segment.
                if (i < types.length)
                    toPoint(points[i].copy()).copyTo(last);
            }
            segments.trimExcess();
        } else throw new ArgumentException("Path is empty", "path");
    }

    public final GeometryPath copy() {
        List<CurveBase> segmentsCopy = new List<CurveBase>(segments.size());
        {
            Iterator<CurveBase> tempVar = segments.iterator();
            try {
                while (tempVar.hasNext()) {
                    CurveBase segment = tempVar.next();
                    segmentsCopy.addItem(segment.copy());
                }
            } finally {
                if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(tempVar, IDisposable.class))
                    ((IDisposable) tempVar).dispose();
            }
        }
        return new GeometryPath(length, segmentsCopy);
    }

    /**
     * A factor of 0 returns this same instance, not a copy; otherwise the total is summed anew
     * from the scaled segments.
     */
    public final GeometryPath scale(double factor) {
        if (factor == 0)
            return this;
        List<CurveBase> scaled = new List<CurveBase>(segments.size());
        double distance = 0;
        {
            Iterator<CurveBase> tempVar = segments.iterator();
            try {
                while (tempVar.hasNext()) {
                    CurveBase segment = tempVar.next();
                    CurveBase path = segment.scale(factor);
                    scaled.addItem(path);
                    distance += path.getLength();
                }
            } finally {
                if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(tempVar, IDisposable.class))
                    ((IDisposable) tempVar).dispose();
            }
        }
        return new GeometryPath(distance, scaled);
    }

    /**
     * offset is a fraction of the total length: with a length of 40, 0.5 asks for the point 20
     * along. Offsets above 1 land on the last segment with a relative position above 1.
     */
    public final PathPoint getPointAt(double offset) {
        if (offset < 0)
            throw new ArgumentException("Offset can not be less than zero", "offset");
        double z = this.length * offset;
        double pos = 0;
        double[] position = new double[]{pos};
        CurveBase target = findSegment(z, position);
        return target.getPointAt(position[0]);
    }

    /**
     * The length parameter hides the field, so this.length is needed to turn offset into a
     * distance; length and skipFirst go unchanged to the chosen segment.
     */
    public final Vector2D subpath(double offset, double length, boolean skipFirst) {
        if (offset < 0)
            throw new ArgumentException("Offset can not be less than zero", "offset");
        if (length < 0)
            throw new ArgumentException("Length can not be less than zero", "length");
        double z = this.length * offset;
        double pos = 0;
        double[] position = new double[]{pos};
        CurveBase target = findSegment(z, position);
        return target.subpath(position[0], length, skipFirst);
    }

    // Finds the segment reaching distance z; position[0] receives the relative offset inside it
    private CurveBase findSegment(double z, double[] position) {
        CurveBase target = null;
        double nextLength = 0;
        // Stops at the first segment whose cumulative end reaches z, so a z exactly on a boundary
        // picks the earlier segment; past the end, the last segment is used.
        for (int i = 0; i < segments.size(); i++) {
            nextLength += segments.get_Item(i).getLength();
            if (z <= nextLength) {
                target = segments.get_Item(i);
                break;
            }
        }
        if (target == null)
            target = segments.get_Item(segments.size() - 1);
        // With lengths 10 and 30 and z = 20, the second segment is chosen, nextLength is 40 and
        // position is (30 - 20) / 30 = 0.333. A zero-length segment gives 0 instead of dividing by
        // zero.
        position[0] = target.getLength() != 0 ? (target.getLength() - (nextLength - z)) / target.getLength() : 0;
        return target;
    }


    private List<CurveBase> segments;

    private GeometryPath(double length, List<CurveBase> segments) {
        this.length = length;
        this.segments = segments;
    }

    private PathPoint toPoint(PointF2 point) {
        return new PathPoint(point.getX(), point.getY());
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
