/*
 * Gathers ARGB pixels for one target rectangle from parts delivered through process. A part
 * exactly matching the target becomes the pixel array. Otherwise each part's overlap is copied row
 * by row into a row-major buffer the size of the target, allocated on the first overlapping part.
 * An optional offset shifts every part's coordinates before comparison, and getPixels returns null
 * until an overlapping part has arrived.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.external.graphics.imaging.coreexceptions.FrameworkException;

public class PartialArgb32PixelLoader implements IPartialArgb32PixelLoader {
    private final Rectangle bounds = new Rectangle();
    private final Point offset;
    private int[] pixels;

    public PartialArgb32PixelLoader(Rectangle area) {
        this.offset = new Point();
        area.CloneTo(this.bounds);
    }

    public PartialArgb32PixelLoader(Rectangle area, Point pixelOffset) {
        this.offset = new Point();
        area.CloneTo(this.bounds);
        pixelOffset.CloneTo(this.offset);
    }

    public final Rectangle getBounds() {
        return this.bounds;
    }

    public final void setBounds(Rectangle value) {
        value.CloneTo(this.bounds);
    }

    public final int[] getPixels() {
        return this.pixels;
    }

    @Override
    public void process(Rectangle rBounds, int[] pixels, Point valuesSize, Point rawSize) {
        // The offset is added to the caller's rectangle in place, so the caller sees the shifted
        // coordinates afterwards.
        rBounds.setX(rBounds.getX() + this.offset.getX());
        rBounds.setY(rBounds.getY() + this.offset.getY());
        if (rBounds.equals(this.bounds)) {
            // Parts arriving after an exact match write into this same array, since pixels is then
            // no longer null.
            this.pixels = pixels;
        } else {
            Rectangle intersection = Rectangle.intersect(this.bounds, rBounds);
            int intersectionHeight = intersection.getHeight();
            int intersectionWidth = intersection.getWidth();
            if (intersectionWidth > 0 && intersectionHeight > 0) {
                if (this.pixels == null) {
                    try {
                        // Width times height is multiplied as long before the int cast.
                        this.pixels = new int[(int) ((long) this.bounds.getWidth() * this.bounds.getHeight())];
                    } catch (OutOfMemoryError e) {
                        throw new FrameworkException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
                    }
                }

                // Start of the first overlapping row in each buffer; e.g. a part with top 10 and
                // width 30 inside bounds of width 100, intersection top 10, gives 0 and 1000.
                int sourcePos = (intersection.getTop() - rBounds.getTop()) * rBounds.getWidth();
                int targetPos = (intersection.getTop() - this.bounds.getTop()) * this.bounds.getWidth();
                // Equal left and right edges make the overlapping rows contiguous in both buffers,
                // so one copy covers them.
                if (rBounds.getLeft() == this.bounds.getLeft() && rBounds.getRight() == this.bounds.getRight()) {
                    System.arraycopy(pixels, sourcePos, this.pixels, targetPos, intersectionWidth * intersectionHeight);
                } else {
                    // Column shift of the overlap; with bounds (0,0,100,50) and part (20,10,30,5)
                    // source starts at 0 and target at 1020.
                    sourcePos += intersection.getLeft() - rBounds.getLeft();
                    targetPos += intersection.getLeft() - this.bounds.getLeft();
                    int sourceNextLine = rBounds.getWidth();
                    int targetNextLine = this.bounds.getWidth();

                    // Each row copies intersectionWidth pixels and then steps each position by its
                    // own buffer's width, e.g. 30 in the source and 100 in the target.
                    for (int y = 0; y < intersectionHeight; ++y) {
                        System.arraycopy(pixels, sourcePos, this.pixels, targetPos, intersectionWidth);
                        sourcePos += sourceNextLine;
                        targetPos += targetNextLine;
                    }
                }

            }
        }
    }
}
