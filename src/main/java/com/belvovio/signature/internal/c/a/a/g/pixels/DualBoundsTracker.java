/*
 * Combines a top-left tracker and a bottom-right tracker over the same source and fill color, and
 * reports found only when both have results. Each region is scanned first for top and left, and
 * the bottom-right scan runs only once a top-left corner exists.
 */
package com.belvovio.signature.internal.c.a.a.g.pixels;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;

/**
 Container class for Bounds Tracker
 */
public class DualBoundsTracker extends BaseBoundsTracker {
    private final ContentBoundsTracker horizontalBounds;

    private final ContentBoundsTracker2 verticalBounds;

    public DualBoundsTracker(RasterImage3 source, int fillColor) {
        super(source, fillColor);

        this.horizontalBounds = new ContentBoundsTracker(source, fillColor);
        this.verticalBounds = new ContentBoundsTracker2(source, fillColor);
    }

    @Override
    public boolean isFound() {
        return this.verticalBounds.isFound() && this.horizontalBounds.isFound();
    }

    public int getTop() {
        return this.verticalBounds.getTop();
    }

    public int getLeft() {
        return this.verticalBounds.getLeft();
    }

    public int getBottom() {
        return this.horizontalBounds.getBottom();
    }

    public int getRight() {
        return this.horizontalBounds.getRight();
    }

    @Override
    public void process(Rectangle2 d) {
        // first collect top and left
        RegionProcessor.processRegion(d.copy(), this.verticalBounds, source);
        // possible bottom and right also collected together top
        if (this.verticalBounds.isFound()) {
            // The second pass is skipped when the known top is at or below the region's last row
            // and the known left is at or right of its last column.
            if (this.getTop() < d.getY() + d.getHeight() - 1 || this.getLeft() < d.getX() + d.getWidth() - 1) {
                RegionProcessor.processRegion(d.copy(), this.horizontalBounds, source);
            }
        }
    }
}
