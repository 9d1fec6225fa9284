/*
 * Writes ARGB pixels as 8-bit palette indices, one byte per pixel, using the nearest palette entry
 * for each colour. When the header declares RLE8 compression, compressRle8 builds a run-length
 * stream and passes it to setBuffer instead of filling the given buffer.
 */
package com.belvovio.signature.internal.pixelsavers;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BitmapDecoder;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.PixelState;
import com.belvovio.signature.internal.c.a.i.internal.collections.ByteStream;

/**
 * Represents a Indexed8 bitmap encoder.
 */
public class Indexed8BitSaver extends BitmapDecoder {
    /**
     * Initializes a new instance of the Indexed8BitSaver class.
     */
    public Indexed8BitSaver(BmpImage2 bitmapImage, StreamContainer streamContainer, IColorPalette palette) {
        super(bitmapImage, streamContainer, palette);
    }

    @Override
    protected void decodeScanline(byte[] buffer, int[] pixels, Rectangle rectangle, PixelState state) {
        final int rHeight = rectangle.getHeight();
        final int rWidth = rectangle.getWidth();
        int dstIndex = 0;
        // 1 = BI_RLE8
        if ((int) getHeader().getCompression() == 1) {
            compressRle8(pixels, rHeight, rWidth);
        } else {
            for (int i = 0; i < rHeight; i++) {
                int srcIndex = i * state.getRowCount();
                for (int j = 0; j < rWidth; j++) {
                    // Rows start at i times state.getRowCount() bytes, while the pixel index runs
                    // on across rows.
                    buffer[srcIndex++] = (byte) (getPaletteWrapper().getNearestColorIndex(pixels[dstIndex++]));
                }
            }
        }
    }

    /**
     * Each row becomes count and index pairs followed by 0, 0, and the stream ends with 0, 1.
     */
    private void compressRle8(int[] pixels, int rHeight, int rWidth) {
        int dstIndex = 0;
        ByteStream compressed = new ByteStream(rWidth);
        for (int i = 0; i < rHeight; i++) {
            // last value and its count
            byte lastVal = (byte) getPaletteWrapper().getNearestColorIndex(pixels[dstIndex++]);
            // The first pixel of each row seeds the run, so every row writes at least one pair.
            int lastValCount = 1;

            ByteStream compressedOut = new ByteStream(rWidth);

            for (int j = 1; j < rWidth; j++) {
                byte val = (byte) getPaletteWrapper().getNearestColorIndex(pixels[dstIndex++]);

                // A different index, or a run that has reached 255, flushes the pair; a count of
                // 255 cast to byte is stored as 0xFF. The row 7, 7, 7, 2 writes 3, 7 here, then 1,
                // 2 after the loop.
                if ((val != lastVal) || (lastValCount >= 255)) {
                    compressedOut.add((byte) lastValCount);
                    compressedOut.add(lastVal);

                    lastValCount = 1;
                    lastVal = val;
                } else {
                    lastValCount++;
                }
            }

            // The last run is always flushed before the end-of-row mark.
            compressedOut.add((byte) lastValCount);
            compressedOut.add(lastVal);
            compressedOut.add((byte) 0); // EOL mark
            compressedOut.add((byte) 0); // EOL mark
            // Inserted at index 0, so rows come out in the reverse of processing order.
            compressed.insertRange(0, compressedOut.toArray());
        }

        // EOF mark
        compressed.addRange(new byte[]{0, 1});
        // The stream replaces the buffer; in this mode the buffer parameter of decodeScanline is
        // not written.
        setBuffer(compressed.toArray());
    }
}
