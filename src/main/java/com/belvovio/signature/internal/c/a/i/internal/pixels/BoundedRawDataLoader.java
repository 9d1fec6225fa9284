/*
 * Wraps another raw-data loader so that each chunk is first handed to the processor that
 * ResourceTracker returns for this object, along with the stored settings, and only then
 * forwarded. The constructor registers the object with ResourceTracker against the raster image,
 * and release unregisters it, so release belongs after the last process call. The reported size
 * and bounds come from the reading rectangle, moved to the origin.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IObjectWithBounds;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ResourceTracker;

public class BoundedRawDataLoader implements IObjectWithBounds, IPartialRawDataLoader {

    private final RawDataSettings settings;
    private final Rectangle area;
    private IPartialRawDataLoader loader;

    @Override
    public Size getSize() {
        return new Size(this.area.getWidth(), this.area.getHeight());
    }

    @Override
    public Rectangle getBounds() {
        // Only the extent is kept: an area at (10, 20) sized 30 by 40 reports bounds (0, 0, 30,
        // 40).
        return new Rectangle(0, 0, this.area.getWidth(), this.area.getHeight());
    }

    @Override
    public int getWidth() {
        return this.area.getWidth();
    }

    @Override
    public int getHeight() {

        return this.area.getHeight();
    }

    public BoundedRawDataLoader(RasterImage rasterImage,
            Rectangle readingPixels,
            IPartialRawDataLoader loader,
            RawDataSettings settings) {
        this.area = new Rectangle();
        readingPixels.CloneTo(this.area);
        this.settings = settings;
        this.init(rasterImage, loader);
    }

    @Override
    public void process(Rectangle readingPixels, byte[] buffer, Point readAreaLocation, Point readAreaSize) {
        // The tracker's processor runs before the wrapped loader on every chunk, so it receives
        // the buffer before the wrapped loader does.
        ResourceTracker.getProcessor(this).process(this, readingPixels, buffer, this.settings, null);
        this.loader.process(readingPixels, buffer, readAreaLocation, readAreaSize);
    }

    @Override
    public void process(Rectangle readingPixels, byte[] buffer, Point readAreaLocation, Point readAreaSize, LoadOptions options) {
        // The load options are not used.
        this.process(readingPixels, buffer, readAreaLocation, readAreaSize);
    }

    public void release() {
        ResourceTracker.unregister(this);
    }

    private void init(RasterImage rasterImage, IPartialRawDataLoader loader) {
        ResourceTracker.register(this, rasterImage);
        this.loader = loader;
    }
}
