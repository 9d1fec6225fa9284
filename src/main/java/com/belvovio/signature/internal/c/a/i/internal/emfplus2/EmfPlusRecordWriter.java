package com.belvovio.signature.internal.c.a.i.internal.emfplus2;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfreader.RecordWriter;

/**
 * Writes EMF+ records to the stream
 */
public class EmfPlusRecordWriter extends RecordWriter<EmfPlusRecord> {
    // 2+2+4+4 = 12 bytes
    @Override
    public int getHeaderSize() {
        return 12;
    }

    /**
     * Initializes a new instance of the EmfPlusRecordWriter class
     *
     * @param writer Stream writer
     * @param context Encoder context
     **/
    public EmfPlusRecordWriter(BinaryWriter writer, EmfWriteContext context)
    {
        super(writer, context);
    }

    /**
     * Writes records
     *
     * @param records Records to write
     **/
    public void writeRecords(EmfPlusRecord[] records){
        for (EmfPlusRecord r : records) {
            writeRecord(EmfPlusRecordHandlers.getHandler(r.getType()), r);
        }
    }

    @Override
    protected void writeHeader(BinaryWriter writer, EmfPlusRecord record) {
        writer.writeInt16(record.getType());
        writer.writeInt16(record.getFlags());
        writer.writeInt32(record.getSize());
        writer.writeInt32(record.getDataSize());
    }

    @Override
    protected void setRecordSize(EmfPlusRecord record, int size) {
        record.setSize(size + getHeaderSize());
        record.setDataSize(size);
    }
}
