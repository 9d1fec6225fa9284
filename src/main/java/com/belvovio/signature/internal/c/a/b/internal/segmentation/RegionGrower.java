package com.belvovio.signature.internal.c.a.b.internal.segmentation;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.core.shared.base.internal.classification.LineOrientation;
import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.vendor.imaging.barcode.internal.spatial.CollectionStore;
import com.belvovio.signature.internal.vendor.imaging.barcode.internal.spatial.RegionStore;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Grows regions out from the seeds of a directional feature map, then merges,
 * splits and filters them.
 */
class RegionGrower {
    /**
     * The maximum relative difference between the scores of two regions at
     * which they may still be merged.
     */
    private final double similarityRatio = 0.4;
    // margin by which the bounds of a region are grown before the containment test.
    private final int minDimension = 5;
    // the minimum ratio of the combined density to the average density of two regions to merge.
    private final float overlapRatio = 0.5f;

    private final float densityThreshold = 0.2f;

    // the minimum density required in order to keep a region.
    private static final float minDensity = 0.2f;
    /**
     * Used twice: as the floor for points times seed squared in filterRegions, and as the minimum
     * area given to every RegionSplitter.
     */
    private static final int minArea = 1500;

    //the value that a seed pixel must be within in order to be considered for
    //starting a cluster. It is relative to the maximum value in the map. IE, the
    //higher this value, the more selective we are of what becomes a seed.
    //(valid values: 0-1).
    private float relativeThreshold = 0.3f;

    //the threshold ratio that must hold true between two cells in order for a
    //region to be able to grow into the second cell or not. Note, does not
    //necessarily have to be the neighbouring cell, but is generally used that way
    //in practice.
    //(valid values: 0-1).
    private float growThreshold = 0.85f;

    //the minimum score, relative to the highest score, that a region needs in
    //order to be kept. It also caps the seed threshold.
    //(valid values: 0-1).
    private float mergeThreshold = 0.4f;

    /**
     * The two thresholds are taken from the caller. The seed threshold is then capped so that it
     * never exceeds mergeThreshold.
     */
    public RegionGrower(float growThreshold, float mergeThreshold) {
        this.growThreshold = growThreshold;
        this.mergeThreshold = mergeThreshold;

        // With mergeThreshold 0.25 seeds start at 25% of the map maximum. With 0.5 they stay at
        // the 30% default.
        relativeThreshold = MathUtil.min(mergeThreshold, relativeThreshold);
    }

    /**
     * The stages run in a fixed order: grow, merge pairs, split, filter. Each stage consumes only
     * the list returned by the one before it, and progressCallback may be null.
     */
    public GenericList<Cluster2> segment(double[] map, int totalPixels, int width, int kind,
            AbortCheck shouldCheckAborted, ClusterSink progressCallback) {
        
        // The abort check is polled before the first stage and again after every stage.
        shouldCheckAborted.shouldAbort(true);

        if (progressCallback != null)
            progressCallback.reportValues(map, totalPixels, width, kind, StringHelper.concat(new String[]{EnumBase.getName(LineOrientation.class, kind), "Map"}));

        // This clamps negative values of map to 0 in place, so the caller's array changes.
        GenericList<Cluster2> groups = growRegions(map, totalPixels, width, kind, shouldCheckAborted);

        shouldCheckAborted.shouldAbort(true);

        if (progressCallback != null)
            progressCallback.reportClusters(groups, totalPixels, width, kind, StringHelper.concat(new String[]{EnumBase.getName(LineOrientation.class, kind), "Raw"}));

        // mergePairs sets flags on the grown clusters and appends combinations to the same list.
        // Only the returned list goes on.
        groups = mergePairs(groups);

        shouldCheckAborted.shouldAbort(true);

        if (progressCallback != null)
            progressCallback.reportClusters(groups, totalPixels, width, kind, StringHelper.concat(new String[]{EnumBase.getName(LineOrientation.class, kind), "Merged"}));

        // Here the splitter gets a fixed 0.2. mergeOverlapping passes 0 instead.
        groups = splitRegions(groups, 0.2f);

        shouldCheckAborted.shouldAbort(true);

        if (progressCallback != null)
            progressCallback.reportClusters(groups, totalPixels, width, kind, StringHelper.concat(new String[]{EnumBase.getName(LineOrientation.class, kind), "Splitted"}));

        // Score survival is judged against the best score of the split regions, scaled by
        // mergeThreshold.
        groups = filterRegions(groups, mergeThreshold);

        shouldCheckAborted.shouldAbort(true);

        if (progressCallback != null)
            progressCallback.reportClusters(groups, totalPixels, width, kind, StringHelper.concat(new String[]{EnumBase.getName(LineOrientation.class, kind), "Filtered"}));

        return groups;
    }

    /**
     * Two passes over groups: the first finds the highest score, the second keeps the regions that
     * pass all three tests. An empty list gives an empty result.
     */
    public static GenericList<Cluster2> filterRegions(GenericList<Cluster2> groups, float mergeThreshold) {
        float minDensity = RegionGrower.minDensity;
        int minArea = RegionGrower.minArea;

        GenericList<Cluster2> results = new GenericList<Cluster2>();

        // This 0.1 is a floor. If every score is below it, the cutoff is 0.1 * mergeThreshold, for
        // example 0.04 at 0.4, rather than relative to the best region.
        double highestScore = 0.1;

        Iterator iterator = groups.getEnumerator();
        try {
            while (iterator.hasNext()) {
                Cluster2 line = (Cluster2) iterator.next();
                highestScore = line.getScore() > highestScore ? line.getScore() : highestScore;
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }

        Iterator lineIterator = groups.getEnumerator();
        try {
            while (lineIterator.hasNext()) {
                Cluster2 line = (Cluster2) lineIterator.next();
                // First test: points * seed * seed must reach minArea. For example, 60 points with
                // seed 5 give 1500 and are kept, while 59 give 1475 and are dropped.
                Rect2 rect = line.getBounds().copy();
                // ensure there is enough area and data to exist
                if (line.getPoints().size() * line.getSeed() * line.getSeed() < minArea)
                    continue;
                // A region scoring under mergeThreshold times the highest score is dropped.
                if (line.getScore() < (highestScore * mergeThreshold))
                    continue;
                // The float division never throws. A zero-area box with points gives Infinity and
                // a 0/0 gives NaN; both fail the "<" test, so the region is kept.
                if ((float) line.getPoints().size() / (float) (rect.getWidth() * rect.getHeight()) < minDensity)
                    continue;

                results.append(line);
            }
        } finally {
            if (TypeHelper.isInstanceOf(lineIterator, Releasable.class)) {
                ((Releasable) lineIterator).release();
            }
        }

        return results;
    }

    /**
     * Merges neighbouring regions of the same line orientation whose union is
     * not much larger than the area they cover together.
     * 
     * @param groups
     *            a list of regions so far found.
     * @return the merged regions, split where they contain sub-regions.
     */
    public static GenericList<Cluster2> mergeOverlapping(GenericList<Cluster2> groups) {
        GenericList<Cluster2> results = new GenericList<Cluster2>();

        // One list per label. Labels 2 and 3 go to swapped slots, so results come out in the order
        // 0, 1, 3, 2. Only clusters of the same label are ever merged.
        GenericList<Cluster2>[] lines = new GenericList[4];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = new GenericList<Cluster2>();
        }
        Iterator iterator = groups.getEnumerator();
        try {
            while (iterator.hasNext()) {
                Cluster2 line = (Cluster2) iterator.next();
                // A label outside 0..3 matches no case, and that cluster is left out of the
                // result.
                int dim = line.getLabel();
                switch (dim) {
                case 0: {
                    lines[0].append(line);
                    break;
                }
                case 1: {
                    lines[1].append(line);
                    break;
                }
                case 2: {
                    lines[3].append(line);
                    break;
                }
                case 3: {
                    lines[2].append(line);
                    break;
                }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }

        // execute for each group of a certain line orientation group.
        for (GenericList<Cluster2> group : lines) {
            // The index covers one orientation only, so queries can only return clusters of the
            // same label.
            RegionStore spatialIndex = new CollectionStore<Cluster2>(group);

            for (int i = 0; i < group.size(); i++) {
                Cluster2 cur = group.getItem(i);

                // A cluster already flagged, whether on entry or by an earlier pass, is skipped.
                // The flags stay set on the input clusters after return.
                if (cur.isMerged()) {
                    continue;
                }
                // The flag is set before searching so the cluster is never taken as its own hit.
                cur.setMerged(true);

                GenericList<Cluster2> hits = new GenericList<Cluster2>();
                GenericList<Cluster2> local2 = new GenericList<Cluster2>();
                GenericList<Cluster2> local3 = new GenericList<Cluster2>();
                hits.append(cur);
                local3.append(cur);

                // Breadth-first: local3 is the current frontier and local2 the next. Hits of hits
                // are merged too, so chains of overlapping boxes become one region.
                while (0 < local3.size()) {
                    Iterator lineIterator = local3.getEnumerator();
                    try {
                        while (lineIterator.hasNext()) {
                            Cluster2 line = (Cluster2) lineIterator.next();
                            Iterator hitIterator = spatialIndex.query(line.getBounds().copy(), 1).getEnumerator();
                            try {
                                while (hitIterator.hasNext()) {
                                    Cluster2 hit = (Cluster2) hitIterator.next();
                                    if (hit.isMerged())
                                        continue;

                                    Rect2 lineRect = line.getBounds().copy();
                                    Rect2 hit_r = hit.getBounds().copy();
                                    Rect2 intersects = Rect2.intersect(lineRect.copy(), hit_r);
                                    int intersection_a = intersects.getWidth() * intersects.getHeight();
                                    // The area covered by both boxes. For example, 10x10 boxes at
                                    // (0,0) and (8,8) overlap by 4: a = 196, the union box is
                                    // 18x18 = 324, and the ratio is about 1.65, so they merge.
                                    int a = ((lineRect.getWidth() * lineRect.getHeight()) + (hit_r.getWidth() * hit_r.getHeight())) - intersection_a;

                                    Rect2 union = GeometryUtils.unionRect(lineRect, hit_r);
                                    int union_a = union.getWidth() * union.getHeight();
                                    float ratio = (float) union_a / (float) a;

                                    // The bounding box may be at most 1.8 times the area the two
                                    // boxes actually cover.
                                    if (ratio < 1.8f) {
                                        hit.setMerged(true);
                                        local2.append(hit);
                                        hits.append(hit);
                                    }
                                }
                            } finally {
                                if (TypeHelper.isInstanceOf(hitIterator, Releasable.class)) {
                                    ((Releasable) hitIterator).release();
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(lineIterator, Releasable.class)) {
                            ((Releasable) lineIterator).release();
                        }
                    }

                    // The next frontier holds only clusters newly flagged in this round, so the
                    // loop ends once a round adds nothing.
                    local3 = local2;
                    local2 = new GenericList<Cluster2>();
                }

                // hits always holds cur, so every unflagged cluster yields exactly one result.
                if (0 < hits.size()) {
                    results.append(Cluster2.mergeAll(hits));
                }
            }
        }

        // split the regions on those lines that contains sub-regions
        results = splitRegions(results, 0);
        return results;
    }

    /**
     * Attempts to grow regions out from seeds found in the region.
     * 
     * @param map
     *            a measure of the relative strength of each line in the region.
     *            What this measure is depends on the kind chosen to compare (row
     *            or col, or diag).
     * @param totalPixels
     *            passed on to each new cluster.
     * @param width
     *            the width of the map we're analyzing.
     * @return a collection of regions that we found in our testing.
     */
    private GenericList<Cluster2> growRegions(double[] map, int totalPixels, int width, int kind, AbortCheck shouldCheckAborted) {
        int i;
        // This 0.1 is a floor on the maximum. An all-zero map gives a target of 0.03 at the
        // default threshold, so no seed qualifies and the result is empty.
        double max = 0.1;
        for (i = 0; i < map.length; i++) {
            map[i] = map[i] < 0 ? 0 : map[i];
            max = (map[i] > max ? map[i] : max);
        }

        // For example, a maximum of 2.0 with relativeThreshold 0.3 makes every value of at least
        // 0.6 a seed.
        GenericList<Integer> seeds = seedsAbove(map, max * this.relativeThreshold);
        // The map is read as rows of width values. The height is map.length / width with the
        // remainder dropped.
        ByteBitmap2 visited = new ByteBitmap2(width, map.length / width);

        shouldCheckAborted.shouldAbort(true);

        GenericList<Cluster2> clusters = new GenericList<Cluster2>();
        Iterator iterator = seeds.getEnumerator();
        try {
            while (iterator.hasNext()) {
                int seed = TypeHelper.castTo(iterator.next(), int.class).intValue();
                // Seeds come strongest first. A seed already absorbed by an earlier cluster starts
                // none of its own, so each cell belongs to at most one cluster.
                if ((visited.data[seed] & 0xff) > 0)
                    continue;
                Cluster2 curCluster = growFrom(map, seed, visited, totalPixels, width, kind, shouldCheckAborted);
                clusters.append(curCluster);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }
        return clusters;
    }

    /**
     * Split the regions on those lines that contains unrelated, sub-regions.
     * 
     * @param groups
     *            a list of regions so far found.
     * @return a list of regions that are not dependent on multiple possibly
     *         unrelated areas (so hopefully) not missing any important regions.
     */
    public static GenericList<Cluster2> splitRegions(GenericList<Cluster2> groups, float mergeThreshold) {
        // Every region is split with minArea and the given threshold.
        GenericList<Cluster2> results = new GenericList<Cluster2>();
        RegionSplitter splitter = new RegionSplitter(RegionGrower.minArea, mergeThreshold);

        Iterator iterator = groups.getEnumerator();
        try {
            while (iterator.hasNext()) {
                Cluster2 line = (Cluster2) iterator.next();
                // Regions with 0 or 1 point are dropped, not split.
                if (line.getPoints().size() > 1) {
                    results.addRange(splitter.split(line));
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }
        return results;
    }

    /**
     * Examines all the regions so far found, and merges those those that appear
     * to contain
     * similar information and so perhaps belong together (their distributions
     * are similar).
     * 
     * @param groups
     *            a list of regions so far found.
     * @return a list of regions including, if applicable, and merged regions.
     */
    private GenericList<Cluster2> mergePairs(GenericList<Cluster2> groups) {
        // The input clusters' flags are set, and combinations are appended to groups itself.
        GenericList<Cluster2> results = new GenericList<Cluster2>();
        // size() is read on every pass, so appended combinations are visited too and can merge
        // again.
        for (int i = 0; i < groups.size(); i++) {
            Cluster2 a = groups.getItem(i);

            // A cluster flagged on entry never merges and is also left out of the result.
            if (a.isFlagged()) {
                continue;
            }
            Iterator iterator = groups.getEnumerator();
            try {
                while (iterator.hasNext()) {
                    final Cluster2 b = (Cluster2) iterator.next();
                    if (b.isFlagged() || b.equals(a)) {
                        continue;
                    }
                    if (shouldMerge(a, b)) {
                        b.setFlagged(true); // flag our sub
                        a.setFlagged(true); // and our curr so it doesn't get
                        // included.
                        b.setFlagged(true);
                        // The break follows the append at once, so the enumerator is not advanced
                        // over the grown list. Each a merges with at most one partner.
                        groups.append(Cluster2.combine(a, b));
                        break;
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, Releasable.class)) {
                    ((Releasable) iterator).release();
                }
            }
        }
        // keep only the regions that were not absorbed into a combination.
        Iterator lineIterator = groups.getEnumerator();
        try {
            while (lineIterator.hasNext()) {
                Cluster2 line = (Cluster2) lineIterator.next();
                if (line.isFlagged()) {
                    continue;
                }
                results.append(line);
            }
        } finally {
            if (TypeHelper.isInstanceOf(lineIterator, Releasable.class)) {
                ((Releasable) lineIterator).release();
            }
        }
        return results;
    }

    /**
     * This test is asymmetric: b must fit inside a's box grown by minDimension. So shouldMerge(a,
     * b) can differ from shouldMerge(b, a).
     */
    private boolean shouldMerge(Cluster2 a, Cluster2 b) {
        // For example, scores 10 and 7 give 0.3 and pass, while 10 and 5 give 0.5 and fail. Two
        // zero scores give NaN, which fails ">=" and moves on to the density test.
        double maxScore = MathUtil.max(a.getScore(), b.getScore());
        // if the relative difference of the scores is not below the ratio,
        // then we may not merge a and b.
        if (MathUtil.abs(a.getScore() - b.getScore()) / (maxScore) >= similarityRatio)
            return false;

        Rect2 rectA = a.getBounds().copy();
        int areaA = rectA.getWidth() * rectA.getHeight();
        float densityA = (float) a.getPoints().size() / (float) areaA;

        Rect2 rectB = b.getBounds().copy();
        int areaB = rectB.getWidth() * rectB.getHeight();
        float densityB = (float) b.getPoints().size() / (float) areaB;
        float avgDensity = (densityA + densityB) / 2.0f;

        Rect2 unionRect = GeometryUtils.unionRect(rectA, rectB);
        int union_a = unionRect.getWidth() * unionRect.getHeight();
        // For example, two 10x10 boxes of 100 points each lying side by side give a union of 200
        // cells. The density is 1.0 against an average of 1.0, so the ratio is 1.
        float density = (float) (a.getPoints().size() + b.getPoints().size()) / (float) union_a;

        if ((density / avgDensity) < this.overlapRatio)
            return false;

        // grow the square to ensure that the original values can be
        // subsumed in the other.
        rectA.inflate(this.minDimension, this.minDimension);

        // ensure that the remaining square subsumes the 2nd rectangle.
        if (!rectA.contains(rectB.copy()))
            return false;

        return true;
    }

    /**
     * Returns the indices whose value is at least target, highest value first.
     */
    private GenericList<Integer> seedsAbove(double[] map, double target) {
        double curVal;
        GenericList<BucketEntry<Integer, Double>> buckets = new GenericList<BucketEntry<Integer, Double>>();

        for (int i = 0; i < map.length; i++) {
            curVal = map[i];
            if (curVal >= target) {
                buckets.append(new BucketEntry<Integer, Double>(Integer.valueOf(i), Double.valueOf(curVal)));
            }
        }
        // The sort is ascending and is read back from the end.
        buckets.sort(new ValueComparator());

        GenericList<Integer> results = new GenericList<Integer>();

        for (int i = buckets.size() - 1; i >= 0; i--) {
            results.append(buckets.getItem(i).getKey());
        }
        return results;
    }

    /**
     * Orders entries by their value, ascending.
     */
    private static class ValueComparator implements Comparator {
        public int compareValues(BucketEntry<Integer, Double> a, BucketEntry<Integer, Double> b) {
            return DoubleHelper.compare(a.getValue().doubleValue(), b.getValue().doubleValue());
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareValues((BucketEntry<Integer, Double>) obj1, (BucketEntry<Integer, Double>) obj2);
        }
    }

    /**
     * Breadth-first growth from one seed over the 8 neighbours of each cell. The returned cluster
     * always holds at least the seed.
     */
    private Cluster2 growFrom(double[] map, int seed, ByteBitmap2 visited, int totalPixels, int width, int kind,
            AbortCheck shouldCheckAborted) {
        Cluster2 group = new Cluster2(totalPixels, width, kind);
        group.addPoint(seed, map[seed]);
        // Marked before the loop so that no neighbour can add the seed again.
        visited.data[seed] = 1;

        GenericList<Integer> hits = new GenericList<Integer>();
        hits.append(Integer.valueOf(seed));

        while (0 < hits.size()) {
            // Polled once per ring of growth.
            shouldCheckAborted.shouldAbort(true);

            GenericList<Integer> local = new GenericList<Integer>();
            Iterator iterator = hits.getEnumerator();
            try {
                while (iterator.hasNext()) {
                    int cur = TypeHelper.castTo(iterator.next(), int.class).intValue();
                    // visited was built with the same width, so these coordinates match the
                    // offsets below.
                    int x = cur % visited.width;
                    int y = cur / visited.width;
                    int towards[];

                    // bounds test.
                    if (0 >= x || x >= visited.width - 1 || 0 >= y || y >= visited.height - 1) {
                        // Border cells are not expanded, so every neighbour offset below stays
                        // inside the bitmap. Border cells can still join as neighbours, and a seed
                        // on the border stays a single point.
                        continue;
                    }

                    towards = new int[] { cur + 1, cur - 1, cur + width, cur - width, cur + width + 1, cur - width - 1, cur - width + 1, cur + width - 1, };

                    for (int next : towards) {
                        if ((visited.data[next] & 0xff) <= 0) {
                            if (group.meetsRatio(map[next], this.growThreshold)) {
                                local.append(Integer.valueOf(next));
                                // Cells are marked when queued, not when processed, so each is
                                // queued and added once.
                                visited.data[next] = 1;
                                group.addPoint(next, map[next]);
                            }
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, Releasable.class)) {
                    ((Releasable) iterator).release();
                }
            }
            hits = local;
        }
        return group;
    }
}
