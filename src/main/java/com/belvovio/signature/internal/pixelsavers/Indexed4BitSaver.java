/*
 * Packs ARGB pixels into 4-bit palette-indexed bitmap data. Each pixel is mapped to its nearest
 * palette entry, and the low four bits of that index go into one nibble, high nibble first. When
 * the header declares RLE4 compression, compressRle4 groups the packed bytes into runs, builds a
 * new stream and hands it to setBuffer. Otherwise the bytes are ORed into the given buffer row by
 * row.
 */
package com.belvovio.signature.internal.pixelsavers;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BitmapDecoder;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.PixelState;
import com.belvovio.signature.internal.c.a.i.internal.collections.ByteStream;
import com.belvovio.signature.internal.array.MathUtils;

public class Indexed4BitSaver extends BitmapDecoder {
    /**
     * Initializes a new instance of the Indexed4BitSaver class.
     */
    public Indexed4BitSaver(BmpImage2 bitmapImage, StreamContainer streamContainer, IColorPalette palette) {
        super(bitmapImage, streamContainer, palette);
    }

    @Override
    protected void decodeScanline(byte[] buffer, int[] pixels, Rectangle rectangle, PixelState state) {
        final int rHeight = rectangle.getHeight();
        final int rWidth = rectangle.getWidth();

        // 2 = BI_RLE4
        if (getHeader().getCompression() == 2L) {
            compressRle4(buffer, pixels, state, rHeight, rWidth);
        } else {
            IColorPalette palette = getPaletteWrapper();
            for (int i = 0; i < rHeight; i++) {
                int pixelStartIndex = i * rWidth;
                int bufferOffset = i * state.getRowCount();
                // The first byte of a row starts at bit offset state.getColumnCount(); later bytes
                // start at 0.
                int bufferLineOffset = state.getColumnCount();
                int readCount = rWidth;
                while (readCount > 0) {
                    // An offset of 0 leaves room for two pixels, and an offset of 4 leaves room
                    // for one.
                    int readInRowCount = MathUtils.min(readCount, (8 - bufferLineOffset) / 4);
                    // ORs into the existing byte, so nibbles already there are kept.
                    byte val = buffer[bufferOffset];
                    for (int j = 0; j < readInRowCount; j++) {
                        // Offset 0 writes the high nibble (shift 4) and offset 4 the low nibble
                        // (shift 0). With width 3, byte 0 holds pixels 0 and 1, and byte 1 holds
                        // pixel 2 in its high nibble.
                        val |= (palette.getNearestColorIndex(pixels[pixelStartIndex++]) & 0xF) << (4 - bufferLineOffset);
                        bufferLineOffset += 4;
                    }
                    readCount -= readInRowCount;
                    buffer[bufferOffset++] = val;
                    bufferLineOffset = 0;
                }
            }
        }
    }

    /**
     * Each row becomes (count, byte) pairs. The count grows by the pixels packed in each byte, two
     * or one. Each row ends with 0,0 and the whole stream ends with 0,1.
     */
    private void compressRle4(byte[] buffer, int[] pixels, PixelState state, int rHeight, int rWidth) {
        ByteStream compressed = new ByteStream();
        for (int i = 0; i < rHeight; i++) {
            int pixelStartIndex = i * rWidth;
            int bufferOffset = i * state.getRowCount();
            int bufferLineOffset = state.getColumnCount();
            int readCount = rWidth;

            byte lastVal = 0;
            int lastValCount = 0;

            ByteStream compressedOut = new ByteStream();

            int writeCount = 0;

            while (readCount > 0) {
                int readInRowCount = MathUtils.min(readCount, (8 - bufferLineOffset) / 4);
                byte val = buffer[bufferOffset];
                for (int j = 0; j < readInRowCount; j++) {
                    val |= (((byte) (getPaletteWrapper().getNearestColorIndex(pixels[pixelStartIndex++]) & 0xF)) << (4 - bufferLineOffset));
                    bufferLineOffset += 4;
                }
                // readCount equals the width only on the first byte of a row, so the run is seeded
                // with that byte and the first pass just extends it.
                if (readCount == rWidth) {
                    lastVal = val;
                }

                readCount -= readInRowCount;

                // A different packed byte, or a run of 127 or more pixels, flushes the current
                // count and byte pair and starts a new run with this byte's pixel count.
                if ((val != lastVal) || (lastValCount >= 127)) {
                    compressedOut.addRange(new byte[]{(byte) lastValCount, (byte) lastVal});
                    // writeCount sums the pixels already flushed for this row.
                    writeCount += lastValCount;
                    lastValCount = readInRowCount;
                    lastVal = val;
                } else {
                    lastValCount += readInRowCount;
                }

                bufferLineOffset = 0;
            }

            // Trace for width 4, all index 5, offset 0: bytes 0x55 and 0x55 give a count of 2,
            // then 4, with nothing flushed, so the row writes 4, 0x55, 0, 0.
            if (writeCount != rWidth) {
                compressedOut.addRange(new byte[]{(byte) lastValCount, (byte) lastVal, 0, 0});
            } else {
                compressedOut.addRange(new byte[]{0, 0});
            }

            // Each finished row is inserted at index 0, ahead of rows built earlier, so the stream
            // lists rows in the reverse of processing order.
            compressed.insertRange(0, compressedOut.toArray());
        }

        compressed.addRange(new byte[]{0, 1});
        // The compressed stream replaces the buffer through setBuffer rather than being written
        // into the buffer parameter.
        setBuffer(compressed.toArray());
    }
}
