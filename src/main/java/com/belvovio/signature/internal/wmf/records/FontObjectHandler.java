/*
 * Moves one unsigned 16-bit value between the stream and a LazyValue. readRecord stores
 * readUnsignedShort into it, and writeRecord writes getValue as UInt16, so a read followed by a
 * write gives the same two bytes back.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.LazyValue;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.records6.MetaObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.exceptions.ArgumentException2;

public class FontObjectHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject metaObject, StreamReader2 reader, OffsetHeader header) {
        // When castTo gives null, the object is not a LazyValue. ArgumentException2 is then thrown
        // with this handler's and the object's type names, and nothing is read from the stream.
        LazyValue lazyValue = TypeUtils.castTo(metaObject, LazyValue.class);
        if (lazyValue != null) {
            lazyValue.setValue(reader.readUnsignedShort());
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }

    @Override
    public void writeRecord(MetaObject metaObject, BinaryRecordWriter writer) {
        // This is the same check as in readRecord, so a mismatched object fails before any byte is
        // written.
        LazyValue lazyValue = TypeUtils.castTo(metaObject, LazyValue.class);
        if (lazyValue != null) {
            writer.writeUInt16(lazyValue.getValue());
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }
}
