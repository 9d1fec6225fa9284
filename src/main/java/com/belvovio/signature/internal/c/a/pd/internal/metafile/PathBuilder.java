/*
 * Static helpers that turn point lists and rectangles into ApsPath objects built from PathFigure
 * children holding polylines, elliptic arcs and Bezier segments. Each factory method creates a new
 * ApsPath, attaches one PathFigure (one per point array in createPaths), then appends segments in
 * the order the outline is traced. createBezierCurve turns a point list into cubic Bezier points,
 * three per span plus the first point, calling computeBezierSegment for each span.
 * createSegmentedPath splits points into runs by per-point type codes and hands each run to
 * addSegment, which adds lines for code 1 and Beziers for code 3. No state is kept between calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.ArcFactory;
import com.belvovio.signature.internal.foundation.rendering.EllipticArc;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.types.TypeResolver;

/**
 * Has no fields; every member is static.
 */
public class PathBuilder {
    ///#region Factory Methods

    /**
     * Creates polygon path
     */
    public static ApsPath createPath(FloatPoint[] points, boolean isClosed) {
        ApsPath apsPath = new ApsPath();
        apsPath.addChild(PathFigure.createFigure(points, isClosed));
        return apsPath;
    }

    /**
     * Creates polygon path
     */
    public static ApsPath createPaths(FloatPoint[][] points, boolean isClosed){
        ApsPath apsPath = new ApsPath();
        // Each inner array becomes its own figure with the same closed flag; an empty outer array
        // gives a path with no children.
        for (FloatPoint[] pnt : points) {
            apsPath.addChild(PathFigure.createFigure(pnt, isClosed));
        }

        return apsPath;
    }

    /**
     * Creates polygon path
     */
    public static ApsPath createPath(FloatPoint[] points) {
        ApsPath apsPath = new ApsPath();
        apsPath.addChild(PathFigure.createFigure(points));
        return apsPath;
    }

    /**
     * Creates an arc between two points
     */
    public static ApsPath createConnector(Rectangle2 rect, FloatPoint start, FloatPoint end) {
        ApsPath apsPath = new ApsPath();

        PathFigure figure = new PathFigure();
        // The figure is attached before its segments are added; later addSegment calls still reach
        // it through the same reference.
        apsPath.addChild(figure);

        ArcFactory factory = new ArcFactory();
        // Copies of start and end are passed, so any change the factory makes to them does not
        // reach the caller's points.
        EllipticArc arc = factory.createArc(rect.getCenter(), start.copy(), end.copy());
        figure.addSegment(arc);

        return apsPath;
    }

    public static ApsPath createEllipse(Rectangle2 rect,
                                        float sweepAngle, float startAngle) {
        ApsPath apsPath = new ApsPath();

        PathFigure figure = new PathFigure();
        apsPath.addChild(figure);

        // Sweep comes before start here, matching this method's own parameter order.
        EllipticArc arc = new EllipticArc(rect.getCenter(), sweepAngle, startAngle);
        figure.addSegment(arc);

        return apsPath;
    }

    /**
     * Creates a path with a single arc spanning the given bounds
     */
    public static ApsPath createRectangle(Rectangle2 rect) {
        ApsPath path = new ApsPath();

        PathFigure figure = new PathFigure();
        path.addChild(figure);

        // Only the rectangle's center is handed to the arc constructor.
        EllipticArc arc = new EllipticArc(rect.getCenter());
        figure.addSegment(arc);

        return path;
    }

    /**
     * Creates an arc joined back to its start point through its center
     */
    public static ApsPath createArrow(Rectangle2 rect, FloatPoint start, FloatPoint end) {
        ApsPath apsPath = new ApsPath();

        PathFigure figure = new PathFigure();
        apsPath.addChild(figure);

        ArcFactory factory = new ArcFactory();
        EllipticArc arc = factory.createArc(rect.getCenter(), start.copy(), end.copy(), 1);
        figure.addSegment(arc);

        // After the arc, the polyline runs to the arc's center and then to its start point, so the
        // outline is arc, center, start, a wedge shape.
        PolyLineSegment line = new PolyLineSegment();
        line.getPoints().add(arc.getCenter().copy());
        line.getPoints().add(arc.getStartPoint().copy());
        figure.addSegment(line);

        return apsPath;
    }

    /**
     * Creates an arc joined back to its start point through its center
     */
    public static ApsPath createLine(Rectangle2 rect, float sweepAngle, float startAngle) {
        ApsPath apsPath = new ApsPath();

        PathFigure figure = new PathFigure();
        apsPath.addChild(figure);

        EllipticArc arc = new EllipticArc(rect.getCenter(), sweepAngle, startAngle);
        figure.addSegment(arc);

        // Same arc-center-start wedge as createArrow, but the arc comes from angles instead of two
        // points.
        PolyLineSegment line = new PolyLineSegment();
        line.getPoints().add(arc.getCenter().copy());
        line.getPoints().add(arc.getStartPoint().copy());
        figure.addSegment(line);

        return apsPath;
    }

    /**
     * Creates an arc closed by a straight line back to its start point
     */
    public static ApsPath createHalfArrow(Rectangle2 rect, FloatPoint start, FloatPoint end) {
        ApsPath apsPath = new ApsPath();

        PathFigure figure = new PathFigure();
        apsPath.addChild(figure);

        ArcFactory factory = new ArcFactory();
        EllipticArc arc = factory.createArc(rect.getCenter(), start.copy(), end.copy(), 1);
        figure.addSegment(arc);

        PolyLineSegment line = new PolyLineSegment();
        // Only the arc's start point is listed, so the closing line runs straight from the arc's
        // end back to its start.
        line.getPoints().add(arc.getStartPoint().copy());
        figure.addSegment(line);

        return apsPath;
    }

    /**
     * Creates a rectangle with rounded corners
     */
    public static ApsPath createRoundedRectangle(Rectangle2 bounds, SizeF2 adjustment) {
        ApsPath apsPath = new ApsPath();

        PathFigure figure = new PathFigure();
        apsPath.addChild(figure);

        // Corners are half the adjustment size; for bounds (0,0)-(100,50) and adjustment 20x10,
        // corner is 10x5, the top line runs (10,0) to (90,0) and the top-right arc uses box
        // (80,0,20,10) from (90,0) to (100,5).
        SizeF2 corner = new SizeF2((adjustment.getWidth() / 2), (adjustment.getHeight() / 2));
        PolyLineSegment line;
        ArcFactory factory;

        // Top Line
        line = new PolyLineSegment();
        line.getPoints().add(new FloatPoint(bounds.getLeft() + corner.getWidth(), bounds.getTop()));
        line.getPoints().add(new FloatPoint(bounds.getRight() - corner.getWidth(), bounds.getTop()));
        figure.addSegment(line);

        // Top-Right
        factory = new ArcFactory();
        figure.addSegment(factory.createArc(new Rectangle2(bounds.getRight() - adjustment.getWidth(), bounds.getTop(),
                adjustment.getWidth(), adjustment.getHeight()),
                new FloatPoint(bounds.getRight() - corner.getWidth(), bounds.getTop()),
                new FloatPoint(bounds.getRight(), bounds.getTop() + corner.getHeight())
        ));

        // Right Line
        line = new PolyLineSegment();
        // Only the end point is given; the previous arc ended at (right, top + corner height),
        // straight above it.
        line.getPoints().add(new FloatPoint(bounds.getRight(), bounds.getBottom() - corner.getHeight()));
        figure.addSegment(line);

        // Bottom-Right
        figure.addSegment(factory.createArc(new Rectangle2(bounds.getRight() - adjustment.getWidth(), bounds.getBottom() - adjustment.getHeight(),
                adjustment.getWidth(), adjustment.getHeight()),
                new FloatPoint(bounds.getRight(), bounds.getBottom() - corner.getHeight()),
                new FloatPoint(bounds.getRight() - corner.getWidth(), bounds.getBottom())
        ));

        // Bottom Line
        line = new PolyLineSegment();
        line.getPoints().add(new FloatPoint(bounds.getLeft() + corner.getWidth(), bounds.getBottom()));
        figure.addSegment(line);

        // Bottom-Left
        figure.addSegment(factory.createArc(new Rectangle2(bounds.getLeft(), bounds.getBottom() - adjustment.getHeight(),
                adjustment.getWidth(), adjustment.getHeight()),
                new FloatPoint(bounds.getLeft() + corner.getWidth(), bounds.getBottom()),
                new FloatPoint(bounds.getLeft(), bounds.getBottom() - corner.getHeight())
        ));

        // Left Line
        line = new PolyLineSegment();
        line.getPoints().add(new FloatPoint(bounds.getLeft(), bounds.getTop() + corner.getHeight()));
        figure.addSegment(line);

        // Top-Left
        figure.addSegment(factory.createArc(new Rectangle2(bounds.getLeft(), bounds.getTop(), adjustment.getWidth(), adjustment.getHeight()),
                new FloatPoint(bounds.getLeft(), bounds.getTop() + corner.getHeight()),
                new FloatPoint(bounds.getLeft() + corner.getWidth(), bounds.getTop())

        ));

        return apsPath;
    }

    /**
     * Builds the four cubic Bezier points for the span points[i] to points[i+1]; i + 1 must be a
     * valid index. Start tangent h1 is tension times (next minus previous point), end tangent h2
     * is tension times (point after end minus start), and the inner controls are p1 + h1/3 and p4
     * - h2/3. Example: points (0,0),(3,0),(6,3), i 0, tension 1: h1 = (3,0), p2 = (1,0); h2 =
     * (6,3), p3 = (1,-1).
     */
    private static FloatPoint[] computeBezierSegment(FloatPoint[] points, int i, float tension) {
        FloatPoint[] beziers = (FloatPoint[]) SystemArray.unbox(SystemArray.createInstance(TypeResolver.typeOf(FloatPoint.class), 4));

        int startIndex = i;
        int endIndex = i + 1;

        int indexH1 = startIndex - 1;
        int indexH2 = endIndex + 1;

        // At the first point there is no previous neighbour, so the start point itself is used.
        if (indexH1 < 0)
            indexH1 = 0;

        // At the last span the end point stands in for the missing point after it.
        if (indexH2 > points.length - 1)
            indexH2 = endIndex;

        // start and end control point
        FloatPoint p1 = points[startIndex].copy();
        FloatPoint p4 = points[endIndex].copy();
        FloatPoint h1 = new FloatPoint(tension * (points[endIndex].getX() - points[indexH1].getX()),
                tension * (points[endIndex].getY() - points[indexH1].getY()));
        FloatPoint h2 = new FloatPoint(tension * (points[indexH2].getX() - points[startIndex].getX()),
                tension * (points[indexH2].getY() - points[startIndex].getY()));

        FloatPoint p2 = new FloatPoint((h1.getX() + (3 * p1.getX())) / 3, (h1.getY() + (3 * p1.getY())) / 3);
        FloatPoint p3 = new FloatPoint((3 * p4.getX() - h2.getX()) / 3, (3 * p4.getY() - h2.getY()) / 3);

        // Results are written with copyTo into the array's elements rather than assigned.
        p1.copyTo(beziers[0]);
        p2.copyTo(beziers[1]);
        p3.copyTo(beziers[2]);
        p4.copyTo(beziers[3]);

        return beziers;
    }

    /**
     * Open: n points give n-1 spans and 3(n-1)+1 output points; closed adds one span back to the
     * first point. Example: 4 points give 10 outputs open, 13 closed.
     */
    public static FloatPoint[] createBezierCurve(FloatPoint[] points, boolean isClosed, float tension){
        int segmentCount = points.length - 1;

        if (isClosed)
            segmentCount += 1;

        // We need 3*n (where n = segments count) to add all 3 control points of one segment
        FloatPoint[] beziers = ArrayUtils.newArray(FloatPoint.class, 3 * segmentCount + 1);

        // Closed curves pad the points as [last, p0..pn-1, p0, p1], length n+3, so every span,
        // including the wrap from last to first, has a neighbour on each side.
        FloatPoint[] controlPoints = isClosed
                ? ArrayUtils.newArray(FloatPoint.class, points.length + 3)
                : points;

        if (isClosed) {
            // arraycopy copies references, so slots 1 to n hold the caller's own point objects.
            System.arraycopy(points, 0, controlPoints, 1, points.length);

            // add control point for bezier calculation
            points[points.length - 1].copyTo(controlPoints[0]);
            // These copy points[0] and points[1] into the two tail slots.
            controlPoints[1].copyTo(controlPoints[points.length+1]);
            controlPoints[2].copyTo(controlPoints[points.length+2]);
        }

        FloatPoint[] bzps = null;
        for (int i = 0; i < segmentCount; i++) {

            // compute Bezier segment
            bzps = computeBezierSegment(controlPoints, !isClosed ? i : i + 1, tension);
            bzps[0].copyTo(beziers[i*3]);
            bzps[1].copyTo(beziers[i*3+1]);
            bzps[2].copyTo(beziers[i*3+2]);
            bzps[3].copyTo(beziers[i*3+3]);
        }

        return beziers;
    }

    /**
     * types needs an entry for each point. Example: types [0,1,1,3,3,3] gives lines p0..p2, then
     * Beziers p2..p5.
     */
    public static ApsPath createSegmentedPath(FloatPoint[] points, int[] types, boolean isClosed) {
        ApsPath path = new ApsPath();

        PathFigure figure = new PathFigure();
        path.addChild(figure);
        // Closing is set as a figure flag, not added as a segment.
        figure.setClosed(isClosed);

        int prevType = 0, currType = 0;
        GenericList<FloatPoint> segment = null;

        for (int i = 0; i < points.length; i++){
            currType = types[i];

            // A code of 0 opens a fresh list; points before the first 0 are not collected, since
            // segment is still null.
            if (currType == 0)
                segment = new GenericList<FloatPoint>();

            // When the code changes away from a nonzero code, the current list is emitted with
            // that earlier code.
            if (prevType !=0 && prevType != currType)
            {
                addSegment(figure, segment, prevType);

                // New segment
                segment  = new GenericList<FloatPoint>();

                // last point of previous segment
                if (i > 0)
                    segment.addItem(points[i - 1].copy());
            }

            if (segment != null)
                segment.addItem(points[i].copy());

            prevType = currType;

            // Render segment
            if (i == points.length - 1)
                addSegment(figure, segment, prevType);
        }

        return path;
    }

    /**
     * A null run is ignored, and codes other than 1 and 3 add nothing.
     */
    private static void addSegment(PathFigure figure,
                                   GenericList<FloatPoint> segment,
                                   int type){

        if (segment == null) return;

        switch (type){
            case 1:
                figure.addLines((FloatPoint[]) segment.toArray());
                break;
            case 3:
                figure.addBeziers((FloatPoint[]) segment.toArray());
                break;
        }
    }
}
