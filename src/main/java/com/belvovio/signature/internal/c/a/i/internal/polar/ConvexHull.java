package com.belvovio.signature.internal.c.a.i.internal.polar;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.core.api.imaging.internal.array.Comparer;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.core.api.imaging.internal.collections.Stack;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.List;

public final class ConvexHull {
    private ConvexHull() {
    }

    /**
     * Graham scan over the non-opaque pixels. At least two points must remain after near
     * duplicates are removed, since items 0 and 1 are read unconditionally. The returned stack
     * holds hull vertices with the pole at the bottom.
     */
    public static Stack<CoordinatePair> computeConvexHull(RasterImage image, int[] argbArray, final int opaque) {
        List<CoordinatePair>[] polarPoints = new List[1];
        final CoordinatePair lowestPoint = new CoordinatePair();
        CoordinatePair[] lowestPointContainer = new CoordinatePair[]{lowestPoint};
        buildHull(image, argbArray, opaque, lowestPointContainer, polarPoints);

        List<CoordinatePair> PtsList = polarPoints[0];

        //build hull
        Stack<CoordinatePair> hull = new Stack<CoordinatePair>();

        // the hull stack starts with the first two sorted points
        hull.push(PtsList.get_Item(0));
        hull.push(PtsList.get_Item(1));

        for (int i = 2; i < PtsList.size(); i++) {
            // crossProduct uses unflipped image coordinates, so a counterclockwise turn on screen
            // gives a negative value. Collinear points (value 0) are popped too, leaving only the
            // corners of straight edges.
            CoordinatePair lastAcceptedPoint = hull.pop();
            CoordinatePair lastAcceptedBeforePoint = hull.peek();

            // remove points from the top of the stack while they do not
            // form a convex turn with the current point
            while (hull.size() > 1 && PolarConverter.crossProduct(lastAcceptedBeforePoint.getCartesian(), lastAcceptedPoint.getCartesian(), PtsList.get_Item(i).getCartesian()) >= 0) {
                // the top of the stack is removed
                lastAcceptedPoint = hull.pop();
                // peek only when the stack is not empty
                if (hull.size() > 0) {
                    lastAcceptedBeforePoint = hull.peek();
                }
            }

            // push back the last accepted point and accept the point i
            hull.push(lastAcceptedPoint);
            hull.push(PtsList.get_Item(i));
        }

        return hull;
    }

    private static void buildHull(RasterImage image, int[] argbArray, int opaque, CoordinatePair[] lowestPoint, List<CoordinatePair>[] polarPoints) {
        // 1. Find lowest pixel ...

        lowestPoint[0] = findLowestPixel(image, argbArray, opaque);

        // 2. get polar coordinates for all active pixels ...
        polarPoints[0] = PolarConverter.getPolarPoints(image, argbArray, opaque, lowestPoint[0]);

        // 3. order by angle and then length ...
        polarPoints[0].sort(new Comparer<CoordinatePair>() {
            @Override
            public int compare(final CoordinatePair c1, final CoordinatePair c2) {
                int anglesOrder = DoubleHashes.compare(c1.getPolar().getAngle(), c2.getPolar().getAngle());
                if (anglesOrder != 0) {
                    return anglesOrder;
                }
                return DoubleHashes.compare(c1.getPolar().getRadius(), c2.getPolar().getRadius());
            }
        });

        // 4. only retain last of coordinates with same angle ...
        polarPoints[0] = removeNearDuplicates(polarPoints[0]);
    }


    /**
     * Finds the lowest pixel in the image, that is closest to the left side.
     * <p/>
     * So starting at the bottom-left and 'growing' rightwards is the obvious way. If there are no
     * pixels different from the opaque value, then the method returns a pair at point (0, 0).
     *
     * @return A lowest pixel
     */
    private static CoordinatePair findLowestPixel(RasterImage image, int[] argbArray, int opaque) {
        int i = image.getHeight() - 1;
        int width = image.getWidth();
        // The first hit is the leftmost pixel of the lowest row. Every other pixel therefore lies
        // on or above that row and gets an angle in [0, 180], so after sorting the pole (angle 0,
        // radius 0) comes first.
        for (int y = i; y >= 0; y--) {
            for (int x = 0; x < width; x++) {
                if (argbArray[y * width + x] != opaque) {
                    return new CoordinatePair(
                            new PolarCoordinate(0, 0), new Point(x, y));
                }
            }
        }

        return new CoordinatePair(new PolarCoordinate(0, 0), new Point(0, 0));
    }

    /**
     * for each coordinate with same angle value, only the farthest coordinate from the pole will be retained
     *
     * @param polarPoints list of polar coordinates.
     * @return list of polar coordinates without repeated angle values.
     */
    private static List<CoordinatePair> removeNearDuplicates(List<CoordinatePair> polarPoints) {
        List<CoordinatePair> polarNoDuplicates = new List<CoordinatePair>();
        // Items 0 and 1 are kept unconditionally. Item 0 is the pole, which would otherwise be
        // replaced by the farthest pixel on its own row, since that pixel also has angle 0.
        polarNoDuplicates.addItem(polarPoints.get_Item(0));
        polarNoDuplicates.addItem(polarPoints.get_Item(1));

        for (int i = 2; i < polarPoints.size(); i++) {
            CoordinatePair nextPolar = polarPoints.get_Item(i);
            CoordinatePair lastPolar = polarNoDuplicates.get_Item(polarNoDuplicates.size() - 1);
            // Each entry is compared with the last kept one, so a run of angles each within delta
            // of its neighbour collapses to its final entry. For exactly equal angles that entry
            // is the farthest, since ties are sorted by radius.
            if (isNear(nextPolar, lastPolar)) {
                polarNoDuplicates.set_Item(polarNoDuplicates.size() - 1, polarPoints.get_Item(i));
            } else {
                polarNoDuplicates.addItem(polarPoints.get_Item(i));
            }
        }
        return polarNoDuplicates;
    }

    /**
     * Determines whether specified angles from polar points are same in delta range
     *
     * @param cp1 first polar point
     * @param cp2 second polar point
     * @return true when angles from specified polar points are same in delta range
     */
    private static boolean isNear(CoordinatePair cp1, CoordinatePair cp2) {
        // The delta is in degrees, like the angles it compares.
        final double delta = 0.0001;
        return isNearWithin(cp1, cp2, delta);
    }

    /**
     * Helper method uses to determine whether angles from two polar points are closer than a threshold.
     *
     * @param cp1       The first polar point.
     * @param cp2       The second polar point.
     * @param threshold threshold value
     * @return true when angles are within the threshold, else false.
     */
    private static boolean isNearWithin(CoordinatePair cp1, CoordinatePair cp2, double threshold) {
        PolarCoordinate coord1 = cp1.getPolar();
        PolarCoordinate coord2 = cp2.getPolar();
        return MathUtils.abs(coord1.getAngle() - coord2.getAngle()) < threshold;
    }
}
