package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import java.nio.charset.StandardCharsets;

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
        // Sizes use one Latin-1 byte per character. For keyword "k" and text "ab" the result is 4 +
        // 1 + 1 + 2 = 8 bytes, with the type code in the first four.
        byte[] textBytes = text.getBytes(StandardCharsets.ISO_8859_1);
        byte[] keywordBytes = keyword.getBytes(StandardCharsets.ISO_8859_1);
        int length = textBytes.length;
        int keywordlen = keywordBytes.length;
        byte[] data = new byte[4 + keywordlen + 1 + length];
        ByteConverter.writeUint32(1950701684L, data, 0);
        System.arraycopy(keywordBytes, 0, data, 4, keywordlen);
        int i = 4 + keywordlen;
        // A single zero byte separates keyword from text, the same split TextParser looks for.
        data[i] = 0;
        System.arraycopy(textBytes, 0, data, i + 1, length);
        return data;
    }

}
