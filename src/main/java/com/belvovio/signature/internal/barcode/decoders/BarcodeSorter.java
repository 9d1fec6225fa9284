package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts barcode regions by orientation and visual position in the image.
 *
 * <p>Barcodes are categorised as either horizontal (spine angle at or below 45°) or
 * vertical.  Horizontal codes are sorted top-to-bottom; vertical codes are
 * sorted left-to-right.</p>
 */
class BarcodeSorter {

    /**
     * Upper angle bound for horizontal classification (π/4 radians = 45°).
     * Barcodes whose spine angle is at or below this are treated as horizontal.
     */
    private static final double HORIZONTAL_ANGLE_THRESHOLD = 0.7853981633974483;

    /**
     * Splits a collection of {@link BarcodeRegion} objects into horizontal and
     * vertical groups based on the angle of the line between each region's
     * left and right points.
     *
     * @param regions non-null collection of regions to partition
     * @return a two-element array: index 0 contains horizontal regions, index 1
     *         contains vertical regions
     */
    protected static List<BarcodeRegion>[] splitByDirection(List<BarcodeRegion> regions) {
        // Slot 0 collects horizontal regions and slot 1 vertical ones; both lists exist even for
        // an empty input, so callers can index either slot without checks.
        ArrayList<BarcodeRegion>[] grouped = new ArrayList[]
        {
            new ArrayList<>(), new ArrayList<>()
        };

        for (int i = 0; i < regions.size(); ++i)
        {
            BarcodeRegion region = regions.get(i);
            final LineGeometry spine = new LineGeometry(region.leftPoints, region.rightPoints);
            // Only the magnitude matters, so spines tilted up or down by the same amount land in
            // the same group; for example -0.5 and 0.5 radians are both horizontal.
            final double angle = BitUtils.abs(spine.getAngle());
            // An angle of exactly 45° counts as horizontal.
            final int bucket = angle <= HORIZONTAL_ANGLE_THRESHOLD ? 0 : 1;
            grouped[bucket].add(region);
        }

        return grouped;
    }

    /**
     * Sorts the supplied regions by orientation (horizontal before vertical)
     * and then by visual position within each orientation group.
     *
     * @param regions non-null input list of regions
     * @return a new list with regions sorted horizontal-first, vertical-second
     */
    public static List<BarcodeRegion> sortByDirection(List<BarcodeRegion> regions) {
        // Horizontal regions always come before vertical ones, whatever their positions, and the
        // input list itself is not reordered.
        List<BarcodeRegion> sorted = new ArrayList(regions.size());
        List<BarcodeRegion>[] grouped = splitByDirection(regions);
        Collections.sort(grouped[0], new TopToBottomComparator());
        Collections.sort(grouped[1], new LeftToRightComparator());
        sorted.addAll(grouped[0]);
        sorted.addAll(grouped[1]);
        return sorted;
    }

    /**
     * Sorts the supplied regions according to the orientation of the supplied
     * bounding quadrilateral, taken as the line between the midpoints of its
     * first/fourth and second/third corners.
     * Regions are ordered top-to-bottom when that line is roughly horizontal
     * (angle ≤ π/4), or left-to-right when it is roughly vertical.
     *
     * @param regions  non-null list of regions to sort
     * @param blockBox bounding quadrilateral of the containing code block
     * @return a new list with regions sorted according to the block orientation
     */
    public static List<BarcodeRegion> sortByBoxAngle(List<BarcodeRegion> regions, Quad blockBox) {
        // Sorting a copy leaves the caller's list in its original order.
        List<BarcodeRegion> sorted = new ArrayList(regions.size());
        sorted.addAll(regions);
        // The midpoints of the left and right edges define the block's spine, so a skewed box is
        // judged by its centre line rather than by one edge.
        IntPoint midLeft = new IntPoint((blockBox.first.getX() + blockBox.fourth.getX()) / 2,
                (blockBox.first.getY() + blockBox.fourth.getY()) / 2);
        IntPoint midRight = new IntPoint((blockBox.second.getX() + blockBox.third.getX()) / 2,
                (blockBox.second.getY() + blockBox.third.getY()) / 2);
        final LineGeometry spine = new LineGeometry(midLeft, midRight);
        final double spineAngle = BitUtils.abs(spine.getAngle());

        // One orientation is chosen for the whole block, unlike sortByDirection, which classifies
        // each region separately.
        if (spineAngle <= HORIZONTAL_ANGLE_THRESHOLD)
        {
            Collections.sort(sorted, new TopToBottomComparator());
        }
        else
        {
            Collections.sort(sorted, new LeftToRightComparator());
        }

        return sorted;
    }

    /**
     * Comparator that orders {@link BarcodeRegion} objects top-to-bottom, then
     * left-to-right within the same row.  Used for horizontal barcodes.
     */
    protected static class TopToBottomComparator implements Comparator {

        /**
         * Orders by row first: the smaller y wins, and x breaks ties only between points at the
         * same height.
         */
        private static int comparePoints(IntPoint a, IntPoint b) {
            if (a.getY() < b.getY())
            {
                return -1;
            }

            if (a.getY() > b.getY())
            {
                return 1;
            }

            if (a.getX() < b.getX())
            {
                return -1;
            }

            return a.getX() > b.getX() ? 1 : 0;
        }

        public int compareBarcodes(BarcodeRegion a, BarcodeRegion b) {
            // Ties are broken by the centre, then left, then right points, then length. Zero is
            // returned only when all four match, and Collections.sort is stable, so such regions
            // keep their input order.
            int result = comparePoints(a.centerPoints.copy(), b.centerPoints.copy());

            if (0 == result)
            {
                result = comparePoints(a.leftPoints.copy(), b.leftPoints.copy());
                if (0 == result)
                {
                    result = comparePoints(a.rightPoints.copy(), b.rightPoints.copy());
                }
                if (0 == result)
                {
                    return Int32.compare(a.length, b.length);
                }
            }

            return result;
        }

        @Override
        public int compare(Object first, Object second) {
            // Any element that is not a BarcodeRegion fails here with ClassCastException.
            return compareBarcodes((BarcodeRegion) first, (BarcodeRegion) second);
        }
    }

    /**
     * Comparator that orders {@link BarcodeRegion} objects left-to-right, then
     * top-to-bottom within the same column.  Used for vertical barcodes.
     */
    protected static class LeftToRightComparator implements Comparator {

        /**
         * Orders by column first: the smaller x wins, and y breaks ties only between points in the
         * same column.
         */
        private static int comparePoints(IntPoint a, IntPoint b) {
            if (a.getX() < b.getX())
            {
                return -1;
            }

            if (a.getX() > b.getX())
            {
                return 1;
            }

            if (a.getY() < b.getY())
            {
                return -1;
            }

            return a.getY() > b.getY() ? 1 : 0;
        }

        public int compareBarcodes(BarcodeRegion a, BarcodeRegion b) {
            int result = comparePoints(a.centerPoints.copy(), b.centerPoints.copy());

            if (0 == result)
            {
                result = comparePoints(a.leftPoints.copy(), b.leftPoints.copy());
                if (0 == result)
                {
                    result = comparePoints(a.rightPoints.copy(), b.rightPoints.copy());
                }
                if (0 == result)
                {
                    return Int32.compare(a.length, b.length);
                }
            }

            return result;
        }

        @Override
        public int compare(Object first, Object second) {
            return compareBarcodes((BarcodeRegion) first, (BarcodeRegion) second);
        }
    }
}
