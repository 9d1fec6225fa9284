/*
 * Maps a line-to record onto a WmfLineTo object whose only payload is one point. readRecord reads
 * the point through the reader's YX point routine and writeRecord emits it through the writer's YX
 * point routine, so that pair fixes the coordinate order. Each method narrows the WmfObject first
 * and throws an ArgumentException naming both classes when the object has another type.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfLineTo;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.array.TypeExtensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class LineToHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        WmfLineTo o = TypeHelper.tryCast(wmfObject, WmfLineTo.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't read object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        // Any change to the point's byte order has to be made here and in writeRecord together, or
        // a written record would not read back the same.
        o.setPoint(reader.readPointYX());
    }

    @Override
    public void writeRecord(WmfObject wmfObject, WmfWriter writer) {
        WmfLineTo o = TypeHelper.tryCast(wmfObject, WmfLineTo.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't write object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        writer.writePointYx(o.getPoint());
    }
}
