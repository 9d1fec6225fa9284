/*
 * Writes a wrapped version of the input point into a caller-supplied output point.
 */
package com.belvovio.signature.internal.c.a.a.g.wrap;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public interface WrapMode {
    /// Wraps the specified point.
    void wrap(PointF2 point, PointF2 wrappedPoint);
}
