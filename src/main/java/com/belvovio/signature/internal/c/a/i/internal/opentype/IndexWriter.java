package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * Index writer performs write operation of the index data
 * into stream.
 */
class IndexWriter {
    private BigEndianWriter writer;

    /**
     * Initializes a new instance of the IndexWriter class.
     *
     * @param writer The writer used to write data.
     */
    public IndexWriter(BigEndianWriter writer) {
        this.writer = writer;
    }

    /**
     * Writes the table.
     *
     * @param table The table to be written.
     * @param offset The target offset to write table into.
     */
    void writeTable(IndexData table, long offset) {
        // Writes at an absolute offset, mirroring IndexReader: a 2-byte count, the offset size,
        // count + 1 offsets, then the data. An empty index writes only the count.
        this.writer.seek(offset);
        this.writer.writeShort(table.getCount());
        if (table.getCount() > 0) {
            this.writer.writeRawByte(table.getKind());

            for (int i = 0; i <= table.getCount(); ++i) {
                this.writer.writeUInt(table.getKind() & 0xFF, table.getOffsets()[i]);
            }
            // Data is written as is, so the offsets must already match its length.
            for (int i = 0; i < table.getData().length; ++i) {
                this.writer.writeByte(table.getData()[i]);
            }
        }
    }
}
