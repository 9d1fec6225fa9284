/*
 * Validates a rectangle of 64-bit pixel values, applies the image's registered operation and then
 * the registry handler with the image palette, and finally hands the pixels to the next sink in
 * the chain. Construction registers the instance with ProcessorRegistry for the image, and
 * releaseManagedResources removes it. Only the long[] path works. start and end must be the
 * rectangle's top-left and bottom-right points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operations.ImageOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.processing.ProcessorRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageSink64;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public class PaletteProcessor64 extends DisposableObject2 implements ImageSink64 {
    /**
     * Downstream sink; process64 walks past any PaletteProcessor64 instances along it.
     */
    private final ImageSink64 nextProcessor;
    private final RasterImage3 image;

    public PaletteProcessor64(RasterImage3 image, ImageSink64 nextProcessor) {
        this.nextProcessor = nextProcessor;
        this.image = image;
        // Registered against the image once both fields are set; releaseManagedResources reverses
        // this.
        this.attach();
    }

    @Override
    public void process(Rectangle2 pixelsRectangle, int[] pixels, Point2 start, Point2 end) {
        // Every call to the 32-bit overload throws; only process64 handles pixels.
        throw new NotSupportedException(StringFormatter.join(new String[]{"The processor ", TypeNameProvider.getType(this).getFullName(), " doesn't work with 32-bit data."}));
    }

    @Override
    public void process64(Rectangle2 pixelsRectangle, long[] pixels, Point2 start, Point2 end) {
        if (pixels == null) {
            throw new ArgumentNullException("pixels");
        } else if (Point2.op_Inequality(start, pixelsRectangle.getLocation())) {
            throw new ArgumentOutOfRangeException("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        } else if (Point2.op_Inequality(end, new Point2(pixelsRectangle.getRight(), pixelsRectangle.getBottom()))) {
            throw new ArgumentOutOfRangeException("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        } else {
            // One value per pixel. Example: a 10x4 rectangle needs at least 40 longs, and longer
            // arrays are accepted.
            int expectedLength = pixelsRectangle.getWidth() * pixelsRectangle.getHeight();
            if (pixels.length < expectedLength) {
                throw new ArgumentOutOfRangeException("pixels", StringFormatter.join(new String[]{"The pixels array cannot have less values than specified rectangle. Expected at least ", IntFormatter.format(expectedLength), " integer values."}));
            } else {
                // The lookup key combines the image hash with the registry's seed object hash.
                ImageOperation operation = ImageOperationRegistry.getOperation(this.image, this.image.hashCode() ^ ImageOperationRegistry.keySeed.hashCode());
                // Without a registered operation the pixels pass through unchanged and the handler
                // receives null.
                if (operation != null) {
                    operation.applyToPixels(pixelsRectangle, pixels);
                }

                // The handler sees the pixels after the operation, if there is one, has been
                // applied to them.
                ProcessorRegistry.getHandler(this).processPixels(this.image, pixelsRectangle, pixels, this.image.getPalette(), operation);

                // Skip chained processors of the same kind to reach the final sink.
                ImageSink64 next;
                // Only the first sink that is not a PaletteProcessor64 receives the pixels; the
                // handlers of the skipped processors do not run in this call.
                for (next = this.nextProcessor; TypeHelper.isInstance(next, PaletteProcessor64.class); next = ((PaletteProcessor64) TypeHelper.cast(next, PaletteProcessor64.class)).nextProcessor) {
                }
                next.process64(pixelsRectangle, pixels, start, end);
            }
        }
    }

    @Override
    protected void releaseManagedResources() {
        // Removes the registration made in attach before the base cleanup runs.
        ProcessorRegistry.unregister(this);
        super.releaseManagedResources();
    }

    private void attach() {
        ProcessorRegistry.register(this, this.image);
    }
}
