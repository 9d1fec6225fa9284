/*
 * Filters a rectangle of 64-bit pixels for one source image, then passes them to the end of a
 * ColorSink chain. The 32-bit entry point is rejected outright. processLongs checks that the call
 * covers exactly one whole rectangle and runs the source's cached callback if there is one. It
 * draws through this processor's RenderBinding entry and forwards to the first sink in the chain
 * that is not a LongPixelProcessor. Registration happens in the constructor and is undone on
 * release.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.render.RenderBinding;
import com.belvovio.signature.internal.engine.imaging.core.impl.callbacks.PixelCallback;
import com.belvovio.signature.internal.engine.imaging.core.impl.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.imaging.core.impl.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.imaging.core.impl.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Processor for 64-bit pixel data, passing the pixels to the last color sink of the chain.
 */
public class LongPixelProcessor extends DisposableBase implements ColorSink {
    /**
     * Rest of the chain. It must not be null, since processLongs ends by calling into it.
     */
    private ColorSink nextProcessor;
    private RasterImage3 source;

    /**
     * Registers with RenderBinding at once, because processLongs looks this instance up there.
     */
    public LongPixelProcessor(RasterImage3 source, ColorSink nextProcessor) {
        this.nextProcessor = nextProcessor;
        this.source = source;
        register();
    }

    /**
     * Does not work with 32-bit data.
     */
    @Override
    public void processInts(Rectangle2 rect, int[] colors, Point2 p1, Point2 p2) {
        // Throws on every call, so callers with int data must route it elsewhere.
        throw new NotSupportedException3(StringUtils.concat(new String[]{"The processor ", ObjectUtil.typeOf(this).getName(), " doesn't work with 32-bit data."}));
    }

    @Override
    public void processLongs(Rectangle2 rect, long[] colors, Point2 p1, Point2 p2) {
        if (colors == null) {
            throw new ArgumentNullException2("pixels");
        }

        // Only whole-rectangle calls are accepted. p1 must be the rectangle's top-left corner.
        if (Point2.notEqual(p1, rect.toPoint())) {
            throw new ArgumentOutOfRangeException2("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        }

        // p2 must be the bottom-right point (right, bottom).
        if (Point2.notEqual(p2, new Point2(rect.getRight(), rect.getBottom()))) {
            throw new ArgumentOutOfRangeException2("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        }

        // One long per pixel is required. For example, a 10×2 rectangle needs at least 20 entries.
        int expectedLength = rect.getWidth() * rect.getHeight();

        if (colors.length < expectedLength) {
            throw new ArgumentOutOfRangeException2("pixels", StringUtils.concat(new String[]{"The pixels array cannot have less values than specified rectangle. Expected at least ", NumberFormatter.format(expectedLength), " integer values."}));
        }

        // Looks up the callback keyed by the source hash XORed with the WrapperCache.salt hash. A
        // null result skips applyLongs and is passed to drawLong as null.
        PixelCallback callback = WrapperCache.getOrCreateWrapper(source, source.hashCode() ^ WrapperCache.salt.hashCode());
        if (callback != null) {
            callback.applyLongs(rect, colors);
        }

        // Draws the possibly modified colors with the source palette through this processor's
        // registered binding.
        RenderBinding.lookup(this).drawLong(source, rect, colors, source.getPalette(), callback);

        ColorSink processor = nextProcessor;
        // Skips over any nested LongPixelProcessors, so their callbacks and drawing do not run.
        // Only the first sink of a different type is called.
        while (TypeUtils.isInstanceOf(processor, LongPixelProcessor.class)) {
            processor = ((LongPixelProcessor) TypeUtils.castTo(processor, LongPixelProcessor.class)).nextProcessor;
        }

        processor.processLongs(rect, colors, p1, p2);
    }

    /**
     * Removes the RenderBinding entry before the base class releases its resources.
     */
    @Override
    protected void releaseManagedResources() {
        RenderBinding.unregister(this);
        super.releaseManagedResources();
    }

    private void register() {
        RenderBinding.register(this, source);
    }
}
