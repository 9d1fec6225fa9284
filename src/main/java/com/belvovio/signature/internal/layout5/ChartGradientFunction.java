/*
 * Bends points from the fill's bounding box onto the area spanned by two base segments. The
 * parent's computeLengths fills the segments and their lengths, and the override here then caches
 * the fill rule's origin and size. transform reads all of these for each packed point, so
 * computeLengths must run before any transform call.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.core.document.layout.internal.PathPoints;

/**
 * Maps a packed point inside the fill bounds onto the two base segments,
 * clamping the relative position to at most 1.
 */
final class ChartGradientFunction extends PathFlattener {
    private float originX;
    private float originY;
    private float rangeX;
    private float rangeY;

    @Override
    protected final long transform(long point) throws Exception {
        // The low 32 bits hold x and the high 32 bits hold y as float bits, and subtracting the
        // origin makes both box-relative.
        float x = Float.intBitsToFloat((int) point) - this.originX;
        float y = FloatBits.highFloat(point) - this.originY;
        float relativeX = x / this.rangeX;
        float relativeY = y / this.rangeY;
        // Only the upper end is clamped, so points left of or above the origin give negative
        // ratios that pass through unchanged.
        if (relativeX > 1.0F) {
            relativeX = 1.0F;
        }

        if (relativeY > 1.0F) {
            relativeY = 1.0F;
        }

        // relativeX takes the same fraction of each segment's length, so 0.5 gives both midpoints;
        // relativeY then moves that fraction of the start-to-end distance, so 0.25 lands a quarter
        // of the way from start toward end.
        long start = PathPoints.interpolate(this.segments[0], relativeX * this.lengths[0]);
        long end = PathPoints.interpolate(this.segments[1], relativeX * this.lengths[1]);
        return ObjectUtil.blend(start, end, ObjectUtil.distance(start, end) * relativeY);
    }

    @Override
    protected final void computeLengths() throws Exception {
        super.computeLengths();
        this.originX = this.fillRule.getScaleX();
        this.originY = this.fillRule.getScaleY();
        this.rangeX = this.fillRule.getWidth();
        this.rangeY = this.fillRule.getHeight();
    }
}
