/*
 * Builds the convex hull of a point list with a Graham scan, stores its vertices and the hull's
 * area, and answers geometric queries on it: an axis-aligned bounding box, clipping a line to the
 * hull, and point containment. computeThreshold ties these together. It lays sample segments
 * across the bounding box, clips each one to the hull, gathers a bitmap's pixels along the clipped
 * segments into one histogram, and derives a byte threshold from that histogram. Both constructors
 * must run buildHull before computeArea, because the area is summed over the hull vertices.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.GenericComparer;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.imaging.analysis.engine.internal.collections2.PointStack;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

public class ConvexPolygon {

    /**
     * Hull vertices in the order the point stack yields them; the first vertex anchors the
     * triangle fans used by computeArea and containsPoint.
     */
    private GenericList<IntPoint> hull;
    /**
     * Starts at 0 and is added to by computeArea, so it holds the hull area only after exactly one
     * computeArea call.
     */
    private double area;

    public GenericList<IntPoint> getHull() {
        return hull;
    }

    public double getArea() {
        return area;
    }

    private void setArea(double value) {
        area = value;
    }


    // Graham scan: pivot is the lowest-x (then lowest-y) point, the rest are sorted by polar angle around it.
    private void buildHull(GenericList<IntPoint> points) {
        GenericList<IntPoint> intq = new GenericList<IntPoint>(points);

        // Picks the leftmost point and breaks x ties by the smaller y; e.g. among (2,5), (1,7) and
        // (1,3) the pivot is (1,3).
        int pivotInd = 0;
        for (int i = 0; i < intq.size(); ++i) {
            if ((intq.get(i).getX() < intq.get(pivotInd).getX())
                    || (intq.get(i).getX() == intq.get(pivotInd).getX()) && (intq.get(i).getY() < intq
                    .get(pivotInd).getY())) {
                pivotInd = i;
            }
        }
        // Held in a one-element array that the comparator below reads.
        final IntPoint[] pivot = new IntPoint[]{intq.getItem(pivotInd)};

        PointStack<IntPoint> pointStack = new PointStack<IntPoint>();

        // The pivot is the first hull vertex, and it is taken out of the list so that the sort
        // orders only the remaining points.
        pointStack.push(pivot[0].copy());
        intq.removeAt(pivotInd);

        intq.sortWith(new GenericComparer<IntPoint>() {
            @Override
            public int compare(IntPoint a, IntPoint b) {
                int ax = a.getX();
                int ay = a.getY();
                int bx = b.getX();
                int by = b.getY();

                // Cross product of (a - pivot) and (b - a); a positive value sorts a after b. E.g.
                // pivot (0,0), a (1,0), b (0,1): cp = 1*(1-0) - 0*(0-1) = 1, so b comes first.
                int cp = (ax - pivot[0].getX()) * (by - ay) - (ay - pivot[0].getY()) * (bx - ax);

                // Collinear points are ordered by their distance from the pivot
                return cp != 0 ? cp : MathUtil.sign((double) GeometryUtils.distanceFloatInt(a, pivot[0])
                        - GeometryUtils.distanceFloatInt(b, pivot[0]));
            }
        });
        // p0 mirrors the top of the stack and p1 is the latest candidate vertex not yet pushed;
        // the loop keeps both in step with the stack.
        IntPoint p0 = pointStack.peek().copy();
        IntPoint p1 = intq.getItem(0).copy();
        IntPoint p2;


        for (int i = 1; i < intq.size(); i++) {
            p2 = intq.getItem(i).copy();
            // A point equal to p1 is skipped, so a repeated point that comes next in sorted order
            // adds no second vertex.
            if (!IntPoint.areEqualPoints(p2,p1)) {
                // While p0, p1 and p2 give a negative cross product, p1 is not a hull vertex. It
                // is dropped, the stack top becomes the candidate, and p0 moves to the vertex
                // below. E.g. p0 (0,0), p1 (1,-1), p2 (2,0): (2-0)*(-1-0) - (0-0)*(1-2) = -2 < 0,
                // so p1 is dropped.
                while (((p2.getX() - p0.getX()) * (p1.getY() - p2.getY()) - (p2.getY() - p0.getY())
                        * (p1.getX() - p2.getX())) < 0) {
                    pointStack.peek().copyTo(p1);
                    pointStack.pop();
                    pointStack.peek().copyTo(p0);
                }

                // The surviving candidate is pushed and becomes p0, and the current point becomes
                // the new candidate.
                pointStack.push(p1.copy());
                p1.copyTo(p0);
                intq.getItem(i).copyTo(p1);
            }
        }
        // The last candidate is pushed here because the loop pushes a candidate only when a later
        // point follows it.
        pointStack.push(p1.copy());

        hull = new GenericList<IntPoint>(pointStack);
    }

    /**
     * The largest pairwise coordinate differences equal max minus min, so the box spans the hull
     * exactly; e.g. hull x values 2, 5 and 9 give a width of 7, from 2 to 9.
     */
    public Quad boundingBox() {
        int maxDiffX = 0;
        int maxDiffY = 0;

        for (int i = 0; i < hull.size(); ++i) {
            for (int j = 0; j < hull.size(); ++j) {
                if (MathUtil.abs(hull.getItem(i).getX() - hull.getItem(j).getX()) > maxDiffX) {
                    maxDiffX = MathUtil.abs(hull.getItem(i).getX() - hull.getItem(j).getX());
                }

                if (MathUtil.abs(hull.getItem(i).getY() - hull.getItem(j).getY()) > maxDiffY) {
                    maxDiffY = MathUtil.abs(hull.getItem(i).getY() - hull.getItem(j).getY());
                }
            }
        }

        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;

        for (int i = 0; i < hull.size(); ++i) {
            minX = MathUtil.min(minX, hull.getItem(i).getX());
            minY = MathUtil.min(minY, hull.getItem(i).getY());
        }

        // Corner order is first (minX,minY), second (max x, minY), third (max x, max y), fourth
        // (minX, max y); computeThreshold relies on this order.
        return new Quad(new IntPoint(minX, minY), new IntPoint(minX + maxDiffX, minY), new IntPoint(minX
                + maxDiffX, minY + maxDiffY), new IntPoint(minX, minY + maxDiffY));
    }


    /**
     * Rebuilds the hull from src's hull vertices and recomputes its area; unlike the other
     * constructor, it checks no minimum size.
     */
    public ConvexPolygon(ConvexPolygon src) {
        buildHull(src.getHull());
        computeArea();
    }


    public ConvexPolygon(GenericList<IntPoint> points) {
        // Fewer than three points are rejected with ArgumentException2 before any hull work.
        if (points.size() < 3) {
            throw new ArgumentException2("Array must contain at least three points.");
        }

        buildHull(points);
        computeArea();
    }


    // Sums the areas of the triangle fan anchored at the first hull point.
    private void computeArea() {
        // For n vertices this adds n-2 triangles (i, i+1, 0); e.g. a 4-vertex hull adds triangles
        // (1,2,0) and (2,3,0).
        for (int i = 1; i < getHull().size() - 1; ++i) {
            setArea(getArea()
                    + GeometryUtils.triangleAreaInt(getHull().get(i), getHull().get(i + 1), getHull().get(0)));
        }
    }


    public PointPair clipLine(PointPair2 line) {
        if (line == null) {
            return null;
        }

        // Wraps the pair's two points in a LineGeometry and delegates; a null pair gives null.
        return clipLine(new LineGeometry(line.first, line.second));
    }


    // Returns the segment of the line lying inside the hull, or null if there is none.
    public PointPair clipLine(LineGeometry line) {
        if (line == null) {
            return null;
        }

        // Collects crossing points; the first two found are returned as the clipped segment.
        GenericList<IntPoint> intersections = new GenericList<IntPoint>();

        for (int i = 0; i < hull.size(); ++i) {
            // Values for the two ends of edge i. An absolute value below 0.001 counts as lying on
            // the line, and the modulo closes the polygon with the last-to-first edge.
            double val0 = GeometryUtils.signedProjectionInt(hull.getItem(i).copy(), line);
            double val1 = GeometryUtils.signedProjectionInt(hull.getItem((i + 1) % hull.size()).copy(), line);

            // An edge lying along the line is itself the answer.
            if (MathUtil.abs(val0) < 0.001 && MathUtil.abs(val1) < 0.001) {
                return new PointPair(IntPoint.toFloatPoint(hull.getItem(i)).copy(),
                        IntPoint.toFloatPoint(hull.getItem((i + 1) % hull.size())).copy());
            }

            // When the edge's end vertex is on the line, that vertex is recorded, and i++ skips
            // the next edge, which starts at it, so the same vertex is not recorded twice.
            if (Math.abs(val1) < 0.001) {
                intersections.add(hull.get((i + 1) % hull.size()));
                if (intersections.size() == 2) {
                    return new PointPair(IntPoint.toFloatPoint(intersections.getItem(0)).copy(),
                            IntPoint.toFloatPoint(intersections.getItem(1)).copy());
                }
                i++;
            } else if (!(val0 * val1 > 0)) {
                // Reached when the ends lie on opposite sides or a value is zero; the edge's line
                // is intersected with the given line, and a failed intersection ends the clip with
                // null.
                DualSize dp = GeometryUtils.intersectAxes(line,
                        new LineGeometry(hull.getItem(i), hull.getItem((i + 1) % hull.size())));
                if (dp == null) {
                    return null;
                }

                intersections.append(dp.getIntSize().copy());

                if (intersections.size() == 2) {
                    return new PointPair(IntPoint.toFloatPoint(intersections.getItem(0)).copy(),
                            IntPoint.toFloatPoint(intersections.getItem(1)).copy());
                }
            }
        }

        // Fewer than two crossings were found, so there is no segment inside the hull.
        return null;
    }


    public byte computeThreshold(ByteBitmap2 src, int step) {
        Quad box = boundingBox();
        // A single histogram is shared by both passes, so the threshold reflects pixels from both
        // sets of segments.
        int[] hist = new int[256];

        // Pairs box side first-fourth with side second-third and builds segments from step; these
        // are clipped to the hull and passed with src to the other Histogram.reason overload.
        GenericList<PointPair2> hor1 = Histogram.reason(new PointPair2(box.first.copy(), box.fourth.copy()),
                new PointPair2(box.second.copy(), box.third.copy()), step);
        GenericList<PointPair2> pp1 = clipEach(hor1);
        Histogram.reason(pp1, src, hist);

        // Second pass pairs side first-second with side fourth-third, so segments run in the other
        // direction across the box.
        GenericList<PointPair2> hor2 = Histogram.reason(new PointPair2(box.first.copy(), box.second.copy()),
                new PointPair2(box.fourth.copy(), box.third.copy()), step);
        GenericList<PointPair2> pp2 = clipEach(hor2);
        Histogram.reason(pp2, src, hist);

        return Thresholder.thresholdFromHistogram(hist);
    }


    private GenericList<PointPair2> clipEach(GenericList<PointPair2> pp) {
        // Segments that miss the hull are dropped, and the rest are converted back to PointPair2.
        GenericList<PointPair2> res = new GenericList<PointPair2>();

        for (int i = 0; i < pp.size(); ++i) {
            PointPair pf = clipLine(pp.getItem(i));
            if (pf != null) {
                res.append(new PointPair2(pf));
            }
        }

        return res;
    }


    public boolean containsPoint(IntPoint pt) {
        // Tests pt against the fan triangles (0, i, i+1) of the hull and returns true at the first
        // one containing it.
        for (int i = 1; i < hull.size() - 1; ++i) {
            if (GeometryUtils.isPointInTriangleInt(hull.getItem(0).copy(), hull.getItem(i).copy(),
                    hull.getItem(i + 1).copy(), pt.copy())) {
                return true;
            }
        }

        return false;
    }
}
