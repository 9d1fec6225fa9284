/*
 * Moves one unsigned 16-bit value between the stream and the key of an IdRecord; that one field is
 * the whole payload handled here. If the metaobject holds no IdRecord, either method throws
 * ArgumentException2 naming this serializer and the object's class.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.IdRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.ArgumentException2;

public class WmfSetRop22 extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 recordObject, StreamReader2 reader, OffsetHeader header) {
        IdRecord rop2 = TypeUtils.findRecord(recordObject, IdRecord.class);
        // Only the throw is guarded by this braceless if, so the key is set whenever the lookup
        // succeeds.
        if (rop2 == null)
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(recordObject).getName()}));

        rop2.setKey(reader.readUnsignedShort());
    }

    @Override
    public void writeRecord(MetaObject2 recordObject, BinaryRecordWriter writer) {
        IdRecord rop2 = TypeUtils.findRecord(recordObject, IdRecord.class);
        if (rop2 == null)
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(recordObject).getName()}));

        // The key goes out as unsigned 16-bit, matching the readUnsignedShort used on input.
        writer.writeUInt16(rop2.getKey());

    }
}
