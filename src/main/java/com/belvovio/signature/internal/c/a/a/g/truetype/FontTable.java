/*
 * Describes one table record: its tag, version, offset and length, plus the table bytes that
 * FontReader copies in with setData before calling load, which does nothing here and is overridden
 * by NameTable.
 */
package com.belvovio.signature.internal.c.a.a.g.truetype;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class FontTable {

    private long version;
    private String tag;
    private long offset;
    private long length;
    private byte[] data;

    public String getTag() {
        return tag;
    }

    public long getOffset() {
        return offset;
    }

    public long getLength() {
        return length;
    }


    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public FontTable(byte[] name, long offset, long length) {
        // The version is the four tag bytes read as an unsigned 32-bit value.
        this.version = BitConverter2.readUInt32(name, 0);
        this.tag = AsciiEncoding.getAscii().getString(name);
        this.offset = offset;
        this.length = length;
    }

    public void load() {
    }
}
