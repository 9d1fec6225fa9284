/*
 * Turns a list of cluster layouts into three deduplicated lists of Cluster2 segments, one per
 * position. The constructor runs buildSegments, which calls createSegments for each layout to get
 * a left, a right and an optional central Cluster2. addSegment then merges each one into
 * firstSegments, secondSegments or thirdSegments. Segments that sameSegment treats as equal are
 * merged by uniting their clusterIds and keeping the higher score, so each list holds one entry
 * per distinct shape. SegmentType.pickCluster later reads these lists by candidate kind.
 */
package com.belvovio.signature.internal.barcode.layout;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Iterator;

class SegmentList {
    private ClusterType type;

    public GenericList<com.belvovio.signature.internal.c.a.b
            .internal.tables.ClusterLayout> layouts = null;

    public GenericList<Cluster2> firstSegments = new GenericList<>();
    public GenericList<Cluster2> secondSegments = new GenericList<>();
    public GenericList<Cluster2> thirdSegments = new GenericList<>();

    public SegmentList(ClusterType arg0,
                       GenericList<com.belvovio.signature.internal.c.a.b.internal.tables.ClusterLayout> arg1) {
        this.type = arg0;
        this.layouts = arg1;

        // Called from the constructor, so the three lists are filled before the instance is
        // returned; a layout with mismatched counts makes construction throw.
        this.buildSegments(this.type, this.layouts);
    }

    protected void buildSegments(ClusterType lType,
                                 GenericList<com.belvovio.signature.internal.c.a.b
                                         .internal.tables.ClusterLayout> lLayouts) {
        for (int i = 0; i < lLayouts.size(); i++) {
            com.belvovio.signature.internal.codec.core.base.internal.tuples.Counts<Cluster2, Cluster2, Cluster2> lSegments =
                    createSegments(lType, lLayouts.getItem(i));

            // The central slot can be null, so it is added only when createSegments built one;
            // createSegments always sets the left and right slots.
            if (null != lSegments.first)
                addSegment(firstSegments, lSegments.first);
            if (null != lSegments.second)
                addSegment(secondSegments, lSegments.second);
            if (null != lSegments.third)
                addSegment(thirdSegments, lSegments.third);
        }
    }

    protected static com.belvovio.signature.internal.codec.core.base.internal.tuples.Counts<Cluster2, Cluster2, Cluster2> createSegments(
            ClusterType arg0, com.belvovio.signature.internal.c.a.b.internal.tables.ClusterLayout arg1) {
        int[] lLeftClusters = arg1.getFirstIndices();
        int[] lLeftClusterIds = new int[lLeftClusters.length];
        for (int j = 0; j < lLeftClusters.length; j++) {
            // Maps each first index to 0, 3 or 6 for non-negative input, e.g. 7 gives (7 % 3) * 3
            // = 3; all three segments of the layout share these ids.
            lLeftClusterIds[j] = (lLeftClusters[j] % 3) * 3;
        }

        // Rows and columns are passed as arg1 and arg2, which lookupRatio matches against entry
        // width and height respectively; 0 is the fallback ratio.
        double lRatio = lookupRatio(arg0, arg1.rows, arg1.columns, 0);

        // The side values 3, 4 and 2 passed here equal ClusterSide.Left, Right and Central;
        // addToAll shifts every index list up by one, e.g. {0, 5} becomes {1, 6}.
        Cluster2 lLeft = new Cluster2(arg0, 3, lLeftClusterIds,
                addToAll(lLeftClusters, 1), arg1.rows, lRatio);
        Cluster2 lRight = new Cluster2(arg0, 4, lLeftClusterIds,
                addToAll(arg1.getSecondIndices(), 1), arg1.rows, lRatio);

        Cluster2 lCentral = null;
        int[] lCentralIndices = arg1.getThirdIndices();
        // Only a non-empty third index list yields a central segment; otherwise it stays null.
        if (0 < lCentralIndices.length) {
            lCentral = new Cluster2(arg0, 2, lLeftClusterIds,
                    addToAll(lCentralIndices, 1), arg1.rows, lRatio);
        }

        // validate the row counts of the segments
        if ((lLeft.count != lRight.count) || (lLeft.count != arg1.columns)) {
            // Left and right must have equal counts that also match arg1.columns, and a central
            // segment, when present, must match left; any mismatch throws ArgumentException2.
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("lLeft.Rows != lRight.Rows");
        } else if (null != lCentral && lLeft.count != lCentral.count) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("lLeft.Rows != lCentral.Rows");
        }
        return new com.belvovio.signature.internal.codec.core.base.internal.tuples.Counts<Cluster2, Cluster2, Cluster2>(lLeft, lRight, lCentral);
    }

    /**
     * Finds the first table entry whose height equals arg2 and whose width equals arg1, and
     * returns its correction count divided by its width as a double, e.g. 8 and 4 give 2.0. The
     * main type reads CodeTables entries and the composite type reads CompositeTables entries.
     * arg3 is returned when nothing matches.
     */
    protected static double lookupRatio(ClusterType arg0, int arg1, int arg2, double arg3) {
        if (ClusterType.ISO_24728_Main == arg0) {
            Iterator lEntries = com.belvovio.signature.internal.codec.core.base
                    .internal.tables.CodeTables.getEntryList().getListEnumerator();
            try {
                while (lEntries.hasNext()) {
                    com.belvovio.signature.internal.c.a.b.internal.tables.Dimensions lInfo =
                            (com.belvovio.signature.internal.c.a.b.internal.tables.Dimensions) lEntries.next();
                    if (arg2 == lInfo.getHeight() && arg1 == lInfo.getWidth()) {
                        return ((double) lInfo.getCorrectionCount() / (lInfo.getWidth()));
                    }
                }
            } finally {
                // Runs in finally, so a Releasable enumerator is released on both the early return
                // and any exception.
                if (com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper
                        .isInstanceOf(lEntries, Releasable.class)) {
                    ((Releasable) lEntries).release();
                }
            }
        } else if (ClusterType.ISO_24723_Composite == arg0) {
            Iterator lEntries =
                    com.belvovio.signature.internal.codec.core.base.internal.composite.CompositeTables.getEntries().getListEnumerator();
            while (lEntries.hasNext()) {
                com.belvovio.signature.internal.codec.core.base.internal.composite.CompositeTables.CompositeEntry lInfo =
                        (com.belvovio.signature.internal.codec.core.base.internal.composite.CompositeTables.CompositeEntry) lEntries.next();
                if (arg2 == lInfo.getHeight() && arg1 == lInfo.getWidth()) {
                    return ((double) lInfo.getCorrectionCount() / (lInfo.getWidth()));
                }
            }
        }

        return arg3;
    }

    /**
     * Merges into the first existing segment that sameSegment matches, uniting clusterIds and
     * keeping the larger score, then returns without appending. Only an unmatched segment is
     * appended, so list order is first-seen order.
     */
    protected static void addSegment(GenericList<Cluster2> arg0, Cluster2 arg1) {
        for (int i = 0; i < arg0.size(); i++) {
            if (sameSegment(arg0.getItem(i), arg1)) {
                arg0.getItem(i).clusterIds = mergeIndexes(arg0.getItem(i).clusterIds, arg1.clusterIds);
                arg0.getItem(i).score = MathUtil.max(arg0.getItem(i).score, arg1.score);
                return;
            }
        }

        arg0.append(arg1);
    }

    /**
     * Collects values from arg0 and then arg1, dropping duplicates with a linear indexOf; e.g. {3,
     * 0} and {0, 6} collect as 3, 0, 6. It then passes them through sort2 before copying them to
     * an int array.
     */
    protected static int[] mergeIndexes(int[] arg0, int[] arg1) {
        GenericList<Integer> lIndexes = new GenericList<Integer>();
        for (int i = 0; i < arg0.length; i++) {
            if (lIndexes.indexOf(arg0[i]) < 0) {
                lIndexes.append(arg0[i]);
            }
        }
        for (int i = 0; i < arg1.length; i++) {
            if (lIndexes.indexOf(arg1[i]) < 0) {
                lIndexes.append(arg1[i]);
            }
        }

        lIndexes.sort2();
        return toArray(lIndexes);
    }

    public static int[] toArray(GenericList<Integer> arg0) {
        int[] lReturn = new int[arg0.size()];
        for (int i = 0; i < arg0.size(); i++) {
            lReturn[i] = arg0.get(i);
        }
        return lReturn;
    }

    /**
     * Compares type, familyId, count and both arrays element by element, but not clusterIds or
     * score, which is what lets addSegment merge those two fields.
     */
    protected static boolean sameSegment(Cluster2 arg0, Cluster2 arg1) {
        if (arg0.type != arg1.type)
            return false;
        if (arg0.familyId != arg1.familyId)
            return false;
        if (arg0.count != arg1.count)
            return false;
        if (arg0.rnaIndexes.length != arg1.rnaIndexes.length)
            return false;
        if (arg0.clusters.length != arg1.clusters.length)
            return false;

        for (int i = 0; i < arg0.rnaIndexes.length; i++) {
            if (arg0.rnaIndexes[i] != arg1.rnaIndexes[i]) {
                return false;
            }
        }
        for (int i = 0; i < arg0.clusters.length; i++) {
            if (arg0.clusters[i] != arg1.clusters[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a new array and leaves the input array unchanged.
     */
    protected static int[] addToAll(int[] arg0, int arg1) {
        int[] lReturn = new int[arg0.length];
        for (int i = 0; i < arg0.length; i++) {
            lReturn[i] = arg0[i] + arg1;
        }
        return lReturn;
    }
}
