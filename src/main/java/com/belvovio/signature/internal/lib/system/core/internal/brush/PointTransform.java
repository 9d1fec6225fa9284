/*
 * Writes the mapped coordinates of source into the caller-supplied target point.
 */
package com.belvovio.signature.internal.lib.system.core.internal.brush;

import com.belvovio.signature.internal.drawing4.PointF2;

public interface PointTransform {
    public void transform(PointF2 source, PointF2 target);
}
