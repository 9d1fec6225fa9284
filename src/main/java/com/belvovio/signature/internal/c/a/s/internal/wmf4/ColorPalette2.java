/*
 * Reads a palette record: a 16-bit colour index, a 16-bit count, then count four-byte colours. It
 * returns the number of bytes consumed; for three colours that is 4 + 12 = 16.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf4;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;

import java.awt.Color;

public final class ColorPalette2
{
    int colorIndex;
    Color[] colors;

    public int read(byte[] data, int pos)
    {
        int offset = pos;
        colorIndex = ByteReader.readShort(data, pos);
        pos += 2;
        short count = ByteReader.readShort(data, pos);
        pos += 2;
        // Rejects a negative count or one needing more four-byte entries than remain; with 10
        // bytes left after the header, a count of 3 fails.
        if(count < 0 || pos > data.length || count > (data.length - pos) / 4)
        {
            throw new IllegalArgumentException("Invalid palette entry count " + count);
        }
        colors = new Color[count];
        for(int i = 0; i < count; i++, pos += 4)
        {
            colors[i] = ByteReader.readColor(data, pos);
        }
        return pos - offset;
    }
}
