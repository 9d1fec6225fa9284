/*
 * Reads one table-directory record from a font stream, in fixed order: a four-character tag, then
 * a 32-bit checksum, length and offset.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;

public class TableHeader {
    int offset;

    public int checksum;
    private String tag;
    private int length;

    /**
     * The read order matches the record layout. Each construction consumes one record from the
     * reader's current position.
     */
    public TableHeader(LittleEndianReader reader) {
        this.setTag(StringUtils.fromAnsiChars(reader.readAnsiChars(4)));
        this.checksum = reader.readInt32();
        this.setLength(reader.readInt32());
        this.offset = reader.readInt32();
    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(String value) {
        tag = value;
    }

    public final int getLength() {
        return length;
    }

    public final void setLength(int value) {
        length = value;
    }
}
