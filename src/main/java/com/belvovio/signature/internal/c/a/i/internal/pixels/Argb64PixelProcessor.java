/*
 * Handles 64-bit-per-pixel blocks in the same way as the 32-bit processor: it checks that the
 * block covers the whole rectangle, applies an optional cached filter, passes the block to the
 * handler ResourceTracker gives for this processor, and forwards it to the first loader in the
 * chain that is not another Argb64PixelProcessor. The 32-bit entry point always throws, so callers
 * must use process64. Construction registers with ResourceTracker for the image, and disposal
 * unregisters it.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ResourceTracker;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache2.PixelFilter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;

public class Argb64PixelProcessor extends DisposableObject implements IPartialArgb64PixelLoader {
    private final IPartialArgb64PixelLoader nextLoader;

    private final RasterImage image;

    /**
     * Registration happens right after the fields are set; nextLoader must lead to a non-null
     * loader of another type, because process64 calls through it.
     */
    public Argb64PixelProcessor(RasterImage image, IPartialArgb64PixelLoader nextLoader) {
        this.nextLoader = nextLoader;
        this.image = image;
        attachImage();
    }

    /**
     Not supported: this processor works with 64-bit data only.
     */
    @Override
    public void process(Rectangle bounds, int[] pixelData, Point startPoint, Point endPoint) {
        // The message names the runtime class, so a subclass reports its own name.
        throw new NotSupportedException(StringFormatter.concat("The processor ", TypeUtils.getType(this).getName(), " doesn't work with 32-bit data."));
    }

    /**
     Processes pixels from 2-D array using 64 bit per pixel.
     */
    @Override
    public void process64(Rectangle bounds, long[] pixelData, Point startPoint, Point endPoint) {
        if (pixelData == null) {
            throw new ArgumentNullException("pixels");
        }

        // The start and end checks limit requests to the whole rectangle, from its location to its
        // (right, bottom) corner.
        if (Point.op_Inequality(startPoint, bounds.getLocation())) {
            throw new ArgumentOutOfRangeException("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        }

        if (Point.op_Inequality(endPoint, new Point(bounds.getRight(), bounds.getBottom()))) {
            throw new ArgumentOutOfRangeException("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        }

        // One long per pixel is needed, so a 3 by 5 rectangle needs at least 15 values; extra
        // values are allowed.
        int expectedValues = bounds.getWidth() * bounds.getHeight();
        if (pixelData.length < expectedValues) {
            throw new ArgumentOutOfRangeException("pixels", StringFormatter.concat("The pixels array cannot have less values than specified rectangle. Expected at least ", IntParser.toText(expectedValues), " integer values."));
        }

        // The filter is looked up with the same key as in the 32-bit processor, the image hash XOR
        // the lock's hash; a null filter skips filtering but is still passed on.
        PixelFilter filter = ImageBoundsCache.getOrCreateEntry(image, image.hashCode() ^ ImageBoundsCache.lock.hashCode());
        if (filter != null) {
            filter.apply(bounds, pixelData);
        }

        // Unlike the 32-bit processor, the handler receives the result of getPalette rather than
        // getPaletteIfUsed.
        ResourceTracker.getHandler(this).process(this.image, bounds, pixelData, this.image.getPalette(), filter);
        {
            // Skip chained processors of the same kind and hand the data to the first other loader
            IPartialArgb64PixelLoader loader = nextLoader;
            // Consecutive Argb64PixelProcessor successors are stepped over, so only the first
            // loader of another type receives the block through process64.
            while (TypeHelper.isInstance(loader, Argb64PixelProcessor.class)) {
                loader = ((Argb64PixelProcessor) TypeHelper.cast(loader, Argb64PixelProcessor.class)).nextLoader;
            }
            loader.process64(bounds, pixelData, startPoint, endPoint);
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
