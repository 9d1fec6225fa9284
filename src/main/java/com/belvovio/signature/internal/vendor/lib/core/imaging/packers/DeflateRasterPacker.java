/*
 * Compresses raster rows with Deflate one strip at a time. The first writeRegion call builds a row
 * packer from the image options, a DeflateBuffer bound to the caller's sink, and a DeflateRowSink
 * that counts rows. Every later call only feeds pixels through the packer into that row sink. The
 * row sink forwards packed bytes to the buffer. When a strip's rows are used up, it makes the
 * buffer write its compressed bytes to the real sink and start a fresh stream for the next strip.
 */
package com.belvovio.signature.internal.vendor.lib.core.imaging.packers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.compression.DeflaterOutputStream2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.codec.RowSink;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.options.TiffIfd;

public class DeflateRasterPacker extends TiffRasterPacker
{
    private final boolean writeHeader;
    private DeflateRowSink deflateRowSink;
    private int width;
    private int height;
    private int rowCount;
    private RowPacker rowPacker;
    /**
     * Fixed at 6 and handed to every deflater stream; nothing in this class changes it.
     */
    private int compressionLevel = 6;

    public DeflateRasterPacker(TiffIfd options, int imageWidth, int imageHeight, boolean shouldWriteHeader)
    {
        super(options, imageWidth, imageHeight);
        this.writeHeader = shouldWriteHeader;
    }

    public void setWidth(int value)
    {
        this.width = value;
    }

    public void setHeight(int value)
    {
        this.height = value;
    }

    public void setRowCount(int value)
    {
        this.rowCount = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeRegion(int[] data, ColorModel3 colorModel, RowSink rowSink)
    {
        // Set-up runs once, so the row sink given on the first call receives all output and sinks
        // passed on later calls are ignored.
        if (rowPacker == null)
        {
            int rowsPerBlock = getRowsPerStrip();
            rowPacker = createPacker(getOptions(), getWidth(), getHeight(), rowsPerBlock);
            DeflateBuffer buffer = new DeflateBuffer(rowsPerBlock, rowSink, compressionLevel, writeHeader);
            buffer.start();
            deflateRowSink = new DeflateRowSink(buffer, getHeight(), getRowsPerStrip());
        }

        rowPacker.pack(data, deflateRowSink);
    }

    private static class DeflateBuffer
    {
        private final int rowsPerStrip;
        private final RowSink rowSink;
        private final int compressionLevel;
        private final boolean writeHeader;
        private MemoryStream2 memoryStream;
        private DeflaterOutputStream2 deflaterOutputStream;

        public DeflateBuffer(int rowsPerStrip, RowSink rowSink, int compressionLevel, boolean writeHeader)
        {
            this.rowsPerStrip = rowsPerStrip;
            this.rowSink = rowSink;
            this.compressionLevel = compressionLevel;
            this.writeHeader = writeHeader;
        }

        public void start()
        {
            memoryStream = new MemoryStream2();
            deflaterOutputStream = new DeflaterOutputStream2(memoryStream, compressionLevel, writeHeader, false);
        }

        /**
         * Flushing and disposing the stream pushes all compressed bytes of the strip into the
         * memory stream; only getLength bytes of its buffer are then written, and the outer sink
         * is advanced by the strip's rows.
         */
        public void finish(int rowsToAdvance)
        {
            deflaterOutputStream.flush();
            deflaterOutputStream.dispose();

            byte[] buffer = memoryStream.getBuffer();
            rowSink.write(buffer, (int) memoryStream.getLength());

            rowSink.advance(rowsToAdvance);
        }

        public void write(byte[] bytes, int byteCount)
        {
            deflaterOutputStream.write(bytes, 0, byteCount);
        }
    }

    private static class DeflateRowSink implements RowSink
    {
        private final DeflateBuffer buffer;
        private final int blockHeight;
        private int rows;
        /**
         * Rows still expected in the current strip; reaching zero closes the strip.
         */
        private int remaining;

        public DeflateRowSink(DeflateBuffer buffer, int imageHeight, int blockHeight)
        {
            this.buffer = buffer;
            this.rows = imageHeight;
            this.blockHeight = blockHeight;
            this.remaining = MathHelper.min(blockHeight, imageHeight);
        }

        @Override
        public void startRow()
        {
            // Ends the current strip at once by consuming all rows still left in it.
            advance(remaining);
        }

        @Override
        public void advance(int rowCount)
        {
            remaining -= rowCount;
            if (remaining == 0)
            {
                // Example: height 10 and blockHeight 4 give strips of 4, 4 and 2 rows; after the
                // last one rows is 0 and no new stream is started.
                int rowsToWrite = MathHelper.min(blockHeight, rows);
                buffer.finish(rowsToWrite);
                rows -= rowsToWrite;

                if (rows > 0)
                {
                    remaining = MathHelper.min(blockHeight, rows);
                    buffer.start();
                }
            }
        }

        @Override
        public void write(byte[] bytes, int byteCount)
        {
            buffer.write(bytes, byteCount);
        }
    }
}
