/*
 * Stores a keyword and a text and encodes them as the tEXt type code, the keyword bytes, a zero
 * byte and the text bytes, with no terminator after the text.
 */
package com.belvovio.signature.internal.png.chunks;

import java.nio.charset.StandardCharsets;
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
        // One Latin-1 byte is written per char, so keyword "Ab" and text "xyz" give 4 + 2 + 1 + 3 = 10
        // bytes. A null keyword or text throws here.
        byte[] keywordBytes = keyword.getBytes(StandardCharsets.ISO_8859_1);
        // Characters with no ISO-8859-1 mapping are replaced by getBytes with the charset's
        // replacement byte, so encoding never fails on them.
        byte[] textBytes = text.getBytes(StandardCharsets.ISO_8859_1);
        int keywordBytesLength = keywordBytes.length;
        int textBytesLength = textBytes.length;
        byte[] data = new byte[4 + keywordBytesLength + 1 + textBytesLength];

        BigEndianBytes.writeUInt32(ChunkType.TEXT, data, 0);

        int i = 4;

        System.arraycopy(keywordBytes, 0, data, i, keywordBytesLength);
        i += keywordBytesLength;

        // The zero byte marks where the keyword ends and the text starts.
        data[i++] = 0x0;

        System.arraycopy(textBytes, 0, data, i, textBytesLength);

        return data;
    }
}
