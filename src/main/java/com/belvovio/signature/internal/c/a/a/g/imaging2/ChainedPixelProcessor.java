/*
 * Filters a rectangle of 32-bit pixels for one source image, then hands them on down a chain of
 * filters. processInts checks that the call covers exactly one whole rectangle. It runs the
 * source's cached pixel callback, if one exists, and draws through the RenderBinding entry that
 * the constructor registered. It then skips every further ChainedPixelProcessor in the chain and
 * calls only the first filter that is not one. Disposal removes the registration, so lookup
 * through RenderBinding only works between construction and release.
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
 * Pixel filter that applies the source image's callback and render binding,
 * then passes the pixels to the last processor of the chain.
 */
public class ChainedPixelProcessor extends DisposableBase implements PixelFilter {
    /**
     * Head of the rest of the chain. It must not be null, because processInts dereferences it at
     * the end.
     */
    private final PixelFilter nextProcessor;
    private final RasterImage3 source;

    /**
     * Registers with RenderBinding right away. processInts looks this instance up there and needs
     * the entry to exist.
     */
    public ChainedPixelProcessor(RasterImage3 source, PixelFilter nextProcessor) {
        this.nextProcessor = nextProcessor;
        this.source = source;
        register();
    }

    public final PixelFilter getNextProcessor() {
        return nextProcessor;
    }

    public final RasterImage3 getSource() {
        return this.source;
    }

    @Override
    public void processInts(Rectangle2 rectangle, int[] pixels, Point2 p1, Point2 p2) {
        if (pixels == null) {
            throw new ArgumentNullException2("pixels");
        }

        // Only full-rectangle calls are accepted. p1 must equal the rectangle's top-left, and p2
        // must equal (right, bottom).
        if (Point2.notEqual(p1, rectangle.toPoint())) {
            throw new ArgumentOutOfRangeException2("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        }

        if (Point2.notEqual(p2, new Point2(rectangle.getRight(), rectangle.getBottom()))) {
            throw new ArgumentOutOfRangeException2("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        }

        // One int per pixel is required. For example, a 4×3 rectangle needs at least 12 values,
        // and longer arrays are allowed.
        int expectedLength = rectangle.getWidth() * rectangle.getHeight();
        if (pixels.length < expectedLength) {
            throw new ArgumentOutOfRangeException2("pixels", StringUtils.concat(new String[]{"The pixels array cannot have less values than specified rectangle. Expected at least ", NumberFormatter.format(expectedLength), " integer values."}));
        }

        // The wrapper is keyed by the source's hash XORed with the hash of WrapperCache.salt. If
        // it comes back null, the in-place apply step is skipped and drawIndexed receives a null
        // callback.
        PixelCallback callback = WrapperCache.getOrCreateWrapper(source, source.hashCode() ^ WrapperCache.salt.hashCode());
        if (callback != null) {
            callback.applyInts(rectangle, pixels);
        }

        // Draws the pixels, after any callback changes, through the binding registered for this
        // processor, using the source's palette.
        RenderBinding.lookup(this).drawIndexed(source, rectangle, pixels, source.getPalette(), callback);

        PixelFilter processor = nextProcessor;
        // Walks past nested ChainedPixelProcessors without calling them, so their own callbacks
        // and drawing do not run for this call. The walk stops at the first filter of another
        // type.
        while (TypeUtils.isInstanceOf(processor, ChainedPixelProcessor.class)) {
            processor = ((ChainedPixelProcessor) TypeUtils.castTo(processor, ChainedPixelProcessor.class)).nextProcessor;
        }

        // only the last processor of the chain receives the pixels
        processor.processInts(rectangle, pixels, p1, p2);
    }

    /**
     * Unregisters from RenderBinding before the base release, so no lookup finds a disposed
     * processor.
     */
    @Override
    protected void releaseManagedResources() {
        RenderBinding.unregister(this);
        super.releaseManagedResources();
    }

    /**
     * Binds this processor to its source image in RenderBinding.
     */
    private void register() {
        RenderBinding.register(this, source);
    }
}
