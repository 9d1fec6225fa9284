/*
 * Records one figure of a path as a start point plus an ordered list of segments, and replays it
 * into a GraphicsPath2 when flattened. Segments are only appended, each through addSegment, and
 * flatten walks them in insertion order, feeding each one the point where the previous one ended,
 * so the order of the add calls is the drawing order. The scale, ratio, spacing, fill and
 * visibility settings are fixed at construction and are carried into copies by duplicate.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.common.port.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.common.port.runtime.ms.System.IDisposable;

import java.util.Iterator;

final class FigurePath implements IGenericCloneable {
    private final List<GeometryBase2> segments;
    /**
     * The point flattening begins from; moveTo and appendStartPoint write into it in place rather
     * than adding a segment.
     */
    private PathPoint startPoint;
    private final double scale;
    private final double ratio;
    private final int spacing;
    private final boolean hasFill;
    private final boolean isVisible;
    /**
     * Set only by close and carried over by copy; flatten does not read it, so closing adds no
     * segment.
     */
    private boolean closed;

    public FigurePath(double scale, double ratio, int spacing, boolean hasFill, boolean isVisible) {
        startPoint = new PathPoint();
        this.scale = scale;
        this.ratio = ratio;
        this.spacing = spacing;
        this.hasFill = hasFill;
        this.isVisible = isVisible;
        segments = new List<GeometryBase2>();
        startPoint = new PathPoint();
    }

    public final boolean isClosed() {
        return closed;
    }

    public final boolean isEmpty() {
        return 0 == segments.size();
    }

    /**
     * Replaces the start point rather than adding one, so calling it after segments exist moves
     * where all of them begin during flatten.
     */
    public final void appendStartPoint(PathPoint point) {
        point.copyTo(startPoint);
    }

    public final void addCurve(double dx, double dy, double b, double p2) {
        // The transform receives dy before dx, the reverse of this method's parameter order.
        addSegment(new AngleRotationTransform(dy, dx, b, p2));
    }

    final GraphicsPath2 flatten() {
        GraphicsPath2 path = new GraphicsPath2(0);
        // Working on copies leaves startPoint untouched, so repeated flatten calls start from the
        // same point.
        PathPoint current = startPoint.copy();
        Iterator iterator = segments.iterator();
        try {
            while (iterator.hasNext()) {
                // each segment draws from the current point and reports where it ends
                ((GeometryBase2) iterator.next()).transform(path, current.copy()).copyTo(current);
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable; copy uses the same
            // guard.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return path;
    }

    public final FigurePath copy() {
        // duplicate supplies the settings and start point, and copy then adds the closed flag and
        // the result of copy on each segment.
        FigurePath copy = duplicate();
        copy.closed = closed;
        Iterator iterator = segments.iterator();
        try {
            while (iterator.hasNext()) {
                GeometryBase2 segment = (GeometryBase2) iterator.next();
                copy.segments.addItem(segment.copy());
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return copy;
    }

    public final void addCubicCurve(PathPoint a, PathPoint b, PathPoint p2) {
        // Each point passes through copy before it is stored, in the order a, b, p2.
        addSegment(new CoordinateTriple(a.copy(), b.copy(), p2.copy()));
    }

    public final void close() {
        closed = true;
    }

    public final void addLine(double x, double y) {
        addSegment(new PointPathGeometry(x, y));
    }

    public final void moveTo(double x, double y) {
        appendStartPoint(new PathPoint(x, y));
    }

    public final FigurePath duplicate() {
        // The result has the same settings and start point but no segments, and closed is false.
        FigurePath copy = new FigurePath(scale, ratio, spacing, hasFill, isVisible);
        startPoint.copyTo(copy.startPoint);
        return copy;
    }

    public final void addQuadCurve(PathPoint a, PathPoint b) {
        addSegment(new QuadraticCurveSegment(a.copy(), b.copy()));
    }

    private void addSegment(GeometryBase2 segment) {
        segments.addItem(segment);
    }

    @Override
    public Object cloneT() {
        return this.copy();
    }
}
