/*
 * Validates a rectangle of raw pixel bytes, runs the image's registered operation and then the
 * registry handler on it, and forwards the same bytes to the next decoder context in the chain.
 * Construction registers the instance with ProcessorRegistry for the image, and
 * releaseManagedResources removes it. start and end must equal the rectangle's top-left and
 * bottom-right points. The buffer must cover the rows implied by the raw settings' line size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operations.ImageOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.processing.ProcessorRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public class RawDataProcessor extends DisposableObject2 implements DecoderContext {
    /**
     * Downstream context; process skips any RawDataProcessor instances along it.
     */
    private final DecoderContext nextProcessor;
    private final RasterImage3 image;
    private final RawDataSettings2 rawSettings;

    public RawDataProcessor(RasterImage3 image, RawDataSettings2 rawSettings, DecoderContext nextProcessor) {
        // Only the settings are checked for null, and the check comes before attach, so a rejected
        // instance is never registered.
        if (rawSettings == null) {
            throw new ArgumentNullException("rawDataSettings");
        } else {
            this.nextProcessor = nextProcessor;
            this.image = image;
            this.rawSettings = rawSettings;
            this.attach();
        }
    }

    @Override
    public void process(Rectangle2 pixelsRectangle, byte[] rawData, Point2 start, Point2 end) {
        if (rawData == null) {
            throw new ArgumentNullException("data");
        } else if (Point2.op_Inequality(start, pixelsRectangle.getLocation())) {
            throw new ArgumentOutOfRangeException("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        } else if (Point2.op_Inequality(end, new Point2(pixelsRectangle.getRight(), pixelsRectangle.getBottom()))) {
            throw new ArgumentOutOfRangeException("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        } else {
            // Computes the bytes spanned by one row of the rectangle. Example: left 3, right 10
            // and 4 bits per pixel give firstByte 12/8 = 1 and lastByte 39/8 = 4, so 4 bytes. The
            // -1 keeps a row that ends on a byte boundary from counting the next byte.
            int firstByte = pixelsRectangle.getLeft() * rawSettings.getPixelDataFormat().getBitsPerPixel() / 8;
            int lastByte = (pixelsRectangle.getRight() * rawSettings.getPixelDataFormat().getBitsPerPixel() - 1) / 8;
            int rectangleSize = lastByte - firstByte + 1;
            if (rawSettings.getLineSize() < rectangleSize) {
                throw new ArgumentOutOfRangeException("rawDataSettings", StringFormatter.join(new String[]{"The line size for raw data settings is incorrect. Expected ", IntFormatter.format(rectangleSize), " bytes at least."}));
            } else {
                // A multi-row buffer must hold height full lines, including the last row. Example:
                // line size 6 and height 5 require 30 bytes, while a one-row rectangle with a
                // 4-byte span needs only 4.
                int requiredRawDataLength = rawSettings.getLineSize() * pixelsRectangle.getHeight();
                if (pixelsRectangle.getHeight() == 1) {
                    requiredRawDataLength = rectangleSize;
                }

                if (rawData.length < requiredRawDataLength) {
                    throw new ArgumentOutOfRangeException("data", StringFormatter.join(new String[]{"The raw data array cannot have less values than specified rectangle. Expected at least ", IntFormatter.format(requiredRawDataLength), " raw data values."}));
                } else {
                    // The lookup key combines the image hash with the registry's seed object hash.
                    ImageOperation operation = ImageOperationRegistry.getOperation(this.image, this.image.hashCode() ^ ImageOperationRegistry.keySeed.hashCode());
                    if (operation != null) {
                        // The operation gets a clone of the rectangle; the handler and the next
                        // context below receive the original.
                        operation.applyToRawData(rawData, pixelsRectangle.Clone(), this.rawSettings);
                    }

                    ProcessorRegistry.getHandler(this).processRawData(this.image, pixelsRectangle, rawData, this.rawSettings, operation);

                    // Skip chained processors of the same kind to reach the final sink.
                    DecoderContext next;
                    // Walks past every chained RawDataProcessor, so only the first context of
                    // another type receives the data, and only once.
                    for (next = this.nextProcessor; TypeHelper.isInstance(next, RawDataProcessor.class); next = ((RawDataProcessor) TypeHelper.cast(next, RawDataProcessor.class)).nextProcessor) {
                    }
                    next.process(pixelsRectangle, rawData, start, end);
                }
            }
        }
    }

    @Override
    public void process(Rectangle2 pixelsRectangle, byte[] rawData, Point2 start, Point2 end, DecodeOptions options) {
        // The decode options are ignored; this overload behaves exactly like the four-argument
        // one.
        this.process(pixelsRectangle, rawData, start, end);
    }

    @Override
    protected void releaseManagedResources() {
        // Undoes the registration made in attach before the base cleanup runs.
        ProcessorRegistry.unregister(this);
        super.releaseManagedResources();
    }

    private void attach() {
        ProcessorRegistry.register(this, this.image);
    }
}
