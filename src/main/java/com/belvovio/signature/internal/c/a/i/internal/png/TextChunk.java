/*
 * Encodes a keyword and a text string as a text payload: the type code equal to PngChunkType.TEXT,
 * the keyword bytes, one zero byte, then the text bytes. Both strings must be set before writing,
 * since buildPayload reads their bytes directly.
 */
package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import java.nio.charset.StandardCharsets;

public class TextChunk extends PngChunk {
    private String keyword;
    private String text;

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String value) {
        this.keyword = value;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String value) {
        this.text = value;
    }

    @Override
    protected byte[] buildPayload() {
        // Sizes count one Latin-1 byte per char. A 3-char keyword and a 5-char text give 4 + 3 + 1 +
        // 5 = 13 bytes.
        byte[] textBytes = this.text.getBytes(StandardCharsets.ISO_8859_1);
        // Characters that Latin-1 cannot represent become the encoder's replacement byte, so the
        // one-byte-per-char count still holds.
        byte[] keyBytes = this.keyword.getBytes(StandardCharsets.ISO_8859_1);
        int textLength = textBytes.length;
        int keyLength = keyBytes.length;
        byte[] array = new byte[4 + keyLength + 1 + textLength];
        ByteOrderUtils.writeUInt32(1950701684L, array, 0);
        int destIndex = 4;
        System.arraycopy(keyBytes, 0, array, destIndex, keyLength);
        destIndex += keyLength;
        // The zero byte separates the keyword from the text; the text itself has no terminator, so
        // its end is given only by the chunk length.
        array[destIndex++] = 0;
        System.arraycopy(textBytes, 0, array, destIndex, textLength);
        return array;
    }
}
