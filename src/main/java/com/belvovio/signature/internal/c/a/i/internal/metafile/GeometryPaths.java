/*
 * Static helpers that turn point arrays, arc bounds, corner sizes and type-tagged point lists into
 * StyledPath objects, and compute cubic Bezier control points for a curve through given points.
 * Most builders follow one pattern: create a StyledPath, create a PathFigure, pass the figure to
 * fromPath, then add arc and polyline segments to that same figure afterwards. pathFromSegments
 * groups consecutive points by segment type and hands each run to addSegment, which maps type 1 to
 * a polyline and type 3 to cubic curves.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.ArcBuilder;
import com.belvovio.signature.internal.c.a.i.internal.text2.ArcSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;

final class GeometryPaths {
    static StyledPath pathFromClosablePoints(FloatPoint[] points, boolean closed) {
        StyledPath path = new StyledPath();
        path.fromPath(PathFigure.fromPoints(points, closed));
        return path;
    }

    /**
     * Builds one figure per inner array, all with the same closed flag; an empty outer array gives
     * a path with no figures.
     */
    static StyledPath pathFromPointSets(FloatPoint[][] points, boolean closed) {
        StyledPath path = new StyledPath();
        for (FloatPoint[] pts : points) {
            path.fromPath(PathFigure.fromPoints(pts, closed));
        }
        return path;
    }

    static StyledPath pathFromPoints(FloatPoint[] points) {
        StyledPath path = new StyledPath();
        path.fromPath(PathFigure.fromOpenPoints(points));
        return path;
    }

    /**
     * Uses the instance ArcBuilder.build with three arguments, unlike curvedPath and
     * arcOutlinePath, which call the static four-argument form with 1 as the last argument.
     */
    static StyledPath arcPath(RectangleF2 bounds, FloatPoint startPt, FloatPoint stopPt) {
        StyledPath path = new StyledPath();
        PathFigure figure = new PathFigure();
        path.fromPath(figure);
        figure.addSegments(new ArcBuilder().build(bounds, startPt, stopPt));
        return path;
    }

    static StyledPath cornerPath(RectangleF2 bounds, float cornerHeight, float cornerWidth) {
        StyledPath path = new StyledPath();
        PathFigure figure = new PathFigure();
        path.fromPath(figure);
        figure.addSegments(new ArcSegment(bounds, cornerHeight, cornerWidth));
        return path;
    }

    static StyledPath rectPath(RectangleF2 bounds) {
        StyledPath path = new StyledPath();
        PathFigure figure = new PathFigure();
        path.fromPath(figure);
        figure.addSegments(new ArcSegment(bounds));
        return path;
    }

    /**
     * After the arc, a two-point polyline from the arc's start point to its end point is added,
     * joining the arc's ends with a straight chord.
     */
    static StyledPath curvedPath(RectangleF2 bounds, FloatPoint startPoint, FloatPoint endPoint) {
        StyledPath path = new StyledPath();
        PathFigure figure = new PathFigure();
        path.fromPath(figure);
        ArcSegment segment = ArcBuilder.build(bounds, startPoint, endPoint, 1);
        figure.addSegments(segment);
        PolyLineSegment segment1 = new PolyLineSegment();
        segment1.getPoints().addItem(segment.getStartPoint());
        segment1.getPoints().addItem(segment.getEndPoint());
        figure.addSegments(segment1);
        return path;
    }

    static StyledPath curvedRectPath(RectangleF2 bounds, float cornerHeight, float cornerWidth) {
        StyledPath path = new StyledPath();
        PathFigure figure = new PathFigure();
        path.fromPath(figure);
        ArcSegment segment = new ArcSegment(bounds, cornerHeight, cornerWidth);
        figure.addSegments(segment);
        PolyLineSegment segment1 = new PolyLineSegment();
        segment1.getPoints().addItem(segment.getStartPoint());
        segment1.getPoints().addItem(segment.getEndPoint());
        figure.addSegments(segment1);
        return path;
    }

    /**
     * Like curvedPath, but the trailing polyline holds only the arc's end point instead of both
     * ends.
     */
    static StyledPath arcOutlinePath(RectangleF2 bounds, FloatPoint startPoint, FloatPoint endPoint) {
        StyledPath path = new StyledPath();
        PathFigure figure = new PathFigure();
        path.fromPath(figure);
        ArcSegment segment = ArcBuilder.build(bounds, startPoint, endPoint, 1);
        figure.addSegments(segment);
        PolyLineSegment segment1 = new PolyLineSegment();
        segment1.getPoints().addItem(segment.getEndPoint());
        figure.addSegments(segment1);
        return path;
    }

    /**
     * Traces a rounded rectangle clockwise from the top edge: each corner arc sits in a cornerSize
     * box in that corner and its ends are offset from the corner by half of cornerSize. For
     * example, bounds (0,0,100,50) and cornerSize (20,10) give radius (10,5), a top edge from
     * (10,0) to (90,0), and a top-right arc in box (80,0,20,10) from (90,0) to (100,5).
     */
    static StyledPath ellipsePath(RectangleF2 bounds, SizeF2 cornerSize) {
        StyledPath path = new StyledPath();
        PathFigure figure = new PathFigure();
        path.fromPath(figure);
        SizeF2 radius = new SizeF2(cornerSize.getWidth() / 2.0f, cornerSize.getHeight() / 2.0f);
        PolyLineSegment segment = new PolyLineSegment();
        segment.getPoints().addItem(new FloatPoint(bounds.getLeft() + radius.getWidth(), bounds.getTop()));
        segment.getPoints().addItem(new FloatPoint(bounds.getRight() - radius.getWidth(), bounds.getTop()));
        figure.addSegments(segment);
        ArcBuilder builder = new ArcBuilder();
        figure.addSegments(builder.build(new RectangleF2(bounds.getRight() - cornerSize.getWidth(), bounds.getTop(), cornerSize.getWidth(), cornerSize.getHeight()), new FloatPoint(bounds.getRight() - radius.getWidth(), bounds.getTop()), new FloatPoint(bounds.getRight(), bounds.getTop() + radius.getHeight())));
        // Holds just one point, the lower end of the right edge; the edge starts where the
        // previous arc ended.
        PolyLineSegment segment2 = new PolyLineSegment();
        segment2.getPoints().addItem(new FloatPoint(bounds.getRight(), bounds.getBottom() - radius.getHeight()));
        figure.addSegments(segment2);
        figure.addSegments(builder.build(new RectangleF2(bounds.getRight() - cornerSize.getWidth(), bounds.getBottom() - cornerSize.getHeight(), cornerSize.getWidth(), cornerSize.getHeight()), new FloatPoint(bounds.getRight(), bounds.getBottom() - radius.getHeight()), new FloatPoint(bounds.getRight() - radius.getWidth(), bounds.getBottom())));
        PolyLineSegment segment3 = new PolyLineSegment();
        segment3.getPoints().addItem(new FloatPoint(bounds.getLeft() + radius.getWidth(), bounds.getBottom()));
        figure.addSegments(segment3);
        figure.addSegments(builder.build(new RectangleF2(bounds.getLeft(), bounds.getBottom() - cornerSize.getHeight(), cornerSize.getWidth(), cornerSize.getHeight()), new FloatPoint(bounds.getLeft() + radius.getWidth(), bounds.getBottom()), new FloatPoint(bounds.getLeft(), bounds.getBottom() - radius.getHeight())));
        PolyLineSegment segment4 = new PolyLineSegment();
        segment4.getPoints().addItem(new FloatPoint(bounds.getLeft(), bounds.getTop() + radius.getHeight()));
        figure.addSegments(segment4);
        figure.addSegments(builder.build(new RectangleF2(bounds.getLeft(), bounds.getTop(), cornerSize.getWidth(), cornerSize.getHeight()), new FloatPoint(bounds.getLeft(), bounds.getTop() + radius.getHeight()), new FloatPoint(bounds.getLeft() + radius.getWidth(), bounds.getTop())));
        return path;
    }

    /**
     * Returns start point, two control points and end point for the curve between points[index]
     * and points[index+1]. Each control point is offset by one third of a tangent, which is
     * tension times the distance between that point's two neighbours.
     */
    private static FloatPoint[] bezierSegment(FloatPoint[] points, int index, float tension) {
        FloatPoint[] segment = new FloatPoint[4];
        // Clamping prev to 0 and next2 to next lets the first and last segments borrow their own
        // end point as the missing neighbour; next itself is not clamped, so index+1 must be a
        // valid index.
        int prev = index - 1;
        if (prev < 0) {
            prev = 0;
        }
        int cur = index;
        int next = index + 1;
        int next2 = index + 2;
        if (next2 > points.length - 1) {
            next2 = next;
        }
        FloatPoint p1 = points[cur].copy();
        FloatPoint p2 = points[next].copy();
        FloatPoint d1 = new FloatPoint(tension * (points[next].getX() - points[prev].getX()), tension * (points[next].getY() - points[prev].getY()));
        FloatPoint d2 = new FloatPoint(tension * (points[next2].getX() - points[cur].getX()), tension * (points[next2].getY() - points[cur].getY()));
        // c1 = p1 + d1/3 and c2 = p2 - d2/3. For points (0,0),(3,0),(6,3), index 0 and tension
        // 0.5: d1 = (1.5,0), d2 = (3,1.5), so c1 = (0.5,0) and c2 = (2,-0.5).
        FloatPoint c1 = new FloatPoint((d1.getX() + (3.0f * p1.getX())) / 3.0f, (d1.getY() + (3.0f * p1.getY())) / 3.0f);
        FloatPoint c2 = new FloatPoint(((3.0f * p2.getX()) - d2.getX()) / 3.0f, ((3.0f * p2.getY()) - d2.getY()) / 3.0f);
        segment[0] = p1;
        segment[1] = c1;
        segment[2] = c2;
        segment[3] = p2;
        return segment;
    }

    /**
     * An open curve through n points has n-1 segments; a closed one has n, the last running from
     * the final point back to the first.
     */
    static FloatPoint[] bezierCurve(FloatPoint[] points, boolean closed, float tension) {
        int count = points.length - 1;
        if (closed) {
            count++;
        }
        // Each segment adds three points and shares its start with the previous segment's end, so
        // 4 open points give 3 segments and 10 points.
        FloatPoint[] bezierPoints = (FloatPoint[]) BaseArray.wrapArray(BaseArray.createArray(TypeHelper.typeOf(FloatPoint.class), (count * 3) + 1));
        FloatPoint[] ext = points;
        if (closed) {
            ext = (FloatPoint[]) BaseArray.wrapArray(BaseArray.createArray(TypeHelper.typeOf(FloatPoint.class), points.length + 3));
            BaseArray.copyArray(points, 0, ext, 1, points.length);
            // wrap around: the last point goes in front, the first two points are repeated at the end
            points[points.length - 1].copyTo(ext[0]);
            ext[1].copyTo(ext[points.length + 1]);
            ext[2].copyTo(ext[points.length + 2]);
        }
        for (int i = 0; i < count; i++) {
            // In the closed case, ext is shifted by one slot, so index i+1 selects the real point
            // i while ext[0] gives it a predecessor and the repeated points give the last segment
            // its next and next-after points.
            FloatPoint[] segpoints = bezierSegment(ext, closed ? i + 1 : i, tension);
            segpoints[0].copyTo(bezierPoints[(i * 3) + 0]);
            segpoints[1].copyTo(bezierPoints[(i * 3) + 1]);
            segpoints[2].copyTo(bezierPoints[(i * 3) + 2]);
            segpoints[3].copyTo(bezierPoints[(i * 3) + 3]);
        }
        return bezierPoints;
    }

    /**
     * Segments[i] tags Points[i]: 0 starts a new run, and a change between non-zero types ends the
     * current run. Segments must be at least as long as Points, and points before the first 0 are
     * not collected because figurePoints is still null. For example, types [0,1,1,3,3,3] give a
     * polyline P0..P2, then cubic curves P2..P5.
     */
    static StyledPath pathFromSegments(FloatPoint[] Points, int[] Segments, boolean closed) {
        StyledPath path = new StyledPath();
        PathFigure figure = new PathFigure();
        path.fromPath(figure);
        figure.setClosed(closed);
        List<FloatPoint> figurePoints = null;
        int prevType = 0;
        for (int i = 0; i < Points.length; i++) {
            if (Segments[i] == 0) {
                addSegment(figure, figurePoints, prevType);
                figurePoints = new List<>();
            }
            else if (!(prevType == 0 || prevType == Segments[i])) {
                addSegment(figure, figurePoints, prevType);
                figurePoints = new List<>();
                if (i > 0) {
                    // The previous point is repeated so the new run begins where the last one
                    // ended.
                    figurePoints.addItem(Points[i - 1].copy());
                }
            }
            if (figurePoints != null) {
                figurePoints.addItem(Points[i].copy());
            }
            prevType = Segments[i];
            // The final run is flushed only here, after the last point has been added.
            if (i == Points.length - 1) {
                addSegment(figure, figurePoints, prevType);
            }
        }
        return path;
    }

    /**
     * A null list adds nothing, and any type other than 1 or 3 also adds nothing.
     */
    private static void addSegment(PathFigure figure, List<FloatPoint> pointList, int pathType) {
        if (pointList != null) {
            switch (pathType) {
                case 1:
                    figure.addPolyline(pointList.toArray(new FloatPoint[0]));
                    return;
                case 3:
                    figure.addCubicCurves(pointList.toArray(new FloatPoint[0]));
                    return;
                default:
                    return;
            }
        }
    }

    private GeometryPaths() {
    }
}
