package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.array.ArrayUtils;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;

/**
 * Keyword and text pair. Null values throw NullPointerException in buildPayload.
 */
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
        // Sizes count two bytes per char. A 5-char text and a 3-char keyword give 4 + 10 + 1 + 6 =
        // 21 bytes.
        int textLength = this.text.length() * 2;
        int keyLength = this.keyword.length() * 2;
        byte[] array = new byte[4 + textLength + 1 + keyLength];
        ByteOrderUtils.writeUInt32(1950701684L, array, 0);
        int destIndex = 4;
        ArrayUtils.copy(BaseArray.wrapArray(StringFormatter.getUnicodeBytes(this.text)), 0,
                BaseArray.wrapArray(array), destIndex, textLength);
        destIndex += textLength;
        // A single zero byte separates the text from the keyword.
        array[destIndex++] = 0;
        ArrayUtils.copy(BaseArray.wrapArray(StringFormatter.getUnicodeBytes(this.keyword)), 0,
                BaseArray.wrapArray(array), destIndex, keyLength);
        return array;
    }
}
