/*
 * Turns line-detection candidates into direction-tagged regions and then condenses regions that
 * lie near each other. fromSegments boxes each candidate and sorts its angle into one of four
 * direction codes. clusterRegions grows clusters breadth-first through a spatial index built over
 * wrapper nodes, and each node's visited flag keeps a region in only one cluster. Each finished
 * cluster goes to a Merger, and mergeRegions uses DirectionGrouper, so a cluster collapses to one
 * enclosing box per direction present in it.
 */
package com.belvovio.signature.internal.clustering;

import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.GeometryUtils2;
import com.belvovio.signature.internal.core.imaging.engine.internal.control.AbortMonitor;
import com.belvovio.signature.internal.core.imaging.engine.internal.spatial.BitListUtils;
import com.belvovio.signature.internal.core.imaging.engine.internal.spatial.BoundsProvider;
import com.belvovio.signature.internal.core.imaging.engine.internal.spatial.CollectionStore;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.linedetect.Candidate;
import com.belvovio.signature.internal.arrayutil.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class RegionClustering {

    // Closeness to angle 0 yields saVertical, closeness to +/-PI/2 yields saHorizontal.
    static int quantizeAngle(double angle) {
        angle = GeometryUtils2.normalizeAngle(angle);
        int result = SegmentRegion.Direction2.saHorizontal;
        // Starting minDiff at a full turn lets the first target set the result; the saHorizontal
        // default survives only if no difference falls below 2π.
        double minDiff = Math.PI * 2;
        double diff;
        diff = GeometryUtils.normalizedAngleDiff(angle, 0);
        // Comparisons are strict, so a tie keeps the target checked earlier; an angle equally
        // close to 0 and PI/4 stays saVertical.
        if (diff < minDiff) {
            result = SegmentRegion.Direction2.saVertical;
            minDiff = diff;
        }
        // The nearer of +PI/2 and -PI/2 is used, so angles near either end of the vertical axis
        // both map to saHorizontal.
        diff = MathUtil.min(GeometryUtils.normalizedAngleDiff(angle, Math.PI * 0.5), GeometryUtils.normalizedAngleDiff(angle, -Math.PI * 0.5));
        if (diff < minDiff) {
            result = SegmentRegion.Direction2.saHorizontal;
            minDiff = diff;
        }
        diff = GeometryUtils.normalizedAngleDiff(angle, Math.PI * 0.25);
        if (diff < minDiff) {
            result = SegmentRegion.Direction2.saDiagonalPi4;
            minDiff = diff;
        }
        diff = GeometryUtils.normalizedAngleDiff(angle, -Math.PI * 0.25);
        if (diff < minDiff) {
            result = SegmentRegion.Direction2.saDiagonal3Pi4;
            minDiff = diff;
        }
        return result;
    }

    /**
     * Produces one weight-1 region per candidate, in input order. Each candidate's score field is
     * what gets passed to quantizeAngle as the angle.
     */
    public static List<SegmentRegion> fromSegments(List<Candidate> segments) {
        List<SegmentRegion> result = new ArrayList<SegmentRegion>();
        for (int i = 0; i < segments.size(); i++) {
            result.add(new SegmentRegion(segments.get(i).box, quantizeAngle(segments.get(i).score), 1));
        }
        return result;
    }

    /**
     * Clusters with a scale factor of 0.3 and a DirectionGrouper, so each cluster comes back as at
     * most four boxes, one per direction code found in it.
     */
    static List<SegmentRegion> mergeRegions(List<SegmentRegion> regions, AbortMonitor warnsCont) {
        return clusterRegions(regions, new DirectionGrouper(), 0.3, warnsCont);
    }

    // Grows a cluster breadth-first from each unvisited region over its intersecting neighbours.
    static List<SegmentRegion> clusterRegions(List<SegmentRegion> regions, Merger merger, double maxScaleFactor,
                                              AbortMonitor warnsCont) {
        List<SegmentRegion> result = new ArrayList<SegmentRegion>();
        // Zero or one region is returned as-is without calling the merger, so a lone region keeps
        // its original object and is not rebuilt.
        if (regions.size() <= 1) {
            result.addAll(regions);
        } else {
            // Fresh wrapper nodes carry the visited flags, so the input regions are not marked and
            // each call starts with every region unvisited.
            List<ClusterNode> items = ClusterNode.wrap(regions);
            BitListUtils index = new CollectionStore<ClusterNode>(items);

            for (int i = 0; i < items.size(); i++) {
                // Abort is polled once per start node. On abort, the clusters finished so far are
                // returned and the remaining regions are left out of the result.
                if (warnsCont.shouldAbort(false)) {
                    return result;
                }
                ClusterNode startNode = items.get(i);
                // Nodes already pulled into an earlier cluster are skipped, which keeps each
                // region in a single cluster.
                if (startNode.visited) {
                    continue;
                }
                startNode.visited = true;
                List<ClusterNode> clusteredItems = new ArrayList<ClusterNode>();
                List<ClusterNode> pendingItems = new ArrayList<ClusterNode>();
                List<ClusterNode> activeItems = new ArrayList<ClusterNode>();
                clusteredItems.add(startNode);
                activeItems.add(startNode);

                // activeItems is the current breadth-first frontier and pendingItems collects the
                // nodes found from it. The loop ends once a level discovers nothing new.
                while (0 < activeItems.size()) {
                    for (int j = 0; j < activeItems.size(); j++) {
                        ClusterNode originItem = activeItems.get(j);
                        double originArea = originItem.region.bounds.width() * originItem.region.bounds.height();
                        // The index is queried with the origin's bounds and a margin of 0. The
                        // origin itself and earlier members are filtered out next by their visited
                        // flag.
                        List<ClusterNode> nearbyItems = index.query(originItem.region.bounds, 0);
                        for (int k = 0; k < nearbyItems.size(); k++) {
                            ClusterNode itemK = nearbyItems.get(k);
                            if (!itemK.visited) {
                                Rect2 combindeBounds = Rect2.union(originItem.region.bounds, itemK.region.bounds);
                                double combinedArea = combindeBounds.width() * combindeBounds.height();
                                double itemKArea = itemK.region.bounds.width() * itemK.region.bounds.height();
                                // A neighbour is refused only when the union area is below
                                // maxScaleFactor times the smaller of the two areas. For example,
                                // areas 100 and 20 with factor 0.3 give a threshold of 6, so a
                                // union of area 120 is accepted.
                                boolean goodSize = !(combinedArea < MathUtil.min(originArea, itemKArea) * maxScaleFactor);
                                if (goodSize) {
                                    // Marking on discovery rather than on expansion stops two
                                    // frontier nodes from adding the same neighbour twice.
                                    itemK.visited = true;
                                    pendingItems.add(itemK);
                                    clusteredItems.add(itemK);
                                }
                            }
                        }
                    }
                    activeItems = pendingItems;
                    pendingItems = new ArrayList<ClusterNode>();
                }
                if (0 < clusteredItems.size()) {
                    // The merger may return several regions for one cluster, and all of them are
                    // appended in cluster order.
                    result.addAll(merger.merge(ClusterNode.unwrap(clusteredItems)));
                }

            }
        }
        return result;
    }

    /**
     * Receives the regions of one cluster in discovery order and returns the regions that replace
     * them in the output.
     */
    interface Merger {
        List<SegmentRegion> merge(List<SegmentRegion> regions);
    }

    /**
     * Pairs a region with the visited flag used during clustering. getBounds exposes the region's
     * box, so the spatial index can store nodes directly.
     */
    protected static class ClusterNode implements BoundsProvider {
        public SegmentRegion region;
        public boolean visited = false;

        @Override
        public Rect2 getBounds() {
            return region.bounds;
        }

        public ClusterNode(SegmentRegion region) {
            this.region = region;
        }

        public static List<ClusterNode> wrap(List<SegmentRegion> regions) {
            List<ClusterNode> items = new ArrayList<ClusterNode>();
            for (int i = 0; i < regions.size(); i++) {
                items.add(new ClusterNode(regions.get(i)));
            }
            return items;
        }

        /**
         * Keeps list order, so the merger sees regions in breadth-first discovery order starting
         * from the seed.
         */
        public static List<SegmentRegion> unwrap(List<ClusterNode> items) {
            List<SegmentRegion> regions = new ArrayList<SegmentRegion>();
            for (int i = 0; i < items.size(); i++) {
                regions.add(items.get(i).region);
            }
            return regions;
        }
    }

    protected static class DirectionGrouper implements Merger {

        /**
         * Expects a non-empty list. Builds the box enclosing all regions and takes the first
         * region's direction; weight is left at its default of 1.
         */
        protected SegmentRegion mergeGroup(List<SegmentRegion> regions) {
            SegmentRegion result = new SegmentRegion();
            result.direction = regions.get(0).direction;
            int top = regions.get(0).bounds.top();
            int left = regions.get(0).bounds.left();
            int right = regions.get(0).bounds.right();
            int bottom = regions.get(0).bounds.bottom();
            // Starting at index 0 re-reads the first box, which leaves the seeded extremes
            // unchanged.
            for (int i = 0; i < regions.size(); i++) {
                Rect2 box = regions.get(i).bounds;
                top = MathUtil.min(top, box.top());
                left = MathUtil.min(left, box.left());
                right = MathUtil.max(right, box.right());
                bottom = MathUtil.max(bottom, box.bottom());
            }
            // Right and bottom are treated as inclusive edges, so left 2 and right 5 give a width
            // of 4.
            result.bounds = new Rect2(left, top, right - left + 1, bottom - top + 1);
            return result;
        }

        @Override
        public List<SegmentRegion> merge(List<SegmentRegion> regions) {
            List<SegmentRegion> result = new ArrayList<SegmentRegion>();
            List<SegmentRegion>[] groupByQuadrant = new List[4];
            for (int i = 0; i < groupByQuadrant.length; i++) {
                groupByQuadrant[i] = new ArrayList<SegmentRegion>();
            }
            for (int i = 0; i < regions.size(); i++) {
                SegmentRegion item = regions.get(i);
                switch (item.direction) {
                    case SegmentRegion.Direction2.saVertical:
                        groupByQuadrant[1].add(item);
                        break;
                    case SegmentRegion.Direction2.saDiagonalPi4:
                        groupByQuadrant[2].add(item);
                        break;
                    case SegmentRegion.Direction2.saDiagonal3Pi4:
                        groupByQuadrant[3].add(item);
                        break;
                    default:
                        groupByQuadrant[0].add(item);
                        break;
                }
            }
            for (int i = 0; i < groupByQuadrant.length; i++) {
                if (0 < groupByQuadrant[i].size()) {
                    result.add(mergeGroup(groupByQuadrant[i]));
                }
            }
            return result;
        }

    }

}
