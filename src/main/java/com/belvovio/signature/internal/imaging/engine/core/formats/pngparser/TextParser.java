/*
 * Parses a text chunk by splitting its data at the first zero byte into a keyword and a text, both
 * decoded as ASCII.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.TextChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * Text parser.
 */
class TextParser extends ChunkParser {
    @Override
    public int getType() {
        return 1950701684;
    }

    @Override
    protected PngChunk parse(PngDataStream reader, int length) {
        TextChunk chunk = new TextChunk();
        int ndx = 0;
        // The whole body is read at once, so the split works on an in-memory copy.
        byte[] data = new byte[length];
        reader.read(data, 0, data.length);
        // ndx stops at the first zero byte, so for "ab\0cd" the keyword is "ab" and the text "cd".
        for (ndx = 0; ndx < data.length; ndx++) {
            if ((data[ndx] & 0xFF) == 0) {
                break;
            }
        }
        // An empty body gives empty keyword and text rather than null.
        if (length == 0) {
            chunk.setText(StringUtils.EMPTY);
            chunk.setKeyword(StringUtils.EMPTY);
        } else {
            chunk.setKeyword(AsciiEncoding.getInstance().getString(data, 0, ndx));
            // The text begins one byte past the separator and runs for length − ndx − 1 bytes; for
            // length 5 and ndx 2 that is 2 bytes from offset 3.
            chunk.setText(AsciiEncoding.getInstance().getString(data, ndx + 1, data.length - ndx - 1));
        }
        return chunk;
    }
}
