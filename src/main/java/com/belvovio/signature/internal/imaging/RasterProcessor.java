/*
 * Lazily turns the pixel source into an in-memory PixelBitmap. The first setPixels call fills a
 * full-size buffer from the current pixels and overlays the written values. attachBuffer then
 * visits the buffer and runs processRegion and onProcessingComplete. Once the buffer is the pixel
 * source, later writes go straight into it.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.internal.rasters.PixelBitmap;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class RasterProcessor extends RasterImageBase {
    protected RasterProcessor() {
    }

    protected RasterProcessor(IndexMap owner) {
        super(owner);
    }

    @Override
    public final boolean isSeekable() {
        return TypeHelper.isInstance(this.getPixelSource(), PixelBitmap.class);
    }

    @Override
    public final void loadFromStart() {
        // An empty area with null values forces the buffer to be built and processed without
        // writing any pixel; if a buffer already exists, nothing happens.
        this.setPixels(Rectangle.getEmpty().copy(), (int[]) null);
    }

    protected abstract void processRegion(int width, int height);

    protected void onProcessingComplete() {
    }

    @Override
    protected final void setPixels(Rectangle area, int[] values) {
        if (!TypeHelper.isInstance(this.getPixelSource(), PixelBitmap.class)) {
            PixelBitmap buffer = null;

            try {
                buffer = new PixelBitmap(this.getWidth(), this.getHeight());
                buffer.setContext(this.getContext());
                // When the write covers the whole image, loading the old pixels is skipped because
                // every one of them will be overwritten.
                if (Rectangle.areEqual(area, this.getBounds()) && values != null) {
                    buffer.writePixels(area.copy(), values);
                } else {
                    PaletteHandler palette = new PaletteHandler(buffer);
                    this.loadPixelsInto(this.getBounds().copy(), palette);
                    if (values != null) {
                        buffer.writePixels(area.copy(), values);
                    }
                }
            } catch (RuntimeException e) {
                // The buffer is disposed before rethrowing, so a failed load does not leave it
                // allocated, and attachBuffer is never reached.
                if (buffer != null) {
                    buffer.dispose();
                }

                throw e;
            }

            this.attachBuffer(buffer);
        } else if (values != null) {
            TypeHelper.cast(this.getPixelSource(), PixelBitmap.class).writePixels(area.copy(), values);
        }

    }

    @Override
    protected void onOwnerChanged(IndexMap oldValue, IndexMap newValue) {
        if (TypeHelper.isInstance(this.getPixelSource(), PixelBitmap.class)) {
            // Keeps the buffer's IndexMap in step with the new owner before the base handling
            // runs.
            TypeHelper.cast(this.getPixelSource(), PixelBitmap.class).setIndexMap(newValue);
        }

        super.onOwnerChanged(oldValue, newValue);
    }

    protected void attachBuffer(PixelBitmap buffer) {
        this.visit(buffer);
        if (buffer != null) {
            this.processRegion(buffer.getWidth(), buffer.getHeight());
        }

        this.onProcessingComplete();
    }
}
