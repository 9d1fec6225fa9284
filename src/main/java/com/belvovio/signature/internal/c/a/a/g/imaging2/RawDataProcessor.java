/*
 * Checks and forwards rectangles of packed raw pixel bytes for one source image, using its
 * RawDataSettings2 for pixel format and line stride. processBytes rejects partial or short input
 * and runs the source's cached callback on a copy of the rectangle. It then draws through this
 * processor's RenderBinding entry and calls only the first sink in the chain that is not a
 * RawDataProcessor.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.render.RenderBinding;
import com.belvovio.signature.internal.engine.imaging.core.impl.callbacks.PixelCallback;
import com.belvovio.signature.internal.engine.imaging.core.impl.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.imaging.core.impl.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Processor for raw pixel data, passing the data to the last pixel sink of the chain.
 */
public class RawDataProcessor extends DisposableBase implements PixelSink {
    private final PixelSink nextProcessor;
    private final RasterImage3 source;
    private final RawDataSettings2 settings;

    /**
     * Null settings are rejected before any field is set, so no RenderBinding entry is created for
     * an invalid processor.
     */
    public RawDataProcessor(RasterImage3 source, RawDataSettings2 rawDataSettings, PixelSink nextProcessor) {
        if (rawDataSettings == null) {
            throw new ArgumentNullException2("rawDataSettings");
        }

        this.nextProcessor = nextProcessor;
        this.source = source;
        this.settings = rawDataSettings;
        register();
    }

    @Override
    public void processBytes(Rectangle2 rectangle, byte[] data, Point2 start, Point2 end) {
        if (data == null) {
            throw new ArgumentNullException2("data");
        }

        if (Point2.notEqual(start, rectangle.toPoint())) {
            throw new ArgumentOutOfRangeException2("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        }

        if (Point2.notEqual(end, new Point2(rectangle.getRight(), rectangle.getBottom()))) {
            throw new ArgumentOutOfRangeException2("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        }

        // number of bytes spanned by one line of the rectangle
        int refSize = rectangle.getLeft() * settings.getPixelFormat().getBitsPerPixel() / 8;
        // Counts the bytes from the one holding the left pixel's first bit to the one holding
        // pixel (right-1)'s last bit. For example, left=3, right=10 and 4 bits per pixel give
        // 12/8=1 and 39/8=4, so 4-1+1 = 4 bytes.
        refSize = (rectangle.getRight() * settings.getPixelFormat().getBitsPerPixel() - 1) / 8 - refSize + 1;
        // Each stored line must hold at least the bytes the rectangle spans. Larger strides are
        // allowed.
        if (settings.getLineSize() < refSize) {
            throw new ArgumentOutOfRangeException2("rawDataSettings", StringUtils.concat(new String[]{"The line size for raw data settings is incorrect. Expected ", NumberFormatter.format(refSize), " bytes at least."}));
        }

        int expectedLength = (settings.getLineSize() * rectangle.getHeight());
        // A single-row rectangle only needs its spanned bytes. Taller rectangles need a full
        // lineSize for every row, including the last. For example, lineSize 16 and height 3 need
        // 48 bytes, while height 1 needs only refSize.
        if (rectangle.getHeight() == 1) {
            expectedLength = refSize;
        }

        if (data.length < expectedLength) {
            throw new ArgumentOutOfRangeException2("data", StringUtils.concat(new String[]{"The raw data array cannot have less values than specified rectangle. Expected at least ", NumberFormatter.format(expectedLength), " raw data values."}));
        }

        PixelCallback callback = WrapperCache.getOrCreateWrapper(source, source.hashCode() ^ WrapperCache.salt.hashCode());
        if (callback != null) {
            // Passes a copy of the rectangle, so the callback cannot change the rectangle used for
            // drawing and forwarding.
            callback.applyBytes(data, rectangle.copy(), settings);
        }

        RenderBinding.lookup(this).drawBytes(source, rectangle, data, settings, callback);

        PixelSink processor = nextProcessor;
        // Skips over nested RawDataProcessors without running their callbacks or drawing. The walk
        // stops at the first sink of another type.
        while (TypeUtils.isInstanceOf(processor, RawDataProcessor.class)) {
            processor = ((RawDataProcessor) TypeUtils.castTo(processor, RawDataProcessor.class)).nextProcessor;
        }

        // only the last processor of the chain receives the data
        processor.processBytes(rectangle, data, start, end);
    }

    @Override
    public void processBytesWithOptions(Rectangle2 rectangle, byte[] data, Point2 start, Point2 end, LoadContext context) {
        // Ignores the load context and goes through the same checks with copies of the rectangle
        // and corner points.
        this.processBytes(rectangle.copy(), data, start.copy(), end.copy());
    }

    @Override
    protected void releaseManagedResources() {
        // Unregisters from RenderBinding before the base release runs.
        RenderBinding.unregister(this);
        super.releaseManagedResources();
    }

    private void register() {
        RenderBinding.register(this, source);
    }
}
