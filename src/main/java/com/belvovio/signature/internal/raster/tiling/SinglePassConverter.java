/*
 * Decodes a strip by reading its rows from a PixelRows source in one call and passing the
 * resulting rows to the shared writeTiles step. It refuses strips larger than the memory limit
 * before reading anything.
 */
package com.belvovio.signature.internal.raster.tiling;

import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegImage2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.PixelRows;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.MemoryUtils;
import com.belvovio.signature.internal.raster2.RasterImageHolder;

import java.awt.image.BufferedImage;

/**
 * Decodes a strip in a single pass and writes it out
 */
public class SinglePassConverter extends BaseConverter<PixelRows> implements ContextCloser {
    //region .ctor
    public SinglePassConverter(final PixelRows source, final ResultSink output, final ContextState colorModel, final RasterImageHolder settings, final FillSettings fillSettings, final JpegImage2 config, final BufferedImage image){
        super(source, output, colorModel, settings, fillSettings, config, image);
    }
    //endregion

    //region Public methods

    /**
     * Decodes the given strip
     *
     * @param strip region to decode
     */
    @Override
    public final void decodeStrip(final Rect2 strip){
        // A size limit of zero or less disables the check. Otherwise the strip's width times
        // height times TypeHelper.sizeOf(9) must fit within the limit, or OutOfMemoryException2 is
        // thrown before readRows runs.
        if (MemoryUtils.getSizeLimit() > 0
                && strip.getWidth() * strip.getHeight() * TypeHelper.sizeOf(9) > MemoryUtils.getSizeLimit()) {
            // Single pass decoder requires additional memory allocation
            throw new OutOfMemoryException2();
        }

        // The scan context is reset first, so each strip is read from the same starting context
        // state.
        this.source.getInfo().getScanContext().reset();
        this.source.readRows(this.source.getInfo().getScanContext(), strip.copy());

        // The rows from readRows go to writeTiles as-is; conversion and output happen in one call
        // per strip.
        this.writeTiles(this.source.getRows());
    }
    //endregion
}
