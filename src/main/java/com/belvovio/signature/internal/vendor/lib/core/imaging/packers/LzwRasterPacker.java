/*
 * Compresses raster rows with a block LZW encoder, one strip at a time. The first writeRegion call
 * creates the row packer, the encoder on the caller's sink, and an LzwRowSink. Later calls only
 * pass pixels through the packer into that sink. The sink feeds bytes to the encoder and finishes
 * and restarts it at each strip boundary.
 */
package com.belvovio.signature.internal.vendor.lib.core.imaging.packers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.compression.BlockLzwEncoder;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.codec.RowSink;
import com.belvovio.signature.internal.options.TiffIfd;

public class LzwRasterPacker extends TiffRasterPacker
{
    private LzwRowSink lzwRowSink;
    private int columns;
    private int codeSize;
    private int rowCount;
    private int stride;
    private int pixelBits;
    private RowPacker rowPacker;

    public LzwRasterPacker(TiffIfd options, int imageWidth, int imageHeight)
    {
        super(options, imageWidth, imageHeight);
    }

    public void setColumns(int value)
    {
        this.columns = value;
    }

    public void setCodeSize(int value)
    {
        this.codeSize = value;
    }

    public void setRowCount(int value)
    {
        this.rowCount = value;
    }

    public void setStride(int value)
    {
        this.stride = value;
    }

    public void setPixelBits(int value)
    {
        this.pixelBits = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeRegion(int[] data, ColorModel3 colorModel, RowSink rowSink)
    {
        if (rowPacker == null)
        {
            int rowsPerStrip = getRowsPerStrip();

            rowPacker = createPacker(getOptions(), getWidth(), getHeight(), rowsPerStrip);

            // codeSize is read only here, so setCodeSize has to be called before the first
            // writeRegion to take effect; a row sink passed on later calls is ignored.
            BlockLzwEncoder buffer = new BlockLzwEncoder(rowSink, codeSize);
            buffer.startEncoding();

            lzwRowSink = new LzwRowSink(buffer, getHeight(), getRowsPerStrip());
        }

        rowPacker.pack(data, lzwRowSink);
    }

    private static class LzwRowSink implements RowSink
    {
        private final BlockLzwEncoder buffer;
        private final int blockHeight;
        private int rows;
        private int remaining;

        public LzwRowSink(BlockLzwEncoder buffer, int imageHeight, int blockHeight)
        {
            this.buffer = buffer;
            this.blockHeight = blockHeight;
            this.rows = imageHeight;
            this.remaining = MathHelper.min(blockHeight, imageHeight);
        }

        @Override
        public void startRow()
        {
            // Each started row counts as one row of the current strip.
            advance(1);
        }

        @Override
        public void advance(int rowCount)
        {
            remaining -= rowCount;
            if (remaining == 0)
            {
                // Example: with height 10 and blockHeight 4, blocks finish with 4, 4 and 2 rows
                // while rows goes 6, 2, then -2, so no block is started after the last one.
                buffer.finish(MathHelper.min(blockHeight, rows));

                rows -= blockHeight;

                if (rows > 0)
                {
                    remaining = MathHelper.min(blockHeight, rows);
                    buffer.startEncoding();
                }
            }
        }

        @Override
        public void write(byte[] bytes, int byteCount)
        {
            buffer.encode(bytes, byteCount);
        }
    }
}
