/*
 * Changes the per-record hooks of RecordWriterBase. Type values are written as unsigned shorts,
 * and the offset from getRecordOffset is written as a long record instead of being skipped.
 * Lengths are computed in bits and rounded up to whole bytes.
 */
package com.belvovio.signature.internal.records2;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.model.EntryCollection;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.ObjectRecord;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.ObjectRecordList;
import com.belvovio.signature.internal.cad.dwg.tables.TableRecordList;

public class CompactRecordWriter extends RecordWriterBase {

    public CompactRecordWriter(
            Document2 document,
            BitBuffer stream,
            ObjectRecordList entryDescriptor,
            EntryCollection header,
            TableRecordList stream2) {
        super(document, stream, entryDescriptor, header, stream2);
    }

    @Override
    protected void writeShort(int value) {
        writeUShortValue((short) value);
    }

    @Override
    protected void setPosition(long value) {
        writeLongRecord(value);
    }


    @Override
    protected int getRecordLength(ObjectRecord record) {
        // The size in bits is 10, plus the significant handle bytes plus one times 8, plus the
        // data bits, rounded up to a multiple of 8 and returned in bytes. For 2 handle bytes and
        // 100 bits, 10+24+100=134 is rounded to 136, giving 17.
        int size = 10 + (countSignificantBytes(record.getHandle()) + 1) * 8 + (int) record.getBits().getLength();
        if (size % 8 != 0) {
            size += 8 - (size % 8);
        }
        return size / 8;
    }


    @Override
    protected void adjustRecord(ObjectRecord record, long length) {
        // The sum is 16, the bits the offset write took, 10, and the handle bytes plus one in
        // bits, and it is added to the existing data length. For 8 bits written and 2 handle
        // bytes, 16+8+10+24=58.
        long position = 16 + length + 10 + (countSignificantBytes(record.getHandle()) + 1) * 8;
        record.setDataLength(record.getDataLength() + position);
    }

    @Override
    protected long getRecordOffset(ObjectRecord record) {
        // 10 plus the data bits, rounded up to a multiple of 8, minus the data length and 10. For
        // 100 bits and data length 0, 110 rounds to 112 and the result is 102. write calls this
        // before adjustRecord, so the value uses the unadjusted data length.
        long offset = 10 + record.getBits().getLength();
        if (offset % 8 != 0) {
            offset += 8 - offset % 8;
        }
        return offset - record.getDataLength() - 10;
    }
}
