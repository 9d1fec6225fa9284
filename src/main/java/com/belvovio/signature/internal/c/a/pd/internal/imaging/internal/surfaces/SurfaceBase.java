/*
 * Provides shared geometry and text-formatting helpers for surface elements, and an origin point
 * that takes part in equality. reorderPoints takes a 3D loop and its matching 2D points and asks
 * findBestOrdering for a vertex order. That order may come from an exhaustive permutation search
 * (searchPermutations, swapElements, computePerimeter) for the shortest closed perimeter, and it
 * is handed back through the caller's one-element array. appendArguments and formatValue turn
 * arguments into a space-separated string and give the first direction a special name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.surfaces;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entityfactory.Direction2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public abstract class SurfaceBase extends DrawingElement {
    /**
     * equals compares this field; hashCode leaves it out.
     */
    private Point3D origin;

    public final Point3D getOrigin() {
        return origin;
    }

    public final void setOrigin(Point3D value) {
        origin = value;
    }

    /**
     * Fixed tolerance used by searchPermutations to decide whether a new perimeter is really
     * shorter.
     */
    public final float getEpsilon() {
        return 0.0001f;
    }

    protected static boolean crossesSegments(PointF2 p1, PointF2 p2, PointF2 p3, PointF2 p4) {
        // Slopes of the two infinite lines; with p1(0,0), p2(2,2), p3(0,2), p4(2,0) they are k1 =
        // 1 and k2 = -1.
        double k1 = (p1.getY() - p2.getY()) / (p1.getX() - p2.getX());
        double k2 = (p3.getY() - p4.getY()) / (p3.getX() - p4.getX());
        // Near-equal slopes count as parallel and report no crossing, even when the segments
        // overlap.
        if (MathUtils.abs(k1 - k2) < 0.0001f) {
            return false;
        } else {
            double b1 = p1.getY() - (k1 * p1.getX());
            // X of the lines' intersection from k1*x + b1 = k2*x + b2; the example gives (2 - 0) /
            // 2 = 1.
            double crossX = (p3.getY() - (k2 * p3.getX()) - b1) / (k1 - k2);
            // The crossing counts only if its x lies in the x range both segments share, here [0,
            // 2], so the example returns true.
            double minX = MathUtils.max(MathUtils.min(p1.getX(), p2.getX()), MathUtils.min(p3.getX(), p4.getX()));
            double maxX = MathUtils.min(MathUtils.max(p1.getX(), p2.getX()), MathUtils.max(p3.getX(), p4.getX()));
            return (crossX >= minX) && (crossX <= maxX);
        }
    }

    protected static boolean isClose(Point2 p1, Point2 p2) {
        float epsilon = 5.0f;
        float deltaX = MathUtils.abs(p1.getX() - p2.getX());
        float deltaY = MathUtils.abs(p1.getY() - p2.getY());
        // Strict box test on each axis: (0,0) and (4.9,4.9) are close, but (0,0) and (5,0) are
        // not.
        return (deltaX < epsilon) && (deltaY < epsilon);
    }

    @Override
    protected String appendArguments(String builder, ObjectList<Object> args) {
        // Marks that a direction has been written by name, so later Direction2 arguments go
        // through formatValue, which writes Forward as a different token.
        boolean dir = false;
        Iterator<Object> iterator = args.iterator();
        try {
            while (iterator.hasNext()) {
                Object arg = iterator.next();
                String v;
                // only the first direction argument is written by name
                if (TypeHelper.isInstance(arg, Direction2.class) && !dir) {
                    v = getDirectionName((Direction2) arg);
                    dir = true;
                } else {
                    v = formatValue(arg);
                }

                // Arguments that format to null or empty add nothing, not even the separating
                // space.
                if (!StringUtils.isNullOrEmpty(v)) {
                    builder = StringUtils.concat(builder, StringUtils.format(" {0}", new Object[]{v}));
                }
            }
        } finally {
            // Runs even if formatting throws, so a disposable iterator is always released.
            if (TypeHelper.tryCast(iterator, Disposable.class) != null) {
                ((Disposable) iterator).dispose();
            }
        }
        return builder;
    }

    protected static String getDirectionName(Direction2 dir) {
        return (dir == Direction2.Forward) ? "forward_v" : "reverse_v";
    }

    @Override
    protected String formatValue(Object value) {
        if (TypeHelper.isInstance(value, Direction2.class)) {
            return value == Direction2.Forward ? "I" : "reverse_v";
        }

        return super.formatValue(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        SurfaceBase other = TypeHelper.tryCast(obj, SurfaceBase.class);
        if (other == null) {
            return false;

        }
        // Reached only after the parent's equality and a type check pass; an object that is not a
        // SurfaceBase yields false.
        return Point3D.pointsEqual(origin, other.origin);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    protected final Point2[] reorderPoints(ObjectList<Point3D> rawLoop, ObjectList<Point2> points, boolean searchBest, int[][] ordering) {
        // Fills the caller's one-element array so it receives the chosen index order alongside the
        // reordered points.
        ordering[0] = findBestOrdering(rawLoop, searchBest);

        Point2[] orderedPoints = new Point2[rawLoop.size()];
        // points is read through the ordering and should hold one 2D point per loop vertex in the
        // same order; a longer list overruns the result array and a shorter one leaves trailing
        // nulls.
        for (int i = 0; i < points.size(); i++) {
            orderedPoints[i] = points.get_Item(ordering[0][i]);
        }
        return orderedPoints;
    }

    /**
     * For a given polygon representing a loop (using 3D points), finds the point-ordering for the polygon that
     * gives the loop with the smallest perimeter.
     */
    private int[] findBestOrdering(ObjectList<Point3D> loop, boolean maySearch) {
        int[] currentOrdering = new int[loop.size()];
        int[] bestOrdering = new int[loop.size()];
        for (int i = 0; i < loop.size(); i++) {
            currentOrdering[i] = i;
            bestOrdering[i] = i;
        }

        // Starts above any real perimeter, so the first full permutation, the identity, is always
        // taken as the initial best.
        double bestPerimeter = Float.MAX_VALUE;

        // The search costs n! perimeters (3,628,800 for ten points), hence the size cap. Without
        // maySearch, triangles keep their order, since every order of three points has the same
        // perimeter, and six-point loops are searched only when isSelfIntersecting holds; a
        // four-point loop is always searched.
        if (loop.size() <= 10 && (maySearch || (loop.size() != 3 && loop.size() != 6)
                || (loop.size() == 6 && isSelfIntersecting(loop)))) {
            // One-element arrays let the recursion update the orderings and the best perimeter in
            // place.
            int[][] currentOrderingRef = {currentOrdering};
            int[][] bestOrderingRef = {bestOrdering};
            double[] bestPerimeterRef = {bestPerimeter};
            searchPermutations(0, currentOrderingRef, bestOrderingRef, bestPerimeterRef, loop);
            currentOrdering = currentOrderingRef[0];
            bestOrdering = bestOrderingRef[0];
            bestPerimeter = bestPerimeterRef[0];
        }
        return bestOrdering;
    }

    private boolean isSelfIntersecting(ObjectList<Point3D> loop) {
        for (int i = 0; i < loop.size(); i++) {
            Point3D p1 = loop.get_Item(i);
            Point3D p2 = loop.get_Item((i == loop.size() - 1) ? 0 : i + 1);

            for (int j = 0; j < loop.size(); j++) {
                // Skips the edge itself, its neighbours, and the first/last pair that share the
                // wrap-around vertex.
                if (MathUtils.abs(j - i) <= 1 || MathUtils.abs(j - i) == loop.size() - 1) {
                    continue;
                }

                Point3D p3 = loop.get_Item(j);
                Point3D p4 = loop.get_Item((j == loop.size() - 1) ? 0 : j + 1);

                Point3D d1 = Point3D.subtract(p2, p1);
                Point3D d2 = Point3D.subtract(p4, p3);
                Point3D d3 = Point3D.subtract(p3, p1);

                // Determinant of the two edge vectors and the offset between the edge starts,
                // which is zero when the two edges lie in one plane. It is compared exactly, so
                // any loop of four or more points with equal z, e.g. z = 0, returns true.
                if (((d1.getX() * d2.getY() * d3.getZ() - d1.getX() * d3.getY() * d2.getZ() - d2.getX() * d1.getY() * d3.getZ()
                        + d2.getX() * d3.getY() * d1.getZ() + d3.getX() * d1.getY() * d2.getZ() - d3.getX() * d2.getY() * d1.getZ())) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private void searchPermutations(int pos, int[][] currentOrdering, int[][] bestOrdering, double[] bestPerimeter, ObjectList<Point3D> loop) {
        int n = loop.size();
        if (pos == n) {
            double perimeter = computePerimeter(loop, currentOrdering[0]);
            // A new ordering wins only if it is shorter by more than getEpsilon, so among ties the
            // first one found is kept.
            if (perimeter - bestPerimeter[0] < -getEpsilon()) {
                bestPerimeter[0] = perimeter;
                System.arraycopy(currentOrdering[0], 0, bestOrdering[0], 0, currentOrdering[0].length);
            }
        } else {
            // Each candidate for slot pos is swapped in and the rest permuted recursively, then
            // swapped back so currentOrdering is restored for the next branch.
            for (int ssi = pos; (ssi < n); ssi++) {
                swapElements(currentOrdering, pos, ssi);
                searchPermutations(pos + 1, currentOrdering, bestOrdering, bestPerimeter, loop);
                swapElements(currentOrdering, pos, ssi);
            }
        }
    }

    private void swapElements(int[][] currentOrdering, int i, int ssi) {
        int tempIndex = currentOrdering[0][i];
        currentOrdering[0][i] = currentOrdering[0][ssi];
        currentOrdering[0][ssi] = tempIndex;
    }

    private double computePerimeter(ObjectList<Point3D> loop, int[] ordering) {
        double perimeter = 0;
        for (int i = 0; i < ordering.length; i++) {
            // Wraps the last vertex to the first so the loop is closed: for the unit square
            // (0,0,0),(1,0,0),(1,1,0),(0,1,0) the identity gives 4, and the order 0,2,1,3 gives
            // about 4.83.
            int nextIndex = (i == ordering.length - 1) ? 0 : i + 1;
            double deltaX = loop.get_Item(ordering[i]).getX() - loop.get_Item(ordering[nextIndex]).getX();
            double deltaY = loop.get_Item(ordering[i]).getY() - loop.get_Item(ordering[nextIndex]).getY();
            double deltaZ = loop.get_Item(ordering[i]).getZ() - loop.get_Item(ordering[nextIndex]).getZ();
            perimeter += MathUtils.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
        }
        return perimeter;
    }
}
