/*
 * Holds a running three-dimensional bounding box, together with the geometry handler and transform
 * that subclasses measure it for.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry;

import com.belvovio.signature.internal.c.a.a.e.image.Transform3D;
import com.belvovio.signature.internal.drawing.text.FileFormatHandler;

public abstract class GeometryBounds {
    /**
     * Minimums start at the largest float and maximums at its negative, so the first point
     * included replaces both.
     */
    protected double minX = Float.MAX_VALUE;
    protected double minY = Float.MAX_VALUE;
    protected double minZ = Float.MAX_VALUE;
    protected double maxX = -Float.MAX_VALUE;
    protected double maxY = -Float.MAX_VALUE;
    protected double maxZ = -Float.MAX_VALUE;
    protected final Transform3D matrix;
    protected final FileFormatHandler geometry;

    protected GeometryBounds(FileFormatHandler geometry, Transform3D matrix) {
        this.geometry = geometry;
        this.matrix = matrix;
    }
}
