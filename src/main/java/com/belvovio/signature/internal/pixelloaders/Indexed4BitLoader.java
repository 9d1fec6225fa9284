/*
 * Decodes 4-bit palette-indexed bitmap rows, two pixels per byte. Each nibble is looked up in the
 * palette, and the ARGB colour is written row by row into the output. A missing palette makes
 * decodeRows throw, and isRawDataAvailable reports false for every image.
 */
package com.belvovio.signature.internal.pixelloaders;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpRasterLoader;

/**
 * Represents the uncompressed Indexed4 bitmap decoder.
 */
public class Indexed4BitLoader extends BmpRasterLoader {
    public Indexed4BitLoader(BmpImage2 bmpImage2, StreamContainer streamContainer, IColorPalette palette, LoadOptions loadOptions) {
        super(bmpImage2, streamContainer, palette, loadOptions);
    }

    /**
     * Returns false regardless of the header contents.
     */
    @Override
    public boolean isRawDataAvailable() {
        return false;
    }

    @Override
    public void decodeRows(int[] pixels, byte[] buffer, Rectangle rectangle, int stride) {
        IColorPalette palette = getPalette();
        if (palette == null) {
            throw new NotSupportedException("Required palette is missing. Image data loading failed.");
        }

        final int rHeight = rectangle.getHeight();
        final int rWidth = rectangle.getWidth();

        for (int i = 0; i < rHeight; i++) {
            int dstIndex = i * rWidth;
            // Source rows start stride bytes apart, while output rows are width entries apart.
            int srcIndex = i * stride;
            int colStartShift = rectangle.getX() % 2;
            for (int j = 0; j < rWidth; j++) {
                int byteNum = j / 2;
                // With an even X, pixel 0 uses the high nibble (shift 4) and pixel 1 the low
                // nibble (shift 0) of the same byte; an odd X makes pixel 0 use the low nibble.
                int shiftCount = ((1 - (j % 2) - colStartShift) * 4);
                if (shiftCount < 0) {
                    shiftCount += 8;// blindly prevent negative shift
                }
                // Masking with 0xF keeps one nibble, an index from 0 to 15.
                pixels[dstIndex + j] = palette.getArgb32Color(((buffer[srcIndex + byteNum] & 0xFF) >> shiftCount) & 0xF);
            }
        }
    }
}
