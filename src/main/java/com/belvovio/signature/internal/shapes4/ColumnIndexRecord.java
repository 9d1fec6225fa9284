/*
 * Serialises a record of type 215 whose payload comes from the list of Long stream positions
 * passed to setIndexes, which must be called before write.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class ColumnIndexRecord extends RecordBase
{
    private ArrayList indexes;
    private long startPosition;
    
    ColumnIndexRecord() {
        this.setRecordType(215);
    }
    
    void setIndexes(final ArrayList indexes) {
        this.indexes = indexes;
    }
    
    @Override
    void write(final DataWriter dataWriter) throws Exception {
        // Captured before anything is written, so it is the offset where this record begins; the
        // first entry is stored relative to it.
        this.startPosition = dataWriter.position();
        if (this.indexes.size() > 0) {
            this.setDataLength((short)(2 * this.indexes.size()));
            dataWriter.writeUInt16(this.getRecordType());
            dataWriter.writeUInt16(this.getDataLength());
            for (int size = this.indexes.size(), i = 0; i < size; ++i) {
                final long longValue = (Long)this.indexes.get(i);
                if (i == 0) {
                    // Both values are masked to unsigned 32 bits before subtracting; for example,
                    // a record starting at 1000 with a first index of 600 writes 400.
                    dataWriter.writeUInt32((this.startPosition & 0xFFFFFFFFL) - (longValue & 0xFFFFFFFFL));
                }
                else if (i > 1) {
                    dataWriter.writeInt32((int)((longValue & 0xFFFFFFFFL) - (((Long)this.indexes.get(i - 1)).longValue() & 0xFFFFFFFFL)));
                }
            }
        }
        else {
            // With no indexes the record is still written, with a declared length of 4 and a
            // single zero 32-bit value.
            dataWriter.writeUInt16(this.getRecordType());
            dataWriter.writeInt16((short)4);
            dataWriter.writeUInt32(0);
        }
    }
}
