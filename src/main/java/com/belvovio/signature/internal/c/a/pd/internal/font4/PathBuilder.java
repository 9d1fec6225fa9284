/*
 * Turns a glyph outline held in a PointList into an ApsPath with one closed PathFigure per
 * contour, where a contour ends at a point flagged last. Callers fill the list from getPoints and
 * then call buildGlyph. buildGlyph walks the points in order, emitting a straight segment to each
 * marked or control-flagged point and a three-point Bezier segment otherwise. The field current
 * keeps each contour's first point so the contour can close back to it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;

public class PathBuilder {
    private PathPoint current;
    private final PointList points;

    /**
     * Outlines are normalized to 1024 units per em: with 2048 units per em the PointList scale is
     * 1024 / 2048 = 0.5.
     */
    private static final int SCALE = 1024;

    public PathBuilder(int unitsPerEm) {
        points = new PointList(SCALE / (float) unitsPerEm);
    }

    public PointList getPoints() {
        return points;
    }

    public ApsPath buildGlyph() {
        ApsPath apsPath = new ApsPath();
        PathFigure path = new PathFigure();

        // The first point opens the first contour; marking it makes later segments that end at it
        // straight lines.
        if (points.getCount() > 0) {
            current = points.getPoint(0);
            current.setMarked(true);
        }

        PathPoint p1 = current;

        if (current != null) {
            // Every emitted y is negated, flipping the vertical axis.
            path.addSegment(new PolyLineSegment(new float[]{
                    current.getEndX(), -current.getEndY()}));
        }

        for (int i = 1; i <= points.getCount(); ++i) {
            PathPoint p0 = p1;
            // At the list end, or after a contour's last point, p1 becomes the saved contour start
            // so the contour closes back to it, while current moves to the next contour's first
            // point.
            p1 = i < points.getCount() && !p0.isLast() ? points.getPoint(i) : replaceCurrent(points.getPoint(i));

            if (!p1.isControl() && !p1.isMarked()) {
                PathPoint p2 = (i + 1 < points.getCount() && !p1.isLast())
                        ? points.getPoint(i + 1) : replaceCurrent(points.getPoint(i + 1));
                // A control-flagged p2 is used here and skipped over by the extra i++; any other
                // p2 is taken up on the next pass.
                if (p2.isControl()){
                    path.addSegment(new BezierSegment2(
                            new FloatPoint(p0.getEndX(), -p0.getEndY()),
                            new FloatPoint(p1.getEndX(), -p1.getEndY()),
                            new FloatPoint(p2.getEndX(), -p2.getEndY()))
                    );
                    p0 = p1;
                    p1 = p2;
                    i++;
                } else {
                    // Insert an implied control point halfway between two on-curve points.
                    int dx = BitTest.round((p2.getEndX() - p1.getEndX()) / 2f);
                    int dy = BitTest.round((p2.getEndY() - p1.getEndY()) / 2f);
                    // Example: p1 at (100, 0) and p2 at (200, 40) give dx 50, dy 20 and an implied
                    // point at (150, 20), which becomes p1 and so starts the next segment.
                    PathPoint pc = new PathPoint(
                            dx,
                            dy,
                            p1.getEndX() + dx,
                            p1.getEndY() + dy,
                            true, false);
                    path.addSegment(new BezierSegment2(
                            new FloatPoint(p0.getEndX(), -p0.getEndY()),
                            new FloatPoint(p1.getEndX(), -p1.getEndY()),
                            new FloatPoint(pc.getEndX(), -pc.getEndY()))
                    );
                    p0 = p1;
                    p1 = pc;
                }
            } else {
                path.addSegment(new PolyLineSegment(new float[]{p1.getEndX(), -p1.getEndY()}));
            }

            // A finished contour closes its figure; p1 is then reset to the point at i so the next
            // contour starts from its own first point.
            if (p0.isLast()) {
                path = commitPath(path, apsPath);
                if (i < points.getCount()) {
                    p1 = points.getPoint(i);
                }
            }
        }

        if (current != null) {
            path.addSegment(new PolyLineSegment(new float[]{
                    current.getEndX(), -current.getEndY()}));
        }

        commitPath(path, apsPath);
        // The id is only a flag left by commitPath for whether the final figure had segments; with
        // no points and current still null nothing was added, and null is returned.
        boolean empty = apsPath.getId() == null;
        apsPath.setId(null);
        return empty ? null : apsPath;
    }

    /**
     * Closes and adds the figure even when it has no segments, then hands back a fresh figure for
     * the next contour.
     */
    private static PathFigure commitPath(PathFigure path, ApsPath apsPath) {
        path.setClosed(true);
        apsPath.setId(path.getChildCount() > 0
                ? "0" : null);
        apsPath.addChild((ApsNode) path);
        return new PathFigure();
    }

    /**
     * Returns the start of the contour being closed and, when pathPoint exists, makes it the new
     * start and marks it; a null pathPoint past the list end leaves current unchanged.
     */
    private PathPoint replaceCurrent(PathPoint pathPoint) {
        PathPoint old = current;
        if (pathPoint != null) {
            current = pathPoint;
            current.setMarked(true);
        }
        return old;
    }
}
