/*
 * A ChildShape subtype that cannot be built or sized: its constructor throws after the superclass
 * call, and getSize throws too.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

/**
 * Child shape whose members are not implemented.
 */
class UnsupportedPath extends ChildShape {
    /**
     * Always throws {@link NotImplementedException}.
     */
    public UnsupportedPath(FillHolder fill, ShapeGeometry3 pathData, ShapeCopyable point, GeometryBase geometries, ShapeFormat context, Size2 size) {
        // Java requires the super call first, so the superclass constructor runs before the throw.
        super(fill, pathData, point, geometries, context);
        throw new NotImplementedException();
    }

    @Override
    public Size2 getSize() {
        throw new NotImplementedException();
    }
}
