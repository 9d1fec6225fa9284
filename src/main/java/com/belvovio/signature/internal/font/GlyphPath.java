/*
 * Holds a glyph outline as a scaled Contour with bounding values and turns it into a GraphicsPath2
 * of closed figures. Points are read in order. On-curve points add line segments, and an off-curve
 * point adds a three-point BezierSegment2 ending at the next on-curve point. When two off-curve
 * points are adjacent, the curve ends at their midpoint instead. Y is negated on output.
 * currentPoint holds the stored start point, which is swapped in when a contour ends and drawn
 * again at the close.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;

public class GlyphPath {
    private final Contour contours;
    private ContourPoint currentPoint;
    private short xMin;
    private short yMin;
    private short xMax;
    private short yMax;

    public final short getXMin() {
        return xMin;
    }

    public final void setXMin(short value) {
        xMin = value;
    }

    public final short getYMin() {
        return yMin;
    }

    public final void setYMin(short value) {
        yMin = value;
    }

    public final void setXMax(short n) {
        xMax = n;
    }

    public final void setYMax(short n) {
        yMax = n;
    }

    /**
     * Coordinates are normalised to 1024 units per em. Example: 2048 units per em gives a scale of
     * 0.5, and 1000 gives 1.024.
     */
    public GlyphPath(int unitsPerEm) {
        final float scale = 1024.0f / (unitsPerEm);
        contours = new Contour(scale);
    }

    public final Contour getContours() {
        return contours;
    }

    public final GraphicsPath2 buildPath() {
        final GraphicsPath2 buildPath = new GraphicsPath2();

        PathFigure figure = new PathFigure();

        // getPoint(0) returns null on an empty contour, so buildPath needs at least one point. The
        // first point is also marked as a contour end.
        currentPoint = contours.getPoint(0);
        currentPoint.setContourEnd(true);

        ContourPoint previous = currentPoint;

        figure.addSegment(new PolyLineSegment(
                new float[]{
                        currentPoint.getX(),
                        -currentPoint.getY()}));

        // The loop runs one step past the last point so the final contour can pick up its stored
        // start point through replaceCurrentPoint.
        for (int i = 1; i <= contours.getPointCount(); i++) {
            ContourPoint current;

            // When the previous point ended a contour, or the points have run out, the stored
            // start point is used instead. Point i then becomes the new stored start.
            if (i < contours.getPointCount() && !previous.isContourEnd()) {
                current = contours.getPoint(i);
            } else {
                current = replaceCurrentPoint(contours.getPoint(i));
            }

            if (current.isOnCurve() || current.isImplicit()) {
                figure.addSegment(new PolyLineSegment(
                        new float[]{
                                current.getX(), -current.getY()}));
            } else {
                ContourPoint next;
                // The lookahead point follows the same rule: past a contour end or the last point,
                // the stored start point is used.
                if (i + 1 < contours.getPointCount() && !current.isContourEnd()) {
                    next = contours.getPoint(i + 1);
                } else {
                    next = replaceCurrentPoint(contours.getPoint(i + 1));
                }

                // The off-curve point is the control point and next is the end point. i is
                // advanced so next is not drawn again as a line.
                if (next.isOnCurve()) {
                    figure.addSegment(new BezierSegment2(
                            new Point2(previous.getX(), -previous.getY()),
                            new Point2(current.getX(), -current.getY()),
                            new Point2(next.getX(), -next.getY())
                    ));
                    previous = current;
                    current = next;
                    i++;
                } else {
                    // Implied on-curve midpoint between two off-curve points. Example: current
                    // (100, 0) and next (200, 50) give px 50, py 25, so the curve ends at (150,
                    // 25). That point is flagged implicit and is drawn as a line next.
                    final int px = StreamUtils.toInt((next.getX() - current.getX()) / 2.0f);
                    final int py = StreamUtils.toInt((next.getY() - current.getY()) / 2.0f);

                    final ContourPoint implicit = new ContourPoint(
                            px, py,
                            current.getX() + px,
                            current.getY() + py,
                            true, false);
                    figure.addSegment(new BezierSegment2(
                            new Point2(previous.getX(), -previous.getY()),
                            new Point2(current.getX(), -current.getY()),
                            new Point2(implicit.getX(), -implicit.getY())
                    ));
                    previous = current;
                    current = implicit;
                }
            }

            // The finished figure is closed and replaced, and point i is re-read to begin the next
            // contour.
            if (previous.isContourEnd()) {
                // current curve ended
                figure = flushContour(figure, buildPath);

                if (i < contours.getPointCount())
                    current = contours.getPoint(i);
            }

            previous = current;
        }

        // Ends the last figure at the stored start point.
        if (currentPoint != null)
            figure.addSegment(new PolyLineSegment(new float[]{currentPoint.getX(), -currentPoint.getY()}));

        flushContour(figure, buildPath);
        return buildPath;
    }

    /**
     * The caller must continue with the returned empty figure. The closed one now belongs to path.
     */
    private static PathFigure flushContour(PathFigure figure, GraphicsPath2 path) {
        figure.setClosed(true);
        path.addFigure(figure);
        return new PathFigure();
    }

    /**
     * Swaps in newPoint as the stored start and returns the previous one. A null newPoint (index
     * past the end) keeps the current start.
     */
    private ContourPoint replaceCurrentPoint(ContourPoint newPoint) {
        ContourPoint oldPoint = currentPoint;
        if (newPoint != null) {
            currentPoint = newPoint;
            currentPoint.setContourEnd(true);
        }
        return oldPoint;
    }
}
