/*
 * Encodes a byte range to one Base64 string when constructed, then hands it out in successive
 * pieces of at most 76 characters. encodeLines joins those pieces with a caller-given separator,
 * which goes only between pieces.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class Base64Encoder {
    private final String content;
    private int position;
    private static final int LINE_LENGTH = 76;

    public Base64Encoder(byte[] data, int start, int endIndex) {
        this.content = com.belvovio.signature.internal.c.a.pd.internal.ms.System.Convert.toBase64String(data, start, endIndex);
    }

    public String nextChunk() {
        int maxLen = 76;
        // The last piece is clamped to what is left, e.g. 100 characters come out as 76 then 24.
        if (maxLen > content.length() - position) {
            maxLen = content.length() - position;
        }
        String result = content.substring(position, position + maxLen);
        position += maxLen;
        return result;
    }

    public boolean isDone() {
        return position >= content.length();
    }

    public static String encodeLines(byte[] data, String lineBreak) {
        Base64Encoder encoder = new Base64Encoder(data, 0, data.length);
        TextBuilder2 text = new TextBuilder2();
        // A piece is appended before isDone is checked, so empty input yields one empty piece and
        // no separator.
        while (true) {
            text.append(encoder.nextChunk());
            if (encoder.isDone()) {
                break;
            }
            text.append(lineBreak);
        }
        return text.toString();
    }
}
