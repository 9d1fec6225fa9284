/*
 * Packs image rows with PackBits, one strip at a time. The first encode call builds the
 * SampleBuffer from createDecoder, a PackBitsRowWriter and a PackBitsStripWriter, and each call
 * hands its pixels to the SampleBuffer with the strip writer as its sink. Row bytes reaching the
 * strip writer are packed into a per-strip buffer. Once the strip's rows are consumed, the buffer
 * goes to the outer sink with the strip's row count, and a new buffer is allocated if rows remain.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codecs;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.DecodeException;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.output.ByteSink;

public class PackBitsEncoder extends TiffDecoderBase {
    private PackBitsStripWriter stripWriter;
    private SampleBuffer encoder;

    public PackBitsEncoder(ImageLoadOptions options, int width, int height) {
        super(options, width, height);
    }

    @Override
    public void encode(int[] pixels, Rectangle bounds, ByteSink sink) {
        if (this.encoder == null) {
            int rowsPerStrip = this.getRowsPerStrip();
            this.encoder = TiffDecoderBase.createDecoder(this.getOptions(), this.getColumns(), this.getRows(), rowsPerStrip);
            PackBitsRowWriter packer = new PackBitsRowWriter(sink, rowsPerStrip, this.getOptions().getBitsPerSample(), this.getColumns());
            packer.reset();
            this.stripWriter = new PackBitsStripWriter(packer, this.getRows(), rowsPerStrip);
        }
        this.encoder.write(pixels, this.stripWriter);
    }

    private static class PackBitsRowWriter {
        private final ByteSink sink;
        private final int rowBytes;
        private final int bufferSize;
        private byte[] buffer;
        private int bufferPos;

        public PackBitsRowWriter(ByteSink sink, int stripHeight, int bitsPerSample, int columns) {
            this.sink = sink;
            // Rows are rounded up to whole bytes and given one extra count byte per started 128
            // bytes; 1 bit per sample and 1000 columns give 125 bytes plus 1, so 126 per row times
            // the strip height.
            int bytesPerRow = (bitsPerSample * columns + 7) / 8;
            this.bufferSize = (bytesPerRow + (bytesPerRow + 127) / 128) * stripHeight;
            this.rowBytes = bytesPerRow;
        }

        public void reset() {
            this.buffer = new byte[this.bufferSize];
            this.bufferPos = 0;
        }

        /**
         * Writes only the packed bytes up to bufferPos, then reports the strip's rows to the sink.
         */
        public void flushStrip(int stripRows) {
            this.sink.write(this.buffer, this.bufferPos);
            this.sink.consume(stripRows);
        }

        public void write(byte[] data, int length) {
            // length must be a whole number of rows: 250 bytes with 125-byte rows packs two rows,
            // while 130 bytes packs one and then throws on the 5 left over.
            int remaining = length;
            int offset = 0;
            do {
                this.bufferPos = PackBitsRowWriter.packRow(data, offset, this.rowBytes, this.buffer, this.bufferPos);
                offset += this.rowBytes;
                remaining -= this.rowBytes;
            } while (remaining >= this.rowBytes);
            if (remaining != 0) {
                throw new DecodeException("The strip has corrupt data and cannot be decoded.");
            }
        }

        // Packs one row with PackBits: repeat runs get a negative count byte, literal runs a count of length - 1.
        private static int packRow(byte[] src, int srcStart, int rowLength, byte[] dst, int dstPos) {
            // Each pass emits a repeat group for equal neighbours, then a literal group that stops
            // before three equal bytes or near the row end; the row 7 7 7 1 2 becomes FE 07, then
            // 01 01 02 once the final byte joins the literal group.
            int last = srcStart + rowLength - 1;
            int penultimate = last - 1;
            while (srcStart <= last) {
                int run = 1;
                byte value = src[srcStart];
                // Each byte is compared with the next, so two equal bytes already form a repeat
                // group; runs are capped at 127 bytes.
                while (run < 127 && srcStart < last && (src[srcStart] & 255) == (src[srcStart + 1] & 255)) {
                    ++run;
                    ++srcStart;
                }
                if (run > 1) {
                    ++srcStart;
                    dst[dstPos++] = (byte)(-(run - 1) & 255);
                    dst[dstPos++] = value;
                }
                int literals = 0;
                // The count byte's slot is reserved first and the literals are written after it;
                // the count is filled in once the group's length is known.
                int countPos = dstPos;
                while (literals < 128 && (srcStart < last && (src[srcStart] & 255) != (src[srcStart + 1] & 255) || srcStart < penultimate && (src[srcStart] & 255) != (src[srcStart + 2] & 255))) {
                    ++literals;
                    dst[++dstPos] = src[srcStart++];
                }
                if (literals > 0) {
                    dst[countPos] = (byte)(literals - 1 & 255);
                    ++dstPos;
                }
                // A single leftover last byte joins the open literal group if it holds fewer than
                // 128 bytes, otherwise it goes out as its own group with count 0.
                if (srcStart != last) continue;
                if (literals > 0 && literals < 128) {
                    ++dst[countPos];
                    dst[dstPos++] = src[srcStart++];
                    continue;
                }
                dst[dstPos++] = 0;
                dst[dstPos++] = src[srcStart++];
            }
            return dstPos;
        }
    }

    private static class PackBitsStripWriter
            implements ByteSink {
        private final PackBitsRowWriter packer;
        private final int stripHeight;
        private int remainingBytes;
        private int stripRemaining;

        public PackBitsStripWriter(PackBitsRowWriter packer, int remainingBytes, int stripHeight) {
            this.packer = packer;
            this.stripHeight = stripHeight;
            this.remainingBytes = remainingBytes;
            // Each strip holds stripHeight rows except the last, which takes whatever rows are
            // left.
            this.stripRemaining = MathHelper.min(stripHeight, remainingBytes);
        }

        @Override
        public void advanceStrip() {
            this.consume(this.stripRemaining);
        }

        @Override
        public void consume(int count) {
            this.stripRemaining -= count;
            if (this.stripRemaining == 0) {
                int stripRows = MathHelper.min(this.stripHeight, this.remainingBytes);
                this.packer.flushStrip(stripRows);
                this.remainingBytes -= stripRows;
                if (this.remainingBytes > 0) {
                    this.stripRemaining = MathHelper.min(this.stripHeight, this.remainingBytes);
                    // A new buffer is allocated only while rows remain, so nothing is reset after
                    // the final strip.
                    this.packer.reset();
                }
            }
        }

        @Override
        public void write(byte[] bytes, int length) {
            this.packer.write(bytes, length);
        }
    }
}
