/*
 * Checks a block of raw pixel bytes against the rectangle and the RawDataSettings, applies an
 * optional cached filter, passes the block to the handler ResourceTracker gives for this
 * processor, and forwards it down a loader chain. Checks on null data, the whole-rectangle start
 * and end points, and the line size all run before filtering, so bad input throws before any
 * filter or handler sees it. The overload that takes LoadOptions ignores them and uses the same
 * path. Construction registers with ResourceTracker for the image, and disposal unregisters it.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ResourceTracker;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache2.PixelFilter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;

public class RawDataPixelProcessor extends DisposableObject implements IPartialRawDataLoader {
    private final IPartialRawDataLoader nextLoader;
    private final RasterImage image;
    private final RawDataSettings rawDataSettings;

    /**
     * The settings are required because process reads the pixel format and line size from them on
     * every call.
     */
    public RawDataPixelProcessor(RasterImage image, RawDataSettings rawDataSettings, IPartialRawDataLoader nextLoader) {
        if (rawDataSettings == null) {
            throw new ArgumentNullException("rawDataSettings");
        }
        this.nextLoader = nextLoader;
        this.image = image;
        this.rawDataSettings = rawDataSettings;
        this.attachImage();
    }

    @Override
    public void process(Rectangle rectangle, byte[] data, Point start, Point end)
    {
        if (data == null)
        {
            throw new ArgumentNullException("data");
        }

        if (Point.op_Inequality(start, rectangle.getLocation()))
        {
            throw new ArgumentOutOfRangeException("start",
                    "Start point should correspond to rectangle location. Other values currently not supported.");
        }

        if (Point.op_Inequality(end, new Point(rectangle.getRight(), rectangle.getBottom())))
        {
            throw new ArgumentOutOfRangeException("end",
                    "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        }

        // Byte index of the first bit of the left pixel; the integer division rounds down when
        // pixels do not start on a byte boundary.
        int bytesGap = rectangle.getLeft() * rawDataSettings.getPixelDataFormat().getBitsPerPixel() / 8;
        // Number of bytes from the byte holding the left pixel to the byte holding the last bit of
        // the pixel before right. For example, left 3, right 10 and 4 bits per pixel give a gap of
        // 12/8 = 1 and a step of 39/8 - 1 + 1 = 4, meaning bytes 1 to 4. With 32 bits per pixel,
        // left 0 and right 5, the step is 159/8 + 1 = 20.
        int dataStep = (rectangle.getRight() * rawDataSettings.getPixelDataFormat().getBitsPerPixel() - 1) / 8 -
                bytesGap + 1;

        // The configured line size may be larger than the span the rectangle needs, but not
        // smaller.
        if (rawDataSettings.getLineSize() < dataStep) {
            throw new ArgumentOutOfRangeException(
                    "rawDataSettings",
                    StringFormatter.concat("The line size for raw data settings is incorrect. Expected ",
                            IntParser.toText(dataStep), " bytes at least."));
        }

        PixelFilter filter = ImageBoundsCache.getOrCreateEntry(image, image.hashCode() ^ ImageBoundsCache.lock.hashCode());
        if (filter != null)
        {
            // This filter overload receives the data first, together with the rectangle and the
            // raw settings, because the byte layout depends on the pixel format.
            filter.apply(data, rectangle.Clone(), rawDataSettings);
        }

        ResourceTracker.getHandler(this).process(this.image, rectangle, data, this.rawDataSettings, filter);
        {
            // Skip chained processors of the same kind and hand the data to the first other loader
            IPartialRawDataLoader loader = nextLoader;
            // Any run of RawDataPixelProcessor successors is stepped over, so only the first
            // loader of another type gets the block through the four-argument process.
            while (TypeHelper.isInstance(loader, RawDataPixelProcessor.class)) {
                loader = ((RawDataPixelProcessor) TypeHelper.cast(loader, RawDataPixelProcessor.class)).nextLoader;
            }
            loader.process(rectangle, data, start, end);
        }
    }

    @Override
    public void process(Rectangle bounds, byte[] pixelData,
                               Point start, Point end,
                               LoadOptions options)
    {
        // The options are dropped, so every request takes the same checks, filter and forwarding
        // path.
        process(bounds, pixelData, start, end);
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
