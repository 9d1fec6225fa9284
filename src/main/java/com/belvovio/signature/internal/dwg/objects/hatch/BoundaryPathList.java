package com.belvovio.signature.internal.dwg.objects.hatch;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Provides methods and properties for dwg boundary path list type
 */
public class BoundaryPathList implements BoundaryPathContainer {
    /**
     * The count
     */
    private int count;
    /**
     * The container for edge types
     */
    private ItemList2<Short> edgeTypes;
    /**
     * The container for boundary elements
     */
    private ItemList2<BoundaryElement> boundaries;
    
    /**
     * Gets the container for boundary elements
     *
     * @return the boundaries
     */
    public final ItemList2<BoundaryElement> getBoundaries() {
        // Created on first call, so this never returns null and repeated calls return the same
        // list.
        if (boundaries == null) {
            boundaries = new ItemList2<BoundaryElement>();
        }
        return boundaries;
    }
    
    /**
     * Gets the count
     *
     * @return the count
     */
    public final int getCount() {
        // Stored separately from the lists, and nothing here keeps it equal to their sizes.
        return count;
    }
    
    /**
     * Gets the container for edge types
     *
     * @return the edge types
     */
    public final ItemList2<Short> getEdgeTypes() {
        // Same lazy creation as getBoundaries.
        if (edgeTypes == null) {
            edgeTypes = new ItemList2<Short>();
        }
        return edgeTypes;
    }
    
}
