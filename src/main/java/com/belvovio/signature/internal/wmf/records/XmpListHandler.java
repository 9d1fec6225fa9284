/*
 * Serializes a ShortIntPair. readRecord always reads the first value as a signed short. It reads
 * the second value as an unsigned short only when the header offset shows a longer record.
 * writeRecord emits the first value alone.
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
import com.belvovio.signature.internal.c.a.a.g.records6.ShortIntPair;

public class XmpListHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 reader, OffsetHeader header) {
        ShortIntPair shortIntPair = TypeUtils.find(obj, ShortIntPair.class);
        if (shortIntPair == null) {
            // Thrown before any read, so the reader position is unchanged on a type mismatch.
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        }
        shortIntPair.setFirst(reader.readShort());
        // the second value is present only in longer records
        if (header.getOffset() > 4L) {
            // With a header offset of 6, the second value is read. With an offset of 4, setSecond
            // is not called and the pair keeps whatever second value it already had.
            shortIntPair.setSecond(reader.readUnsignedShort());
        }
    }

    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter writer) {
        ShortIntPair shortIntPair = TypeUtils.find(obj, ShortIntPair.class);
        if (shortIntPair == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        }
        // Writes only the first value, two bytes, whatever the second value holds.
        writer.writeInt16(shortIntPair.getFirst());
    }
}
