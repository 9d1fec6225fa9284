package com.belvovio.signature.internal.shaded.imaging.core.internal.transform;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

import java.awt.geom.AffineTransform;

/**
 * Utility class for path transformations.
 */
public class TransformUtils
{
    /**
     * Wraps PathSink with an transformation.
     * @param transform Transformation matrix.
     * @param sink Actual path sink receiving path.
     * @return PathSink which applies transformation and sends transformed path to sink.
     */
    public static PathSink wrap(AffineTransform transform, PathSink sink)
    {
        // Null or identity returns the sink itself, so untransformed paths cost nothing per point.
        if (transform == null || transform.isIdentity())
            return sink;

        return new TransformedPath(sink, transform);
    }
}
