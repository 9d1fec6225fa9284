package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;

public class TextChunk extends Chunk {

    private String text;
    private String keyword;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected byte[] encode() {
        // Two bytes are reserved per char, so keyword "Ab" and text "xyz" give 4 + 4 + 1 + 6 = 15
        // bytes. A null keyword or text throws here.
        int keywordBytesLength = keyword.length() * 2;
        int textBytesLength = text.length() * 2;
        byte[] data = new byte[4 + keywordBytesLength + 1 + textBytesLength];

        BigEndianBytes.writeUInt32(ChunkType.TEXT, data, 0);

        int i = 4;

        ArrayCopy.copy(StringHelper.toCharArray(keyword), 0, data, i, keywordBytesLength);
        i += keywordBytesLength;

        // A single zero byte separates the keyword from the text.
        data[i++] = 0x0;

        ArrayCopy.copy(StringHelper.toCharArray(text), 0, data, i, textBytesLength);

        return data;
    }
}
