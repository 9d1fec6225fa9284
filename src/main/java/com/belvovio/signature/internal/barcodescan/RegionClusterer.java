/*
 * Groups roughly round, well-filled blobs of a bitmap into clusters of points that can feed a
 * pattern fit. detectRegions keeps blobs of pixel value 0 by shape and fill. Then, for each of 40
 * overlapping area bands, filterBySize picks the blobs in that band and their mean size, and
 * groupRegions grows breadth-first groups of close neighbours. Each group becomes a FitContext of
 * hull, blob origins and mean block size. Because the bands overlap, identical clusters are
 * removed before mergeClusters folds clusters of like size that sit inside a larger hull.
 */
package com.belvovio.signature.internal.barcodescan;

import com.belvovio.signature.internal.point.CoordinateState;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.external.barcode.core.internal.collections2.WorkQueue;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.binarization.ConvexPolygon;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.GenericComparer;
import com.belvovio.signature.internal.external.barcode.core.internal.bitmap.ByteBitmap;
import com.belvovio.signature.internal.external.barcode.core.internal.spatial.Collection2;
import com.belvovio.signature.internal.external.barcode.core.internal.tuples.Pair;
import com.belvovio.signature.internal.regions.RegionUtils;

import java.util.Iterator;
import java.util.List;

class RegionClusterer {
    public static GenericList<FitContext> buildClusters(ByteBitmap bitmap,
                                                        AbortCheck abortCheck,
                                                        boolean keepSmallRegions) {
        abortCheck.shouldAbort(true);
        // Byte 0 selects regions of that pixel value.
        GenericList regions = detectRegions(bitmap, (byte) 0, abortCheck, keepSmallRegions);

        abortCheck.shouldAbort(true);

        GenericList clusters = new GenericList();
        GenericList groups = new GenericList();
        GenericList sizeRanges = new GenericList();

        // Area ranges grow geometrically, starting at [4, 7]
        sizeRanges.append(new Pair(Double.valueOf(4.0D), Double.valueOf(7.0D)));

        // Bands 0 to 2 are [4, 7], [5, 8.82] and [6.25, 11.11]. The upper bound grows faster than
        // the lower one, so bands overlap more and more, and a region can fall into several of
        // them.
        for (int i = 1; i < 40; ++i) {
            sizeRanges.append(new Pair(Double
                    .valueOf(((Double) ((Pair) sizeRanges.getItem(i - 1)).first).doubleValue() * 1.25D), Double
                    .valueOf(((Double) ((Pair) sizeRanges.getItem(i - 1)).second).doubleValue() * 1.26D)));
        }

        Iterator rangeIterator = sizeRanges.getListEnumerator();

        while (rangeIterator.hasNext()) {
            Pair range = (Pair) rangeIterator.next();

            abortCheck.shouldAbort(true);
            double averageSize = 0.0D;
            // One-element array used as an out-parameter for the band's mean size.
            double[] averageSizeOut = new double[]{0.0D};
            GenericList filtered = filterBySize(regions, averageSizeOut, ((Double) range.first).doubleValue(),
                    ((Double) range.second).doubleValue());

            // When a band holds no regions, the mean is 0/0, which is NaN. groupRegions then gets
            // an empty list and returns no groups, so nothing is added.
            groups.addRange(groupRegions(filtered, averageSizeOut[0]));
        }

        abortCheck.shouldAbort(true);

        for (int i = 0; i < groups.size(); ++i) {
            // The cluster's points are the region origins, not their corners.
            GenericList points = extractPoints((GenericList) groups.getItem(i));
            ConvexPolygon hull = new ConvexPolygon(points);
            double blockSize = averageBlockSize((GenericList) groups.getItem(i));

            clusters.append(new FitContext(hull, points, blockSize));
        }

        abortCheck.shouldAbort(true);
        // Duplicates are removed first so that a cluster cannot be merged into its own copy.
        removeDuplicateClusters(clusters);
        return mergeClusters(clusters);
    }

    /**
     * Clusters are sorted by hull area, largest first, so big clusters become merge targets before
     * the smaller ones inside them. A cluster joins the first target whose mean size differs by at
     * most 10 percent in either direction and whose hull contains the cluster's first point;
     * otherwise it is kept as a new entry.
     */
    private static GenericList<FitContext> mergeClusters(
            GenericList<FitContext> clusters) {
        clusters.sortWith(new GenericComparer<FitContext>() {
            @Override
            public int compare(FitContext left, FitContext right) {
                // The negated sign makes the ordering descending by area.
                return -MathUtil.signum(left.getHull().getArea() - right.getHull().getArea());
            }
        });
        GenericList merged = new GenericList();

        for (int index = 0; index < clusters.size(); ++index) {
            boolean isNew = true;
            int target = -1;

            for (int j = 0; j < merged.size(); ++j) {
                if (clusters.getItem(index).getAverageSize() / ((FitContext) merged.getItem(j)).getAverageSize() > 1.1D
                        || ((FitContext) merged.getItem(j)).getAverageSize()
                        / clusters.getItem(index).getAverageSize() > 1.1D
                        || !((FitContext) merged.getItem(j)).getHull().sonContainsPoint(
                        ((IntPoint) clusters.getItem(index).getPoints().getItem(0)).copy())) {
                    continue;
                }

                isNew = false;
                target = j;
                break;
            }

            if (isNew) {
                merged.append(clusters.getItem(index));
            } else {
                // The target's point list is extended in place and a new FitContext built over it
                // replaces the target, so the hull grows to cover both clusters.
                GenericList points = ((FitContext) merged.getItem(target)).getPoints();

                points.addRange(clusters.getItem(index).getPoints());
                double averageSize = (((FitContext) merged.getItem(target)).getAverageSize() * ((FitContext) merged
                        .getItem(target)).getPoints().size() + clusters.getItem(index).getAverageSize() * clusters
                        .getItem(index).getPoints().size()) / (((FitContext) merged.getItem(target)).getPoints().size() + clusters
                        .getItem(index).getPoints().size());

                merged.setItem(target, new FitContext(new ConvexPolygon(points), points, averageSize));
            }
        }

        return merged;
    }

    /**
     * Each region contributes (dy + dx) / 2 + 1. A region spanning x 10 to 14 and y 20 to 22 gives
     * (2 + 4) / 2 + 1 = 4. Callers only pass groups of more than 15 regions, so the division is
     * never by zero.
     */
    private static double averageBlockSize(
            GenericList<CoordinateState> regions) {
        double total = 0.0D;

        for (int i = 0; i < regions.size(); ++i) {
            total += (regions.getItem(i).limit.getY() - regions.getItem(i).extent.getY()
                    + (regions.getItem(i).cursor.getX() - regions.getItem(i).anchor.getX()) * 1.0D) / 2.0D + 1.0D;
        }

        return total / regions.size();
    }

    /**
     * A seed is only started when tryTake on the spatial set succeeds. Neighbours are searched
     * within 2.4 times the band's mean size, so a mean of 6 gives a radius of 14.4.
     */
    private static GenericList<GenericList<CoordinateState>> groupRegions(
            GenericList<CoordinateState> regions, double averageSize) {
        GenericList groups = new GenericList();
        Collection2 remaining = new Collection2(regions);
        Iterator iterator = regions.getListEnumerator();

        while (iterator.hasNext()) {
            CoordinateState seed = (CoordinateState) iterator.next();
            if (!remaining.tryTake(seed)) {
                continue;
            }

            GenericList group = new GenericList();
            remaining.remove(seed);
            WorkQueue queue = new WorkQueue();
            queue.enqueue(seed);

            // Breadth-first collection of regions lying close to each other
            while (queue.size() > 0) {
                CoordinateState current = (CoordinateState) queue.dequeue();
                group.append(current);

                for (CoordinateState neighbour : (List<CoordinateState>) remaining.neighbours(current, averageSize * 2.4D)) {
                    queue.enqueue(neighbour);
                    // Removing each neighbour as it is queued means every region is queued at most
                    // once.
                    remaining.remove(neighbour);
                }
            }

            // Groups need at least 16 regions; smaller ones are dropped as noise.
            if (group.size() > 15) {
                groups.append(group);
            }
        }

        return groups;
    }

    /**
     * Sorting by point count descending puts equal-sized clusters next to each other, but only
     * neighbouring entries in that order are compared.
     */
    private static void removeDuplicateClusters(
            GenericList<FitContext> clusters) {
        clusters.sortWith(new GenericComparer<FitContext>() {
            @Override
            public int compare(FitContext left, FitContext right) {
                return right.getPoints().size() - left.getPoints().size();
            }
        });

        for (int i = 0; i < clusters.size() - 1; ++i) {
            if (sameShape(clusters.getItem(i).getPoints(), clusters.getItem(i + 1).getPoints())) {
                clusters.removeAt(i + 1);
                // Stepping back compares the same cluster with its new neighbour, so three
                // identical copies collapse to one.
                --i;
            }
        }
    }

    /**
     * Both point lists are sorted in place by x and then y, which changes the order of the
     * clusters' own point lists. The lists are then compared position by position. Lists of
     * different sizes return false without sorting.
     */
    private static boolean sameShape(GenericList<IntPoint> first,
                                     GenericList<IntPoint> second) {
        if (first.size() != second.size()) {
            return false;
        } else {
            first.sortWith(new GenericComparer<IntPoint>() {
                @Override
                public int compare(IntPoint left, IntPoint right) {
                    if (left.getX() == right.getX() && left.getY() == right.getY()) {
                        return 0;
                    } else if (left.getX() < right.getX()) {
                        return -1;
                    } else if (left.getX() == right.getX() && left.getY() < right.getY()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
            second.sortWith(new GenericComparer<IntPoint>() {
                @Override
                public int compare(IntPoint left, IntPoint right) {
                    if (left.getX() == right.getX()
                            && left.getY() == right.getY()) {
                        return 0;
                    } else if (left.getX() < right.getX()) {
                        return -1;
                    } else if (left.getX() == right.getX() && left.getY() < right.getY()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });

            for (int i = 0; i < first.size(); ++i) {
                if (IntPoint.notEqual(first.getItem(i), second.getItem(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    private static GenericList<IntPoint> extractPoints(
            GenericList<CoordinateState> regions) {
        GenericList points = new GenericList();

        for (int i = 0; i < regions.size(); ++i) {
            points.append(regions.getItem(i).origin.copy());
        }

        return points;
    }

    /**
     * Keeps regions whose flags value is at least 3 and whose box is at most 1.7 times as long as
     * it is wide. The flags value must also cover at least 75 percent of the circle whose radius
     * is the mean half-size. A 6 by 6 box gives a radius of 3 and needs 21.2 or more. On images
     * above 1000 pixels in either dimension, a radius of 3 or less is also dropped unless
     * keepSmallRegions is set.
     */
    public static GenericList<CoordinateState> detectRegions(ByteBitmap bitmap,
                                                             byte color, AbortCheck abortCheck, boolean keepSmallRegions) {
        List extracted = RegionUtils.extractRegions(bitmap, color, abortCheck);
        GenericList regions = new GenericList(extracted.size());
        Iterator iterator = extracted.iterator();

        while (iterator.hasNext()) {
            CoordinateState region = (CoordinateState) iterator.next();

            abortCheck.shouldAbort(true);
            if (region.flags < 3) {
                continue;
            }

            double halfWidth = (region.cursor.getX() - region.anchor.getX() + 1) * 1.0D / 2.0D;
            double halfHeight = (region.limit.getY() - region.extent.getY() + 1) * 1.0D / 2.0D;
            if (!(halfWidth / halfHeight > 1.7D) && !(halfHeight / halfWidth > 1.7D)) {
                double radius = (halfWidth + halfHeight) / 2.0D;
                // Skip tiny regions on large images and regions that do not fill their circle enough
                if (!keepSmallRegions && radius <= 3.0D && (bitmap.width > 1000 || bitmap.height > 1000)
                        || region.flags < 3.141592653589793D * radius * radius * 0.75D) {
                    continue;
                }

                regions.append(region);
            }
        }

        return regions;
    }

    /**
     * Keeps regions whose flags value lies inside [minSize, maxSize], ends included. Each kept
     * region adds (dy + dx + 2) / 2 to the mean written into averageSizeOut, the same measure
     * averageBlockSize uses. An empty result writes NaN.
     */
    private static GenericList<CoordinateState> filterBySize(
            GenericList<CoordinateState> regions, double[] averageSizeOut, double minSize,
            double maxSize) {
        GenericList filtered = new GenericList();
        double total = 0.0D;
        Iterator iterator = regions.getListEnumerator();

        while (iterator.hasNext()) {
            CoordinateState region = (CoordinateState) iterator.next();
            if (region.flags < minSize || region.flags > maxSize) {
                continue;
            }

            float size = (region.limit.getY() - region.extent.getY()
                    + region.cursor.getX() - region.anchor.getX() + 2) / 2.0F;

            filtered.append(region);
            total += (double) size;
        }

        averageSizeOut[0] = total / filtered.size();
        return filtered;
    }
}
