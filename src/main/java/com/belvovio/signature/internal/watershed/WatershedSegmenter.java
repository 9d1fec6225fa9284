/*
 * Segments a raster image by watershed flooding: each pixel becomes a SegmentNode linked to up to
 * eight grid neighbours, and the nodes are sorted ascending by g. The main method raises a level
 * from minLevel to maxLevel, the range that f records, in steps of one fiftieth of that range. At
 * each level floodLevel marks newly reached nodes as pending, collectBasins grows existing basins
 * into them, and collectFlood gives new labels to the pending regions that are left. Afterwards,
 * basins that hold object points from the masking arguments take that object's index. Each other
 * basin takes the index of the object whose nodes give the smallest pixelDistance, and every
 * node's position is passed to a with its cluster index, or with 0.
 */
package com.belvovio.signature.internal.watershed;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.asynctask.IAsyncTaskState;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.n;
import com.belvovio.signature.internal.c.a.i.internal.pixels.u;
import com.belvovio.signature.internal.array.bC;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.generic.f;
import com.belvovio.signature.internal.c.a.i.internal.ls.l;
import com.belvovio.signature.internal.c.a.i.internal.ls.m;
import com.belvovio.signature.internal.c.a.i.internal.collections.g;
import com.belvovio.signature.internal.c.a.i.internal.collections.p;
import com.belvovio.signature.internal.c.a.i.internal.hashing.d;
import com.belvovio.signature.internal.c.a.i.masking.options.AutoMaskingArgs;
import com.belvovio.signature.internal.c.a.i.masking.options.MaskingOptions;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Watershed based image segmentation.
 */
public class WatershedSegmenter extends com.belvovio.signature.internal.c.a.i.internal.jg.a
{
    /**
     * Range of the values returned by f, widened on each call. The level loop runs over this
     * range.
     */
    private double minLevel;
    private double maxLevel;

    public WatershedSegmenter(RasterImage image, MaskingOptions options)
    {
        super(image, options, true);
        // Starts inverted so that the first value f returns sets both bounds.
        this.minLevel = Double.MAX_VALUE;
        this.maxLevel = -Double.MAX_VALUE;
    }

    @Override
    public void a(com.belvovio.signature.internal.c.a.i.internal.lP.b writer)
    {
        // This segmenter has no state to write, so this overload always refuses.
        throw new NotSupportedException("State persistence is not supported for Watershed segmentation method.");
    }

    @Override
    public void a(IAsyncTaskState state, boolean sequently)
    {
        // Report that work has started.
        state.incrementProgressMaxValue(2);
        state.indicateProgress(EventType.RelativeProgress);

        AutoMaskingArgs arguments = this.g();

        List<SegmentNode> sortedNodes = new List<SegmentNode>();
        // One-element arrays act as mutable ints that the helper methods update for the next
        // level.
        int[] clusterCount = { 0 };
        // Despite its name, currentLabel holds the index in the sorted nodes where collectFlood
        // resumes. newLabel counts the basin labels given out so far.
        int[] currentLabel = { 0 };
        int[] newLabel = { 0 };
        g objectLabels = new g();
        // Example: minLevel 0 and maxLevel 100 give a step of 2, so the levels are 0, 2, ..., 100.
        double levelStep = (this.maxLevel - this.minLevel) / 50.0D;
        // guard against a zero step when all levels are equal
        if (levelStep == 0)
        {
            // When all levels are equal the step would be 0 and the loop would never advance; with
            // 1 it runs once.
            levelStep = 1;
        }

        // Cursor into the sorted nodes where floodLevel resumes. It is kept apart from the cursor
        // collectFlood uses because both methods scan the same stretch of nodes at each level.
        int[] lastUsedNodeIndex = { 0 };
        m<SegmentNode> nodes = this.buildGraph();
        p<Point> objectPoints = buildObjectPoints(arguments, clusterCount);
        NodeQueue queue = new NodeQueue();
        for (double level = this.minLevel; level <= this.maxLevel; level += levelStep)
        {
            // The order matters: pending nodes that existing basins can reach join those basins
            // first, and only the pending regions still unreached become new basins in
            // collectFlood.
            this.floodLevel(level, nodes, queue, lastUsedNodeIndex);

            Iterator<SegmentNode> basins = this.collectBasins(queue).iterator();
            try
            {
                while (basins.hasNext())
                {
                    // Nodes that just joined a basin may be object points, so their label is
                    // checked here.
                    applyLabel(basins.next(), objectPoints, objectLabels);
                }
            }
            finally
            {
                if (d.a(basins, IDisposable.class))
                {
                    ((IDisposable)basins).dispose();
                }
            }

            // Object points found in newly created basins are recorded here, in the same way as
            // for grown basins.
            Iterator<SegmentNode> flooded = this.collectFlood(
                            level,
                            nodes,
                            sortedNodes,
                            queue,
                            currentLabel,
                            newLabel).iterator();
            try
            {
                while (flooded.hasNext())
                {
                    applyLabel(flooded.next(), objectPoints, objectLabels);
                }
            }
            finally
            {
                if (d.a(flooded, IDisposable.class))
                {
                    ((IDisposable)flooded).dispose();
                }
            }
        }

        // Assign basin labels to objects.
        g clusters = this.assignObjects(sortedNodes, clusterCount[0], objectLabels);
        this.a(clusterCount[0]);

        // Assign labels to pixels based clusters.
        int count = nodes.a();
        for (int i = 0; i < count; i++)
        {
            SegmentNode node = nodes.c(i);
            // Labels that no cluster received are written with 0.
            if (clusters.b(node.getLabel()))
            {
                this.a(node.getX(), node.getY(), clusters.a(node.getLabel()));
            }
            else
            {
                this.a(node.getX(), node.getY(), 0);
            }
        }

        // Report that work has finished.
        state.indicateProgress(EventType.RelativeProgress);

        // Cleanup resources
        u.a(nodes);
    }

    // Maximal luminance difference to the four neighbours; also tracks the level range.
    @Override
    protected double f(int col, int row)
    {
        double pixel =
                        com.belvovio.signature.internal.c.a.i.internal.jk.b.a(this.e(col, row));
        double diff;
        // Starting at 0 means a 1x1 image, which has no neighbours, yields 0.
        double result = 0.0;

        // compute graph color as maximum between this colour and all neighbourghes.

        // Left
        if (col > 0)
        {
            diff = bC.a(pixel - com.belvovio.signature.internal.c.a.i.internal.jk.b.a(this.e(col - 1, row)));
            if (diff > result)
            {
                result = diff;
            }
        }

        // Right
        if (col < this.d().getWidth() - 1)
        {
            diff = bC.a(pixel - com.belvovio.signature.internal.c.a.i.internal.jk.b.a(this.e(col + 1, row)));
            if (diff > result)
            {
                result = diff;
            }
        }

        // Up
        if (row > 0)
        {
            diff = bC.a(pixel - com.belvovio.signature.internal.c.a.i.internal.jk.b.a(this.e(col, row - 1)));
            if (diff > result)
            {
                result = diff;
            }
        }

        // Down
        if (row < this.d().getHeight() - 1)
        {
            diff = bC.a(pixel - com.belvovio.signature.internal.c.a.i.internal.jk.b.a(this.e(col, row + 1)));
            if (diff > result)
            {
                result = diff;
            }
        }

        // Every call widens the range that sets the level loop's start, end and step.
        if (this.minLevel > result)
        {
            this.minLevel = result;
        }

        if (this.maxLevel < result)
        {
            this.maxLevel = result;
        }

        return result;
    }

    /**
     * Check label and set new label if might be used for image object and is available now.
     */
    private static void applyLabel(SegmentNode node, p<Point> objectPoints, g objectLabels)
    {
        // Only the node's own position is tested. A basin is linked to an object through whichever
        // of its nodes first turns out to be an object point.
        Point base0Point = new Point(node.getX(), node.getY());
        if (objectPoints.b(base0Point)
                && !objectLabels.b(node.getLabel()))
        {
            objectLabels.b(node.getLabel(), objectPoints.a(base0Point));
        }
    }

    /**
     * Build graph nodes and connect each node with its eight neighbours.
     */
    private m<SegmentNode> buildGraph()
    {
        // Nodes are stored row by row, so (x, y) sits at index y * width + x.
        m<SegmentNode> localNodes = this.a(SegmentNode.class,
                        this.d().getWidth() * this.d().getHeight());
        int index;
        int pos = 0;
        int width = this.d().getWidth();
        int height = this.d().getHeight();

        // At first create nodes.
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                localNodes.a(pos++, new SegmentNode(x, y));
            }
        }

        // Now create connections.
        int baseRow;
        int upRow;
        int downRow;
        for (int y = 0; y < height; y++)
        {
            baseRow = y * width;
            downRow = baseRow + width;
            upRow = baseRow - width;
            for (int x = 0; x < width; x++)
            {
                // Neighbours are added in the order right, up-right, down-right, left, up-left,
                // down-left, up, down. Example: in a 3x2 grid, node (0,0) gets index 1, then index
                // 4, then index 3.
                SegmentNode currentNode = localNodes.c(x + baseRow);

                // Right
                if ((x + 1) < width)
                {
                    index = (x + baseRow) + 1;
                    currentNode.addNeighbor(localNodes.c(index));

                    // Up
                    if ((y - 1) >= 0)
                    {
                        index = (x + upRow) + 1;
                        currentNode.addNeighbor(localNodes.c(index));
                    }

                    // Down
                    if ((y + 1) < height)
                    {
                        index = (x + downRow) + 1;
                        currentNode.addNeighbor(localNodes.c(index));
                    }
                }

                // Left
                if ((x - 1) >= 0)
                {
                    index = (x + baseRow) - 1;
                    currentNode.addNeighbor(localNodes.c(index));

                    // Up
                    if ((y - 1) >= 0)
                    {
                        index = (x + upRow) - 1;
                        currentNode.addNeighbor(localNodes.c(index));
                    }

                    // Down
                    if ((y + 1) < height)
                    {
                        index = (x + downRow) - 1;
                        currentNode.addNeighbor(localNodes.c(index));
                    }
                }

                // Up
                if ((y - 1) >= 0)
                {
                    index = x + upRow;
                    currentNode.addNeighbor(localNodes.c(index));
                }

                // Down
                if ((y + 1) < height)
                {
                    index = x + downRow;
                    currentNode.addNeighbor(localNodes.c(index));
                }
            }
        }

        // floodLevel and collectFlood stop at the first node above the level. Their resume cursors
        // work only because the list is sorted ascending.
        sortByElevation(localNodes, new ElevationComparator(this));
        return localNodes;
    }

    /**
     * Sort nodes by elevation (membership value) in ascending order.
     */
    private static void sortByElevation(m<SegmentNode> nodes, Comparator<SegmentNode> comparator)
    {
        int count = nodes.a();
        SegmentNode[] tmpArray = new SegmentNode[count];

        // Both branches copy the nodes into tmpArray, sort it with the comparator and write it
        // back. They differ only in how the copying is done.
        if (nodes.c())
        {
            System.arraycopy(nodes.d(), 0, tmpArray, 0, count);
            com.belvovio.signature.internal.c.a.i.internal.lo.b.a(tmpArray, comparator);
            Arrays.sort(tmpArray, comparator);
            System.arraycopy(tmpArray, 0, nodes.d(), 0, count);
        }
        else
        {
            l<SegmentNode> handle = new l<SegmentNode>(tmpArray);
            com.belvovio.signature.internal.c.a.i.internal.iw.a marker = nodes.e();
            marker.a(handle);
            com.belvovio.signature.internal.c.a.i.internal.lo.b.a(tmpArray, comparator);
            Arrays.sort(tmpArray, comparator);
            marker.b(0L, handle, 0L, tmpArray.length);
        }
    }

    /**
     * Immerse one level: nodes up to the given level become pending, and those touching an already
     * labelled node are queued.
     */
    private void floodLevel(double levelValue, m<SegmentNode> nodes, NodeQueue bufferQueue,
                            int[] nodeIndex)
    {
        int count = nodes.a();
        boolean hasLocalMinimum;
        // Resumes where the previous level stopped, because the nodes before that index are
        // already at or below the last level.
        for (int i = nodeIndex[0]; i < count; i++)
        {
            SegmentNode node = nodes.c(i);
            double memberValue =
                            this.g(node.getX(), node.getY());
            if (memberValue > levelValue)
            {
                // node belongs to a higher level
                nodeIndex[0] = i;
                break;
            }

            // Positive basin labels are kept. UNSET, BASIN_START and any other non-positive label
            // become PENDING.
            if (node.getLabel() <= 0)
            {
                node.setLabel(SegmentNode.PENDING);
            }

            // Queue the node if it has a neighbour that is not negatively labelled
            hasLocalMinimum = false;
            Iterator<SegmentNode> neighbors = node.getNeighbors().iterator();
            try
            {
                while (neighbors.hasNext())
                {
                    // A label of 0 or more means the neighbour already belongs to a basin or is
                    // BASIN_START. Such a node is next to flooded ground and seeds the spread in
                    // collectBasins.
                    if (neighbors.next().getLabel() >= 0)
                    {
                        hasLocalMinimum = true;
                        break;
                    }
                }
            }
            finally
            {
                if (d.a(neighbors, IDisposable.class))
                {
                    ((IDisposable)neighbors).dispose();
                }
            }

            if (hasLocalMinimum)
            {
                // Distance 1 is the first level of the spread. collectBasins starts with
                // currentDistance 1 to match it.
                node.setDistance(1);
                bufferQueue.b(node);
            }
        }
    }

    /**
     * Split basins: spread existing labels from the queued nodes to pending neighbours, level by level of
     * distance.
     */
    private static List<SegmentNode> collectBasins(NodeQueue queue)
    {
        List<SegmentNode> result = new List<SegmentNode>();
        int currentDistance = 1;
        // A root marker goes in behind the nodes that floodLevel placed. If floodLevel placed
        // none, the first item taken is the marker itself, and the loop ends at once because the
        // queue is then empty.
        queue.resetToRoot();
        SegmentNode item = queue.d();
        while (true)
        {
            // a root marker ends the current distance level
            if (item.getLabel() == SegmentNode.ROOT)
            {
                if (!queue.isEmpty())
                {
                    item = queue.d();
                    currentDistance++;
                    queue.resetToRoot();
                }
                else
                {
                    break;
                }
            }

            Iterator<SegmentNode> neighbors = item.getNeighbors().iterator();
            try
            {
                while (neighbors.hasNext())
                {
                    SegmentNode node = neighbors.next();
                    // Only neighbours already settled at this or a nearer distance may pass their
                    // label on. This keeps basins growing outward in even rings.
                    if (node.getDistance() <= currentDistance && node.getLabel() >= 0)
                    {
                        // collect configuration of basins
                        if (node.getLabel() > 0)
                        {
                            // The first neighbour with a positive label, in the order buildGraph
                            // added neighbours, decides which basin a pending node joins. The
                            // label is never changed afterwards, because the node is no longer
                            // PENDING.
                            if (item.getLabel() == SegmentNode.PENDING)
                            {
                                // Mark edge point
                                item.setLabel(node.getLabel());
                                result.addItem(item);
                            }
                        }
                        else
                        {
                            if (item.getLabel() == SegmentNode.PENDING) // Mark not basin point
                            {
                                // A pending node next to BASIN_START ground also becomes
                                // BASIN_START. It then can no longer join a basin in this pass.
                                item.setLabel(SegmentNode.BASIN_START);
                            }
                        }
                    }
                    else if (node.getLabel() == SegmentNode.PENDING && node.getDistance() == SegmentNode.BASIN_START)
                    {
                        node.setDistance(currentDistance + 1);
                        queue.b(node);
                    }
                }
            }
            finally
            {
                if (d.a(neighbors, IDisposable.class))
                {
                    ((IDisposable)neighbors).dispose();
                }
            }

            item = queue.d();
        }

        return result;
    }

    /**
     * Flood pending nodes up to the given level, giving each new basin the next label from nextMark.
     */
    private List<SegmentNode> collectFlood(double levelValue, m<SegmentNode> nodes,
                                           List<SegmentNode> sortedNodes, NodeQueue bufferQueue, int[] nextoMark, int[] nextMark)
    {
        List<SegmentNode> basinPoints = new List<SegmentNode>();
        int count = nodes.a();
        boolean init;
        for (int i = nextoMark[0]; i < count; i++)
        {
            SegmentNode node = nodes.c(i);
            if (this.g(node.getX(), node.getY()) > levelValue)
            {
                // elevation of other level
                nextoMark[0] = i;
                break;
            }

            // Resetting the distance to 0 lets the next level's collectBasins queue this node
            // again, since only distance 0 marks a node as not yet queued.
            node.setDistance(0);
            // A node still PENDING was not reached by any existing basin, so it starts a new
            // basin.
            if (node.getLabel() == SegmentNode.PENDING)
            {
                // Start collecting points candidates
                nextMark[0]++;
                node.setLabel(nextMark[0]);
                basinPoints.addItem(node);
                bufferQueue.b(node);
                // Only the seed of each basin goes into sortedNodes; assignObjects later uses it
                // to stand for the whole basin.
                sortedNodes.addItem(node);
                while (!bufferQueue.isEmpty())
                {
                    Iterator<SegmentNode> neighbors = bufferQueue.d().getNeighbors().iterator();
                    try
                    {
                        while (neighbors.hasNext())
                        {
                            SegmentNode item = neighbors.next();
                            // The fill spreads through any connected PENDING node without checking
                            // distance, so a whole pending region takes one label.
                            init = item.getLabel() == SegmentNode.PENDING; // candidate
                            if (init)
                            {
                                item.setLabel(nextMark[0]);
                                basinPoints.addItem(item);
                                bufferQueue.b(item);
                            }
                        }
                    }
                    finally
                    {
                        if (d.a(neighbors, IDisposable.class))
                        {
                            ((IDisposable)neighbors).dispose();
                        }
                    }
                }
            }
        }

        return basinPoints;
    }

    /**
     * Assign objects candidate points.
     */
    private static p<Point> buildObjectPoints(AutoMaskingArgs arguments, int[] objectCount)
    {
        p<Point> objectPoints = new p<Point>();
        Point[][] points = arguments.getObjectsPoints();
        if (points == null)
        {
            // With no point arrays there are no objects. clusterCount stays 0 and assignObjects
            // then places no basins.
            objectCount[0] = 0;
        }
        else
        {
            // The object count depends on both the requested number of objects and the number of
            // point arrays supplied. The loop below reads only that many arrays, and null arrays
            // are skipped.
            objectCount[0] =
                            bC.d(arguments.getNumberOfObjects(), points.length);
            for (int index = 0; index < objectCount[0]; index++)
            {
                Point[] objectPts = points[index];
                if (objectPts != null)
                {
                    for (Point point : objectPts)
                    {
                        if (!objectPoints.b(point))
                        {
                            objectPoints.b(point, index);
                        }
                    }
                }
            }
        }

        return objectPoints;
    }

    /**
     * Assign basins to objects: basins containing object points go to that object, the others to the
     * nearest object.
     */
    private g assignObjects(List<SegmentNode> sortedNodes, int clusterCount,
                            g objectLabels)
    {
        // Both arrays are indexed by object index. objectNodes holds the basins that contain that
        // object's points, and clusterPoints holds the basins attached to it by nearness.
        List<SegmentNode>[] objectNodes = new List[clusterCount];
        List<SegmentNode>[] clusterPoints = new List[clusterCount];
        for (int i = 0; i < clusterPoints.length; i++)
        {
            objectNodes[i] = new List<SegmentNode>();
            clusterPoints[i] = new List<SegmentNode>();
        }

        // separate basins which contain object points
        List<SegmentNode> pending = new List<SegmentNode>();
        Iterator<SegmentNode> sortedIterator = sortedNodes.iterator();
        try
        {
            while (sortedIterator.hasNext())
            {
                SegmentNode point = sortedIterator.next();
                if (objectLabels.b(point.getLabel()))
                {
                    // The stored value for a basin label is the object index that applyLabel took
                    // from objectPoints.
                    objectNodes[objectLabels.a(point.getLabel())].addItem(point);
                }
                else
                {
                    pending.addItem(point);
                }
            }
        }
        finally
        {
            if (d.a(sortedIterator, IDisposable.class))
            {
                ((IDisposable)sortedIterator).dispose();
            }
        }

        // Attach each remaining basin to the nearest object
        Iterator<SegmentNode> pendingIterator = pending.iterator();
        try
        {
            // With no clusters there is nothing to attach to, so the pending basins are left
            // without a cluster and their pixels get 0.
            while (clusterCount > 0 && pendingIterator.hasNext())
            {
                SegmentNode point = pendingIterator.next();
                int attachCluster = 0;
                double delta = Double.MAX_VALUE;
                for (int i = 0; i < objectNodes.length; i++)
                {
                    final SegmentNode target = point;
                    double local = this.minDistanceTo(objectNodes[i], target);
                    // The strict comparison means a tie keeps the lower object index.
                    if (delta > local)
                    {
                        delta = local;
                        attachCluster = i;
                    }
                }

                clusterPoints[attachCluster].addItem(point);
            }
        }
        finally
        {
            if (d.a(pendingIterator, IDisposable.class))
            {
                ((IDisposable)pendingIterator).dispose();
            }
        }

        g clusterLabels = new g();
        // Each basin label is mapped to its cluster. The main method then uses this map to choose
        // each node's output value.
        for (int clusterIndex = 0; clusterIndex < objectNodes.length; clusterIndex++)
        {
            for (SegmentNode node : clusterPoints[clusterIndex])
            {
                clusterLabels.b(node.getLabel(), clusterIndex);
            }

            for (SegmentNode node : objectNodes[clusterIndex])
            {
                clusterLabels.b(node.getLabel(), clusterIndex);
            }
        }

        return clusterLabels;
    }

    private double minDistanceTo(IGenericEnumerable<SegmentNode> points,
                                 final SegmentNode pointB)
    {
        return com.belvovio.signature.internal.c.a.i.internal.iZ.c.a(SegmentNode.class, points)
                .f(new com.belvovio.signature.internal.c.a.i.internal.aW.b.b_2<SegmentNode, Double>()
        {
            @Override
            public Double a(SegmentNode arg)
            {
                // Each node of the group is compared with the same basin seed, pointB.
                return pixelDistance(pointB, arg);
            }
        });
    }

    private double pixelDistance(SegmentNode b0Point1, SegmentNode b0Point2)
    {
        // Adds the straight-line distance between the two positions to a distance over three
        // values read from each node's pixel by n.c, n.d and n.e. Example: positions (0,0) and
        // (3,4) with identical pixel values give 5.0 + 0.0 = 5.0.
        int dx = b0Point1.getX() - b0Point2.getX();
        int dy = b0Point1.getY() - b0Point2.getY();
        double result = Math.sqrt((double)(dx * dx) + dy * dy);
        int pixelA = this.e(b0Point1.getX(), b0Point1.getY());
        int pixelB = this.e(b0Point2.getX(), b0Point2.getY());
        dx = n.c(pixelA) - n.c(pixelB);
        dy = n.d(pixelA) - n.d(pixelB);
        int dz = n.e(pixelA) - n.e(pixelB);
        result += Math.sqrt((double)(dx * dx) + dy * dy + dz * dz);
        return result;
    }

    private static class NodeQueue extends f<SegmentNode>
    {
        public final boolean isEmpty()
        {
            // The queue is empty once its size is 0. collectBasins relies on this to decide
            // whether a root marker ends the whole pass.
            return this.size() == 0;
        }

        /**
         * Enqueue a root marker that separates distance levels.
         */
        final void resetToRoot()
        {
            // A new argument-less SegmentNode carries the ROOT label, which is how collectBasins
            // recognises it.
            this.b(new SegmentNode());
        }
    }

    /**
     * Compare elevation(luminancy) of nodes.
     */
    private static class ElevationComparator implements Comparator
    {
        private final WatershedSegmenter owner;

        ElevationComparator(WatershedSegmenter owner)
        {
            this.owner = owner;
        }

        public final int compareElevation(SegmentNode x, SegmentNode y)
        {
            double xMember = this.owner.g(x.getX(), x.getY());
            double yMember = this.owner.g(y.getX(), y.getY());
            // Nodes are ordered by their g values at their own positions; Double.compare gives a
            // total order even for NaN.
            return Double.compare(xMember, yMember);
        }

        @Override
        public int compare(Object o1, Object o2)
        {
            return compareElevation((SegmentNode)o1, (SegmentNode)o2);
        }
    }
}
