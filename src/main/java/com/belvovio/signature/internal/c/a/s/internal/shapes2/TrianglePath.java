package com.belvovio.signature.internal.c.a.s.internal.shapes2;

import com.belvovio.signature.internal.drawing8.PointF2;

import java.awt.geom.Path2D;

/**
 * Triangle path class.
 */
class TrianglePath extends Path2D.Double
{
    /**
     * Initializes new <see cref="TrianglePath"/> instance.
     * @param center The center.
     * @param pt1 The pt1.
     * @param pt2 The pt2.
     */
    public TrianglePath(PointF2 center, PointF2 pt1, PointF2 pt2)
    {
        // The shape runs from the center through pt1 and pt2. closePath adds the edge back to the
        // center.
        this.moveTo(center.getX(), center.getY());
        this.lineTo(pt1.getX(), pt1.getY());
        this.lineTo(pt2.getX(), pt2.getY());
        this.closePath();
    }
}
