/*
 * Serializes an ExtendedRegion as two signed 16-bit values followed by a rectangle. readRecord
 * reads value1 and value2, then a flipped rectangle converted with toRectangle. writeRecord writes
 * value1 and value2 as Int16 and the converted rectangle with writeRectReversed, in the same
 * order. Any other object type raises ArgumentException2 naming this handler and the object's
 * type.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.ExtendedRegion;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.records6.MetaObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.exceptions.ArgumentException2;

public class RegionObjectHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject metaObject, StreamReader2 reader, OffsetHeader header) {
        ExtendedRegion region = TypeUtils.castTo(metaObject, ExtendedRegion.class);
        if (region != null) {
            // The two shorts come before the rectangle to match the sequence that writeRecord
            // uses. Changing this order would misplace each field on a round trip.
            region.setValue1(reader.readShort());
            region.setValue2(reader.readShort());
            region.setRect(reader.readFlippedRectangle().toRectangle());

        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }

    @Override
    public void writeRecord(MetaObject metaObject, BinaryRecordWriter writer) {
        ExtendedRegion region = TypeUtils.castTo(metaObject, ExtendedRegion.class);
        if (region != null) {
            writer.writeInt16(region.getValue1());
            writer.writeInt16(region.getValue2());
            // toRectangle is applied to the stored rectangle before writing, which matches the
            // conversion applied when reading.
            writer.writeRectReversed(region.getRect().toRectangle());
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }
}
