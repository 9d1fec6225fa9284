/*
 * Holds one table-directory entry, meaning its tag, offset and length, plus the table's bytes once
 * parseFonts attaches them.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonttable;

import com.belvovio.signature.internal.encoding.Encoding2;

public class FontTableRecord {

    private final String tag;
    public String getTag() {
        return this.tag;
    }

    private final long offset;

    public long getOffset() {
        return this.offset;
    }

    private final long length;

    public long getLength() {
        return this.length;
    }

    /**
     * Null until setData is called; subclasses read it in parseContent.
     */
    private byte[] data;

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    public FontTableRecord(byte[] tag, long offset, long length) {
        this.tag = Encoding2.getAscii().decode(tag);
        this.offset = offset;
        this.length = length;

    }

    /**
     * Hook called after the data is set; the base record parses nothing.
     */
    public void parseContent() {
    }

}
