/*
 * Covers a four-cornered region, with first and second corners on one edge and third and fourth on
 * the opposite baseLine, and slices it into EdgeHitArea triangles at construction. contains tests
 * the whole hull, while findSubdivision maps a point to one slice. The subdivisions list is filled
 * once by the constructor and read by findSubdivision.
 */
package com.belvovio.signature.internal.c.a.a.g.hit;

import com.belvovio.signature.internal.external.imaging.engine.drawing.vector.Geometry;
import com.belvovio.signature.internal.external.imaging.engine.drawing.vector.LineSegment;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SubdividedHitArea {
    private GraphicsPath2 hull;

    public PointF2 firstCorner;
    public PointF2 secondCorner;
    public PointF2 thirdCorner;
    public PointF2 fourthCorner;
    public List<EdgeHitArea> subdivisions;
    public ArgbColor firstLimit;
    public ArgbColor secondLimit;

    public LineSegment baseLine;

    public SubdividedHitArea(PointF2 firstCorner, PointF2 secondCorner, PointF2 thirdCorner, PointF2 fourthCorner, ArgbColor firstLimit, ArgbColor secondLimit) {
        this.subdivisions = new ArrayList<EdgeHitArea>();

        // The hull goes first, third, fourth, second, treating first and third as one side of the
        // quad and second and fourth as the other.
        hull = new GraphicsPath2();
        hull.addLineBetween(firstCorner, thirdCorner);
        hull.addLineBetween(thirdCorner, fourthCorner);
        hull.addLineBetween(fourthCorner, secondCorner);
        hull.addLineBetween(secondCorner, firstCorner);

        this.firstCorner = firstCorner;
        this.secondCorner = secondCorner;
        this.thirdCorner = thirdCorner;
        this.fourthCorner = fourthCorner;

        this.firstLimit = firstLimit;
        this.secondLimit = secondLimit;

        this.baseLine = new LineSegment(thirdCorner, fourthCorner);

        buildSubdivisions();
    }


    public EdgeHitArea findSubdivision(PointF2 point) {
        // Searches the last slice first, so where slices overlap on a shared side the later one
        // wins.
        for (ListIterator i = subdivisions.listIterator(subdivisions.size()); i.hasPrevious();) {
            EdgeHitArea subdivision = (EdgeHitArea) i.previous();
            if (subdivision.isInside(point.getX(), point.getY())) {
                return subdivision;
            }
        }

        // Fallback for points outside every slice: take the slice whose first-second or
        // first-third side is nearest; on a tie the earlier slice is kept.
        float dist = 0;
        EdgeHitArea result = null;
        for (EdgeHitArea subdivision : subdivisions) {
            float subDist = Math.min(subdivision.firstSecondSide.distanceTo(point), subdivision.firstThirdSide.distanceTo(point));
            if (result == null || subDist < dist) {
                dist = subDist;
                result = subdivision;
            }
        }

        return result;
    }

    private void buildSubdivisions() {
        double dist = Geometry.distance(firstCorner, secondCorner);
        // An edge of at most one unit gets a single triangle from its midpoint to the baseLine.
        if (dist <= 1) {
            PointF2 mid = Geometry.midpoint(firstCorner, secondCorner);
            subdivisions.add(new EdgeHitArea(mid, thirdCorner, fourthCorner, firstLimit, secondLimit));
        } else {
            float length = (float) dist;
            // scaleFactor lets both walks take the same number of steps: with edge 10 and baseLine
            // 25, each step moves 1 unit on the edge and 2.5 on the baseLine.
            float scaleFactor = (float) Geometry.distance(thirdCorner, fourthCorner) / length;
            float deltaY = 1;
            // n is the integer part of length + 1, e.g. 11 slices for a length of 10.5.
            int n = (int) (length * deltaY + 1);

            PointF2 pt1 = firstCorner.copy();
            PointF2 pt2 = thirdCorner.copy();
            LineSegment seg1 = new LineSegment(firstCorner, secondCorner);
            LineSegment seg2 = new LineSegment(thirdCorner, fourthCorner);

            for (int i = 0; i < n; i++) {
                PointF2 next1 = Geometry.advancePoint(seg1, pt1, secondCorner, deltaY);
                PointF2 next2 = Geometry.advancePoint(seg2, pt2, fourthCorner, scaleFactor);

                // Each slice joins the current edge point to the baseLine step from pt2 to next2;
                // pt1 and pt2 then advance together.
                EdgeHitArea subdivision = new EdgeHitArea(pt1, pt2, next2, firstLimit, secondLimit);
                subdivisions.add(subdivision);

                pt1 = next1;
                pt2 = next2;
            }
        }
    }

    public boolean contains(double x, double y) {
        return hull.contains(x, y);
    }
}
