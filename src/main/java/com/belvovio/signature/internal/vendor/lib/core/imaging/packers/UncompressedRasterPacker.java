/*
 * Writes raster regions without compression by passing each pixel block and the color model's
 * palette to a strip writer built from the image size, the caller's sink and the options.
 */
package com.belvovio.signature.internal.vendor.lib.core.imaging.packers;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiledImageBase;
import com.belvovio.signature.internal.codec.RowSink;
import com.belvovio.signature.internal.options.TiffIfd;

/**
 * Packs raster data through a strip writer.
 */
public class UncompressedRasterPacker extends TiledImageBase
{
    private final int width;
    private final int height;
    private TiffStripWriter rasterWriter;

    public UncompressedRasterPacker(TiffIfd options, int width, int height)
    {
        super(options, width, height);
        this.width = width;
        this.height = height;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeRegion(int[] pixels, ColorModel3 colorModel, RowSink rowSink)
    {
        if (rasterWriter == null)
        {
            // Created on the first call only, so the row sink of that call receives all output and
            // sinks passed on later calls are ignored.
            rasterWriter = new TiffStripWriter(width, height, rowSink, getOptions());
        }

        rasterWriter.writeBlock(pixels, colorModel.getPalette());
    }
}
