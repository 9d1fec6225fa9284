/*
 * Reads and writes a palette block: a short id, a short color count, then four bytes per color
 * through ByteCodec. paletteSize gives the byte length that writePalette produces for the current
 * colors.
 */
package com.belvovio.signature.internal.drawing2;

import java.awt.Color;
import com.belvovio.signature.internal.imaging.util.ByteCodec;

public final class ColorTable {
    @SuppressWarnings("javadoc")
    int id;
    @SuppressWarnings("javadoc")
    Color[] colors;

    public int readPalette(byte[] buffer, int index)
    {
        int beginIndex = index;
        id = ByteCodec.readShort(buffer, index); index += 2;
        // The count is read as a signed short, so at most 32767 colors can be read.
        short numColors = ByteCodec.readShort(buffer, index); index += 2;
        colors = new Color[numColors];
        for(int i = 0; i < numColors; i++)
        {
            colors[i] = ByteCodec.readColor(buffer, index);
            index += 4;
        }

        // Returns the bytes consumed, 4 plus 4 per color.
        return index - beginIndex;
    }

    public int paletteSize()
    {
        // Example: 3 colors give 4 + 3*4 = 16 bytes; with no array yet the result is 4.
        return 4 + (colors != null? colors.length: 0) * 4;
    }

    /**
     * colors must be set. Returns the position after the last color, not the length that
     * readPalette returns.
     */
    public int writePalette(byte[] buffer, int index)
    {
        ByteCodec.writeShort(buffer, index, (short)id); index += 2;
        ByteCodec.writeShort(buffer, index, (short)colors.length); index += 2;
        for(int i = 0; i < colors.length; i++)
        {
            ByteCodec.writeColor(buffer, index, colors[i]);
            index += 4;
        }

        return index;
    }
}
