package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.imaging.engine.core.formats.memory.Buffer2;

/**
 * This class represents textual data within a PNG image.
 */
public class TextChunk extends PngChunk {
    /**
     * Both fields must be set before getChunkData runs, because their lengths size the output
     * array.
     */
    private String text;
    private String keyword;


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Converts this image data object to an array a of bytes that can be
     * written to a data stream.
     *
     * @return array that represents this image data.
     */
    @Override
    protected byte[] getChunkData() {
        // Sizes assume two bytes per character. For text "ab" and keyword "k" the result is 4 + 4
        // + 1 + 2 = 11 bytes, with the type code in the first four.
        int length = text.length() * 2;
        int keywordlen = keyword.length() * 2;
        byte[] data = new byte[4 + length + 1 + keywordlen];
        ByteConverter.writeUint32(1950701684L, data, 0);
        Buffer2.INSTANCE.blockCopy(StringUtils.getUnicodeBytes(text), 0, data, 4, length);
        int i = 4 + length;
        // A single zero byte separates text from keyword, the same split TextParser looks for.
        data[i] = 0;
        Buffer2.INSTANCE.blockCopy(StringUtils.getUnicodeBytes(keyword), 0, data, i + 1, keywordlen);
        return data;
    }

}
