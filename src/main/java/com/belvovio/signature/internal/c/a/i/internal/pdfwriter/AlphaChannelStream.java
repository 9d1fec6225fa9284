/*
 * Streams the alpha channel of packed int pixels to the inherited stream, as one byte per pixel,
 * row by row.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class AlphaChannelStream extends ParameterMember {
    public AlphaChannelStream(Stream stream) {
        super(stream);
    }

    @Override
    public int getComponentCount() {
        throw new NotImplementedException();
    }

    @Override
    public ColorSpace2 getColorSpace() {
        throw new NotImplementedException();
    }

    @Override
    protected final void setColorSpace(ColorSpace2 value) {
        throw new NotImplementedException();
    }

    // Writes only the alpha byte of each pixel, row by row.
    @Override
    public void writeImage(int[] pixels, IntRect rect) {
        byte[] buffer;
        int sourceOffset = 0;
        // One row buffer of width bytes is reused for every row; each slot is overwritten before
        // each write, so it never needs clearing.
        buffer = new byte[rect.getWidth()];
        int rowLength = rect.getWidth();
        int rowOffset;
        for (int row = 0; row < rect.getHeight(); row++) {
            int bufferOffset = 0;
            rowOffset = sourceOffset;
            for (int column = 0; column < rect.getWidth(); column++) {
                // The arithmetic shift moves the top byte into the low eight bits, and the cast
                // keeps only those bits: 0x80FF0000 gives 0x80.
                byte alpha = (byte)(pixels[rowOffset + column] >> 24);
                buffer[bufferOffset++] = alpha;
            }
            stream.write(buffer, 0, buffer.length);
            // Pixels are packed row after row with no padding, so the next row starts width
            // entries later; with width 4, row 2 starts at index 8.
            sourceOffset += rowLength;
        }
    }
}
