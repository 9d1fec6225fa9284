/*
 * Collects pixel parts delivered through process as a list of regions, each holding its rectangle
 * and pixel array. Once a part ending at the bottom-right corner of the bounds arrives, the
 * subclass's composeParts receives the whole list. flush writes every stored region back into the
 * image in arrival order. flushOnce does this only while the finished flag is false, and only
 * setFinished changes that flag here.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.external.graphics.imaging.system.collections.Generic.List;

import java.util.Iterator;

public abstract class BufferedPixelLoader2 implements IPartialArgb32PixelLoader {
    private final Rectangle bounds = new Rectangle();
    private final List<PixelRegion> regions = new List<>();
    private final RasterImage image;
    private boolean finished;

    protected BufferedPixelLoader2(RasterImage image, Rectangle bounds) {
        // The bounds are copied, so later changes to the caller's rectangle cannot move the
        // completion test.
        bounds.CloneTo(this.bounds);
        this.image = image;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    protected final Rectangle getBounds() {
        return this.bounds;
    }

    @Override
    public void process(Rectangle area, int[] values, Point valuesSize, Point rawSize) {
        PixelRegion pixelRegion = new PixelRegion();
        pixelRegion.setBounds(area);
        pixelRegion.setPixels(values);
        this.regions.addItem(pixelRegion);
        // The last part has arrived once the bottom-right corner is reached
        if (area.getRight() == this.bounds.getRight() && area.getBottom() == this.bounds.getBottom()) {
            // composeParts gets every part received so far, not just the last one, and it runs
            // again if another part ends at the same corner.
            this.composeParts(this.image, this.regions);
        }

    }

    public void flush() {
        Iterator iterator = this.regions.iterator();

        while (iterator.hasNext()) {
            PixelRegion region = (PixelRegion) iterator.next();
            this.image.saveArgb32Pixels(region.getBounds(), region.getPixels());
        }

    }

    protected abstract void composeParts(RasterImage image, List<PixelRegion> parts);

    /**
     * A subclass that calls setFinished(true) after its own write-back turns later flushOnce calls
     * into no-ops.
     */
    protected final void flushOnce() {
        if (!this.finished) {
            this.flush();
        }
    }
}
