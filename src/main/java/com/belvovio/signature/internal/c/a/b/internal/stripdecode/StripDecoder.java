/*
 * Packs incoming int scanline samples into rows, PackBits-encodes them and writes them out one
 * strip at a time. The first call builds a packer, a PackBitsBuffer bound to that call's stream
 * and a RowCounter over the image height. Later calls reuse all three, so the first stream is the
 * one written to. RowCounter is handed to the packer as its FlushableWriter: bytes written to it
 * are encoded into PackBitsBuffer, and the rows it is told about decide when a strip is flushed.
 * Byte samples are not supported.
 */
package com.belvovio.signature.internal.c.a.b.internal.stripdecode;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.drawing.callbacks.Resettable;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.ContextState;

public class StripDecoder extends PixelPacker {
    private RowCounter rowCounter;
    private PixelBuffer packBitsBuffer;

    public StripDecoder(TiffOptions2 options, int width, int height) {
        super(options, width, height);
    }

    @Override
    public void decodeScanline(int[] samples, Rect2 region, FlushableWriter stream) {
        if (this.packBitsBuffer == null) {
            int rowCount = getStripRowCount();
            this.packBitsBuffer = createPacker(getOptions(), getWidth(), getHeight(), rowCount);
            PackBitsBuffer iConnect = new PackBitsBuffer(stream, rowCount, getOptions().getTotalBitsPerPixel(), getWidth());
            iConnect.reset();
            this.rowCounter = new RowCounter(iConnect, getHeight(), rowCount);
        }
        this.packBitsBuffer.writeInts(samples, this.rowCounter);
    }

    @Override
    public void decodeScanline(byte[] samples, Rect2 region, FlushableWriter stream, ContextState contextState) {
        throw new NotImplementedException2();
    }

    private static class PackBitsBuffer {
        private final FlushableWriter stream;
        private final int rowBytes;
        private final int capacity;
        private byte[] buffer;
        private int bufferPos;

        public PackBitsBuffer(FlushableWriter stream, int rowsPerStrip, int bitsPerPixel, int width) {
            this.stream = stream;
            // rowBytes is the bits per row rounded up to whole bytes, e.g. 24 bits by 100 pixels
            // gives 300. capacity allows one extra header byte per started 128 bytes, so a
            // 300-byte row takes 303 bytes, times rowsPerStrip.
            rowBytes = (bitsPerPixel * width + 7) / 8;
            capacity = (rowBytes + (rowBytes + 127) / 128) * rowsPerStrip;
        }

        public final void reset() {
            buffer = new byte[capacity];
            bufferPos = 0;
        }

        public final void flush(int rows) {
            // Writes only the bytes encoded so far, then reports the strip's row count to the
            // stream through setMode.
            stream.write(buffer, bufferPos);
            stream.setMode(rows);
        }

        public final void feed(byte[] data, int rowsDataLen) {
            // Encodes each row of rowBytes in turn. The do-while always encodes at least one row,
            // and any length that is not a positive multiple of rowBytes ends in CodedException.
            int dataPos = 0;
            int rowsBytesRemaining = rowsDataLen;
            do {
                bufferPos = packBits(data, dataPos, rowBytes, buffer, bufferPos);
                dataPos += rowBytes;
                rowsBytesRemaining -= rowBytes;
            } while (rowsBytesRemaining >= rowBytes);
            if (rowsBytesRemaining != 0)
                throw new CodedException("The strip has corrupt data and cannot be decoded.");
        }

        // PackBits-encodes one row into dst and returns the new write position.
        private static int packBits(byte[] data, int scanLine, int rowBytes, byte[] dst, int dstPos) {
            // Emits runs of up to 127 equal bytes as header 1-n plus the byte, e.g. four 0x41
            // bytes become 0xFD 0x41, and literals of up to 128 bytes as header n-1 followed by
            // the bytes. The row ABC becomes 02 A B C, with its last byte added to the open
            // literal by the end-of-row case.
            int scanLineLim = scanLine + rowBytes - 1;
            int scanLineLimLim = scanLineLim - 1;
            int curCodeIndex;
            int byteValue;
            int currentrow;
            while (scanLine <= scanLineLim) {
                byteValue = data[scanLine];
                currentrow = 1;
                while (currentrow < 127 && datEq(data, scanLine, scanLineLim)) {
                    currentrow++;
                    scanLine++;
                }
                if (currentrow > 1) {
                    scanLine++;
                    dst[dstPos++] = (byte) (-(currentrow - 1) & 0xff);
                    dst[dstPos++] = (byte) byteValue;
                }
                curCodeIndex = dstPos;
                currentrow = 0;
                // A literal stops where the current byte equals both of the next two, at 128 bytes
                // or near the row end, leaving the repeat to the run loop. Its header slot is
                // reserved at curCodeIndex and filled in afterwards.
                while (currentrow < 128 && (
                        (scanLine < scanLineLim && (data[scanLine] & 0xff) != (data[scanLine + 1] & 0xff)) ||
                                (scanLine < scanLineLimLim && (data[scanLine] & 0xff) != (data[scanLine + 2] & 0xff)))) {
                    dst[++dstPos] = data[scanLine++];
                    currentrow++;
                }
                if (currentrow > 0) {
                    dst[curCodeIndex] = (byte) (currentrow - 1 & 0xff);
                    dstPos++;
                }
                // With one byte left, it either extends the open literal by that byte or is
                // emitted as a single-byte literal with header 0.
                if (scanLine == scanLineLim) {
                    if (currentrow > 0 && currentrow < 128) {
                        dst[curCodeIndex]++;
                        dst[dstPos++] = data[scanLine++];
                    } else {
                        dst[dstPos++] = 0;
                        dst[dstPos++] = data[scanLine++];
                    }
                }
            }
            return dstPos;
        }

        private static boolean datEq(byte[] data, int curPos, int scanLineLim) {
            return curPos < scanLineLim && data[curPos] == data[curPos + 1];
        }
    }

    private static class RowCounter implements FlushableWriter, Resettable {
        private final PackBitsBuffer output;
        private final int rowsPerStrip;
        private final int totalRows;
        private int stripRows;
        private int rowsRemaining;
        private int stripRemaining;

        public RowCounter(PackBitsBuffer output, int totalRows, int rowsPerStrip) {
            this.rowsPerStrip = rowsPerStrip;
            this.output = output;
            this.totalRows = totalRows;
            reset();
        }

        /**
         * Ends the current strip early by counting all of its remaining rows at once.
         */
        public final void flush() {
            setMode(stripRemaining);
        }

        /**
         * Counts reported rows down through the current strip, and only an exact hit on zero
         * flushes it. With 10 rows and 4 rows per strip the flushes carry 4, 4 and 2 rows, and a
         * fresh buffer is allocated for each strip except after the last.
         */
        public final void setMode(int rows) {
            stripRemaining -= rows;
            if (stripRemaining == 0) {
                int rowsToWrite = MathUtil.min(stripRows, rowsRemaining);
                output.flush(rowsToWrite);
                rowsRemaining -= rowsToWrite;
                if (rowsRemaining > 0) {
                    stripRemaining = MathUtil.min(stripRows, rowsRemaining);
                    output.reset();
                }
            }
        }

        public final void write(byte[] data, int rowsDataLen) {
            output.feed(data, rowsDataLen);
        }

        public final void reset() {
            stripRows = rowsPerStrip;
            rowsRemaining = totalRows;
            stripRemaining = MathUtil.min(stripRows, rowsRemaining);
            output.reset();
        }
    }
}
