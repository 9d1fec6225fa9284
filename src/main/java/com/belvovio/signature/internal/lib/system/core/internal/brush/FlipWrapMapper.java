/*
 * Adds mirroring to tiling. After the point is wrapped into the base tile, any coordinate that
 * came from an odd-numbered tile is reflected horizontally, vertically or both, as chosen in the
 * constructor.
 */
package com.belvovio.signature.internal.lib.system.core.internal.brush;

import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RectangleF2;

public class FlipWrapMapper extends TileWrapMapper {

    private boolean flipXEnabled;
    private boolean flipYEnabled;

    public FlipWrapMapper(RectangleF2 paramBounds, boolean enableFlipX, boolean enableFlipY) {
        super(paramBounds);
        this.flipXEnabled = enableFlipX;
        this.flipYEnabled = enableFlipY;
    }

    @Override
    protected void wrapPoint(PointF2 source, PointF2 target) {
        wrapX(source, target);
        wrapY(source, target);
        if (flipXEnabled)
            flipX(source, target);
        if (flipYEnabled)
            flipY(source, target);
    }

    private void flipX(PointF2 src, PointF2 trg) {
        // The reflection maps bounds.getX() to maxX and back. With x 10, width 20 and maxX 29,
        // source 45 is in tile 1, wraps to 25 and is mirrored to 14.
        boolean flipTile = (tileIndexX(src) % 2 != 0);
        if (flipTile)
            trg.setX(bounds.getX() + maxX - trg.getX());
    }

    private void flipY(PointF2 src, PointF2 trg) {
        boolean flipTile = (tileIndexY(src) % 2 != 0);
        if (flipTile)
            trg.setY(bounds.getY() + maxY - trg.getY());
    }
}
