/*
 * Decodes 1-bit palette-indexed bitmap rows: each bit of the source selects palette entry 0 or 1,
 * and that entry's ARGB colour is written to the output. decodeRows needs a palette and throws
 * without one. It uses the rectangle's X to find where the first pixel of the rectangle sits
 * inside its byte.
 */
package com.belvovio.signature.internal.pixelloaders;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpRasterLoader;

public class Indexed1BitLoader extends BmpRasterLoader
{
    /**
     * Initializes a new instance of the Indexed1BitLoader class.
     * @param header The header.
     * @param streamContainer The stream container.
     * @param palette The palette.
     * @param loadOptions The load options.
     */
    public Indexed1BitLoader(BmpImage2 header, StreamContainer streamContainer, IColorPalette palette, LoadOptions loadOptions)
    {
        super(header, streamContainer, palette, loadOptions);
    }

    @Override
    public void decodeRows(int[] pixels, byte[] buffer, Rectangle rectangle, int stride)
    {
        // Checked before any pixel is read, so a missing palette fails the whole call and leaves
        // the output untouched.
        if (getPalette() == null)
        {
            throw new NotSupportedException("Required palette is missing. Image data loading failed.");
        }
        final int rHeight = rectangle.getHeight();
        final int rWidth = rectangle.getWidth();
        final IColorPalette palette = getPalette();
        for (int i = 0; i < rHeight; i++)
        {
            // Output rows are packed width entries apart, while source rows start stride bytes
            // apart.
            int dstIndex = i * rWidth;
            int srcIndex = i * stride;
            int colStartShift = rectangle.getX() % 8;
            for (int j = 0; j < rWidth; j++)
            {
                int byteNum = srcIndex + j / 8;
                // Bits are read most significant first; an X of 0 starts at bit 7, while an X of 3
                // makes the first pixel use bit 4 of its byte.
                int shiftCount = (7 - (j % 8) - colStartShift);
                if(shiftCount < 0)
                    shiftCount += 8;// blindly prevent negative shift
                // Masking the shifted byte to one bit gives palette index 0 or 1.
                pixels[dstIndex + j] = palette.getArgb32Color((((buffer[byteNum]) & 0xFF) >> shiftCount) & 0x1);
            }
        }
    }
}
