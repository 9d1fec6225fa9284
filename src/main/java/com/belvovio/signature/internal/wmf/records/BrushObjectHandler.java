/*
 * Serializes the rectangle of a RegionHolder. readRecord reads the rectangle through
 * readFlippedRectangle and converts it with toRectangle, and writeRecord writes the converted
 * rectangle through writeRectReversed. The two calls form the inverse pair for the same stream
 * layout.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.records6.MetaObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.RegionHolder;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.exceptions.ArgumentException2;

public class BrushObjectHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject metaObject, StreamReader2 reader, OffsetHeader header) {
        // A null from castTo means the object is not a RegionHolder. ArgumentException2 then
        // reports this handler's type name and the object's, and nothing is read from the stream.
        RegionHolder holder = TypeUtils.castTo(metaObject, RegionHolder.class);
        if (holder != null) {
            holder.setRect(reader.readFlippedRectangle().toRectangle());
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }

    @Override
    public void writeRecord(MetaObject metaObject, BinaryRecordWriter writer) {
        RegionHolder holder = TypeUtils.castTo(metaObject, RegionHolder.class);
        if (holder != null){
            // toRectangle is applied to the stored rectangle before writing, which matches the
            // conversion made when reading.
            writer.writeRectReversed(holder.getRect().toRectangle());
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }
}
