/*
 * Wraps a path sink in a transforming sink only when a matrix would change the points.
 */
package com.belvovio.signature.internal.transforms;

import com.belvovio.signature.internal.drawing.shapes.PathSink;

import java.awt.geom.AffineTransform;

public class TransformHelper {

    public static PathSink applyTransform(AffineTransform matrix, PathSink path) {
        // A null or identity matrix returns the original sink, which avoids a per-point pass that
        // would change nothing.
        if (matrix != null && !matrix.isIdentity())
        {
            return new TransformedPath(path, matrix);
        }

        return path;
    }

}
