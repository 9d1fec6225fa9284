/*
 * Hit-tests one triangle given by three corners, with two colors kept as public fields. The
 * constructor builds a closed outline used by isInside, and precomputes each corner's median, the
 * median lengths and the three side segments. isOnEdge tests a point against the sides;
 * SubdividedHitArea builds these triangles as slices and reads firstSecondSide and firstThirdSide
 * to find the nearest one.
 */
package com.belvovio.signature.internal.c.a.a.g.hit;

import com.belvovio.signature.internal.external.imaging.engine.drawing.vector.Geometry;
import com.belvovio.signature.internal.external.imaging.engine.drawing.vector.LineSegment;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;

public class EdgeHitArea extends HitArea {
    private GraphicsPath2 outline;

    public PointF2 firstCorner;
    public PointF2 secondCorner;
    public PointF2 thirdCorner;

    public ArgbColor firstLimit;
    public ArgbColor secondLimit;

    public LineSegment firstMedian;
    public LineSegment secondMedian;
    public LineSegment thirdMedian;

    public double firstDistance;
    public double secondDistance;
    public double thirdDistance;

    public LineSegment firstSecondSide;
    public LineSegment firstThirdSide;
    public LineSegment secondThirdSide;

    public EdgeHitArea(PointF2 firstCorner, PointF2 secondCorner, PointF2 thirdCorner, ArgbColor firstLimit, ArgbColor secondLimit) {
        GraphicsPath2 gp = new GraphicsPath2();
        gp.addLineBetween(firstCorner, secondCorner);
        gp.addLineBetween(secondCorner, thirdCorner);
        gp.addLineBetween(thirdCorner, firstCorner);
        outline = gp;

        this.firstCorner = firstCorner;
        this.secondCorner = secondCorner;
        this.thirdCorner = thirdCorner;

        this.firstLimit = firstLimit;
        this.secondLimit = secondLimit;

        // Each median runs from a corner to the midpoint of the opposite side, e.g. corners (0,0),
        // (4,0), (0,4) give a first median from (0,0) to (2,2).
        this.firstMedian = new LineSegment(this.firstCorner, Geometry.midpoint(this.secondCorner, this.thirdCorner));             //p0-m2
        this.secondMedian = new LineSegment(this.secondCorner, Geometry.midpoint(this.firstCorner, this.thirdCorner));           //p1-m0
        this.thirdMedian = new LineSegment(this.thirdCorner, Geometry.midpoint(this.firstCorner, this.secondCorner));           //p2-m1

        // These are the median lengths, so in that example the first distance is about 2.83.
        this.firstDistance = Geometry.distance(this.firstCorner, Geometry.midpoint(this.secondCorner, this.thirdCorner));            //|p0-m2|
        this.secondDistance = Geometry.distance(this.secondCorner, Geometry.midpoint(this.firstCorner, this.thirdCorner));         //|p1-m0|
        this.thirdDistance = Geometry.distance(this.thirdCorner, Geometry.midpoint(this.firstCorner, this.secondCorner));          //|p2-m1|

        this.firstSecondSide = new LineSegment(this.firstCorner, this.secondCorner);
        this.firstThirdSide = new LineSegment(this.firstCorner, this.thirdCorner);
        this.secondThirdSide = new LineSegment(this.secondCorner, this.thirdCorner);
    }

    @Override
    public boolean isInside(double x, double y) {
        return outline.contains(x, y);
    }

    @Override
    public boolean isOnEdge(double x, double y) {
        // A point exactly on the second or third corner counts as off the edge before any side is
        // checked; the first corner has no such exclusion.
        if (x == secondCorner.getX() && y == secondCorner.getY()) {
            return false;
        }

        if (x == thirdCorner.getX() && y == thirdCorner.getY()) {
            return false;
        }

        // Sides are tried in order, the second-third side first, and the first match returns true.
        if (isNearSegment(x, y, this.secondThirdSide, this.secondCorner, this.thirdCorner)) {
            return true;
        } else if (isNearSegment(x, y, firstSecondSide, firstCorner, secondCorner)) {
            return true;
        } else if (isNearSegment(x, y, firstThirdSide, firstCorner, thirdCorner)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isNearSegment(double x, double y, LineSegment segment, PointF2 p1, PointF2 p2) {
        // A degenerate or single-point side is skipped, and a point outside the side's
        // axis-aligned bounding box is never near it.
        if (!segment.isDegenerate() && !segment.isPoint() && inSegmentBox(x, y, p1, p2)) {
            // The tolerance scales with side length: a side of 500 units accepts points up to 0.5
            // units away.
            double distThreshold = Geometry.distance(p1, p2) / 1000;
            return segment.distanceTo(new PointF2((float) x, (float) y)) <= distThreshold;
        } else {
            return false;
        }
    }

    private boolean inSegmentBox(double x, double y, PointF2 p1, PointF2 p2) {
        // For an axis-parallel side the box has zero width or height, so that coordinate must
        // match the side exactly.
        return ((p1.getX() <= x && x <= p2.getX()) || (p2.getX() <= x && x <= p1.getX())) && ((p1.getY() <= y && y <= p2.getY()) || (p2.getY() <= y && y <= p1.getY()));
    }
}
