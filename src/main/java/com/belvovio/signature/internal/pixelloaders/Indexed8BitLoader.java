/*
 * Decodes 8-bit palette-indexed bitmap rows: each source byte is a palette index, and its ARGB
 * colour is written in order into the output. It throws when no palette is set and reports no raw
 * data for any image.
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
 * Represents the uncompressed Indexed8bit bitmap decoder.
 */
public class Indexed8BitLoader extends BmpRasterLoader {
    public Indexed8BitLoader(BmpImage2 bmpImage2, StreamContainer streamContainer, IColorPalette palette, LoadOptions loadOptions) {
        super(bmpImage2, streamContainer, palette, loadOptions);
    }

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

        // The output index runs on across rows, so the result is width times height entries with
        // no gaps.
        int dstIndex = 0;
        final int rWidth = rectangle.getWidth();
        final int rHeight = rectangle.getHeight();
        for (int i = 0; i < rHeight; i++) {
            // Each row begins at a multiple of stride, which skips any row padding.
            int srcIndex = i * stride;
            for (int j = 0; j < rWidth; j++) {
                // The byte is masked so it is read as unsigned; 0xC8 selects entry 200 rather than
                // a negative index.
                pixels[dstIndex++] = palette.getArgb32Color(buffer[srcIndex++] & 0xFF);
            }
        }
    }
}
