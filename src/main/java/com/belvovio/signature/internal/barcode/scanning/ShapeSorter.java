package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.thirdparty.engine.barcode.internal.tuples.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts ScanResult items along dominant geometric axes.
 */
class ShapeSorter {
    /**
     * Partitions elements into those whose normalized axis angle is at most
     * 45 degrees and the rest.
     */
    protected static Pair<List<ScanResult>, List<ScanResult>> splitByAngle(List<ScanResult> elements) {
        Pair<List<ScanResult>, List<ScanResult>> split = new Pair<List<ScanResult>, List<ScanResult>>(new ArrayList<ScanResult>(), new ArrayList<ScanResult>());
        double divisionMinimum = Math.PI / 4;
        for (int i = 0; i < elements.size(); i++) {
            ScanResult item = elements.get(i);
            LineGeometry line = new LineGeometry(item.startPoint, item.endPoint);
            float ang = line.getAngle();
            ang = MathUtil.normalizeAngle(ang);
            // The bound is inclusive, so an axis at exactly 45 degrees goes to the first list.
            if (ang <= divisionMinimum)
                split.first.add(item);
            else
                split.second.add(item);
        }
        return split;
    }

    /**
     * Determines the dominant orientation from the extreme points of all
     * element centers, then sorts left to right when that axis is within
     * 45 degrees and top to bottom otherwise.
     */
    public static List<ScanResult> sortAlongDominantAxis(List<ScanResult> items) {
        // Always works on a copy, so the caller's list is never reordered; empty input returns an
        // empty copy.
        List<ScanResult> output = new ArrayList<ScanResult>(items);
        if (items.size() <= 0) {
            return output;
        }
        List<IntPoint> locations = new ArrayList<IntPoint>(output.size());
        for (int i = 0; i < output.size(); i++) {
            IntPoint loc = output.get(i).center.copy();
            locations.add(loc);
        }
        PointPair2 hull = GeometryUtils.extremePointPair(locations);
        LineGeometry line = new LineGeometry(hull.first, hull.second);
        float ang = line.getAngle();
        ang = MathUtil.normalizeAngle(ang);
        // The dominant axis comes from the centers as a whole, not from each element's own start
        // and end points.
        if (ang <= Math.PI / 4)
            Collections.sort(output, new LeftToRightComparator());
        else
            Collections.sort(output, new TopToBottomComparator());
        return output;
    }

    /**
     * Sorts elements with an axis angle of at most 45 degrees top to bottom,
     * the remaining ones left to right, and returns them in that order.
     */
    public static List<ScanResult> sortByBothAxes(List<ScanResult> items) {
        List<ScanResult> output = new ArrayList<ScanResult>(items.size());
        Pair<List<ScanResult>, List<ScanResult>> split = splitByAngle(items);
        // Elements whose own axis is within 45 degrees are sorted top to bottom, the reverse
        // pairing of sortAlongDominantAxis, and they precede all the others.
        Collections.sort(split.first, new TopToBottomComparator());
        Collections.sort(split.second, new LeftToRightComparator());
        output.addAll(split.first);
        output.addAll(split.second);
        return output;
    }

    /**
     * Sorts elements top to bottom by Y coordinate, then left to right.
     */
    public static List<ScanResult> sortByTopToBottom(List<ScanResult> items) {
        List<ScanResult> output = new ArrayList<ScanResult>(items);
        Collections.sort(output, new TopToBottomComparator());
        return output;
    }

    /**
     * Sorts elements left to right by X coordinate, then top to bottom.
     */
    public static List<ScanResult> sortByLeftToRight(List<ScanResult> items) {
        List<ScanResult> output = new ArrayList<ScanResult>(items);
        Collections.sort(output, new LeftToRightComparator());
        return output;
    }

    /**
     * Sorts elements along the axis between the midpoints of opposite quad edges.
     * Selects top-to-bottom or left-to-right sort based on quad orientation.
     *
     * @param elements items to sort
     * @param quad     boundary defining the axis direction
     */
    public static List<ScanResult> sortByQuadAxis(List<ScanResult> elements, Quad quad) {
        List<ScanResult> output = new ArrayList<ScanResult>(elements);
        // Integer division truncates the midpoints; first (0,0) and fourth (0,9) give (0,4).
        IntPoint centerOne = new IntPoint((quad.first.getX() + quad.fourth.getX()) / 2, (quad.first.getY() + quad.fourth.getY()) / 2);
        IntPoint centerTwo = new IntPoint((quad.second.getX() + quad.third.getX()) / 2, (quad.second.getY() + quad.third.getY()) / 2);
        LineGeometry fakeGrowth = new LineGeometry(centerOne, centerTwo);
        float ang = fakeGrowth.getAngle();
        ang = MathUtil.normalizeAngle(ang);
        // An edge-midpoint axis within 45 degrees sorts top to bottom, the reverse of
        // sortAlongDominantAxis.
        if (ang <= Math.PI / 4)
            Collections.sort(output, new TopToBottomComparator());
        else
            Collections.sort(output, new LeftToRightComparator());
        return output;
    }

    /**
     * Raw Comparator; any element that is not a ScanResult throws ClassCastException on cast.
     */
    protected static class LeftToRightComparator implements Comparator {
        private static int compareLocations(IntPoint a, IntPoint b) {
            if (a.getX() < b.getX())
                return -1;
            if (a.getX() > b.getX())
                return 1;
            if (a.getY() < b.getY())
                return -1;
            if (a.getY() > b.getY())
                return 1;
            return 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareElements((ScanResult) o1, (ScanResult) o2);
        }

        /**
         * Ties on center fall back to start point, then end point. Collections.sort is stable, so
         * results equal in all three keep their input order.
         */
        public int compareElements(ScanResult a, ScanResult b) {
            int comp = compareLocations(a.center, b.center);
            if (0 == comp) {
                comp = compareLocations(a.startPoint, b.startPoint);
                if (0 == comp) {
                    comp = compareLocations(a.endPoint, b.endPoint);
                }
            }
            return comp;
        }
    }

    protected static class TopToBottomComparator implements Comparator {
        private static int compareLocations(IntPoint a, IntPoint b) {
            if (a.getY() < b.getY())
                return -1;
            if (a.getY() > b.getY())
                return 1;
            if (a.getX() < b.getX())
                return -1;
            if (a.getX() > b.getX())
                return 1;
            return 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareElements((ScanResult) o1, (ScanResult) o2);
        }

        public int compareElements(ScanResult a, ScanResult b) {
            int comp = compareLocations(a.center, b.center);
            if (0 == comp) {
                comp = compareLocations(a.startPoint, b.startPoint);
                if (0 == comp) {
                    comp = compareLocations(a.endPoint, b.endPoint);
                }
            }
            return comp;
        }
    }
}
