/*
 * Groups barcode candidates into clusters and keeps only the clusters that match a segment layout
 * of the chosen symbology. clusterWith wraps each candidate in a ClusterNode, whose geometry (side
 * length, centre, baseline) is computed once. buildClusters then grows connected components
 * breadth-first, using findNeighbours as the edge test over a spatial index. Each node's visited
 * flag is the shared state that stops a node from joining two clusters, so it must be false for
 * every node when buildClusters starts. Clusters are then routed by the groupType of their first
 * member, type 1 clusters are split into two retagged copies, and each remaining cluster is scored
 * with SegmentType.bestMatch.
 */
package com.belvovio.signature.internal.barcode.layout;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.core.engine.barcode.internal.tuples.Pair;
import com.belvovio.signature.internal.core.engine.barcode.internal.spatial.Callback;
import com.belvovio.signature.internal.core.engine.barcode.internal.spatial.Chainable;
import com.belvovio.signature.internal.core.engine.barcode.internal.spatial.ResultHolder;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the clustering of Micro-PDF barcode candidates.
 * <p>
 * Clustering works by creating nodes for each barcode and then connecting nodes via a simple graph theory approach based on a number of
 * heuristics. The connected components of the graph form the clusters.
 *
 */
public class BarcodeClusterer
{
    /**
     * Uses the main segment layout, so it is the same as clusterByType with
     * ClusterType.ISO_24728_Main.
     */
    public static List<ClusterGroup> clusterCandidates(List<CandidateBarcode> candidates, AbortCheck abort)
    {
        return clusterByType(candidates, ClusterType.ISO_24728_Main, abort);
    }

    /**
     * Clusters a list of Micro-PDF barcodes based on the given clustering type.
     *
     */
    public static List<ClusterGroup> clusterByType(List<CandidateBarcode> candidates,
                                                   ClusterType type,
                                                   AbortCheck abortCheck)
    {
        SegmentList symbology = null;
        // Every type except ISO_24723_Composite falls to the default and uses the main segment
        // list, ISO_24728_Main included.
        switch (type)
        {
            default:
                symbology = Code32Symbology.mainSegments;
                break;
            case ISO_24723_Composite:
                symbology = Code32Symbology.compositeSegments;
                break;
        }
        return clusterWith(candidates, symbology, abortCheck);
    }

    /**
     * Clusters a list of Micro-PDF barcodes based on the given symbology.
     *
     */
    public static List<ClusterGroup> clusterWith(List<CandidateBarcode> candidates,
                                                 SegmentList symbology,
                                                 AbortCheck abortCheck)
    {
        // abortCheck is consulted before clustering, after it, and once per cluster in the scoring
        // loop.
        abortCheck.shouldAbort(true);

        // Each call uses the default thresholds; this path has no way to pass custom
        // ClusterParams.
        ClusterParams params = new ClusterParams();

        List<List<CandidateBarcode>> allClusterList = null;

        // Build nodes and clusters
        allClusterList = buildClusters(candidates, params, abortCheck);

        abortCheck.shouldAbort(true);

        // Compare cluster lists and split if required
        List<List<CandidateBarcode>> clusters3D = new ArrayList<>();
        for (int i = 0; i < allClusterList.size(); i++)
        {
            List<CandidateBarcode> cluster = allClusterList.get(i);
            if (cluster.size() < 1)
                continue;
            // The route of a cluster is decided by its first member only, and members with a
            // different groupType travel with it.
            CandidateBarcode inv = cluster.get(0);
            switch (inv.info.groupType)
            {
                // Clusters whose first member has a groupType other than 1 to 4 are dropped here
                // and never scored.
                default:
                    continue;
                case 2:
                case 3:
                case 4:
                    clusters3D.add(cluster);
                    break;
                // A type 1 cluster is replaced by two copies, one retagged 3 and one retagged 4,
                // so both readings are scored separately below; splitByType keeps only type 1
                // members, so members of other types appear in neither copy.
                case 1:
                    Pair<List<CandidateBarcode>, List<CandidateBarcode>> split = splitByType(cluster);

                    clusters3D.add(split.first);
                    clusters3D.add(split.second);

                    break;
            }
        }

        // Determine if remaining clusters are associated with a valid symbology
        List<ClusterGroup> scored = new ArrayList<ClusterGroup>();
        for (int i = 0; i < clusters3D.size(); i++)
        {
            abortCheck.shouldAbort(true);
            List<CandidateBarcode> cluster = clusters3D.get(i);
            // bestMatch may return null when nothing fits; the Integer in second is the bound that
            // the score is compared with.
            Pair<Cluster2, Integer> best = SegmentType.bestMatch(cluster, symbology);

            // Add to cluster group
            if (null != best)
            {
                // A cluster is kept when its score is at least the bound: with a bound of 7, a
                // score of 7.0 is kept and 6.9 is not.
                if (!(best.first.score < (double) best.second))
                    scored.add(new ClusterGroup(cluster, best.first));
            }
        }
        return scored;
    }

    /**
     * Builds nodes and clusters from a list of candidates.
     */
    protected static List<List<CandidateBarcode>> buildClusters(List<CandidateBarcode> barcodes,
                                                                ClusterParams params,
                                                                AbortCheck abortCheck)
    {
        // Every node ends up in exactly one cluster: a node still unvisited when the outer loop
        // reaches it seeds a new cluster, and each node reached through findNeighbours is marked
        // visited as it is added. Clusters come out in the input order of their seeds.
        List<List<CandidateBarcode>> clusters = new ArrayList<List<CandidateBarcode>>();
        List<ClusterNode> nodes = ClusterNode.wrapAll(barcodes);

        abortCheck.shouldAbort(true);

        //setup neighbor search tree
        ResultHolder<ClusterNode> holder = new ResultHolder<ClusterNode>(nodes);

        // Loop to form clusters
        for (int i = 0; i < nodes.size(); i++)
        {
            abortCheck.shouldAbort(true);
            List<CandidateBarcode> cluster = new ArrayList<CandidateBarcode>();
            ClusterNode nodS = nodes.get(i);

            //seed the process
            if (!nodS.visited)
            {
                // Visit base node
                nodS.visited = true;
                cluster.add(nodS.candidate);

                // Expand the cluster breadth-first from the base node
                List<ClusterNode> sources = new ArrayList<ClusterNode>();
                List<ClusterNode> activeSource = new ArrayList<ClusterNode>();
                sources.add(nodS);
                // The expansion runs level by level: sources holds the nodes found in the previous
                // round and activeSource collects this round's, so the loop ends when a round
                // finds nothing new.
                while (0 < sources.size())
                {
                    for (int j = 0; j < sources.size(); j++)
                    {
                        ClusterNode source = sources.get(j);
                        Pair<List<ClusterNode>, List<ClusterNode>> matchingRNA = findNeighbours(source, holder, params);
                        List<ClusterNode> neighbors = new ArrayList<ClusterNode>();
                        neighbors.addAll(matchingRNA.first);
                        neighbors.addAll(matchingRNA.second);
                        for (int k = 0; k < neighbors.size(); k++)
                        {
                            ClusterNode clustering = neighbors.get(k);
                            // Marking the node visited at once prevents duplicates, because a
                            // later source in the same round skips it; a node reached from two
                            // sources is therefore added only once.
                            clustering.visited = true;
                            cluster.add(clustering.candidate);
                            activeSource.add(clustering);
                        }
                    }
                    sources = activeSource;
                    activeSource = new ArrayList<ClusterNode>();
                }
                // A lone candidate with no neighbours still forms a cluster of one.
                clusters.add(cluster);
            }
        }

        return clusters;
    }

    /**
     * Searches for neighbors of {@code basis} that are not yet part of a cluster.
     * Also checks whether the left or right side matches the rnaIndex of the barcode
     */
    protected static Pair<List<ClusterNode>, List<ClusterNode>> findNeighbours(
            ClusterNode basis,
            Callback<ClusterNode> holder,
            ClusterParams params)
    {
        // right collects neighbours on the side that is not a left turn from the basis corner
        // line, left collects the others, and the pair is returned as (right, left).
        List<ClusterNode> right = new ArrayList<ClusterNode>();
        List<ClusterNode> left = new ArrayList<ClusterNode>();

        final BarcodeInfo barcode = basis.candidate.info;

        // Search for entries within reach
        double range = MathUtil.maxOf(MathUtil.min(basis.score, barcode.height * params.highFactor),
                barcode.height * params.lowFactor) * params.distanceScale;

        // idList.first lists the RNA indexes accepted on the right side and idList.second those
        // accepted on the left, as SegmentType.adjacentIndexes computes them with
        // params.maxFamilies.
        Pair<List<Integer>, List<Integer>> idList = SegmentType.adjacentIndexes(barcode.rnaIndex, params.maxFamilies);

        // The reach is max(min(score, 5·height), 3·height)·5; for example, height 10 and score 12
        // give max(12, 30)·5 = 150. The query radius is one larger, and the exact distance check
        // below then enforces range itself.
        List<ClusterNode> resultNodes = holder.findWithin(basis.position.copy(), (range + 1));
        for (int i = 0; i < resultNodes.size(); i++)
        {
            ClusterNode nodS = resultNodes.get(i);
            BarcodeInfo bc = nodS.candidate.info;
            // The checks run in this order: the node is unvisited, has the same decodeType, lies
            // within range, has a different BarcodeInfo object, and has a different rnaIndex
            // unless same-family links are allowed, which they are by default.
            if (!nodS.visited)
                if (bc.decodeType == barcode.decodeType)
                    if (!(range < GeometryUtils.distanceInt(basis.position, nodS.position)))
                        if (barcode != bc)
                            if (params.allowSameFamily || (barcode.rnaIndex != bc.rnaIndex))
                            {
                                // A length mismatch rejects the node only when the absolute
                                // difference exceeds sizeLimit and either the relative difference
                                // exceeds ratioLimit or the absolute one exceeds spanLimit. For
                                // example, lengths 40 and 46 (difference 6, 15%) are rejected,
                                // while 200 and 206 (difference 6, 3%) are kept.
                                double maxDiff = MathUtil.abs(basis.length - nodS.length);
                                double maxRel = maxDiff / basis.length;
                                if ((params.sizeLimit < maxDiff)
                                        && ((params.ratioLimit < maxRel)
                                        || (params.spanLimit < maxDiff)))
                                    continue;
                                // Nodes whose corner segment points more than angleLimit (0.25π,
                                // 45°) away from the basis segment are rejected.
                                double angle = MathUtil.abs(GeometryUtils
                                        .angleAtOffsetVertexFloat(
                                                basis.corners.start.copy(),
                                                basis.corners.end.copy(),
                                                nodS.corners.start.copy(),
                                                nodS.corners.end.copy()));
                                if (params.angleLimit < angle)
                                    continue;
                                // The difference in side length is measured in barcode heights,
                                // and a gap of more than 3 heights rejects the node.
                                double score = MathUtil.abs(basis.score - nodS.score) / barcode.height;
                                if (params.scoreLimit < score)
                                    continue;
                                // The node is rejected only when this offset from the basis
                                // baseline exceeds both offsetLimit (3) and 2.5 heights, so for
                                // heights above 1.2 the height term decides.
                                double offset = GeometryUtils.absProjectionInt(nodS.position.copy(), basis.offset);
                                if ((params.offsetLimit < offset)
                                        && (params.sizeFactor * barcode.height < offset))
                                    continue;
                                // A node that does not make a left turn from the basis centre
                                // through basis.corners.end is treated as lying on the right.
                                boolean inverted = !GeometryUtils
                                        .isLeftTurnInt(basis.position.copy(),
                                                basis.corners.end.copy(),
                                                nodS.position.copy());

                                // Check for neighbors
                                if ((barcode.rnaIndex == bc.rnaIndex) && params.allowSameFamily)
                                    if (inverted)
                                        right.add(nodS);
                                    else
                                        left.add(nodS);
                                else if (inverted)
                                {
                                    if (0 <= idList.first.indexOf(bc.rnaIndex))
                                        right.add(nodS);
                                }
                                else if (0 <= idList.second.indexOf(bc.rnaIndex))
                                    left.add(nodS);
                            }
        }

        return new Pair<List<ClusterNode>, List<ClusterNode>>(right, left);
    }

    /**
     * Builds two lists from the members with groupType 1 only, copying each such member twice so
     * that the copies can be retagged 3 and 4 independently. The source candidates keep their own
     * info objects unchanged.
     */
    protected static Pair<List<CandidateBarcode>, List<CandidateBarcode>> splitByType(List<CandidateBarcode> src)
    {
        List<CandidateBarcode> first = new ArrayList<CandidateBarcode>();
        List<CandidateBarcode> second = new ArrayList<CandidateBarcode>();
        for (int i = 0; i < src.size(); i++)
        {
            CandidateBarcode inv = src.get(i);
            if (inv.info.groupType != 1)
                continue;
            first.add(new CandidateBarcode(inv));
            first.get(first.size() - 1).info.groupType = 3;
            second.add(new CandidateBarcode(inv));
            second.get(second.size() - 1).info.groupType = 4;
        }
        return new Pair<List<CandidateBarcode>, List<CandidateBarcode>>(first, second);
    }

    /**
     * Wraps a candidate with geometry computed once at construction, plus the visited flag that
     * buildClusters uses; later changes to candidate.info.bounds do not update these values.
     */
    protected static class ClusterNode
            implements Chainable
    {
        public CandidateBarcode candidate;
        public boolean visited = false;
        /**
         * Here score is the mean length of the quad sides first–fourth and second–third, not a
         * match score.
         */
        public double score = 0;
        public PointPair2 corners = null;
        public double length = 0.0;
        public IntPoint position = IntPoint.empty.copy();
        public LineGeometry offset = null;

        public ClusterNode(CandidateBarcode candidate)
        {
            this.candidate = candidate;
            computeGeometry();
        }

        protected void computeGeometry() {
            // Compute score (mean length of the two sides of the bounds)
            Quad bounds = candidate.info.bounds;
            score = (GeometryUtils.distanceInt(bounds.first, bounds.fourth)
                    + GeometryUtils.distanceInt(bounds.second, bounds.third)) / 2.0;

            // corners are the two points from GeometryUtils.quadCenters: length is the distance
            // between them, and they also set the direction of the baseline.
            corners = GeometryUtils.quadCenters(bounds);

            // Compute length between the corner points
            length = GeometryUtils.distanceFloat(corners.start, corners.end);

            // Compute position and the baseline through it
            GeometryUtils.quadCentroid(bounds).copyTo(position);
            // offset is rebuilt as a line with the angle of the corner line but passing through
            // the centroid, and findNeighbours measures neighbour offsets against this line.
            offset = new LineGeometry(corners.start, corners.end);
            offset = GeometryUtils.lineThroughPointAtAngleInt(offset.getAngle(), position);
        }


        /**
         * Supplies the position by which ResultHolder indexes the node.
         */
        @Override
        public IntPoint getPosition() {
            return position;
        }

        /**
         * Nodes are created in input order, so node i wraps barcodes.get(i).
         */
        public static List<ClusterNode> wrapAll(List<CandidateBarcode> barcodes)
        {
            List<ClusterNode> list = new ArrayList<ClusterNode>(barcodes.size());
            for (int i = 0; i < barcodes.size(); i++)
                list.add(new ClusterNode(barcodes.get(i)));
            return list;
        }
        public static List<CandidateBarcode> unwrapAll(List<ClusterNode> nodes)
        {
            List<CandidateBarcode> list = new ArrayList<CandidateBarcode>(nodes.size());
            for (int i = 0; i < nodes.size(); i++)
                list.add(nodes.get(i).candidate);
            return list;
        }
    }

    /**
     * Default thresholds for findNeighbours: lowFactor, highFactor and distanceScale set the
     * search reach in multiples of barcode height, and the float limits drive the rejection tests.
     */
    static class ClusterParams
    {
        double lowFactor = 3.0;
        double highFactor = 5.0;
        double distanceScale = 5.0;

        boolean allowSameFamily = true;

        int maxFamilies = 4;

        public float ratioLimit = 0.1f, spanLimit = 10, sizeLimit = 2.5f, angleLimit = (float) (0.25 * Math.PI),
                sizeFactor = 2.5f, offsetLimit = 3f, scoreLimit = 3f;

        ClusterParams() {}

        /**
         * Copies field by field, so a newly added field must also be copied here, or copies will
         * carry its default value.
         */
        ClusterParams(ClusterParams other)
        {
            this.lowFactor = other.lowFactor;
            this.highFactor = other.highFactor;
            this.distanceScale = other.distanceScale;
            this.allowSameFamily = other.allowSameFamily;
            this.maxFamilies = other.maxFamilies;
            this.ratioLimit = other.ratioLimit;
            this.spanLimit = other.spanLimit;
            this.sizeLimit = other.sizeLimit;
            this.angleLimit = other.angleLimit;
            this.sizeFactor = other.sizeFactor;
            this.offsetLimit = other.offsetLimit;
            this.scoreLimit = other.scoreLimit;
        }
    }
}
