/*
 * Serializes one signed 16-bit value held by a ShortHolder. readRecord fills it from readShort,
 * and writeRecord writes getValue with writeInt16, so the two calls mirror each other on the same
 * two bytes.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.records6.MetaObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortHolder;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.exceptions.ArgumentException2;

public class PaletteObjectHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject metaObject, StreamReader2 reader, OffsetHeader header) {
        // castTo gives null for anything that is not a ShortHolder. ArgumentException2 then names
        // this handler and the object's type, and nothing is read.
        ShortHolder holder = TypeUtils.castTo(metaObject, ShortHolder.class);
        if (holder != null) {
            holder.setValue(reader.readShort());
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()}));
        }

    }

    @Override
    public void writeRecord(MetaObject metaObject, BinaryRecordWriter writer) {
        ShortHolder holder = TypeUtils.castTo(metaObject, ShortHolder.class);
        if (holder != null) {
            // The value is written as a signed Int16 to match the signed read, so a value of -1
            // round-trips as the same two bytes.
            writer.writeInt16(holder.getValue());
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()}));
        }

    }
}
