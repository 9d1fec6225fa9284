/*
 * Parses a record made of two 32-bit integers, a color count and that many colors, and reports
 * type 50. Parsing only fills the fields; nothing in the class draws with them.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfrecords;

import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;

import java.awt.Color;
import java.io.IOException;

public final class ColorTableRecord extends RecordBase
{
    int width;
    int height;
    Color[] colors;

    @Override
    public void readFrom(byte[] buffer, int offset, int size) throws ChainedException, IOException
    {
        width = ByteReader.readInt32(buffer, offset);
        offset += 4;
        height = ByteReader.readInt32(buffer, offset);
        offset += 4;
        int length = ByteReader.readInt32(buffer, offset);
        offset += 4;
        // Rejects a negative count, or a count that needs more bytes than remain after it. The
        // offset moves 4 bytes per color, so with 20 bytes left at most 20 / 4 = 5 colors pass and
        // the loop stays inside the buffer.
        if (length < 0 || length > (buffer.length - offset) / 4)
        {
            throw new IOException("Invalid color count: " + length);
        }
        colors = new Color[length];
        for (int i = 0; i < length; i++, offset += 4)
        {
            colors[i] = ByteReader.readColor(buffer, offset);
        }
    }

    @Override
    public int getType()
    {
        return 50;
    }
}
