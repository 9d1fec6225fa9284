/*
 * Serializes the count field of a CountRecord as one int value, reading it with readInt and
 * writing it with writeInt32. Both directions reject any object that is not a CountRecord with
 * ArgumentException2, naming the handler and object classes.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.engine.imaging.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.CountRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class XmpCountHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 reader, OffsetHeader header) {
        CountRecord countRecord = TypeUtils.find(obj, CountRecord.class);
        if (countRecord == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        }
        // The value is stored as read, with no range check, so negative counts are kept.
        countRecord.setCount(reader.readInt());
    }

    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter writer) {
        CountRecord countRecord = TypeUtils.find(obj, CountRecord.class);
        if (countRecord == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        }
        // Writes the count without any check, mirroring readRecord.
        writer.writeInt32(countRecord.getCount());
    }
}
