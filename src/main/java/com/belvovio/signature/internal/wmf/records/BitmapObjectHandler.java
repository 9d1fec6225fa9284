/*
 * Reads and writes one unsigned 16-bit value held by a LazyValueAlt. readRecord stores the value
 * from the reader, and writeRecord writes it back as UInt16, so a read followed by a write gives
 * the same two bytes.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.LazyValueAlt;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.records6.MetaObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.exceptions.ArgumentException2;

public class BitmapObjectHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject metaObject, StreamReader2 reader, OffsetHeader header) {
        // castTo gives null when the object is not a LazyValueAlt. In that case ArgumentException2
        // names this handler and the object's type, and nothing is read.
        LazyValueAlt lazyValue = TypeUtils.castTo(metaObject, LazyValueAlt.class);
        if (lazyValue != null) {
            lazyValue.setValue(reader.readUnsignedShort());
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }

    @Override
    public void writeRecord(MetaObject metaObject, BinaryRecordWriter writer) {
        // This is the same type check as in readRecord, so a mismatched object fails before any
        // byte is written.
        LazyValueAlt lazyValue = TypeUtils.castTo(metaObject, LazyValueAlt.class);
        if (lazyValue != null) {
            writer.writeUInt16(lazyValue.getValue());
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }
}
