/*
 * Checks that a block of 32-bit ARGB pixels covers a whole rectangle, applies an optional cached
 * filter, passes the block to the handler ResourceTracker gives for this processor, and then
 * forwards it down a loader chain. The constructor registers the processor with ResourceTracker
 * for its image, and releaseManagedResources unregisters it before the base disposal runs.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ResourceTracker;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache2.PixelFilter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;

public class Argb32PixelProcessor extends DisposableObject implements IPartialArgb32PixelLoader {
    public final IPartialArgb32PixelLoader getNextLoader() {
        return nextLoader;
    }

    private final IPartialArgb32PixelLoader nextLoader;

    public final RasterImage getImage() {
        return image;
    }

    private final RasterImage image;

    /**
     * Registration happens once the fields are set; nextLoader is not checked here, but process
     * calls through it, so the chain must end in a non-null loader of another type.
     */
    public Argb32PixelProcessor(RasterImage image, IPartialArgb32PixelLoader nextLoader) {
        this.nextLoader = nextLoader;
        this.image = image;
        attachImage();
    }

    @Override
    public void process(Rectangle bounds, int[] data, Point startPoint, Point endPoint) {
        if (data == null) {
            throw new ArgumentNullException("pixels");
        }

        // Only whole-rectangle requests pass: start must equal the rectangle's location and end
        // its (right, bottom) corner.
        if (Point.op_Inequality(startPoint, bounds.getLocation())) {
            throw new ArgumentOutOfRangeException("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        }

        if (Point.op_Inequality(endPoint, new Point(bounds.getRight(), bounds.getBottom()))) {
            throw new ArgumentOutOfRangeException("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        }

        // One int per pixel is needed, so a 10 by 4 rectangle needs at least 40 values; a longer
        // array is accepted.
        int expectedValues = bounds.getWidth() * bounds.getHeight();
        if (data.length < expectedValues) {
            throw new ArgumentOutOfRangeException("pixels", StringFormatter.concat("The pixels array cannot have less values than specified rectangle. Expected at least ", IntParser.toText(expectedValues), " integer values."));
        }

        // The cache key mixes the image hash with the hash of the shared lock object; a null
        // result skips filtering, and that null is still handed to the handler.
        PixelFilter filter = ImageBoundsCache.getOrCreateEntry(image, image.hashCode() ^ ImageBoundsCache.lock.hashCode());
        if (filter != null) {
            filter.apply(bounds, data);
        }

        ResourceTracker.getHandler(this).process(this.image, bounds, data, this.image.getPaletteIfUsed(), filter);
        {
            // Skip chained processors of the same kind and hand the data to the first other loader
            IPartialArgb32PixelLoader loader = nextLoader;
            // Any run of Argb32PixelProcessor successors is stepped over through their nextLoader
            // fields, so their own filter and handler steps do not run for this block.
            while (TypeHelper.isInstance(loader, Argb32PixelProcessor.class)) {
                loader = ((Argb32PixelProcessor) TypeHelper.cast(loader, Argb32PixelProcessor.class)).nextLoader;
            }
            loader.process(bounds, data, startPoint, endPoint);
        }

    }

    @Override
    protected void releaseManagedResources() {
        ResourceTracker.release(this);
        super.releaseManagedResources();
    }

    private void attachImage() {
        ResourceTracker.track(this, this.image);
    }
}
