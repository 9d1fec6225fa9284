/*
 * Reads a text chunk body in full and splits it at the first zero byte into a keyword and a text
 * value, decoding both as UTF-8.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.png.chunks.TextChunk;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;
import com.belvovio.signature.internal.core.vendor.imaging.internal.ms.System.Text.CharsetHolder;

class StringPairSegment extends Segment {
    @Override
    public int getTypeId() {
        // "tEXt"
        return 1950701684;
    }

    @Override
    protected Chunk parseBody(BigEndianStream reader) {
        TextChunk c = new TextChunk();
        // read the actual content line
        byte[] contentLine = new byte[length];
        reader.readInto(contentLine, 0, contentLine.length);

        // the keyword ends at the first zero byte, the text follows it
        int contentLineEnd = 0;
        // For the 8-byte body "Title\0Hi", the loop stops at index 5, so the keyword is bytes 0 to
        // 4 and the text is the 2 bytes starting at index 6.
        while (contentLineEnd < contentLine.length) {
            if (TypeHelper.castToInt(Byte.valueOf(contentLine[contentLineEnd]), 6) == 0)
                break;
            contentLineEnd++;
        }
        c.setKeyword(CharsetHolder.getUTF8().getString(contentLine, 0, contentLineEnd));
        c.setText(CharsetHolder.getUTF8().getString(contentLine, contentLineEnd + 1, contentLine.length - contentLineEnd - 1));
        return c;
    }
}
