/*
 * Base for font tables that keep parsed fields together with the raw table bytes; subclass setters
 * call the protected write helpers, which seek the writer built over the same data array to a byte
 * offset and write the value there.
 */
package com.belvovio.signature.internal.eot;

public class FontTable {
    public TableRecord tableRecord = new TableRecord();
    public byte[] data;
    private OutputWriter writer;

    public FontTable(String tag, byte[] data) {
        this.tableRecord.tag = tag;
        this.tableRecord.length = data.length & 0xffffffffL;
        this.data = data;
        this.writer = new OutputWriter(data);
    }

    protected final void writeLong(int offset, long value) {
        this.writer.seek(offset);
        this.writer.writeLong(value);
    }

    protected final void writeShort(int offset, short value) {
        this.writer.seek(offset);
        this.writer.writeShort(value);
    }

    protected final void writeInt(int offset, int value) {
        this.writer.seek(offset);
        this.writer.writeInt(value);
    }
}
