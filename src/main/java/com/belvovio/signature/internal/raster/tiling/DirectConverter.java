/*
 * Decodes a strip by reading the region from a RasterSource in one call and passing the source's
 * buffers to the shared writeTiles step. It refuses strips larger than the memory limit before
 * reading.
 */
package com.belvovio.signature.internal.raster.tiling;

import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegImage2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.RasterSource;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.MemoryUtils;
import com.belvovio.signature.internal.raster2.RasterImageHolder;

import java.awt.image.BufferedImage;

public class DirectConverter extends BaseConverter<RasterSource> implements ContextCloser {
    public DirectConverter(final RasterSource source, final ResultSink output, final ContextState colorModel, final RasterImageHolder settings, final FillSettings fillSettings, final JpegImage2 config, final BufferedImage image){
        super(source, output, colorModel, settings, fillSettings, config, image);
    }

    /**
     * A size limit of zero or less turns the check off. Otherwise the strip's width times height
     * times TypeHelper.sizeOf(9) must not exceed the limit, and a larger strip throws
     * OutOfMemoryException2 before any read.
     */
    @Override
    public final void decodeStrip(final Rect2 strip){
        if (MemoryUtils.getSizeLimit() > 0
                && strip.getWidth() * strip.getHeight() * TypeHelper.sizeOf(9) > MemoryUtils.getSizeLimit()) {
            // Single pass decoder requires additional memory allocation
            throw new OutOfMemoryException2();
        }

        // The shared scan context is reset before each read, so every strip starts from the same
        // context state.
        this.source.getInfo().getScanContext().reset();
        this.source.readRegion(this.source.getInfo().getScanContext(), strip.copy());

        // The buffers that readRegion filled are converted and written in one step, with no tiling
        // or retry.
        this.writeTiles(this.source.getBuffers());
    }
}
