/*
 * Gathers 64-bit pixels for one target rectangle from parts delivered through process64. A part
 * exactly matching the target becomes the pixel array. Otherwise each part's overlap is copied
 * into a row-major buffer the size of the target, allocated on the first overlapping part. The
 * 32-bit process entry point always throws, so this loader only accepts 64-bit data.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.external.graphics.imaging.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;

public class PartialArgb64PixelLoader implements IPartialArgb64PixelLoader {
    private final Rectangle bounds = new Rectangle();
    private long[] pixels;

    public PartialArgb64PixelLoader(Rectangle area) {
        area.CloneTo(this.bounds);
    }

    public Rectangle getBounds() {
        return this.bounds;
    }

    public long[] getPixels() {
        return this.pixels;
    }

    @Override
    public void process(Rectangle area, int[] values, Point valuesSize, Point rawSize) {
        // The message names the runtime class so the caller can see which loader rejected 32-bit
        // data.
        throw new NotSupportedException(StringFormatter.concat(new String[]{"The processor ",
                TypeUtils.getType(this).getName(), " doesn't work with 32-bit data."}));
    }

    @Override
    public void process64(Rectangle rBounds, long[] values, Point valuesSize, Point rawSize) {
        Rectangle bounds = this.bounds;
        // Unlike the 32-bit loader, no offset is applied and the caller's rectangle is left
        // unchanged.
        if (rBounds.equals(bounds)) {
            this.pixels = values;
        } else {
            Rectangle intersection = Rectangle.intersect(bounds, rBounds);
            int intHeight = intersection.getHeight();
            int intWidth = intersection.getWidth();
            if (intWidth > 0 && intHeight > 0) {
                if (this.pixels == null) {
                    try {
                        // Size is computed as long before the int cast, and an allocation failure
                        // becomes a FrameworkException.
                        this.pixels = new long[(int) ((long) bounds.getWidth() * bounds.getHeight())];
                    } catch (OutOfMemoryError e) {
                        throw new FrameworkException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
                    }
                }

                // i and j are the first overlapping row's start in the part and in the target;
                // e.g. a part at top 5 and width 40 inside bounds with top 0 and width 80 gives 0
                // and 400.
                int i = (intersection.getTop() - rBounds.getTop()) * rBounds.getWidth();
                int j = (intersection.getTop() - bounds.getTop()) * bounds.getWidth();
                // Matching left and right edges make the rows contiguous, so a single copy covers
                // the whole overlap.
                if (rBounds.getLeft() == bounds.getLeft() && rBounds.getRight() == bounds.getRight()) {
                    System.arraycopy(values, i, this.pixels, j, intWidth * intHeight);
                } else {
                    // Shift both positions to the overlap's left column.
                    i += intersection.getLeft() - rBounds.getLeft();
                    j += intersection.getLeft() - bounds.getLeft();
                    int k = rBounds.getWidth();
                    int l = bounds.getWidth();

                    // k and l are the source and target strides; each row copies intWidth values
                    // and advances both positions.
                    for (int n = 0; n < intHeight; ++n) {
                        System.arraycopy(values, i, this.pixels, j, intWidth);
                        i += k;
                        j += l;
                    }
                }

            }
        }
    }
}
