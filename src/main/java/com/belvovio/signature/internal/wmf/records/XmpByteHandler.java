/*
 * Reads and writes a single 16-bit flags value for objects that are FlagRecords. Both directions
 * first look the object up as a FlagRecord. They throw ArgumentException2, naming the handler and
 * the object class, when the lookup fails.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.engine.imaging.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.FlagRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class XmpByteHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 reader, OffsetHeader header) {
        FlagRecord flagRecord = TypeUtils.find(obj, FlagRecord.class);
        if (flagRecord == null) {
            // The message names both classes so a mismatched handler and object pairing can be
            // traced.
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        }
        short readByte = reader.readShort();
        // a stored zero is treated as one
        if (readByte == 0) {
            // A record read with 0 is later written back as 1, so a zero does not survive a read
            // and write round trip.
            readByte = 1;
        }
        flagRecord.setFlags(readByte);
    }

    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter writer) {
        FlagRecord flagRecord = TypeUtils.find(obj, FlagRecord.class);
        if (flagRecord == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        }
        // Written with the same 16-bit width that readRecord reads.
        writer.writeInt16(flagRecord.getFlags());
    }
}
