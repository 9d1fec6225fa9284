package com.belvovio.signature.internal.pngchunks;

import com.belvovio.signature.internal.c.a.i.internal.pixels.y;

import java.nio.charset.StandardCharsets;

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
        // One Latin-1 byte per character for both strings, separated by a zero byte.
        byte[] textBytes = text.getBytes(StandardCharsets.ISO_8859_1);
        byte[] keyBytes = keyword.getBytes(StandardCharsets.ISO_8859_1);
        int textSize = textBytes.length;
        int keySize = keyBytes.length;
        // Layout is the 4-byte type, then keyword, one zero byte, then text, with keyword before
        // text. Keyword "k" and text "ab" give 4 + 1 + 1 + 2 = 8 bytes. Null text or keyword
        // throws.
        byte[] data = new byte[4 + keySize + 1 + textSize];
        y.d(ChunkType.TEXT, data, 0);
        int index = 4;
        System.arraycopy(keyBytes, 0, data, index, keySize);
        index += keySize;
        data[index++] = 0;
        System.arraycopy(textBytes, 0, data, index, textSize);
        return data;
    }
}
