/*
 * Holds one pixel of the watershed graph: its grid position, a label, a distance and the list of
 * adjacent nodes. The flood methods of WatershedSegmenter change label and distance as the level
 * rises, and a node built with no arguments serves only as the ROOT marker between distance
 * levels.
 */
package com.belvovio.signature.internal.watershed;

import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class SegmentNode
{
    /**
     * Capacity 8 fits the most neighbours buildGraph adds to a pixel with 8-connectivity.
     */
    private final List<SegmentNode> neighbors;
    private int posX;
    private int posY;
    /**
     * Negative values are the UNSET, PENDING and ROOT flags, 0 is BASIN_START, and positive values
     * are basin numbers that collectFlood gives out from 1 upwards.
     */
    private int label;
    /**
     * floodLevel sets 1 and collectBasins sets larger values; 0 means not yet queued at the
     * current level.
     */
    private int distance;

    /**
     * Used as flag by flood algorithm.
     */
    private static final int UNSET = -1;

    /**
     * Used as flag by flood algorithm.
     */
    static final int PENDING = -2;

    /**
     * Used as flag by flood algorithm.
     */
    static final int BASIN_START = 0;

    /**
     * Used as flag by flood algorithm.
     */
    static final int ROOT = -3;

    /**
     * Creates a root marker node.
     */
    public SegmentNode()
    {
        this.label = SegmentNode.ROOT;
        this.neighbors = new List<SegmentNode>(8);
    }

    /**
     * Create node. Neighbors is empty.
     */
    public SegmentNode(int posX, int posY)
    {
        this.posX = posX;
        this.posY = posY;
        this.label = SegmentNode.UNSET;
        this.neighbors = new List<SegmentNode>(8);
    }

    public final int getX()
    {
        return this.posX;
    }

    public final int getY()
    {
        return this.posY;
    }

    public final int getLabel()
    {
        return this.label;
    }

    public final void setLabel(int value)
    {
        this.label = value;
    }

    public final int getDistance()
    {
        return this.distance;
    }

    public final void setDistance(int value)
    {
        this.distance = value;
    }

    public final IGenericEnumerable<SegmentNode> getNeighbors()
    {
        return this.neighbors;
    }

    public final void addNeighbor(SegmentNode node)
    {
        this.neighbors.addItem(node);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (!(obj instanceof SegmentNode))
        {
            return false;
        }

        SegmentNode other = (SegmentNode)obj;
        // Each constructor creates its own neighbour list, so this holds only when both references
        // are the same object.
        return (this.distance == other.distance
                && this.label == other.label
                && this.posX == other.posX
                && this.posY == other.posY
                && this.neighbors == other.neighbors);
    }

    @Override
    public int hashCode()
    {
        // Example: distance 1, label 2, position (1,2) gives 1 ^ 2 ^ (1|2) = 3 ^ 3 = 0. The hash
        // changes whenever the label or distance is set.
        return this.distance ^ this.label ^ (this.posX | this.posY);
    }
}
