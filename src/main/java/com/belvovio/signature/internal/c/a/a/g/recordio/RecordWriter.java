/*
 * Writes BaseRecord2 records with the 12-byte header layout that RecordHandler.readHeader parses,
 * choosing each record's handler from RecordRegistry by its flags.
 */
package com.belvovio.signature.internal.c.a.a.g.recordio;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.records2.RecordWriterBase;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;

public class RecordWriter extends RecordWriterBase<BaseRecord2> {
    public int getItemLength() {
        return 12;
    }

    public RecordWriter(BinaryWriter stream, EmfCounter counter) {
        super(stream, counter);
    }

    public void writeItems(BaseRecord2[] records) {
        for ( int i = 0; i < records.length; i++ ) {
            BaseRecord2 record = records[ i ];

            this.writeItem(RecordRegistry.getHandler(record.getFlags()), record);
        }
    }

    @Override
    protected void writeItemFields(BinaryWriter stream, BaseRecord2 obj) {
        // Field order and widths mirror readHeader, so changing one without the other breaks
        // reading back what was written.
        stream.writeShort(obj.getFlags());
        stream.writeShort(obj.getAttributes());
        stream.writeInt(obj.getOffset());
        stream.writeInt(obj.getSize());
    }

    @Override
    protected void setItemLength(BaseRecord2 obj, int length) {
        // offset includes the header: a 20-byte body gives offset 32 and size 20, and RecordReader
        // later uses that offset to find the next record.
        obj.setOffset(length + getItemLength());
        obj.setSize(length);
    }
}
