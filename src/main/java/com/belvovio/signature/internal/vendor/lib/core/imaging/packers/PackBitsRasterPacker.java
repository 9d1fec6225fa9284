/*
 * Compresses raster rows with PackBits run-length coding, collecting each strip in memory before
 * writing it. The first writeRegion call creates the row packer, a PackBitsEncoder sized from bits
 * per pixel, width and rows per strip, and a PackBitsRowSink. Later calls only pass pixels through
 * the packer into that sink. The row sink hands bytes to the encoder, which splits them into rows
 * and packs each one into its strip buffer. When a strip's rows are used up, the sink writes the
 * buffer to the real sink and allocates a new one.
 */
package com.belvovio.signature.internal.vendor.lib.core.imaging.packers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderOutputException;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.codec.RowSink;
import com.belvovio.signature.internal.options.TiffIfd;

public class PackBitsRasterPacker extends TiffRasterPacker
{
    private PackBitsRowSink packBitsRowSink;
    private RowPacker rowPacker;

    public PackBitsRasterPacker(TiffIfd options, int imageWidth, int imageHeight)
    {
        super(options, imageWidth, imageHeight);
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

            PackBitsEncoder buffer = new PackBitsEncoder(rowSink, rowsPerStrip, getOptions().getBitsPerPixel(), getWidth());
            buffer.start();

            packBitsRowSink = new PackBitsRowSink(buffer, getHeight(), rowsPerStrip);
        }

        rowPacker.pack(data, packBitsRowSink);
    }

    private static class PackBitsEncoder
    {
        private final RowSink rowSink;
        private final int rowBufferSize;
        private final int blockBufferSize;
        private byte[] buffer;
        private int bufferPosition;

        public PackBitsEncoder(RowSink rowSink, int rowsPerStrip, int bitsPerPixel, int imageWidth)
        {
            this.rowSink = rowSink;
            // Bytes per unpacked row, rounded up: 1 bit per pixel at width 10 gives (10 + 7) / 8 =
            // 2.
            int rowBufferSize = (bitsPerPixel * imageWidth + 7) / 8;
            this.rowBufferSize = rowBufferSize;

            // The block buffer accumulates all rows of a strip. Each packed row may take
            // one extra count byte per 128 bytes of row data in the worst case.
            int estimatedBufferSize = rowBufferSize + (rowBufferSize + (127)) / 128; // Packed data buffer size after encoding 1 row data.
            // Example: a 300-byte row allows 300 + (300 + 127) / 128 = 303 bytes, so 16 rows per
            // strip give 4848.
            estimatedBufferSize *= rowsPerStrip;
            this.blockBufferSize = estimatedBufferSize;
        }

        /// <summary>
        /// Initiates a compression block.
        /// </summary>
        public void start()
        {
            buffer = new byte[blockBufferSize];
            bufferPosition = 0;
        }

        /// <summary>
        /// Ends current compression block.
        /// </summary>
        /// <param name="rows">Number of rows to advance the sink by.</param>
        public void finish(int rows)
        {
            // Writes only the bufferPosition bytes filled so far, then advances the sink by the
            // strip's rows.
            rowSink.write(buffer, bufferPosition);
            rowSink.advance(rows);
        }

        public void write(byte[] bytes, int byteCount)
        {
            int remainder = byteCount;
            int offset = 0;
            do
            {
                // Each pass packs exactly one row, so byteCount is expected to be a whole multiple
                // of rowBufferSize; with any leftover, the full rows are already packed when the
                // exception is thrown.
                bufferPosition = packRow(bytes, offset, rowBufferSize, buffer, bufferPosition);
                offset += rowBufferSize;
                remainder -= rowBufferSize;
            }
            while (remainder >= rowBufferSize);

            if (remainder != 0)
            {
                throw new EncoderOutputException("The strip has corrupt data and cannot be decoded.");
            }
        }

        private static int packRow(byte[] source, int offset, int size, byte[] buffer, int pos)
        {
            int srcEnd = offset + size - 1;
            int srcEnd1 = srcEnd - 1;

            while (offset <= srcEnd)
            {
                // 1. Search the longest run of repeated bytes
                int runLength = 1;
                byte repeat = source[offset];
                // Runs stop at 127 bytes, so the header -(runLength - 1) stays within -126..-1.
                while (runLength < 127 && offset < srcEnd && (source[offset] & 0xFF) == (source[offset + 1] & 0xFF))
                {
                    runLength++;
                    offset++;
                }

                // 2. Encode the longest run of repeated byte if it has length greater than 1
                if (runLength > 1)
                {
                    offset++;
                    buffer[pos++] = (byte)(-(runLength - 1) & 0xFF);
                    buffer[pos++] = repeat;
                }

                // 3, 4. Search the runs of non-repeated bytes and encode them if found
                int count = 0;
                int countPtr = pos;
                // The literal run continues while the current byte differs from either of the next
                // two, so it ends only before three equal bytes, and it is capped at 128 bytes;
                // the header slot at countPtr is reserved first and filled afterwards with count -
                // 1.
                while (count < 128 &&
                    ((offset < srcEnd && (source[offset] & 0xFF) != (source[offset + 1] & 0xFF)) ||
                        (offset < srcEnd1 && (source[offset] & 0xFF) != (source[offset + 2] & 0xFF))))
                {
                    count++;
                    pos++;
                    buffer[pos] = source[offset++];
                }

                if (count > 0)
                {
                    buffer[countPtr] = (byte)((count - 1) & 0xFF);
                    pos++; // Count of bytes
                }

                // With one byte left, it joins the open literal run by raising that run's header
                // when the run has room; otherwise it becomes a literal run of its own with header
                // 0. Example: 5 5 5 7 packs to FE 05 00 07.
                if (offset == srcEnd)
                {
                    // 5. Process the last byte in a special way
                    if (count > 0 && count < 128)
                    {
                        buffer[countPtr]++;
                        buffer[pos++] = source[offset++];
                    }
                    else
                    {
                        buffer[pos++] = 0;
                        buffer[pos++] = source[offset++];
                    }
                }
            }

            return pos;
        }
    }

    private static class PackBitsRowSink implements RowSink
    {
        private final PackBitsEncoder buffer;
        private final int blockHeight;
        private int rows;
        private int remaining;

        public PackBitsRowSink(PackBitsEncoder buffer, int imageHeight, int blockHeight)
        {
            this.buffer = buffer;
            this.blockHeight = blockHeight;
            this.rows = imageHeight;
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
                // With height 10 and blockHeight 4 the strips hold 4, 4 and 2 rows; no new buffer
                // is allocated after the last.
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
