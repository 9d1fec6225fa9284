/*
 * Reads one record from a BinaryReader: a four-character tag, then checksum, offset and length as
 * 32-bit integers. The reader advances, so this field order must match the input.
 */
package com.belvovio.signature.internal.font.names;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.fonts3.BinaryReader;

public class TableRecord {

    public String tag;
    public int checksum;
    public int offset;
    public int length;

    public TableRecord(BinaryReader reader) {

        this.tag = StringUtils.fromChars(reader.readChars(4));
        this.checksum = reader.readInt32();
        this.offset = reader.readInt32();
        this.length = reader.readInt32();
    }
}
