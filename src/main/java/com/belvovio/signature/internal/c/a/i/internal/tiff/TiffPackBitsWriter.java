/*
 * Writes int32 pixel rectangles as PackBits-compressed strips. The first readInt32Pixels call
 * builds three pieces: a pixel writer, a PackBitsRowEncoder that holds one strip of compressed
 * bytes, and a PackBitsRowFinisher that feeds rows into it. The encoder compresses each incoming
 * buffer row by row. On finish it passes the compressed bytes and the row count to the caller's
 * buffer processor. Byte-pixel input is not supported.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff;

import com.belvovio.signature.internal.c.a.i.IAdvancedBufferProcessor;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.blocks.IBlockProcessor;
import com.belvovio.signature.internal.tiff.buffer.AbstractBufferProcessor;

public class TiffPackBitsWriter extends TiffPixelWriter {
    private TiffPixelWriterBase encoder;
    private PackBitsRowFinisher rowWriter;

    public TiffPackBitsWriter(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    @Override
    public void readBytePixels(byte[] pixels, Rectangle rect, IAdvancedBufferProcessor bufferProcessor, RawDataSettings settings) {
        throw new NotImplementedException();
    }

    @Override
    public void readInt32Pixels(int[] pixels, Rectangle rect, IAdvancedBufferProcessor bufferProcessor) {
        // Setup happens once. The local variable named encoder in this block shadows the field, so
        // the field keeps the pixel writer while the local is the PackBits stage.
        if (encoder == null) {
            encoder = createWriter(getOptions(), getWidth(), getHeight(), getBufferProcessor());
            // The strip height from getRowsPerBlock sizes the compression buffer.
            int rowsPerStrip = getRowsPerBlock();
            PackBitsRowEncoder encoder = new PackBitsRowEncoder(bufferProcessor, rowsPerStrip, getOptions());
            encoder.begin();
            rowWriter = new PackBitsRowFinisher(encoder, getOptions());
        }
        encoder.writeInts(pixels, rect, rowWriter);
    }

    @Override
    protected void releaseResources() {
        if (encoder != null) {
            encoder.dispose();
            encoder = null;
        }
        super.releaseResources();
    }

    private static class PackBitsRowFinisher extends AbstractBufferProcessor<PackBitsRowEncoder> {

        public PackBitsRowFinisher(PackBitsRowEncoder rowWriter, TiffOptions options) {
            super(rowWriter, options);
        }

        @Override
        public void finishRow() {
            // Ending a row reports a whole strip of rowsPerStrip rows to the PackBits stage.
            finishRows(rowsPerStrip);
        }
    }

    private static class PackBitsRowEncoder implements IAdvancedBufferProcessor, IBlockProcessor {

        private final IAdvancedBufferProcessor processor;
        /**
         * Uncompressed bytes in one row; every buffer given to compressRows must be a whole
         * multiple of it.
         */
        private final int rowBytes;
        private final int bufferSize;
        private byte[] buffer;
        private int bufferPos;

        public PackBitsRowEncoder(IAdvancedBufferProcessor processor, int rowsPerStrip, TiffOptions options) {
            this.processor = processor;
            // Tiled images are measured by tile width, others by the full image width.
            long width = options.isTiled()
                    ? options.getTileWidth()
                    : options.getImageWidth();
            // Rounds bits up to whole bytes: 24 bits per pixel at width 100 gives (2400 + 7) / 8 =
            // 300.
            int rawBytes = (options.getBitsPerPixel() * (int) width + 7) / 8;
            // Leaves room for the worst PackBits case of one header byte per 128 literal bytes.
            // For 300 row bytes that is 300 + (300 + 127) / 128 = 303 bytes per row, times
            // rowsPerStrip.
            int b = (rawBytes + (rawBytes + 127) / 128) * rowsPerStrip;
            bufferSize = b;
            rowBytes = rawBytes;
        }

        @Override
        public void begin() {
            // A fresh buffer for each block; bufferPos restarts at zero only here.
            buffer = new byte[bufferSize];
            bufferPos = 0;
        }

        @Override
        public void finish(int rows) {
            // Only the bytes written so far are forwarded, followed by the row count.
            processor.processBuffer(buffer, bufferPos);
            processor.finishRows(rows);
        }

        @Override
        public final void finishRow() {
            throw new NotImplementedException();
        }

        @Override
        public final void finishRows(int rows) {
            throw new NotImplementedException();
        }

        public void compressRows(byte[] rows, int length) {
            int pos = 0;
            int remains = length;
            // The do-while encodes one row before checking and stops when fewer than rowBytes
            // remain; any leftover means the input did not hold whole rows. For length 900 and
            // rowBytes 300 it encodes three rows and remains ends at zero.
            do {
                bufferPos = packBitsEncode(rows, pos, rowBytes, buffer, bufferPos);
                pos += rowBytes;
                remains -= rowBytes;
            } while (remains >= rowBytes);
            if (remains != 0) {
                throw new TiffImageException("The strip has corrupted data and cannot be decoded.");
            }
        }

        // PackBits-encodes one row of bytes into the buffer and returns the new buffer position.
        private static int packBitsEncode(byte[] rows, int pos, int count, byte[] buffer, int bufferPos) {
            // limit is the index of the row's last byte and preLimit the one before it, so
            // comparisons with pos + 1 and pos + 2 stay inside the row.
            int limit = pos + count - 1;
            int preLimit = limit - 1;
            while (pos <= limit) {
                byte start;
                int pack;

                start = rows[pos];
                pack = 1;
                // Counts a run of equal bytes, capped at 127, leaving pos on the run's last byte.
                while (pack < 127 && pos < limit && (rows[pos] & 0xFF) == (rows[pos + 1] & 0xFF)) {
                    ++pack;
                    ++pos;
                }
                // A run of two or more becomes a header of 1 - pack followed by the byte. A single
                // byte is left for the literal pass.
                if (pack > 1) {
                    ++pos;
                    buffer[bufferPos++] = (byte) (-(pack - 1) & 0xFF);
                    buffer[bufferPos++] = (byte) start;
                }
                pack = 0;
                int pos0 = bufferPos;
                // Copies literal bytes while the next byte, or the one after it, differs. A pair
                // of equal bytes followed by a different one stays literal, but three equal bytes
                // end the literal so a run can start. Up to 128 bytes go after the header slot
                // reserved at pos0.
                while (pack < 128
                        && ((pos < limit && (rows[pos] & 0xFF) != (rows[pos + 1] & 0xFF))
                        || (pos < preLimit && (rows[pos] & 0xFF) != (rows[pos + 2] & 0xFF)))) {
                    ++pack;
                    ++bufferPos;
                    buffer[bufferPos] = (byte) rows[pos++];
                }
                if (pack > 0) {
                    // The header holds the count minus one, and bufferPos moves past the last
                    // literal written.
                    buffer[pos0] = (byte) ((pack - 1) & 0xFF);
                    ++bufferPos;
                }
                // A single byte left at the row end joins the open literal when it has room, or
                // else goes out as its own literal with header 0. For row 5 5 5 7 8, the run emits
                // FE 05 and the literal pass copies 7 with header 00. The final 8 then raises that
                // header to 01, giving FE 05 01 07 08.
                if (pos == limit) {
                    if (pack > 0 && pack < 128) {
                        buffer[pos0]++;
                    } else {
                        buffer[bufferPos++] = 0x00;
                    }

                    buffer[bufferPos++] = (byte) rows[pos++];
                }
            }
            return bufferPos;
        }

        @Override
        public void processBuffer(byte[] buffer, int length) {
            // Incoming pixel bytes are compressed straight into the strip buffer rather than
            // forwarded.
            compressRows(buffer, length);
        }
    }

}
