package com.belvovio.signature.internal.pngchunks;

import com.belvovio.signature.internal.c.a.i.internal.pixels.y;
import com.belvovio.signature.internal.array.aV;

public class TextChunk extends PngChunk
{
    private String keyword;
    private String text;

    public String getKeyword()
    {
        return keyword;
    }

    public void setKeyword(String value)
    {
        this.keyword = value;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String value)
    {
        this.text = value;
    }

    @Override
    protected byte[] toBytes()
    {
        // Two bytes per character for both strings, separated by a zero byte.
        int textSize = text.length() * 2;
        int keySize = keyword.length() * 2;
        // Layout is the 4-byte type, then text, one zero byte, then keyword, with text before
        // keyword. Text "ab" and keyword "k" give 4 + 4 + 1 + 2 = 11 bytes. Null text or keyword
        // throws.
        byte[] data = new byte[4 + textSize + 1 + keySize];
        y.d(ChunkType.TEXT, data, 0);
        int index = 4;
        com.belvovio.signature.internal.c.a.i.internal.lr.d.a.a(aV.k(text), 0, data, index, textSize);
        index += textSize;
        data[index++] = 0;
        com.belvovio.signature.internal.c.a.i.internal.lr.d.a.a(aV.k(keyword), 0, data, index, keySize);
        return data;
    }
}
