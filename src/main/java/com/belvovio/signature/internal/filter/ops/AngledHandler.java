/*
 * Decodes and encodes one record payload as a ShapeStyleRecord made of an int level, an angle
 * float, a height float and one rectangle. read consumes these fields in that order and puts the
 * typed record in place of the generic one in records[0]. write emits the same fields in the same
 * order, so a read followed by a write gives back the same layout. The isFilled flag of the record
 * picks the scaled or the plain rectangle codec in both directions.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.binary.RectCodec2;
import com.belvovio.signature.internal.binary.ScaledRectCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.ShapeStyleRecord;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class AngledHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] records, DataReader dataReader, EmfRenderContext renderContext) {
        ShapeStyleRecord r = new ShapeStyleRecord(records[0]);
        r.setLevel(dataReader.readInt());
        float angle = dataReader.readFloat();
        r.setHeight(dataReader.readFloat());
        // Normalize the angle into [0, 360)
        angle %= 360;
        // Java's float remainder keeps the sign of the dividend, so -90 is still -90 after the
        // modulo and becomes 270 here, while 725 becomes 5 and skips this step.
        if (angle < 0)
            angle = 360 + angle;
        // The normalized angle is stored through setWidth, and write reads it back through
        // getWidth.
        r.setWidth(angle);
        // The flag comes from the record built from records[0], not from the payload, so the codec
        // is known before any rectangle bytes are read.
        if (r.isFilled())
            r.copyTransformTo(ScaledRectCodec.readScaledRect(dataReader));
        else
            r.copyTransformTo(RectCodec2.readRect(dataReader));
        // The caller gets the result through this array slot, and read returns true on every path.
        records[0] = r;
        return true;
    }

    @Override
    public void write(BaseRecord2 record, BinaryWriter binaryWriter, EmfCounter emfCounter) {
        ShapeStyleRecord r = TypeUtils.cast(record, ShapeStyleRecord.class);
        binaryWriter.writeInt(r.getLevel());
        binaryWriter.writeFloat(r.getWidth());
        binaryWriter.writeFloat(r.getHeight());
        if (r.isFilled())
            ScaledRectCodec.writeScaledRect(r.getTransform(), binaryWriter);
        else
            RectCodec2.writeRect(r.getTransform(), binaryWriter);
    }
}
