package com.belvovio.signature.internal.dwg.objects.hatch;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ByteFlags;

/**
 * Provides methods and properties for dwg polyline boundary type
 */
public class PolylineBoundary implements BoundaryPathContainer {
    /**
     * The flag bits
     */
    private ByteFlags flagBits = new ByteFlags((byte) 0);
    /**
     * The vertex count
     */
    private int vertexCount;
    /**
     * The container for vertices
     */
    private ItemList2<Point2> vertices;
    /**
     * The container for bulges
     */
    private ItemList2<Double> bulges;
    
    /**
     * Gets the flag bits periodic
     *
     * @return the true flag bits periodic
     */
    public final boolean isPeriodic() {
        // Bit 0 of the flag byte. The byte starts at 0, so a new boundary is neither periodic nor
        // closed.
        return flagBits.isBitSet(0);
    }
    
    /**
     * Gets the flag bits closed
     *
     * @return the true flag bits closed
     */
    public final boolean isClosed() {
        // Bit 1 of the same byte. It is independent of bit 0, so both can be set.
        return flagBits.isBitSet(1);
    }
    
    /**
     * Gets the vertex count
     *
     * @return the vertex count
     */
    public final int getVertexCount() {
        // Stored separately, and nothing here keeps it equal to the size of getVertices.
        return vertexCount;
    }
    
    /**
     * Gets the container for vertices
     *
     * @return the vertices
     */
    public final ItemList2<Point2> getVertices() {
        // Not created on demand: null until assigned, unlike BoundaryPathList.
        return vertices;
    }
    
    /**
     * Gets the container for bulges
     *
     * @return the bulges
     */
    public final ItemList2<Double> getBulges() {
        return bulges;
    }
    
}
