/*
 * Compresses rows with PackBits run-length coding, one strip at a time. The first decode creates a
 * scanline encoder, a PackBitsBuffer sized for one strip and a PackBitsWriter, and later calls
 * reuse them. The encoder pushes row bytes to PackBitsWriter, which has PackBitsBuffer pack each
 * row into its buffer. Once a strip's rows are consumed, the packed bytes and row count go to the
 * destination and a fresh buffer starts.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec3;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.tifferrors.ErrorCodeException;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.shaded.port.imaging.internal.options.TiffOptions;
import com.belvovio.signature.internal.shaded.port.imaging.internal.sink.ByteSink;

public class PackBitsCodec extends TiffEncoderBase {
    private PackBitsCodec.PackBitsWriter writer;
    private TiffEncoderBase.ScanlineEncoder decoder;

    public PackBitsCodec(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    @Override
    public void decode(int[] sourceArray, Rectangle2 region, ByteSink dest) {
        if (this.decoder == null) {
            int rowsPerStrip = getRowsPerStrip();
            this.decoder = TiffEncoderBase.createEncoder(getOptions(), this.getWidth(), this.getHeight(), rowsPerStrip);
            PackBitsCodec.PackBitsBuffer packBits = new PackBitsCodec.PackBitsBuffer(dest, rowsPerStrip, getOptions().getBitsPerPixel(), getWidth());
            packBits.begin();
            this.writer = new PackBitsCodec.PackBitsWriter(packBits, getHeight(), rowsPerStrip);
        }

        this.decoder.writeRows(sourceArray, this.writer);
    }

    private static class PackBitsBuffer {
        private final ByteSink sink;
        private final int stripSize;
        private final int bufferSize;
        private byte[] buffer;
        private int bufferPos;

        public PackBitsBuffer(ByteSink sink, int rowsPerStrip, int bitsPerPixel, int width) {
            this.sink = sink;
            // Example: 1 bit per pixel and width 1000 give rowSize 125 and x = 1, so the strip
            // buffer holds 126 bytes per row; x allows one header byte for each started 128 bytes.
            int rowSize = (bitsPerPixel * width + 7) / 8;
            int x = (rowSize + 127) / 128;
            this.bufferSize = (rowSize + x) * rowsPerStrip;
            this.stripSize = rowSize;
        }

        public void begin() {
            this.buffer = new byte[this.bufferSize];
            this.bufferPos = 0;
        }

        public void finishStrip(int rows) {
            this.sink.writeBytes(this.buffer, this.bufferPos);
            this.sink.consume(rows);
        }

        /**
         * Packs length bytes as rows of stripSize bytes. The do-while always packs at least one
         * row, and any remainder leaves bytesToPack nonzero and throws ErrorCodeException, so
         * length must be a whole multiple of the row size.
         */
        public void decodeRows(byte[] sourceArray, int length) {
            int bytesToPack = length;

            int sourceIndex = 0;
            do {
                this.bufferPos = packBitsRow(sourceArray, sourceIndex, this.stripSize, this.buffer, this.bufferPos);
                sourceIndex += this.stripSize;
                bytesToPack -= this.stripSize;
            } while (bytesToPack >= this.stripSize);

            if (bytesToPack != 0) {
                throw new ErrorCodeException("The strip has corrupt data and cannot be decoded.");
            }
        }

        /**
         * A repeat of n bytes (2 to 127) becomes header 1 - n followed by the byte; a literal
         * stretch of up to 128 bytes becomes header count - 1 followed by the bytes. Returns the
         * new end in dest. Example: A A A B C packs to FE A 01 B C.
         */
        private static int packBitsRow(byte[] sourceArray, int sourceIndex, int length, byte[] dest, int destIndex) {
            int srcEnd = sourceIndex + length - 1;
            int srcPrev = srcEnd - 1;

            while (sourceIndex <= srcEnd) {
                int sourceByte;
                int repeat = 1;
                byte replicate = sourceArray[sourceIndex];

                while (repeat < 127 && sourceIndex < srcEnd && (sourceArray[sourceIndex] & 255) == (sourceArray[sourceIndex + 1] & 255)) {
                    ++repeat;
                    ++sourceIndex;
                }

                if (repeat > 1) {
                    ++sourceIndex;
                    sourceByte = 1 - repeat;
                    sourceByte &= 255;
                    dest[destIndex++] = (byte) sourceByte;
                    dest[destIndex++] = replicate;
                }

                // copy keeps the header slot; the literal bytes go after it and the header is
                // filled in once the count is known.
                sourceByte = 0;
                int copy = destIndex;
                // A byte stays in the literal when it differs from the next byte or from the one
                // two ahead, so in B C C D the pair C C stays literal and the row packs to 03 B C
                // C D.
                while (sourceByte < 128 && (sourceIndex < srcEnd && (sourceArray[sourceIndex] & 255) != (sourceArray[sourceIndex + 1] & 255) || sourceIndex < srcPrev && (sourceArray[sourceIndex] & 255) != (sourceArray[sourceIndex + 2] & 255))) {
                    ++sourceByte;
                    ++destIndex;
                    dest[destIndex] = sourceArray[sourceIndex++];
                }

                if (sourceByte > 0) {
                    replicate = (byte) (sourceByte - 1 & 255);
                    dest[copy] = replicate;
                    ++destIndex;
                }

                // The literal loop never takes the row's last byte, so a lone final byte is added
                // here, either joining the open literal or opening one with header 0.
                if (sourceIndex == srcEnd) {
                    if (sourceByte > 0 && sourceByte < 128) {
                        ++dest[copy];
                        dest[destIndex++] = sourceArray[sourceIndex++];
                    } else {
                        dest[destIndex++] = 0;
                        dest[destIndex++] = sourceArray[sourceIndex++];
                    }
                }
            }

            return destIndex;
        }
    }

    private static class PackBitsWriter implements ByteSink {
        private final PackBitsCodec.PackBitsBuffer stripWriter;
        private final int totalRows;
        private int rowsLeft;
        private int rowsInChunk;

        public PackBitsWriter(PackBitsCodec.PackBitsBuffer packBits, int rows, int rowsPerStrip) {
            this.stripWriter = packBits;
            this.totalRows = rowsPerStrip;
            this.rowsLeft = rows;
            this.rowsInChunk = MathUtils.min(this.totalRows, this.rowsLeft);
        }

        @Override
        public void nextChunk() {
            // Consumes every row left in the strip, ending it immediately.
            this.consume(this.rowsInChunk);
        }

        @Override
        public void consume(int rows) {
            // As with the other strip counters, a strip is flushed only when the count reaches
            // exactly 0; the final strip holds whatever rows remain.
            this.rowsInChunk -= rows;
            if (this.rowsInChunk == 0) {
                int bytesNeeded = MathUtils.min(this.totalRows, this.rowsLeft);
                this.stripWriter.finishStrip(bytesNeeded);
                this.rowsLeft -= bytesNeeded;
                if (this.rowsLeft > 0) {
                    this.rowsInChunk = MathUtils.min(this.totalRows, this.rowsLeft);
                    this.stripWriter.begin();
                }
            }
        }

        @Override
        public void writeBytes(byte[] sourceArray, int length) {
            // Each call must carry whole rows, because decodeRows rejects any partial row.
            this.stripWriter.decodeRows(sourceArray, length);
        }
    }
}
