/*
 * Serializes a ShortQuadExt as four signed 16-bit fields, first to fourth. readRecord fills them
 * with four readShort calls, and writeRecord writes them together as one short array in the same
 * order. For example, fields 1, 2, 3 and 4 become the 8 bytes of those four shorts.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.records6.MetaObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortQuadExt;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.exceptions.ArgumentException2;

public class RectObjectHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject metaObject, StreamReader2 reader, OffsetHeader header) {
        // castTo gives null when the object is not a ShortQuadExt. ArgumentException2 then names
        // this handler and the object's type, and no bytes are read.
        ShortQuadExt quad = TypeUtils.castTo(metaObject, ShortQuadExt.class);
        if (quad != null) {
            quad.setFirst(reader.readShort());
            quad.setSecond(reader.readShort());
            quad.setThird(reader.readShort());
            quad.setFourth(reader.readShort());
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }

    @Override
    public void writeRecord(MetaObject metaObject, BinaryRecordWriter writer) {
        ShortQuadExt quad = TypeUtils.castTo(metaObject, ShortQuadExt.class);
        if (quad != null) {
            // The array order here must match the read order in readRecord, so that writing and
            // then reading restores each field in its own place.
            writer.writeInt16Array(new short[]{quad.getFirst(), quad.getSecond(),
                    quad.getThird(), quad.getFourth()});
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }
}
