/*
 * Base for unpackers whose same-format path walks the target region row by row and hands each
 * pixel to a visitor that the subclass supplies. The conversion path inherited from the base keeps
 * the value from readPixel as it is, because mapColor here is the identity.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RasterCursor;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;
import com.belvovio.signature.internal.c.a.pd.internal.rasterconversion.RasterFormat;

public abstract class AbstractDirectUnpacker extends AbstractRasterUnpacker {

    protected AbstractDirectUnpacker(Bitmap2 pixels, RasterFormat format,
                                         BitmapLock decodeParams) {
        super(pixels, format, decodeParams);
    }

    @Override
    protected void unpack() {
        // The cursor and the walker get the same offset and size, so the visitor writes exactly
        // the region (offsetX, offsetY, width, height) of the target image.
        RasterCursor cursor = new RasterCursor(offsetX, offsetY, width, height, getImage());
        ByteRowSource source = wrapBytes(getSourceData());
        new RowWalker(offsetX, offsetY, width, height, cursor, source).walk(createPixelVisitor());
    }

    /**
     * Called once per unpack; on each visit the returned visitor must take one pixel's bytes from
     * the source and write that pixel through the cursor.
     */
    protected abstract RowWalker.Visitor createPixelVisitor();

    @Override
    protected int mapColor(int value) {
        return value;
    }
}
