/*
 * Partitions decoded boxes by decode type and then by length, and within each partition grows
 * clusters of boxes that probably form one barcode. buildClusters runs splitByType (groupByType,
 * then groupByIndex) and passes each partition to clusterBoxes. clusterBoxes seeds a cluster at
 * each unvisited box and repeatedly searches a spatial index around the current frontier. It
 * accepts neighbours whose distance, rotation, skew and optional perspective offset fit the chosen
 * GroupParams. selectEndpoints narrows the frontier to the two ends of a straight run of new
 * matches, and the visited flag on GroupItem keeps each box in at most one cluster.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.spatial.Chainable;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.spatial.ResultHolder;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.spatial.SpatialIndex;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Groups matching boxes into clusters
 */
class BoxGrouper extends RssCalculator {
    // Filters group by type
    public static List<DecodeResult> filterByType(List<DecodeResult> boxes, SingleDecodeType type) {
        // Keeps input order; the type is compared by reference, so only boxes carrying the
        // identical SingleDecodeType instance pass, and an empty input gives an empty list.
        List<DecodeResult> result = new ArrayList<DecodeResult>();
        for (int i = 0; i < boxes.size(); i++) {
            DecodeResult box = boxes.get(i);
            if (box.decodeType == type) {
                result.add(box);
            }
        }
        return result;
    }

    // Filters group by compatibility
    public static List<DecodeResult> filterByTypeAndIndex(List<DecodeResult> boxes, SingleDecodeType type, int length) {
        // Both the length and the identical type instance must match for a box to be kept.
        List<DecodeResult> result = new ArrayList<DecodeResult>();
        for (int i = 0; i < boxes.size(); i++) {
            DecodeResult box = boxes.get(i);
            if (box.length == length && box.decodeType == type) {
                result.add(box);
            }
        }
        return result;
    }

    // Distributes RSS boxes into groups
    public static List<BarSegment> buildClusters(List<DecodeResult> boxes, GroupParams groupParams, AbortCheck abortCheck) {
        List<BarSegment> result = new ArrayList<BarSegment>();

        // Split on smaller groups
        abortCheck.shouldAbort(true);
        // Every list from splitByType holds boxes of one type and one length, so a cluster never
        // mixes them.
        List<List<DecodeResult>> splitGroups = splitByType(boxes);

        // Main loop
        abortCheck.shouldAbort(true);
        // Partitions are clustered independently and their clusters appended in partition order,
        // with the abort check polled before each one.
        for (int i = 0; i < splitGroups.size(); i++) {
            abortCheck.shouldAbort(true);
            List<BarSegment> partialResult = clusterBoxes(splitGroups.get(i), groupParams, abortCheck);
            result.addAll(partialResult);
        }

        return result;
    }

    // Distributes RSS boxes to different lists according to their type
    public static List<List<DecodeResult>> groupByType(List<DecodeResult> boxes) {
        // Buckets are keyed by decode type; tryGetValue fills the one-element array as an out
        // parameter, and a new list is created on the first box of each type.
        Dictionary2<SingleDecodeType, List<DecodeResult>> byType = new Dictionary2<SingleDecodeType, List<DecodeResult>>();
        for (int i = 0; i < boxes.size(); i++) {
            DecodeResult box = boxes.get(i);
            List[] boxGroup = new List[]{null};

            if (byType.tryGetValue(box.decodeType, boxGroup)) {
                List<DecodeResult> group = boxGroup[0];
                group.add(box);
            } else {
                List<DecodeResult> group = new ArrayList<DecodeResult>();
                group.add(box);
                byType.put(box.decodeType, group);
            }
        }

        List<List<DecodeResult>> result = new ArrayList<List<DecodeResult>>();
        // Output order follows the dictionary's value iteration, not the order of the input boxes.
        Iterator<List<DecodeResult>> typeIterator = byType.getValues().getIterator();
        while (typeIterator.hasNext()) {
            List<DecodeResult> typedRSS = (List<DecodeResult>) typeIterator.next();

            result.add(typedRSS);
        }

        return result;
    }

    // Distributes RSS boxes to different lists according to their length
    public static List<List<DecodeResult>> groupByIndex(List<DecodeResult> boxes) {
        // Same bucketing as groupByType but keyed on the boxed box length; splitByType applies it
        // to lists that are already one type.
        Dictionary2<Integer, List<DecodeResult>> byType = new Dictionary2<Integer, List<DecodeResult>>();
        for (int i = 0; i < boxes.size(); i++) {
            DecodeResult box = boxes.get(i);
            List[] boxGroup = new List[]{null};

            if (byType.tryGetValue(box.length, boxGroup)) {
                List<DecodeResult> group = (List<DecodeResult>) boxGroup[0];
                group.add(box);
            } else {
                List<DecodeResult> group = new ArrayList<DecodeResult>();
                group.add(box);
                byType.put(box.length, group);
            }
        }

        List<List<DecodeResult>> result = new ArrayList<List<DecodeResult>>();
        Iterator<List<DecodeResult>> typeIterator = byType.getValues().getIterator();
        while (typeIterator.hasNext()) {
            List<DecodeResult> typedRSS = (List<DecodeResult>) typeIterator.next();

            result.add(typedRSS);
        }

        return result;
    }

    // Separates RSS boxes of different type and size into groups
    public static List<List<DecodeResult>> splitByType(List<DecodeResult> boxes) {
        List<List<DecodeResult>> result = new ArrayList<List<DecodeResult>>();
        List<List<DecodeResult>> groupsByType = groupByType(boxes);

        // Parse each group further
        for (int i = 0; i < groupsByType.size(); i++) {
            // Each type bucket is split again by length, so two types that each have boxes of
            // lengths 4 and 6 give four lists.
            List<List<DecodeResult>> groupsByIndex = groupByIndex(groupsByType.get(i));
            result.addAll(groupsByIndex);
        }

        return result;
    }

    // Groups boxes which may belong to the same barcode
    public static List<BarSegment> clusterBoxes(List<DecodeResult> boxes, GroupParams groupParams, AbortCheck abortCheck) {
        List<BarSegment> result = new ArrayList<BarSegment>();

        // Convert core boxes to the search items
        List<GroupItem> items = GroupItem.wrapAll(boxes);
        abortCheck.shouldAbort(true);

        // Put boxes into the hashtable for further search
        SpatialIndex lookup = new ResultHolder<GroupItem>(items);
        // Flags are reset before searching, because the lookup and the loop below share the same
        // GroupItem objects and visited marks a box as already owned by a cluster.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).visited = false;
        }

        // Populate clusters
        for (int i = 0; i < items.size(); i++) {
            abortCheck.shouldAbort(true);
            GroupItem item = items.get(i);
            if (item.visited) {
                // To the next barcode
                continue;
            }

            // Initialize new barcode
            float totalWidth = item.box.endIndex;
            float totalAngle = 0f;
            float maxDistance = 0f;
            BarSegment barcode = new BarSegment(item.box.decodeType, item.box.length);
            // The cluster is added to the result at once and filled in place, so a seed with no
            // neighbours still yields a one-member cluster.
            result.add(barcode);

            // Put all boxes that match first one
            barcode.members.add(item.box);
            item.visited = true;

            // Calculate initial angle
            totalAngle += item.box.rotation;
            float angle = totalAngle / barcode.members.size();

            // Loop 'closure' - calculate approximate angles
            List<GroupItem> targets = new ArrayList<GroupItem>();
            List<GroupItem> matches = new ArrayList<GroupItem>();
            targets.add(item);
            // Each pass searches around the current targets, and that pass's matches become the
            // next frontier, until a pass adds nothing.
            while (0 < targets.size()) {
                // Find all connected boxes
                for (int j = 0; j < targets.size(); j++) {
                    DecodeResult box = targets.get(j).box;
                    // Expected distance is mean rotation / seed endIndex * scaleFactor, clamped to
                    // [minDistance, maxDistance]; with defaults, rotation 10 and endIndex 2 give
                    // 15, while rotation 40 gives 60, clamped to 20.
                    float expectedDistance = angle / totalWidth * groupParams.scaleFactor;
                    if (expectedDistance < groupParams.minDistance) {
                        expectedDistance = groupParams.minDistance;
                    }
                    if (groupParams.maxDistance < expectedDistance) {
                        expectedDistance = groupParams.maxDistance;
                    }

                    // Field of view
                    LineGeometry fov = null;
                    // The field-of-view line passes through the box centre along the box's
                    // left-to-right direction, and is built only when perspectiveWeight is
                    // non-negative.
                    if (0f <= groupParams.perspectiveWeight) {
                        fov = GeometryUtils.lineThroughPointAtAngleInt(new LineGeometry(box.leftPoints, box.rightPoints).getAngle(), box.centerPoints);
                    }

                    // Search radius
                    float maxRadius = expectedDistance + 1f;

                    // Find all near boxes
                    List<GroupItem> subItems = lookup.findWithinRadius(box.centerPoints, maxRadius);
                    // The index is queried with a radius one unit wider than expectedDistance, and
                    // the exact distance test below drops the extra candidates.
                    for (int k = 0; k < subItems.size(); k++) {
                        // Unpack
                        GroupItem subItem = subItems.get(k);
                        DecodeResult subBox = subItem.box;

                        // Only process non-visited boxes
                        if (subItem.visited) {
                            continue;
                        }

                        // Check type match
                        if (subBox.decodeType != barcode.decodeType || subBox.length != barcode.length.intValue()) {
                            continue;
                        }

                        // Check distance
                        if (expectedDistance < GeometryUtils.distanceInt(box.centerPoints, subBox.centerPoints)) {
                            continue;
                        }

                        // And width
                        float diff = Math.abs(subBox.rotation - angle);
                        // Rotation must stay near the current mean both relatively and absolutely;
                        // with defaults and a mean of 20, rotation 23 gives 3/20 = 0.15 > 0.1 and
                        // is rejected, while 21 gives 0.05 and an absolute difference of 1 and
                        // passes.
                        if (groupParams.maxRelativeDiff < diff / angle) {
                            continue;
                        }

                        // And absolute width difference
                        if (groupParams.maxAbsDiff < diff) {
                            continue;
                        }

                        // Check angle skew between packets
                        double skew0 = GeometryUtils.angleAtOffsetVertexInt(box.leftPoints, box.rightPoints, subBox.leftPoints, subBox.rightPoints);
                        // The skew between the two boxes' left-to-right lines is compared by
                        // magnitude against maxAngle.
                        if (groupParams.maxAngle < MathUtil.absAngle(skew0)) {
                            continue;
                        }

                        // All parameters match, check that boxes are within limits
                        if (null != fov) {
                            // The allowed offset is perspectiveWeight times the difference between
                            // the two boxes' rotation-to-endIndex ratios; a candidate whose
                            // projection value against the field-of-view line exceeds it is
                            // rejected.
                            float intensityDifference = MathUtil.angleDifference(box.rotation / box.endIndex, subBox.rotation / subBox.endIndex);
                            double intensity = GeometryUtils.absProjectionInt(subBox.centerPoints, fov);

                            // Check field of vision
                            if (groupParams.perspectiveWeight * intensityDifference < intensity) {
                                continue;
                            }
                        }

                        // All conditions match, process
                        barcode.members.add(subItem.box);
                        subItem.visited = true;

                        // Recalculate angle
                        totalAngle += subBox.rotation;
                        // The mean is updated immediately, so later candidates in the same pass
                        // are judged against the enlarged cluster's rotation.
                        angle = totalAngle / barcode.members.size();
                        matches.add(subItem);
                    }
                }

                // Move outwards
                targets = selectEndpoints(matches, 1.5);
                matches = new ArrayList<GroupItem>();
            }

            // Geometry is computed once, after membership is final.
            calculateGeometry(barcode);
        }

        return result;
    }

    // Picks the two extreme items of a nearly straight set, otherwise returns the set as is
    protected static List<GroupItem> selectEndpoints(List<GroupItem> source, double maxProjection) {
        List<GroupItem> result = new ArrayList<GroupItem>();

        // Simple solution
        if (source.size() <= 2) {
            // With two or fewer items, the same list object is returned unchanged.
            return source;
        }

        // Find line bounding all points
        List<IntPoint> points = new ArrayList<IntPoint>(source.size());
        for (int i = 0; i < source.size(); i++) {
            points.add(source.get(i).box.centerPoints.copy());
        }

        // Find extreme points
        PointPair2 extremes = GeometryHelper.findExtremePoints(points);

        // Check projection values
        List<Double> projections = GeometryUtils.projectPointsRoundedInt(points, new LineGeometry(extremes.first, extremes.second));
        // If any point's projection value against the line through the two extremes exceeds
        // maxProjection (1.5 from clusterBoxes), the matches are not treated as a line and all of
        // them stay targets.
        for (int i = 0; i < projections.size(); i++) {
            if (maxProjection < projections.get(i)) {
                return source;
            }
        }

        // Find all boxes matching extremes
        for (int i = 0; i < source.size(); i++) {
            // The first item centred on each extreme is taken; the second search skips an item
            // already chosen, so the result has one or two items.
            if (IntPoint.areEqualPoints(source.get(i).box.centerPoints, extremes.first)) {
                result.add(source.get(i));
                break;
            }
        }
        for (int i = 0; i < source.size(); i++) {
            if (IntPoint.areEqualPoints(source.get(i).box.centerPoints, extremes.second)) {
                if (result.indexOf(source.get(i)) >= 0) {
                    continue;
                }

                result.add(source.get(i));
                break;
            }
        }

        return result;
    }

    /**
     * Barcode search parameters
     */
    static class BasicGroupParams extends GroupParams {
        /**
         * Default limits, with the field-of-view check switched on at weight 1.5.
         */
        public BasicGroupParams() {
            this.perspectiveWeight = 1.5f;
        }
    }

    /**
     * Tighter search: expected distance uses scaleFactor 1.5 and is clamped to [2, 8], with the
     * field-of-view check on.
     */
    static class CompactGroupParams extends GroupParams {
        public CompactGroupParams() {
            this.scaleFactor = 1.5f;
            this.minDistance = 2f;
            this.maxDistance = 8f;
            this.perspectiveWeight = 1.5f;
        }
    }

    /**
     * Looser barcode search parameters
     */
    static class LooseGroupParams extends GroupParams {
        /**
         * Wider distance range [15, 40] with scaleFactor 11 and looser rotation limits, though
         * maxAngle of π/6 radians is tighter than the default π/2.
         */
        public LooseGroupParams() {
            this.scaleFactor = 11f;
            this.minDistance = 15f;
            this.maxDistance = 40f;
            this.maxRelativeDiff = 0.15f;
            this.maxAbsDiff = 10f;
            this.maxAngle = 0.5235988f;
            this.perspectiveWeight = 1.5f;
        }
    }

    // Groups bars into single entity scaled by width
    static class GroupParams {
        // Parameters
        public float scaleFactor = 3f;
        /**
         * Together with scaleFactor, these bound the expected neighbour distance computed in
         * clusterBoxes.
         */
        public float minDistance = 5f;
        public float maxDistance = 20f;
        /**
         * Limits on how far a candidate's rotation may stray from the cluster mean, as a fraction
         * of the mean and as an absolute value.
         */
        public float maxRelativeDiff = 0.1f;
        public float maxAbsDiff = 5f;
        /**
         * Maximum skew magnitude between box lines, π/2 radians by default.
         */
        public float maxAngle = 1.5707964f;
        // Coefficient for max projection distance from the box line
        // Negative: Skips check
        public float perspectiveWeight = -1f;
    }

    /**
     * Wraps a box for the spatial index, which locates it by its centre; visited is the per-search
     * ownership mark that clusterBoxes resets and sets.
     */
    protected static class GroupItem implements Chainable {
        public DecodeResult box = null;
        public boolean visited = false;

        public GroupItem(DecodeResult box) {
            this.box = box;
        }

        @Override
        public IntPoint getPosition() {
            return box.centerPoints;
        }

        /**
         * Creates array of items from boxes
         */
        public static List<GroupItem> wrapAll(List<DecodeResult> boxes) {
            List<GroupItem> result = new ArrayList<GroupItem>(boxes.size());
            for (int i = 0; i < boxes.size(); i++) {
                result.add(new GroupItem(boxes.get(i)));
            }
            return result;
        }

        /**
         * Extract boxes from items list
         */
        public static List<DecodeResult> unwrapAll(List<GroupItem> items) {
            // Keeps item order, one box per item.
            List<DecodeResult> result = new ArrayList<DecodeResult>(items.size());
            for (int i = 0; i < items.size(); i++) {
                result.add(items.get(i).box);
            }
            return result;
        }
    }
}
