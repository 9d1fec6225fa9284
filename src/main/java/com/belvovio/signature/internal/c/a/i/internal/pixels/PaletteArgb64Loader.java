/*
 * Registers each 32-bit or 64-bit pixel block with ResourceTracker, along with the palette, and
 * then forwards it to an inner 64-bit loader. It attaches to the image at construction and
 * detaches in release. The tracker and the inner loader each receive their own copy of the
 * rectangle, and the points are copied too, so neither sees the other's changes or the caller's.
 * Size and bounds are the construction rectangle's width and height with the origin at 0,0.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IObjectWithBounds;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ResourceTracker;

public class PaletteArgb64Loader implements IObjectWithBounds, IPartialArgb64PixelLoader {
    /**
     * Private copy of the construction rectangle; only its width and height are ever read.
     */
    private final Rectangle bounds = new Rectangle();
    private IPartialArgb64PixelLoader innerLoader;
    private IColorPalette palette;

    @Override
    public final Size getSize() {
        return new Size(this.bounds.getWidth(), this.bounds.getHeight());
    }

    @Override
    public final Rectangle getBounds() {
        // The X and Y of the construction rectangle are not reported; the origin is always 0,0.
        return new Rectangle(0, 0, this.bounds.getWidth(), this.bounds.getHeight());
    }

    @Override
    public final int getWidth() {
        return this.bounds.getWidth();
    }

    @Override
    public final int getHeight() {
        return this.bounds.getHeight();
    }

    public PaletteArgb64Loader(RasterImage image, Rectangle bounds, IPartialArgb64PixelLoader loader, IColorPalette palette) {
        // Copying into the field keeps the reported size fixed even if the caller reuses its
        // rectangle.
        bounds.CloneTo(this.bounds);
        this.palette = palette;
        this.init(image, loader);
    }

    @Override
    public final void process(Rectangle rect, int[] pixels, Point previousPoint, Point endPoint) {
        // The tracker gets one copy of the rectangle; a second, separate copy goes to the inner
        // loader on the next line.
        ResourceTracker.forOwner(this).registerBuffer(this, rect.Clone(), pixels, this.palette, null);
        this.innerLoader.process(rect.Clone(), pixels, previousPoint.Clone(), endPoint.Clone());
    }

    @Override
    public final void process64(Rectangle rect, long[] pixels, Point previousPoint, Point endPoint) {
        // 64-bit blocks are registered the same way as 32-bit ones, with the long array instead of
        // the int array.
        ResourceTracker.forOwner(this).registerBuffer(this, rect.Clone(), pixels, this.palette, null);
        this.innerLoader.process64(rect.Clone(), pixels, previousPoint.Clone(), endPoint.Clone());
    }

    public final void release() {
        // Ends the tracker's hold on this loader; InterlacedArgb64Loader calls it on disposal and
        // then drops its reference.
        ResourceTracker.release(this);
    }

    private void init(RasterImage image, IPartialArgb64PixelLoader loader) {
        // Attachment precedes assigning the inner loader, so the tracker knows this loader before
        // any block can pass through.
        ResourceTracker.attach(this, image);
        this.innerLoader = loader;
    }
}
