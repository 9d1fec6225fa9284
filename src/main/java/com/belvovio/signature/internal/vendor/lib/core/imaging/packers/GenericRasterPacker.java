package com.belvovio.signature.internal.vendor.lib.core.imaging.packers;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.codec.RowSink;
import com.belvovio.signature.internal.options.TiffIfd;

/// <summary>
/// Packs a raster through a row packer created for the image options.
/// </summary>
public class GenericRasterPacker extends TiffRasterPacker
{
    private final RowPacker rowPacker;

    public GenericRasterPacker(TiffIfd options, int imageWidth, int imageHeight)
    {
        super(options, imageWidth, imageHeight);
        // Unlike the other packers, the row packer is built in the constructor.
        rowPacker = createPacker(getOptions(), imageWidth, imageHeight, getRowsPerStrip());
    }

    /// <summary>
    /// Writes specified data to a raster output. Null data is ignored.
    /// </summary>
    /// <param name="pixels">Data to write.</param>
    /// <param name="colorModel">A color model.</param>
    /// <param name="rowSink">Sink to output processed data.</param>
    @Override
    public void writeRegion(int[] pixels, ColorModel3 colorModel, RowSink rowSink)
    {
        if (pixels == null)
        {
            return;
        }

        // Rows go straight to the caller's sink, with no per-strip buffering.
        rowPacker.pack(pixels, rowSink);
    }
}
