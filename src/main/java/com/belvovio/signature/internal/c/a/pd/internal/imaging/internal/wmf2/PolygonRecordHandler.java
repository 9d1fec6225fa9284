/*
 * Moves a record made of a 16-bit unsigned count, two 16-bit sizes and one 16-bit point between
 * the stream and a PolygonRecord. Each method rejects any record that is not a PolygonRecord
 * before it reads or writes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.wmf.PolygonRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

public class PolygonRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair placableInch) {
        PolygonRecord polygon = TypeHelper.<PolygonRecord>cast(record, PolygonRecord.class);
        if (polygon == null) {
            // Thrown when the cast gives null. The message names this handler and the record's
            // actual type.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // The count uses the unsigned 16-bit routine, unlike the two signed sizes that follow it.
        polygon.setCount(reader.readUInt16());
        polygon.setHeight(reader.readInt16());
        polygon.setWidth(reader.readInt16());
        // The point comes last, after both sizes.
        polygon.setPoint(reader.readPoint16().Clone());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        PolygonRecord polygon = TypeHelper.<PolygonRecord>cast(record, PolygonRecord.class);
        if (polygon == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't write object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // The count goes out through the unsigned routine, the same way read() takes it in.
        writer.writeUInt16(polygon.getCount());
        writer.writeInt16(polygon.getWidth());
        writer.writeInt16(polygon.getHeight());
        writer.writePoint16(polygon.getPoint().Clone());
    }
}
