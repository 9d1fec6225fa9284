/*
 * Serializes the offset of an OffsetRecord as one signed 16-bit value. readRecord stores a signed
 * short, and writeRecord narrows the stored offset back to a short. An object that is not an
 * OffsetRecord causes ArgumentException2.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.engine.imaging.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetRecord;

public class XmpShortHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 reader, OffsetHeader header) {
        OffsetRecord offsetRecord = TypeUtils.find(obj, OffsetRecord.class);
        if (offsetRecord == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        }
        // The signed read gives an offset from -32768 to 32767.
        offsetRecord.setOffset(reader.readShort());
    }

    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter writer) {
        OffsetRecord offsetRecord = TypeUtils.find(obj, OffsetRecord.class);
        if (offsetRecord == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        }
        // The cast keeps only the low 16 bits, so an offset of 70000 set elsewhere would be
        // written as 4464, while any value read by readRecord writes back unchanged.
        writer.writeInt16((short) offsetRecord.getOffset());
    }
}
