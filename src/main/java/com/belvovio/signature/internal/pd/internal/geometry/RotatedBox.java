/*
 * Represents an axis-aligned box annotation with optional fill and border colours, built from a
 * four-point closed path, a rectangle, a whole page or another box. Corners and edges are derived
 * lazily from the bounds and cached, and the edge helpers (findEdgesAt, edgesTouching,
 * countOverlaps) supply the splitting routines. intersection counts how many of b's corners lie
 * inside a and uses that count to choose cutAtEdge, splitByTwoPoints, cutBetweenPoints or
 * intersectGeneral. Each of these returns pieces built from b's geometry that copy b's colours.
 * draw fills the shifted bounds first and then strokes the border, using the rotation value as the
 * pen width.
 */
package com.belvovio.signature.internal.pd.internal.geometry;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.core.engine.pd.internal.drawing.SolidBrush;
import com.belvovio.signature.internal.core.engine.pd.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.ClusterStats;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.core.engine.pd.internal.painting.RenderHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.LinkedList;
import java.util.List;

/**
 * A box annotation whose geometry is held only in bounds; corners and edges are views derived from
 * it.
 */
public class RotatedBox extends Annotation2 {

    /**
     * Axis-aligned extent; every geometric query and the cached corners and edges read from it.
     */
    private Rectangle2 bounds;
    /**
     * Cache filled on the first getCorners call in the order top-left, top-right, bottom-right,
     * bottom-left.
     */
    private FloatPoint[] corners;
    /**
     * Cache filled on the first getEdges call; edge i joins corner i to corner i+1 and the last
     * edge closes back to corner 0.
     */
    private LineSegment2[] edges;
    private Color3 borderColor;
    /**
     * Tracks whether borderColor was assigned, since draw strokes the border only when this is
     * true.
     */
    private boolean borderColorSet;
    /**
     * Used as the pen width in draw and as the stroke width of the cached edges; tryMergeWith
     * stores the aggregated side distance here.
     */
    private float rotation;
    private Color3 fillColor;
    private boolean fillColorSet;
    /**
     * Shape this box is compared with in tryMergeWith; the copy constructor carries it over.
     */
    private Shape2 source;

    /**
     * Tolerance for side comparisons in equals and for the alignment test in extractRotatedBounds.
     */
    private static final float EPSILON = 0.01f;
    /**
     * Side length threshold: intersection ignores overlaps not larger than this in both
     * directions, and isTooSmall flags boxes at or below it.
     */
    public static final float MIN_SIZE = 3f;

    public RotatedBox(ApsPath shape) {
        bounds = new Rectangle2();
        borderColor = Color3.EMPTY.copy();
        rotation = 0;
        fillColor = Color3.EMPTY.copy();
        // Bounds stay empty when the path is not an alternating four-point outline.
        extractRotatedBounds(shape).copyTo(bounds);
        toColor(shape).copyTo(fillColor);
        // The fill counts as set only when the brush gave a real colour; a non-solid brush yields
        // EMPTY and leaves the box unfilled.
        if (Color3.isNotEqual(fillColor, Color3.EMPTY)) {
            fillColorSet = true;
        }
    }

    /**
     * Bounds come from the rectangle, and both colour flags stay false, so draw paints nothing
     * until a colour is assigned.
     */
    public RotatedBox(Rectangle2 rect) {
        bounds = new Rectangle2();
        borderColor = Color3.EMPTY.copy();
        rotation = 0;
        fillColor = Color3.EMPTY.copy();
        rect.copyTo(bounds);
    }

    public RotatedBox(Page2 page) {
        bounds = new Rectangle2();
        borderColor = Color3.EMPTY.copy();
        rotation = 0;
        fillColor = Color3.EMPTY.copy();
        // Replaces the rectangle created above with one covering the whole page from the origin.
        bounds = new Rectangle2(0, 0, page.getWidth(), page.getHeight());
        fillColorSet = true;
        Color3.defaultColor().copyTo(fillColor);
    }

    /**
     * Copies colours, flags, bounds and source; rotation keeps its default of zero.
     */
    public RotatedBox(RotatedBox other) {
        bounds = new Rectangle2();
        borderColor = Color3.EMPTY.copy();
        rotation = 0;
        fillColor = Color3.EMPTY.copy();
        copyStateFrom(other);
        other.bounds.copyTo(bounds);
        source = other.getSource();
    }

    @Override
    public void draw(GraphicsContext canvas, FloatPoint offset) {
        // Works on a copy so that shifting by the offset never changes the stored bounds.
        Rectangle2 rc = getBounds().copy();
        rc.setX(rc.getX() - offset.getX());
        rc.setY(rc.getY() - offset.getY());
        // The fill is painted before the border, so the outline stays visible on top of it.
        if (isFillColorSet()) {
            SolidBrush brush = new SolidBrush(getFillColor().copy());
            try {
                canvas.fillRect(brush, rc.copy());
            } finally {
                if (brush != null) {
                    brush.dispose();
                }
            }
        }
        if (isBorderColorSet()) {
            // The rotation value is passed as the pen width.
            Pen2 pen = new Pen2(getBorderColor().copy(), getRotation());
            try {
                RenderHelper.drawRectangle(canvas, pen, rc.copy());
            } finally {
                if (pen != null) {
                    pen.dispose();
                }
            }
        }
    }

    /**
     * Copies colours and their set flags only; bounds, rotation, source and the cached corners and
     * edges are left unchanged.
     */
    public void copyStateFrom(RotatedBox o) {
        o.getFillColor().copyTo(fillColor);
        fillColorSet = o.isFillColorSet();
        o.getBorderColor().copyTo(borderColor);
        borderColorSet = o.isBorderColorSet();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        RotatedBox b = TypeConverter.<RotatedBox>tryCast(obj, RotatedBox.class);
        if (b != null) {
            result = RotatedBox.nearlyEqual(getBounds().getLeft(), b.getBounds().getLeft()) &&
                    RotatedBox.nearlyEqual(getBounds().getRight(), b.getBounds().getRight()) &&
                    RotatedBox.nearlyEqual(getBounds().getTop(), b.getBounds().getTop()) &&
                    RotatedBox.nearlyEqual(getBounds().getBottom(), b.getBounds().getBottom()) &&
                    RenderHelper.areEqual(getBorderColor().copy(), b.getBorderColor().copy()) &&
                    RenderHelper.areEqual(getFillColor().copy(), b.getFillColor().copy());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the exact bounds with both colours by XOR.
        return bounds.hashCode() ^ borderColor.hashCode() ^ fillColor.hashCode();
    }

    public static boolean areEqual(RotatedBox a, RotatedBox b) {
        // Null-safe: two nulls are equal, and a null never equals a box.
        return ((a == null) ? (b == null) : a.equals(b));
    }

    public static boolean areNotEqual(RotatedBox a, RotatedBox b) {
        return !RotatedBox.areEqual(a, b);
    }

    /**
     * Returns the merged box through b[0]; b[0] is cleared first, so it stays null whenever the
     * method returns false.
     */
    public boolean tryMergeWith(RotatedBox[] b) {
        boolean result = false;
        b[0] = null;
        double[] distances = {0.0};
        // With no source there is no comparison, and distances[0] stays 0.
        boolean merged = (getSource() != null) && RotatedBox.isCloseRect(getBounds().copy(), getSource().getBounds().copy(), distances);
        double distance = distances[0];
        if (merged) {
            b[0] = new RotatedBox(getSource());
            // The aggregated side distance becomes the rotation, and therefore the pen width used
            // by draw and getEdges.
            b[0].rotation = (float) distance;
            // The source's fill becomes the merged box's border, and this box's fill becomes its
            // fill.
            b[0].setBorderColor(getSource().getFillColor().copy());
            b[0].setFillColor(getFillColor().copy());
            result = true;
        }
        return result;
    }

    public boolean intersects(RotatedBox other) {
        // The union equals other's bounds only when this box lies wholly inside other. So this
        // tests containment, not partial overlap: (2,2,4,4) inside (0,0,10,10) gives true, but
        // (5,5,15,15) against (0,0,10,10) gives false.
        Rectangle2 aOther = Rectangle2.union(getBounds().copy(), other.getBounds().copy());
        return Rectangle2.isEqualTo(aOther, other.getBounds());
    }

    public boolean containsPoint(FloatPoint p) {
        return (p.getX() >= getBounds().getLeft()) && (p.getX() <= getBounds().getRight()) &&
                (p.getY() >= getBounds().getTop()) && (p.getY() <= getBounds().getBottom());
    }

    public EdgeList getEdgeList() {
        // Returns a new list each call, so callers can add entries without touching the cached
        // edges.
        EdgeList el = new EdgeList();
        for (int i = 0; i < getEdges().length; i++) {
            el.add(getEdges()[i]);
        }
        return el;
    }

    /**
     * Returns null when the overlap is not larger than MIN_SIZE in both directions, and an empty
     * list when all four of b's corners lie inside a.
     */
    public static RotatedBoxList intersection(RotatedBox a, RotatedBox b) {
        RotatedBoxList result = null;
        Rectangle2 intersection = Rectangle2.intersect(a.getBounds().copy(), b.getBounds().copy()).copy();
        // Example: a (0,0,10,10) and b (5,5,15,15) overlap in a 5x5 area. Only b's corner (5,5)
        // lies in a, so the case-1 branch cuts b at that corner.
        if ((intersection.getWidth() > MIN_SIZE) && (intersection.getHeight() > MIN_SIZE)) {
            result = new RotatedBoxList();
            List overlapping = new LinkedList();
            FloatPoint[] bCorners = b.getCorners();
            for (int i = 0; i < 4; i++) {
                // Corner tests include the boundary, so a corner lying on a's side counts as
                // inside.
                if (RotatedBox.containsPointIn(bCorners[i].copy(), a)) {
                    overlapping.add(bCorners[i].copy());
                }
            }
            switch (overlapping.size()) {
                case 0:
                    result = RotatedBox.intersectGeneral(a, b);
                    break;
                case 1:
                    result = RotatedBox.cutAtEdge(a, b, ((FloatPoint) overlapping.get(0)).copy());
                    break;
                case 2:
                    // When the first inside corner lies on one of a's edges, the split uses b's
                    // edges at both corners; otherwise the cut follows b's edges from each corner
                    // until they meet a.
                    if (a.containsEdgePoint(((FloatPoint) overlapping.get(0)).copy())) {
                        result = RotatedBox.splitByTwoPoints(a, b, ((FloatPoint) overlapping.get(0)).copy(), ((FloatPoint) overlapping.get(1)).copy());
                    } else {
                        result = RotatedBox.cutBetweenPoints(a, b, ((FloatPoint) overlapping.get(0)).copy(), ((FloatPoint) overlapping.get(1)).copy());
                    }
                    break;
                case 3:
                    throw new ArgumentOutOfRangeException2("Please report exception. Bad box rotation angle.");
                case 4:
                    break;
                default:
                    throw new ArgumentOutOfRangeException2("Please report exception. Non-box object found.");
            }
        }
        // Run on every path, including the null result, which removeDegenerate tolerates.
        RotatedBox.removeDegenerate(result);
        return result;
    }

    private static void removeDegenerate(RotatedBoxList rotatedBoxList) {
        if (rotatedBoxList != null) {
            // Iterates backwards so that removeAt does not shift entries that have not been
            // checked yet.
            for (int i = rotatedBoxList.size() - 1; i >= 0; i--) {
                if ((rotatedBoxList.get(i).getBounds().getWidth() == 0) ||
                        (rotatedBoxList.get(i).getBounds().getHeight() == 0)) {
                    rotatedBoxList.removeAt(i);
                }
            }
        }
    }

    /**
     * Starts from b's edge list plus the edges meeting at p1 and p2, and requires exactly one
     * entry. That edge's two ends, together with the corner nearest its start among a's edges of
     * the other orientation, bound the single returned box.
     */
    private static RotatedBoxList splitByTwoPoints(RotatedBox a, RotatedBox b, FloatPoint p1, FloatPoint p2) {
        EdgeList aEdges = b.getEdgeList();
        aEdges.addAll(b.edgesAtPoint(p1.copy()));
        aEdges.addAll(b.edgesAtPoint(p2.copy()));
        if (aEdges.size() != 1) {
            throw new InvalidOperationException2("Please report exception.");
        }
        FloatPoint[] rectPoints = (FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), 4));
        int ptIdx = 0;
        // Collects the endpoints of a's edges whose orientation differs from the chosen edge,
        // giving the candidate corners for nearestPoint.
        for (int i = 0; i < a.getEdges().length; i++) {
            if (aEdges.get(0).isHorizontal() != a.getEdges()[i].isHorizontal()) {
                a.getEdges()[i].getStart().copyTo(rectPoints[ptIdx++]);
                a.getEdges()[i].getEnd().copyTo(rectPoints[ptIdx++]);
            }
        }
        RotatedBox rect = new RotatedBox(RotatedBox.boundsOfThree(aEdges.get(0).getEnd().copy(), aEdges.get(0).getStart().copy(), RotatedBox.nearestPoint(aEdges.get(0).getStart().copy(), rectPoints).copy()).copy());
        rect.copyStateFrom(b);
        RotatedBoxList result = new RotatedBoxList(1);
        result.add(rect);
        return result;
    }

    /**
     * Splits b into four quadrants around the corner p, then removes the last quadrant that lies
     * inside a. The loop breaks after one removal, so at most one piece is dropped and up to three
     * remain.
     */
    private static RotatedBoxList cutAtEdge(RotatedBox a, RotatedBox b, FloatPoint p) {
        RotatedBoxList result = RotatedBox.cutByPoint(b, p.copy());
        for (int j = result.size() - 1; j >= 0; j--) {
            if (result.get(j).intersects(a)) {
                result.removeAt(j);
                break;
            }
        }
        return result;
    }

    /**
     * For each inside corner, follows b's edge that starts there; if none of a's edges cross it,
     * the edge that ends there is used instead. Each pass records the far end of that edge and the
     * first crossing point, and the bounding box of the four points is the single result.
     */
    private static RotatedBoxList cutBetweenPoints(RotatedBox a, RotatedBox b, FloatPoint p1, FloatPoint p2) {
        List rectPoints = new LinkedList();
        FloatPoint p;
        for (int n = 0; n <= 1; n++) {
            p = ((n == 0) ? p1 : p2.copy());
            LineSegment2[] out1 = {null};
            LineSegment2[] out2 = {null};
            b.findEdgesAt(p.copy(), out1, out2);
            LineSegment2 rs = out1[0];
            LineSegment2 ra = out2[0];
            FloatPoint[][] touchPoints = {null};
            EdgeList edges = a.edgesTouching(rs, touchPoints);
            FloatPoint[] points = touchPoints[0];
            if (edges.size() >= 1) {
                // The point kept is the edge end that is not the inside corner, so the box reaches
                // from b's outer side to a's edge.
                rectPoints.add(FloatPoint.isEqual(rs.getStart(), p) ? rs.getEnd() : rs.getStart().copy());
                rectPoints.add(points[0].copy());
            } else if (edges.size() == 0) {
                // the edge starting at the point misses the other box, so try the edge ending there
                touchPoints[0] = points;
                EdgeList endEdges = a.edgesTouching(ra, touchPoints);
                FloatPoint[] endPoints = touchPoints[0];
                // Neither edge at the corner meets a, so no box can be formed from this corner.
                if (endEdges.size() < 1) {
                    throw new InvalidOperationException2("Please report exception.");
                }
                rectPoints.add(FloatPoint.isEqual(ra.getStart(), p) ? ra.getEnd() : ra.getStart().copy());
                rectPoints.add(endPoints[0].copy());
            }
        }
        RotatedBox rect = new RotatedBox(RotatedBox.boundingRect(rectPoints).copy());
        rect.copyStateFrom(b);
        RotatedBoxList result = new RotatedBoxList();
        result.add(rect);
        return result;
    }

    /**
     * Each of b's edges crossed by a counts once; out2 collects those b edges, out1 the crossing a
     * edges, and out3 the crossing points in the same order. The output arrays are indexed by
     * slot: out1[0], out2[0] and out3[0] hold the results.
     */
    private static byte countOverlaps(RotatedBox a, RotatedBox b, EdgeList[] out1, EdgeList[] out2, FloatPoint[][] out3) {
        out1[0] = new EdgeList();
        out2[0] = new EdgeList();
        out3[0] = (FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), 4));
        int pointsPos = 0;
        byte numOverlap = 0;
        for (int i = 0; i < b.getEdges().length; i++) {
            FloatPoint[][] touchPoints = {null};
            EdgeList el = a.edgesTouching(b.getEdges()[i], touchPoints);
            FloatPoint[] temp = touchPoints[0];
            if (el.size() != 0) {
                out2[0].add(b.getEdges()[i]);
                numOverlap++;
                for (int j = 0; j < el.size(); j++) {
                    out1[0].add(el.get(j));
                    // Crossing points are written in sequence into the four-slot array, in the
                    // order that a's edges were found.
                    temp[j].copyTo(out3[0][pointsPos++]);
                }
            }
        }
        return numOverlap;
    }

    /**
     * A count of 2 means two of b's edges cross a, and a count of 1 means a single edge does; any
     * other count throws.
     */
    private static RotatedBoxList intersectByCount(byte count, RotatedBox b, EdgeList edges, EdgeList edgesB, FloatPoint[] points) {
        RotatedBoxList result;
        switch (count) {
            case 2: {
                result = RotatedBox.intersectOneTwo(b, edgesB, points);
                break;
            }
            case 1: {
                result = RotatedBox.intersectTwoOne(b, edges, edgesB, points);
                break;
            }
            default: {
                throw new InvalidOperationException2("Please report exception");
            }
        }
        return result;
    }

    /**
     * Requires exactly two of a's edges crossing one of b's edges. Builds two pieces, one at each
     * end of that b edge, and a third that runs from b's opposite edge to the row or column of the
     * inside corner.
     */
    private static RotatedBoxList intersectTwoOne(RotatedBox b, EdgeList pointEdges, EdgeList boundaryEdgesB, FloatPoint[] cornerPoints) {
        RotatedBoxList result;
        if ((pointEdges.size() == 2) && (boundaryEdgesB.size() == 1)) {
            result = new RotatedBoxList(3);
            FloatPoint[] corners = (FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), 2));
            FloatPoint[] oppCorners = (FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), 2));
            for (int i = 0; i < 2; i++) {
                // For each crossing a edge, keeps the endpoint that lies inside b; these act as
                // the far corners of the two end pieces.
                oppCorners[i] = (b.containsPoint(pointEdges.get(i).getStart()) ? pointEdges.get(i).getStart() : pointEdges.get(i).getEnd());
                cornerPoints[i].copyTo(corners[i]);
            }
            for (int j = 0; j < 2; j++) {
                FloatPoint crnr1 = (j == 0) ? boundaryEdgesB.get(0).getStart() : boundaryEdgesB.get(0).getEnd().copy();
                // The piece at each end of b's edge takes the nearest crossing point, then the
                // inside corner nearest to that point, and spans their bounding box.
                FloatPoint crnr2 = RotatedBox.nearestPoint(crnr1.copy(), corners).copy();
                FloatPoint oPoint = RotatedBox.nearestPoint(crnr2.copy(), oppCorners).copy();
                RotatedBox tmpRect = new RotatedBox(RotatedBox.boundsOfThree(crnr1.copy(), crnr2.copy(), oPoint.copy()).copy());
                tmpRect.copyStateFrom(b);
                result.add(tmpRect);
            }
            LineSegment2 opposite = b.findOppositeEdge(boundaryEdgesB.get(0));
            FloatPoint oColumn = opposite.getStart().copy();
            // The third box keeps the opposite edge's span and moves one coordinate to the first
            // inside corner's x for a vertical edge, or its y otherwise.
            if (opposite.isVertical()) {
                oColumn.setX(oppCorners[0].getX());
            } else {
                oColumn.setY(oppCorners[0].getY());
            }
            RotatedBox rect = new RotatedBox(RotatedBox.boundsOfThree(opposite.getStart().copy(), opposite.getEnd().copy(), oColumn.copy()).copy());
            rect.copyStateFrom(b);
            result.add(rect);
        } else {
            throw new ArgumentOutOfRangeException2("Please report exception.");
        }
        return result;
    }

    /**
     * Requires at least two crossed b edges and returns two pieces. Each piece is the bounding box
     * of an edge's two ends and the crossing point nearest to each end.
     */
    private static RotatedBoxList intersectOneTwo(RotatedBox b, EdgeList bEdges, FloatPoint[] cornerPoints) {
        RotatedBoxList result;
        if (bEdges.size() >= 2) {
            result = new RotatedBoxList();
            EdgeList edgesIntersecting = b.getEdgeList();
            edgesIntersecting.addEdge(bEdges.get(0));
            edgesIntersecting.addEdge(bEdges.get(1));
            for (int i = 0; i < 2; i++) {
                List rectPoints = new LinkedList();
                rectPoints.add(edgesIntersecting.get(i).getStart().copy());
                rectPoints.add(RotatedBox.nearestPoint(edgesIntersecting.get(i).getStart().copy(), cornerPoints).copy());
                rectPoints.add(edgesIntersecting.get(i).getEnd().copy());
                rectPoints.add(RotatedBox.nearestPoint(edgesIntersecting.get(i).getEnd().copy(), cornerPoints).copy());
                RotatedBox rect = new RotatedBox(RotatedBox.boundingRect(rectPoints).copy());
                rect.copyStateFrom(b);
                result.add(rect);
            }
        } else {
            throw new ArgumentOutOfRangeException2("Please report exception.");
        }
        return result;
    }

    /**
     * Linear scan that keeps the first strictly closest point, so on ties the earlier point wins;
     * an empty array returns a copy of the origin.
     */
    private static FloatPoint nearestPoint(FloatPoint p, FloatPoint[] list) {
        FloatPoint result = FloatPoint.origin.copy();
        double smallestDistance = Double.POSITIVE_INFINITY;
        for (FloatPoint point : list) {
            double distance = GeometryUtil.distance(p.copy(), point.copy());
            if (distance < smallestDistance) {
                point.copyTo(result);
                smallestDistance = distance;
            }
        }
        return result;
    }

    /**
     * Example: 10.004 and 10.0 count as equal under the 0.01 tolerance, provided GeometryUtil
     * compares the absolute difference.
     */
    private static boolean nearlyEqual(float a, float b) {
        return GeometryUtil.nearlyEqual(a, b, (double) EPSILON);
    }

    public boolean containsEdgePoint(FloatPoint point) {
        boolean result = false;
        // True as soon as any of the four edges contains the point.
        for (int i = 0; i < 4; i++) {
            if (getEdges()[i].containsPoint(point.copy())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the first edge that differs from the given one and has the same verticality; with
     * edges in top, right, bottom, left order, the top edge maps to the bottom edge. A null edge
     * gives null.
     */
    public LineSegment2 findOppositeEdge(LineSegment2 edge) {
        LineSegment2 result = null;
        if (edge != null) {
            result = null;
            for (int i = 0; i < 4; i++) {
                if (!LineSegment2.areEqual(getEdges()[i], edge) && (getEdges()[i].isVertical() == edge.isVertical())) {
                    result = getEdges()[i];
                    break;
                }
            }
        }
        return result;
    }

    private static RotatedBoxList intersectGeneral(RotatedBox a, RotatedBox b) {
        RotatedBoxList result;
        // When a lies inside b, the result is an empty list; otherwise the crossing count decides
        // how b is split.
        if (a.intersects(b)) {
            result = new RotatedBoxList(0);
        } else {
            EdgeList[] edgesIntersectedA = {null};
            EdgeList[] edgesIntersectedB = {null};
            FloatPoint[][] pointsOfIntersect = {null};
            byte numEdges = RotatedBox.countOverlaps(a, b, edgesIntersectedA, edgesIntersectedB, pointsOfIntersect);
            result = RotatedBox.intersectByCount(numEdges, b, edgesIntersectedA[0], edgesIntersectedB[0], pointsOfIntersect[0]);
        }
        return result;
    }

    /**
     * Takes the absolute difference of each side pair, aggregates the four values with
     * ClusterStats and returns it through out1[0]. The rectangles count as close when the
     * aggregate is below 3.0.
     */
    private static boolean isCloseRect(Rectangle2 a, Rectangle2 b, double[] out1) {
        List distances = new LinkedList();
        distances.add(Double.valueOf(MathHelper.abs(a.getLeft() - b.getLeft())));
        distances.add(Double.valueOf(MathHelper.abs(a.getRight() - b.getRight())));
        distances.add(Double.valueOf(MathHelper.abs(a.getTop() - b.getTop())));
        distances.add(Double.valueOf(MathHelper.abs(a.getBottom() - b.getBottom())));
        out1[0] = ClusterStats.aggregateDistance(distances);
        return out1[0] < 3.0;
    }

    /**
     * Inclusive on all four sides, matching containsPoint but taking the box as an argument.
     */
    public static boolean containsPointIn(FloatPoint p, RotatedBox b) {
        return (p.getX() >= b.getBounds().getLeft()) && (p.getX() <= b.getBounds().getRight()) &&
                (p.getY() >= b.getBounds().getTop()) && (p.getY() <= b.getBounds().getBottom());
    }

    /**
     * Bounding box of three points, enough for boundingRect's minimum of three; used to span a box
     * from two edge ends and one corner.
     */
    public static Rectangle2 boundsOfThree(FloatPoint p1, FloatPoint p2, FloatPoint p3) {
        List boundingRectPoints = new LinkedList();
        boundingRectPoints.add(p1.copy());
        boundingRectPoints.add(p2.copy());
        boundingRectPoints.add(p3.copy());
        return RotatedBox.boundingRect(boundingRectPoints);
    }

    /**
     * Cuts b into four quadrants meeting at p, each copying b's colours. Edges run top, right,
     * bottom, left, so each edge fills three slots: its fixed coordinate, p's coordinate along it,
     * and its fixed coordinate again.
     */
    public static RotatedBoxList cutByPoint(RotatedBox b, FloatPoint p) {
        RotatedBoxList result = new RotatedBoxList(4);
        LineSegment2[] bEdges = b.getEdges();
        float[] newRectFour = new float[12];
        int n = 0;
        for (int i = 0; i < 4; i++) {
            if (bEdges[i].isHorizontal()) {
                newRectFour[n++] = bEdges[i].getMinXPoint().getY();
                newRectFour[n++] = p.getX();
                newRectFour[n++] = bEdges[i].getMaxXPoint().getY();
                continue;
            }
            newRectFour[n++] = bEdges[i].getMinYPoint().getX();
            newRectFour[n++] = p.getY();
            newRectFour[n++] = bEdges[i].getMaxYPoint().getX();
        }
        // Quadrants go top-left, top-right, bottom-right, bottom-left. Example: b (0,0,10,10) with
        // p (4,6) gives (0,0)-(4,6), (4,0)-(10,6), (4,6)-(10,10) and (0,6)-(4,10).
        result.add(new RotatedBox(Rectangle2.fromLTRB(newRectFour[11], newRectFour[0], newRectFour[1], newRectFour[10]).copy()));
        result.add(new RotatedBox(Rectangle2.fromLTRB(newRectFour[1], newRectFour[2], newRectFour[3], newRectFour[4]).copy()));
        result.add(new RotatedBox(Rectangle2.fromLTRB(newRectFour[7], newRectFour[4], newRectFour[5], newRectFour[6]).copy()));
        result.add(new RotatedBox(Rectangle2.fromLTRB(newRectFour[9], newRectFour[10], newRectFour[7], newRectFour[8]).copy()));
        for (int j = 0; j < result.size(); j++) {
            result.get(j).copyStateFrom(b);
        }
        return result;
    }

    /**
     * Returns this box's edges that cross boundary, and writes one crossing point per edge to
     * outPoints[0], or null when none cross.
     */
    public EdgeList edgesTouching(LineSegment2 boundary, FloatPoint[][] outPoints) {
        EdgeList result = new EdgeList();
        for (int i = 0; i < 4; i++) {
            if (getEdges()[i].intersects(boundary)) {
                result.add(getEdges()[i]);
            }
        }
        outPoints[0] = ((result.size() > 0)
                ? (FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), result.size()))
                : null);
        FloatPoint[] outPointsDeref = outPoints[0];
        for (int j = 0; j < result.size(); j++) {
            // The crossing takes one coordinate from the boundary and the other from the edge's
            // start. For a vertical boundary at x=5 and a crossing edge starting at (0,3), the
            // point is (5,3).
            if (boundary.isVertical()) {
                outPointsDeref[j].setX(boundary.getStart().getX());
                outPointsDeref[j].setY(result.get(j).getStart().getY());
            } else {
                outPointsDeref[j].setY(boundary.getStart().getY());
                outPointsDeref[j].setX(result.get(j).getStart().getX());
            }
        }
        return result;
    }

    /**
     * Always returns two entries: the edge starting at p, then the edge ending at p. Either entry
     * may be null when no edge matches exactly.
     */
    public EdgeList edgesAtPoint(FloatPoint p) {
        EdgeList result = new EdgeList();
        LineSegment2 rs = null;
        LineSegment2 ra = null;
        RotatedBox tmpB = this;
        LineSegment2[] out1 = new LineSegment2[]{rs};
        LineSegment2[] out2 = new LineSegment2[]{ra};
        tmpB.findEdgesAt(p.copy(), out1, out2);
        rs = out1[0];
        ra = out2[0];
        result.add(rs);
        result.add(ra);
        return result;
    }

    /**
     * Uses exact float equality, so p must be an actual corner value. A corner is the start of
     * edge i and the end of edge i-1, which gives one edge for each pass.
     */
    public void findEdgesAt(FloatPoint p, LineSegment2[] out1, LineSegment2[] out2) {
        out1[0] = null;
        out2[0] = null;
        for (int n = 0; n <= 1; n++) {
            for (int i = 0; i < 4; i++) {
                if (n == 0) {
                    if ((getEdges()[i].getStart().getY() == p.getY()) && (getEdges()[i].getStart().getX() == p.getX())) {
                        out1[0] = getEdges()[i];
                        // The break leaves only the inner loop, so the second pass still runs.
                        break;
                    }
                    continue;
                }
                if ((getEdges()[i].getEnd().getY() == p.getY()) && (getEdges()[i].getEnd().getX() == p.getX())) {
                    out2[0] = getEdges()[i];
                    break;
                }
            }
        }
    }

    public static Color3 toColor(ApsPath a) {
        // Brush type 0 is treated as a solid brush; any other type gives EMPTY, which the path
        // constructor reads as no fill.
        if (a.getBrush().getType() == 0) {
            return ((SolidBrush2) a.getBrush()).getColor().toNativeColor();
        }
        return Color3.EMPTY;
    }

    public static boolean isBoxAnnotation(ApsPath a) {
        // Requires a solid brush, no pen, a closed path, one figure child and a first polyline
        // child of exactly four points; the conditions short-circuit in that order.
        return (a.getBrush() != null) && (a.getBrush().getType() == 0) && (a.getPen() == null) && a.isClosed() && (a.getChildCount() == 1) && (a.getChild(0) instanceof PathFigure) && (((PathFigure) a.getChild(0)).getChild(0) instanceof PolyLineSegment) && (((PolyLineSegment) ((PathFigure) a.getChild(0)).getChild(0)).getPoints().size() == 4);
    }

    // Only a four-point outline whose sides alternate between horizontal and vertical yields bounds.
    public static Rectangle2 extractRotatedBounds(ApsPath a) {
        Rectangle2 result = Rectangle2.EMPTY.copy();
        // Reads only the first figure's first segment; anything that is not a four-point polyline
        // leaves the result empty.
        PolyLineSegment pathSegments = TypeConverter.<PolyLineSegment>tryCast(TypeConverter.<PathFigure>tryCast(a.getChild(0), PathFigure.class).getChild(0), PolyLineSegment.class);
        if ((pathSegments != null) && (pathSegments.getPoints().size() == 4)) {
            boolean isProper = true;
            boolean first = true;
            boolean isHorizLast = false;
            boolean isVertLast = false;
            // Each side, including the closing side from point 3 back to point 0, must change
            // exactly one coordinate by more than EPSILON, and that coordinate must differ from
            // the previous side's. Example: (0,0),(10,0),(10,5),(0,5) passes, while a diamond
            // fails at its first side because both coordinates change.
            for (int i = 0; i < 4; i++) {
                int tmpB = (i == 3) ? 0 : (i + 1);
                boolean wasHoriz = isHorizLast;
                boolean wasVert = isVertLast;
                isHorizLast = !RotatedBox.nearlyEqual(((FloatPoint) pathSegments.getPoints().get(i)).getX(), ((FloatPoint) pathSegments.getPoints().get(tmpB)).getX());
                isVertLast = !RotatedBox.nearlyEqual(((FloatPoint) pathSegments.getPoints().get(i)).getY(), ((FloatPoint) pathSegments.getPoints().get(tmpB)).getY());
                if (isHorizLast == isVertLast) {
                    isProper = false;
                    break;
                }
                if (!first && ((wasHoriz && isHorizLast) || (wasVert && isVertLast))) {
                    isProper = false;
                    break;
                }
                first = false;
            }
            if (isProper) {
                RotatedBox.boundingRect(pathSegments.getPoints()).copyTo(result);
            }
        }
        return result;
    }

    public Rectangle2 getBounds() {
        // Returns the stored rectangle itself, so a caller that changes it changes this box.
        return bounds;
    }

    public Color3 getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color3 value) {
        // Copies into the existing colour and marks it set, so draw will fill from now on.
        value.copyTo(fillColor);
        fillColorSet = true;
    }

    public void setBorderColor(Color3 value) {
        value.copyTo(borderColor);
        borderColorSet = true;
    }

    public Color3 getBorderColor() {
        return borderColor;
    }

    public boolean isBorderColorSet() {
        return borderColorSet;
    }

    public boolean isFillColorSet() {
        return fillColorSet;
    }

    public boolean isClosed() {
        // Always false, so isTooSmall depends only on the size test.
        return false;
    }

    public Shape2 getSource() {
        return source;
    }

    public void setSource(Shape2 value) {
        source = value;
    }

    public FloatPoint[] getCorners() {
        // Filled once from the bounds at the time of the first call and reused afterwards.
        if (corners == null) {
            corners = (FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), 4));
            corners[0].setX(getBounds().getLeft());
            corners[0].setY(getBounds().getTop());
            corners[1].setX(getBounds().getRight());
            corners[1].setY(getBounds().getTop());
            corners[2].setX(getBounds().getRight());
            corners[2].setY(getBounds().getBottom());
            corners[3].setX(getBounds().getLeft());
            corners[3].setY(getBounds().getBottom());
        }
        return corners;
    }

    public boolean isTooSmall() {
        // Example: a 10x3 box is too small, because its height equals MIN_SIZE.
        return !isClosed() && ((getBounds().getWidth() <= MIN_SIZE) || (getBounds().getHeight() <= MIN_SIZE));
    }

    public LineSegment2 buildCenterEdge() {
        FloatPoint center = getBounds().getCenter().copy();
        FloatPoint ep = new FloatPoint();
        float strokeWidth;
        // For a wider box, the segment runs along the horizontal centre line from the left side
        // to the right side. Otherwise it runs down the vertical centre line from the top to the
        // bottom. Bounds (0,0,10,4) give (0,2) to (10,2) with stroke width 4.
        if (getBounds().getWidth() > getBounds().getHeight()) {
            strokeWidth = getBounds().getHeight();
            center.setX(getBounds().getLeft());
            ep = new FloatPoint(getBounds().getRight(), center.getY());
        } else {
            strokeWidth = getBounds().getWidth();
            center.setY(getBounds().getTop());
            ep = new FloatPoint(center.getX(), getBounds().getBottom());
        }
        LineSegment2 result = new LineSegment2(center.copy(), ep.copy());
        // The line takes the fill colour and annotation style, so drawing it at the box's short
        // side width covers the box area.
        result.copyStyleTo(getFillColor().copy());
        result.setStyle(getAnnotationStyle());
        result.setStrokeWidth(strokeWidth);
        return result;
    }

    public float getRotation() {
        return rotation;
    }

    public LineSegment2[] getEdges() {
        // Built once from the corners, with the border colour, the rotation as stroke width and
        // the annotation style.
        if (edges == null) {
            int edgeCount = 4;
            edges = new LineSegment2[edgeCount];
            for (int i = 0; i < edgeCount; i++) {
                // The last index wraps to 0, so the four edges form a closed loop.
                int b = (i < (edgeCount - 1)) ? (i + 1) : 0;
                edges[i] = new LineSegment2(getCorners()[i].copy(), getCorners()[b].copy());
                edges[i].copyStyleTo(getBorderColor().copy());
                edges[i].setStrokeWidth(getRotation());
                edges[i].setStyle(getAnnotationStyle());
            }
        }
        return edges;
    }

    private static Rectangle2 boundingRect(List<FloatPoint> a) {
        // Fewer than three points throw.
        if (a.size() < 3) {
            throw new ArgumentOutOfRangeException2("At least 3 points required to define rectangle.");
        }
        // Starts from opposite infinities so that the first point sets all four sides.
        float left = Float.POSITIVE_INFINITY;
        float right = Float.NEGATIVE_INFINITY;
        float top = Float.POSITIVE_INFINITY;
        float bottom = Float.NEGATIVE_INFINITY;
        FloatPoint tmpB = new FloatPoint();
        for (int i = 0; i < a.size(); i++) {
            a.get(i).copyTo(tmpB);
            if (tmpB.getX() < left) {
                left = tmpB.getX();
            }
            if (tmpB.getX() > right) {
                right = tmpB.getX();
            }
            if (tmpB.getY() < top) {
                top = tmpB.getY();
            }
            if (tmpB.getY() > bottom) {
                bottom = tmpB.getY();
            }
        }
        // Example: points (3,1), (1,4) and (2,2) give left 1, top 1, right 3, bottom 4.
        return Rectangle2.fromLTRB(left, top, right, bottom);
    }

}
