/*
 * Sits in front of another 32-bit loader. On construction it attaches itself to the image through
 * ResourceTracker. Each block is then registered with the tracker, together with the palette,
 * before being forwarded unchanged. release detaches it again. Its size and bounds come from the
 * rectangle given at construction, with the origin moved to 0,0.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IObjectWithBounds;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ResourceTracker;

public class PaletteArgb32Loader implements IObjectWithBounds, IPartialArgb32PixelLoader {
    /**
     * Copied from the constructor's rectangle, so the reported size does not follow later changes
     * to the caller's object.
     */
    private final Rectangle bounds = new Rectangle();
    private IPartialArgb32PixelLoader innerLoader;
    private IColorPalette palette;

    @Override
    public Size getSize() {
        return new Size(this.bounds.getWidth(), this.bounds.getHeight());
    }

    @Override
    public Rectangle getBounds() {
        // Only width and height are kept; the X and Y of the construction rectangle are dropped.
        return new Rectangle(0, 0, this.bounds.getWidth(), this.bounds.getHeight());
    }

    @Override
    public int getWidth() {
        return this.bounds.getWidth();
    }

    @Override
    public int getHeight() {
        return this.bounds.getHeight();
    }

    /**
     * init runs after bounds and palette are stored, so the object is fully set up when it is
     * attached to the image.
     */
    public PaletteArgb32Loader(RasterImage image, Rectangle bounds, IPartialArgb32PixelLoader loader, IColorPalette palette) {
        bounds.CloneTo(this.bounds);
        this.palette = palette;
        this.init(image, loader);
    }

    @Override
    public void process(Rectangle rect, int[] pixels, Point previousPoint, Point endPoint) {
        // Registration comes first, with the same rectangle and array objects the inner loader
        // receives next.
        ResourceTracker.forOwner(this).registerBuffer(this, rect, pixels, this.palette, null);
        this.innerLoader.process(rect, pixels, previousPoint, endPoint);
    }

    public void release() {
        // Detaches this loader from the tracker; InterlacedArgb32Loader calls it when releasing
        // its managed resources.
        ResourceTracker.release(this);
    }

    private void init(RasterImage image, IPartialArgb32PixelLoader loader) {
        ResourceTracker.attach(this, image);
        this.innerLoader = loader;
    }
}
