/*
 * Packs ARGB pixels into 1-bit palette-indexed rows. Each pixel is matched to its nearest palette
 * entry, and the low bit of that index is ORed into the row, most significant bit first.
 */
package com.belvovio.signature.internal.pixelsavers;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BitmapDecoder;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.PixelState;
import com.belvovio.signature.internal.array.MathUtils;

/**
 * Represents a Indexed1 bitmap encoder.
 */
public class Indexed1BitSaver extends BitmapDecoder {
    public Indexed1BitSaver(BmpImage2 bitmapImage, StreamContainer streamContainer, IColorPalette palette)
    {
        super(bitmapImage, streamContainer, palette);
    }

    @Override
    protected void decodeScanline(byte[] buffer, int[] pixels, Rectangle rectangle, PixelState state)
    {
        final int rHeight = rectangle.getHeight();
        final int rWidth = rectangle.getWidth();
        IColorPalette palette = getPaletteWrapper();

        for (int i = 0; i < rHeight; i++)
        {
            int pixelStartIndex = i * rWidth;
            // The first byte of each row starts at bit offset state.getColumnCount(); later bytes
            // start at 0.
            int bufferOffset = i * state.getRowCount();
            int bufferLineOffset = state.getColumnCount();
            int readCount = rWidth;
            while (readCount > 0)
            {
                // Takes at most the free bits left in the current byte: width 10 at offset 0 fills
                // 8 bits, then 2.
                int readInRowCount = MathUtils.min(readCount, 8 - bufferLineOffset);

                // Starts from the byte already in the buffer, so bits set earlier are kept and the
                // new bits are ORed in.
                byte val = buffer[bufferOffset];
                for (int j = 0; j < readInRowCount; j++)
                {
                    // Offset 0 maps to bit 7, and offset 7 maps to bit 0.
                    val |= (byte)((palette.getNearestColorIndex(pixels[pixelStartIndex++]) & 1) << (7 - bufferLineOffset));
                    bufferLineOffset++;
                }

                readCount -= readInRowCount;
                buffer[bufferOffset++] = val;
                bufferLineOffset = 0;
            }
        }
    }
}
