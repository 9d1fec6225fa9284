/*
 * Parses a tEXt chunk by splitting its data at the first zero byte into keyword and text.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngchunks;

import com.belvovio.signature.internal.c.a.i.internal.png.PngChunk;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.png.TextDataChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngStream;
import com.belvovio.signature.internal.encoding.Encoding2;

/**
 The tEXt chunk
 */
class TextChunk extends Chunk
{
    @Override
    public int getTypeCode()
    {
        return 0x74_45_58_74; // tEXt
    }

    @Override
    protected PngChunk parseData(PngStream stream)
    {
        TextDataChunk ch = new TextDataChunk();

        byte[] data = new byte[this.length];
        stream.read(data, 0, data.length);

        int i;
        // i stops at the separator, e.g. Title, a zero byte, then Hi gives keyword Title and the 2
        // bytes after index 5 as text.
        for (i = 0; i < data.length; i++)
        {
            if (data[i] == 0)
            {
                break;
            }
        }

        final Encoding2 ascii = Encoding2.getDefault();
        ch.setKeyword(ascii.getString(data, 0, i));
        ch.setText(ascii.getString(data, i + 1, data.length - i - 1));

        return ch;
    }
}
