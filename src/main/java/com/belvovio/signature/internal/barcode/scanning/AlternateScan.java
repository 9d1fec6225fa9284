/*
 * Groups scan results into lists in two ways: exact partitioning, first by decode type and then by
 * index, and a proximity flood fill. groupByTypeAndIndex runs groupByType and feeds each bucket
 * through groupByIndex, so every output list shares both keys. groupByProximity wraps each result
 * in a GroupNode whose visited flag is shared across the whole run. It queries a ResultHolder
 * spatial index around the current frontier and admits neighbours that pass the type, index,
 * distance, deviation, angle and center-line tests, then lets pickExtremes shrink the newly found
 * nodes into the next frontier. Each input result lands in exactly one proximity group.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.thirdparty.engine.barcode.internal.maps.CountMap;
import com.belvovio.signature.internal.thirdparty.engine.barcode.internal.spatial.Callback;
import com.belvovio.signature.internal.thirdparty.engine.barcode.internal.spatial.Chainable;
import com.belvovio.signature.internal.thirdparty.engine.barcode.internal.spatial.ResultHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups scan results into clusters based on type, proximity, size similarity
 * and geometric alignment.
 */
public class AlternateScan {

    /**
     * Parameters for spatial grouping of scan results.
     * Controls maximum distances, scale ratios, and angular tolerance
     * for clustering nearby results.
     */
    public static class GroupingParams {
        public float minScale;
        /**
         * Acts as the lower bound of the search radius: a smaller computed radius is raised to
         * this value.
         */
        public float maxScale;
        /**
         * Upper bound of the search radius. With the defaults, an average of 1 gives 3, which is
         * raised to 5, and an average of 10 gives 30, which is capped at 20.
         */
        public float maxSpan;
        public float maxSizeDiffRatio;
        public float maxAreaDiffRatio;
        /**
         * A candidate whose larger per-length deviation delta is at most this value passes the
         * size test outright. Above it, the candidate is dropped if the delta exceeds maxDistance
         * or either relative ratio exceeds its limit.
         */
        public float maxDeviation;
        public float maxDistance;
        /**
         * A negative value turns off the angle test in groupByProximity.
         */
        public float maxAngle;
        /**
         * A negative value, as in the default -1, turns off the center-line offset test.
         */
        public float sizeFactor;
        /**
         * A candidate fails the center-line test only when its offset exceeds both this value and
         * the scaled size limit.
         */
        public float sizeFactorLimit;
        /**
         * When true, candidates must have the same decodeType as the group's origin result.
         */
        public boolean matchX;
        /**
         * When true, candidates must have the same index as the group's origin result.
         */
        public boolean matchY;
        /**
         * Passed to pickExtremes as the maximum distance from the extreme-point axis.
         */
        public double recursionThreshold;

        public GroupingParams() {
            minScale = 3;
            maxScale = 5;
            maxSpan = 20;
            maxSizeDiffRatio = 0.1f;
            maxAreaDiffRatio = 0.07f;
            maxDeviation = 0.5f;
            maxDistance = 3;
            maxAngle = (float) (Math.PI / 2);
            sizeFactor = -1;
            sizeFactorLimit = 1.5f;
            matchX = true;
            matchY = true;
            recursionThreshold = 1.5;
        }

        /**
         * Copies each field one by one; all fields are primitives, so the copy can be changed
         * without affecting src.
         */
        public GroupingParams(GroupingParams src) {
            minScale = src.minScale;
            maxScale = src.maxScale;
            maxSpan = src.maxSpan;
            maxSizeDiffRatio = src.maxSizeDiffRatio;
            maxAreaDiffRatio = src.maxAreaDiffRatio;
            maxDeviation = src.maxDeviation;
            maxDistance = src.maxDistance;
            maxAngle = src.maxAngle;
            sizeFactor = src.sizeFactor;
            sizeFactorLimit = src.sizeFactorLimit;
            matchX = src.matchX;
            matchY = src.matchY;
            recursionThreshold = src.recursionThreshold;
        }

        public GroupingParams copy() {
            return new GroupingParams(this);
        }
    }

    /**
     * Partitions scan results by decoded symbology type, then splits
     * each of those groups by index.
     *
     * @param results raw scan results
     * @return groups sharing both type and index
     */
    public static List<List<ScanResult>> groupByTypeAndIndex(List<ScanResult> results) {
        List<List<ScanResult>> output = new ArrayList<>();
        List<List<ScanResult>> byType = groupByType(results);
        for (int i = 0; i < byType.size(); i++) {
            // Each type bucket is split again by index, so every returned list shares both keys.
            output.addAll(groupByIndex(byType.get(i)));
        }
        return output;
    }

    /**
     * Partitions scan results into groups by decoded symbology type.
     * Each group contains only results with the same barcode type.
     *
     * @param results raw scan results from multiple codecs
     * @return list of type-uniform groups
     */
    public static List<List<ScanResult>> groupByType(List<ScanResult> results) {
        // Keys are the decodeType values; each value is the list of results carrying that type, in
        // input order.
        CountMap<SingleDecodeType, List<ScanResult>> buckets = new CountMap<>();

        for (int i = 0; i < results.size(); i++) {
            ScanResult elem = results.get(i);
            // tryGet returns the stored list through this one-element array and reports with its
            // boolean whether the key was present.
            List[] bucket = new List[] { null };
            boolean found = buckets.tryGet(elem.decodeType, bucket);
            List<ScanResult> grp = bucket[0];
            if (found) {
                grp.add(elem);
            } else {
                grp = new ArrayList<>();
                grp.add(elem);
                buckets.put(elem.decodeType, grp);
            }
        }

        List<List<ScanResult>> output = new ArrayList<>();
        // The order of the groups follows CountMap.values(), while each group keeps its members in
        // input order.
        output.addAll(buckets.values());
        return output;
    }

    /**
     * Groups results by their index value.
     *
     * @param results scan items
     * @return groups keyed by index
     */
    public static List<List<ScanResult>> groupByIndex(List<ScanResult> results) {
        // Same bucketing pattern as groupByType, keyed by the boxed index value instead of the
        // type.
        CountMap<Integer, List<ScanResult>> buckets = new CountMap<>();

        for (int i = 0; i < results.size(); i++) {
            ScanResult elem = results.get(i);
            List[] bucket = new List[] { null };
            boolean found = buckets.tryGet(Integer.valueOf(elem.index), bucket);
            List<ScanResult> grp = bucket[0];
            if (found) {
                grp.add(elem);
            } else {
                grp = new ArrayList<>();
                grp.add(elem);
                buckets.put(Integer.valueOf(elem.index), grp);
            }
        }

        List<List<ScanResult>> output = new ArrayList<>();
        output.addAll(buckets.values());
        return output;
    }

    /**
     * Spatial grouping: clusters results into barcode candidates based
     * on proximity, angular alignment, and deviation similarity.
     *
     * @param results  input scan results
     * @param params   geometry tolerances
     * @param token    cancellation handle
     * @return clusters of neighboring scan results
     */
    public static List<List<ScanResult>> groupByProximity(List<ScanResult> results, GroupingParams params, AbortCheck token) {
        List<List<ScanResult>> output = new ArrayList<List<ScanResult>>();
        List<GroupNode> wrappers = GroupNode.wrapAll(results);
        // Polls cancellation once before the spatial index is built, and again for every seed in
        // the loop below.
        token.shouldAbort(true);
        // Spatial index over the nodes; GroupNode.location() supplies each node's center for the
        // lookups.
        Callback<GroupNode> index = new ResultHolder<GroupNode>(wrappers);
        for (int i = 0; i < wrappers.size(); i++) {
            token.shouldAbort(true);
            GroupNode originNode = wrappers.get(i);
            // A visited node already belongs to an earlier group, so it can't start a new one.
            if (originNode.visited) continue;
            List<ScanResult> group = new ArrayList<ScanResult>();
            output.add(group);
            ScanResult originResult = originNode.element;
            group.add(originResult);
            originNode.visited = true;
            // The running totals cover the whole group. avgDeviation is deviation per unit length;
            // for example, deviation 12 over length 4 gives 3. It is updated each time a member
            // joins.
            int overallLen = originNode.element.length;
            float overallDeviation = originNode.element.deviation;
            float avgDeviation = (float) overallDeviation / overallLen;
            // start is the frontier searched in this round; discovered collects the nodes admitted
            // during the round.
            List<GroupNode> start = new ArrayList<GroupNode>();
            List<GroupNode> discovered = new ArrayList<GroupNode>();
            start.add(originNode);
            while (0 < start.size()) {
                // ratio is the per-length deviation of the current frontier alone. It stays 0 when
                // the frontier's lengths sum to 0.
                float deviation = 0f;
                int len = 0;
                for (int j = 0; j < start.size(); j++) {
                    deviation += start.get(j).element.deviation;
                    len += start.get(j).element.length;
                }
                float ratio = 0f;
                if (0 < len) {
                    ratio = (float) deviation / len;
                }
                for (int j = 0, startCount = start.size(); j < startCount; j++) {
                    ScanResult current = start.get(j).element;
                    // The radius is recomputed for each frontier element, because avgDeviation
                    // changes as members join within the round.
                    float radius = avgDeviation * params.minScale;
                    if (radius < params.maxScale) {
                        radius = params.maxScale;
                    }
                    if (params.maxSpan < radius) {
                        radius = params.maxSpan;
                    }
                    LineGeometry centerLine = null;
                    // The center line through current.center, at the angle of current's own
                    // segment, is only built when sizeFactor is non-negative.
                    if ((float) 0 <= params.sizeFactor) {
                        LineGeometry currentLine = new LineGeometry(current.startPoint, current.endPoint);
                        float currentAngle = currentLine.getAngle();
                        centerLine = GeometryUtils.lineThroughPointAtAngleInt(currentAngle, current.center);
                    }
                    // The index is queried with a margin of 1; the exact distance check follows
                    // below.
                    List<GroupNode> found = index.findWithin(current.center, radius + 1.0);
                    for (int k = 0, foundCount = found.size(); k < foundCount; k++) {
                        GroupNode node = found.get(k);
                        ScanResult itemResult = node.element;
                        if (node.visited) continue;
                        // Type and index are compared against the group's origin node, not against
                        // the frontier element being searched from.
                        if (!(itemResult.decodeType == originNode.element.decodeType)) {
                            if (params.matchX) continue;
                        }
                        if (!(itemResult.index == originNode.element.index)) {
                            if (params.matchY) continue;
                        }
                        if (radius < GeometryUtils.distanceInt(current.center, itemResult.center)) {
                             continue;
                        }
                        // Example with avgDeviation 2 and ratio 2: a candidate at 2.8 gives
                        // avgDelta 0.8, pctDelta 0.4 and maxDelta 0.8, which is above 0.5.
                        // pctDelta 0.4 exceeds 0.1, so the candidate is skipped. A candidate at
                        // 2.1 gives maxDelta 0.1 and passes without the further checks.
                        float thisAvg = (float) itemResult.deviation / itemResult.length;
                        float avgDelta = Math.abs(thisAvg - avgDeviation);
                        float pctDelta = (float) avgDelta / avgDeviation;
                        float ratioDelta = Math.abs(thisAvg - ratio);
                        float weightedDelta = (float) avgDelta / ratio;
                        float maxDelta = Math.max(avgDelta, ratioDelta);
                        if (params.maxDeviation < maxDelta) {
                            if (params.maxDistance < maxDelta || params.maxSizeDiffRatio < pctDelta || params.maxAreaDiffRatio < weightedDelta) {
                                 continue;
                            }
                        }
                        if ((float) 0 <= params.maxAngle) {
                            double angle = Math.abs(GeometryUtils.angleAtOffsetVertexInt(
                                    current.startPoint,
                                    current.endPoint,
                                    itemResult.startPoint,
                                    itemResult.endPoint
                                ));
                            // Skips candidates whose segment angle against current's segment, as
                            // returned by angleAtOffsetVertexInt, exceeds maxAngle in absolute
                            // value.
                            if (params.maxAngle < angle) {
                                 continue;
                            }
                        }
                        if (null != centerLine) {
                            // The limit is the smaller per-length deviation of the two results
                            // times sizeFactor. For example, min 2 with factor 0.5 gives 1, so
                            // with sizeFactorLimit 1.5 an offset of 1.2 passes and 1.6 fails.
                            float sizeLimit = Math.min(current.deviation / current.length, itemResult.deviation / itemResult.length);
                            sizeLimit *= params.sizeFactor;
                            double offset = GeometryUtils.absProjectionInt(itemResult.center, centerLine);
                            if (sizeLimit < offset && params.sizeFactorLimit < offset) {
                                 continue;
                            }
                        }
                        // The node is marked visited right away, so no later frontier element or
                        // seed adds it again. The updated average then widens or narrows the
                        // radius and deviation tests for the rest of this round.
                        group.add(itemResult);
                        node.visited = true;
                        overallLen += itemResult.length;
                        overallDeviation += itemResult.deviation;
                        avgDeviation = (float) overallDeviation / overallLen;
                        discovered.add(node);
                    }
                }
                // The next frontier comes from the nodes found in this round. When a round finds
                // nothing, pickExtremes returns the empty list and the loop ends.
                start = pickExtremes(discovered, params.recursionThreshold);
                discovered = new ArrayList<GroupNode>();
            }
        }
        return output;
    }

    /**
     * Returns the full list when some point lies farther than the threshold
     * from the line through the two extreme points; otherwise returns only
     * the nodes at those two extreme points.
     */
    protected static List<GroupNode> pickExtremes(List<GroupNode> cand, double threshold) {
        // Returns cand itself, not a copy, when it has at most two nodes or when any point lies
        // off the axis by more than threshold. Otherwise it returns at most two nodes.
        List<GroupNode> output = new ArrayList<GroupNode>();
        if (cand.size() <= 2) return cand;
        List<IntPoint> pointSet = new ArrayList<IntPoint>(cand.size());
        for (int i = 0; i < cand.size(); i++) {
            GroupNode item = cand.get(i);
            ScanResult element = item.element;
            IntPoint point = element.center;
            pointSet.add(point.copy());
        }
        // Computed on copies of the centers, so the nodes' own points are passed to the geometry
        // helpers only as copies.
        PointPair2 extremes = GeometryUtils.extremePointPair(pointSet);
        LineGeometry axis = new LineGeometry(extremes.first, extremes.second);
        List<Double> distances = GeometryUtils.projectPointsRoundedInt(pointSet, axis);
        for (int i = 0, count = distances.size(); i < count; i++) {
            if (threshold < distances.get(i)) {
                return cand;
            }
        }
        for (int i = 0; i < cand.size(); i++) {
            GroupNode item = cand.get(i);
            ScanResult element = item.element;
            // Takes the first node whose center equals the first extreme point.
            if (IntPoint.areEqualPoints(element.center, extremes.first)) {
                output.add(item);
                break;
            }
        }
        for (int i = 0; i < cand.size(); i++) {
            GroupNode item = cand.get(i);
            ScanResult element = item.element;
            // Takes the first node at the second extreme point that was not already added, so one
            // node is never returned twice.
            if (IntPoint.areEqualPoints(element.center, extremes.second) && output.indexOf(item) < 0) {
                output.add(item);
                break;
            }
        }
        return output;
    }

    /**
     * Wraps a ScanResult for the spatial index: location() exposes its center, and visited records
     * membership in a proximity group.
     */
    protected static class GroupNode implements Chainable {

        /**
         * Wrapped scan result
         */
        public ScanResult element;
        /**
         * Flags that node has been visited
         */
        public boolean visited = false;

        public GroupNode(ScanResult element) {
            this.element = element;
        }

        @Override
        public IntPoint location() {
            return element.center;
        }

        /**
         * Creates one fresh unvisited node per result, in input order, so each call to
         * groupByProximity starts with all flags cleared.
         */
        public static List<GroupNode> wrapAll(List<ScanResult> elements) {
            List<GroupNode> nodes = new ArrayList<GroupNode>(elements.size());
            for (int i = 0; i < elements.size(); i++) {
                ScanResult item = elements.get(i);
                GroupNode node = new GroupNode(item);
                nodes.add(node);
            }
            return nodes;
        }
    }
}
