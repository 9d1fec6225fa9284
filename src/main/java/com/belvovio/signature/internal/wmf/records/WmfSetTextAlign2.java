/*
 * Reads a signed 16-bit value into the thickness of a WeightRecord and writes it back as a 16-bit
 * field. When the header offset exceeds 4, a second unsigned short is read and dropped so the
 * reader still moves past it. A missing WeightRecord makes either method throw ArgumentException2.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.WeightRecord;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.ArgumentException2;

public class WmfSetTextAlign2 extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 recordObject, StreamReader2 reader, OffsetHeader header) {
        WeightRecord textalign = TypeUtils.findRecord(recordObject, WeightRecord.class);
        if (textalign == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(recordObject).getName()}));
        }

        // readShort keeps the sign, so a negative thickness such as -1 is stored as -1 and the
        // short cast on write keeps the same bits.
        textalign.setThickness(reader.readShort());
        if (header.getOffset() > 4) {
            // The return value is discarded: the call only advances the reader past the second
            // field, which this record type does not keep.
            reader.readUnsignedShort();
        }

    }

    @Override
    public void writeRecord(MetaObject2 recordObject, BinaryRecordWriter writer) {
        WeightRecord textalign = TypeUtils.findRecord(recordObject, WeightRecord.class);
        if (textalign == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(recordObject).getName()}));
        }

        // All 16 bits of the thickness are written.
        writer.writeInt16((short)textalign.getThickness());

    }
}
