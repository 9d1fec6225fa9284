package com.belvovio.signature.internal.c.a.s.internal.shapes3;

import java.util.ArrayList;
import java.util.List;

/**
 * List of shapes bounds.
 */
public class ShapeList {

    /**
     * Shape bounds entries.
     */
    private final List<ShapeBounds> shapes = new ArrayList<ShapeBounds>();

    /**
     * Add shape to shape list.
     *
     * @param shapeBounds shape bounds object.
     */
    public void addShape(ShapeBounds shapeBounds) {
        // Null entries and duplicates are stored as given, in the order they were added.
        this.shapes.add(shapeBounds);
    }

    /**
     * Gets shape bounds list.
     *
     * @return Shape bounds list.
     */
    public List<ShapeBounds> getShapes() {
        // Returns the live list, so callers' changes affect this shape list.
        return shapes;
    }
}
