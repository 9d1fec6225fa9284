package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Recognizable continuous form from the collection of (polygon) points.
 */
@SerializableAttribute
public class PathFigure extends RenderSink {
    /**
     * Indicates whether this shape is closed or not.
     *
     * @return The closed flag value.
     */
    private boolean closed;

    /**
     * Used by StyledPath.isClosed when this figure is the last child.
     */
    public boolean getClosed() {
        return this.closed;
    }

    public void setClosed(boolean value) {
        this.closed = value;
    }

    /**
     * Accepts the specified visitor.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(ElementVisitor visitor) {
        // A figure with no children emits no visit or end calls at all.
        if (isVisible() && childCount() > 0) {
            visitor.visitFigure(this);
            super.accept(visitor);
            visitor.endFigure(this);
        }
    }

    /**
     * Creates path from the given points.
     *
     * @param points The points are what the figure will pass through.
     * @param closed The flag that indicates if the figure is closed or opened.
     */
    public static PathFigure fromPoints(FloatPoint[] points, boolean closed) {
        final PathFigure result = new PathFigure();
        result.closed = closed;
        // PolyLineSegment copies each point, so the caller's array is not shared.
        result.addPolyline(points);
        return result;
    }

    /**
     * Creates path from the given bounding box.
     *
     * @param corner1 The first bound corner.
     * @param corner2 The second bound corner.
     */
    public static PathFigure fromCorners(FloatPoint corner1, FloatPoint corner2) {
        // Produces a single open two-point line between the corners, not a rectangle.
        final PathFigure result = new PathFigure();
        result.addLine(corner1, corner2);
        return result;
    }

    /**
     * Creates path from the given rectangle.
     *
     * @param rect The rectangular shape coords.
     */
    public static PathFigure fromRect(RectangleF2 rect) {
        final PathFigure result = new PathFigure();
        // The four corners make up the polyline, and the closing edge comes from the closed flag.
        result.closed = true;
        result.addRect(rect);
        return result;
    }

    /**
     * Creates open path from the given array of points and given curve order.
     *
     * @param curveControlPoints The a collection of points required to build cubic curve.
     *                           Points that lies on the axis represent ends of segment,
     *                           points that lies on base represent halfway point.
     */
    public static PathFigure fromOpenPoints(FloatPoint[] curveControlPoints) {
        final PathFigure result = new PathFigure();
        result.closed = false;
        result.addCubicCurves(curveControlPoints);
        return result;
    }

    /**
     * Adds poly-spline to the figure.
     *
     * @param points The collection of nodes on the line.
     */
    public void addPolyline(FloatPoint[] points) {
        addChild(new PolyLineSegment(points));
    }

    /**
     * Adds the line to the shape.
     *
     * @param point1 the starting point.
     * @param point2 the ending point.
     */
    public void addLine(FloatPoint point1, FloatPoint point2) {
        final PolyLineSegment line = new PolyLineSegment();
        final List<FloatPoint> nodes = line.getPoints();
        nodes.addItem(point1.copy());
        nodes.addItem(point2.copy());
        addChild(line);
    }

    /**
     * Adds the rectangle to the figure.
     *
     * @param rect the rectangular bounds.
     */
    public void addRect(RectangleF2 rect) {
        final PolyLineSegment line = new PolyLineSegment();
        final List<FloatPoint> nodes = line.getPoints();
        nodes.addItem(new FloatPoint(rect.getLeft(), rect.getTop()));
        nodes.addItem(new FloatPoint(rect.getRight(), rect.getTop()));
        nodes.addItem(new FloatPoint(rect.getRight(), rect.getBottom()));
        nodes.addItem(new FloatPoint(rect.getLeft(), rect.getBottom()));
        addChild(line);
    }

    /**
     * Adds Bezier curve to the shape.
     * This should be points array starting with first segment start point followed
     * with a set of two control points and end point for each consequent segment.
     *
     * @param curveControlPoints The a collection of points required to build cubic curve.
     *                           Points that lies on the axis represent ends of segment,
     *                           points that lies on base represent halfway point.
     */
    public void addCubicCurves(FloatPoint[] curveControlPoints) {
        final int length = curveControlPoints.length;
        // Segments share end points, so the index steps by 3 and reads 4 points. For example, 7
        // points give segments 0..3 and 3..6. With 8 points the last one is ignored, and fewer
        // than 4 points add nothing.
        for (int i = 0; i < length - 3; i += 3) {
            addChild(new BezierData(
                    curveControlPoints[i],
                    curveControlPoints[i + 1],
                    curveControlPoints[i + 2],
                    curveControlPoints[i + 3]));
        }
    }

    /**
     * Adds sequence of arc segments to the figure.
     *
     * @param arcSegment The arc segments.
     */
    public void addSegments(ArcSegment arcSegment) {
        for (BezierPoints curve : arcSegment.getPoints()) {
            addChild(new BezierData(curve));
        }
    }

    /**
     * Applies the specified transformation matrix to all points utilized by the shape.
     *
     * @param transform The transformation matrix.
     */
    public void applyTransform(Matrix2 transform) {
        // Every child must implement Transformable.
        final int count = childCount();
        for (int i = 0; i < count; i++) {
            ((Transformable)getChild(i)).applyTransform(transform);
        }
    }

    /**
     * Creates new {@link PathFigure} instance containing the points equal to points
     * of the current one.
     *
     * @return The created shape.
     */
    public PathFigure copy() {
        final PathFigure result = new PathFigure();
        result.closed = this.closed;

        final int count = childCount();
        for (int i = 0; i < count; i++) {
            // Every child must implement Duplicable. Each child's copy method decides how deep the
            // copy goes.
            result.addChild(((Duplicable)getChild(i)).copy());
        }

        return result;
    }

    /**
     * Simplifies the shape. Recalculates item arrangement and compressses the path.
     * Shape curve shouldn't be deformed in the resulting shape.
     *
     * @param digits The number of digits after the period used to calculate the points.
     * @return {@code true} if simplification succeeds.
     */
    public boolean simplify(int digits) {
        // Check whether all shape items are strokes.
        boolean isPath = false;
        // With no children isPath stays false, so an empty figure returns false unchanged.
        final int count = childCount();
        for (int i = 0; i < count; i++) {
            if (TypeHelper.is(getChild(i), PolyLineSegment.class)) {
                isPath = true;
                continue;
            }

            // One child of another type aborts the whole simplification and leaves the figure
            // untouched.
            isPath = false;
            break;
        }

        if (!isPath) {
            // There're curves and other forms in the shape.
            // They cannot be removed from final shape directly.
            return false;
        }

        // Create new simplified path.
        final List<FloatPoint> nodes = new List<FloatPoint>();
        // The first point is always kept, because nodes is empty then, so this start value is
        // never compared.
        FloatPoint previous = FloatPoint.Empty.copy();
        for (int i = 0; i < count; i++) {
            final PolyLineSegment next = TypeHelper.as(getChild(i), PolyLineSegment.class);
            final Iterator iterator = next.getPoints().iterator();
            try {
                while (iterator.hasNext()) {
                    final FloatPoint point = (FloatPoint) iterator.next();
                    // Eliminate sequence redundant nodes.
                    if (!nodes.isEmpty()) {
                        // Points are compared with the last kept point, not the immediately
                        // preceding one. For example, with digits 2, a step of 0.004 rounds to 0
                        // and is dropped. Several such small steps are dropped until their sum
                        // rounds to nonzero.
                        final float x = (float)MathUtils.roundTo(point.getX() - previous.getX(), digits);
                        final float y = (float)MathUtils.roundTo(point.getY() - previous.getY(), digits);
                        if (SingleHelper.isEqual(x, 0) &&
                            SingleHelper.isEqual(y, 0)) {
                            continue;
                        }
                    }

                    nodes.addItem(point.copy());
                    point.copyTo(previous);
                }
            } finally {
                // Only iterators that implement IDisposable are disposed.
                if (TypeHelper.canCast(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // Replace shape items with the simplified path
        // containing the same points collection.
        clearChildren();
        addChild(new PolyLineSegment(nodes));

        return true;
    }

}
