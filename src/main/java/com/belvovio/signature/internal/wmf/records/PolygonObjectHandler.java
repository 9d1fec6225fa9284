/*
 * Serializes a ShortQuad as four signed 16-bit values in the order first, second, third, fourth.
 * readRecord reads them one at a time with readShort. writeRecord packs them into one short array
 * for writeInt16Array in the same order, so the record takes 8 bytes either way.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.records6.MetaObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortQuad;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.exceptions.ArgumentException2;

public class PolygonObjectHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject metaObject, StreamReader2 reader, OffsetHeader header) {
        // Any object that is not a ShortQuad makes castTo give null. That leads to
        // ArgumentException2 naming this handler and the object's type, and no fields are read.
        ShortQuad quad = TypeUtils.castTo(metaObject, ShortQuad.class);
        if (quad != null) {
            // These four reads must stay in this order to match the array order in writeRecord.
            // Swapping two of them would exchange those fields on each round trip.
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
        ShortQuad quad = TypeUtils.castTo(metaObject, ShortQuad.class);
        if (quad != null) {
            writer.writeInt16Array(new short[]{quad.getFirst(), quad.getSecond(),
                    quad.getThird(), quad.getFourth()});
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }
}
