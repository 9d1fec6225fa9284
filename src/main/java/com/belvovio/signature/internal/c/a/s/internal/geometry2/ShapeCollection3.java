/*
 * Keeps shapes in a PathSegmentList; addShape rejects null with ArgumentNullException before
 * passing the shape to addSegment, so this method never adds a null.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public final class ShapeCollection3 {
    private final PathSegmentList shapes = new PathSegmentList();

    void addShape(ShapeNode shape) {
        if (shape == null) {
            throw new ArgumentNullException("shape");
        }

        this.shapes.addSegment(shape);
    }
}
