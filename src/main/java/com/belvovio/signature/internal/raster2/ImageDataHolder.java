/*
 * Pairs a document with a ReadableTarget, exposes that element's context and readiness, and runs
 * region processing against it. Both process overloads take ownership of the target they receive:
 * if it is Releasable, it is released in a finally block even when processing throws, so callers
 * must not use it afterwards.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ImageDataHolder {
    protected final ReadableTarget element;
    protected final RasterImageBase document;

    public ImageDataHolder(RasterImageBase document, ReadableTarget element) {
        this.document = document;
        this.element = element;
    }

    public final ContextState getValue() {
        return element.getContext();
    }

    public final boolean isLoaded() {
        return element.isReady();
    }

    public final ReadableTarget getElement() {
        return element;
    }

    void process(Rect2 region, IntSegmentWriter target) {
        Object lifetime = target;
        try {
            PixelWriterAdapter writer = new PixelWriterAdapter(element, target);
            // Only the region's bounds are passed on, together with a PixelWriterAdapter that
            // combines element and target.
            RegionProcessor2.process(region.getBounds(), writer);
        } finally {
            if (TypeHelper.isInstanceOf(lifetime, Releasable.class)) {
                ((Releasable)lifetime).release();
            }
        }
    }

    void process(Rect2 region, ContextState state, ResultSink target) {
        Object lifetime = target;
        try {
            // Same flow as the overload above, except the caller's state goes into a LoadHandler
            // together with element and target.
            LoadHandler handler = new LoadHandler(element, target, state);
            RegionProcessor2.process(region.getBounds(), handler);
        } finally {
            if (TypeHelper.isInstanceOf(lifetime, Releasable.class)) {
                ((Releasable)lifetime).release();
            }
        }
    }
}
