package com.belvovio.signature.internal.shapes;

import java.util.ArrayList;
import java.util.List;

/**
 * List of shape triples
 */
public class ShapeList {
    /**
     * The list to hold ShapeTriple objects
     */
    private final List<ShapeTriple> items = new ArrayList<>();

    /**
     * Add ShapeTriple item
     * @param item the item to add
     */
    public void add(ShapeTriple item)
    {
        items.add(item);
    }

    /**
     * Gets the shape triple list
     * @return List of shape triples
     */
    public List<ShapeTriple> getItems()
    {
        // This returns the backing list itself rather than a copy, so changes made through it
        // change this ShapeList.
        return items;
    }
}
