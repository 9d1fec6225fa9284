/*
 * Handles the polygon record, stored on a WmfPolygon: a signed 16-bit point count followed by that
 * many points. readRecord sets the count and then reads exactly that many points. writeRecord
 * writes the length of the held point array as the count, then the points themselves. An object of
 * any other type makes either method throw an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.array.TypeExtensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class PolygonHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        WmfPolygon o = TypeHelper.tryCast(wmfObject, WmfPolygon.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't read object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        o.setNumberOfPoint(reader.readInt16());
        // This read depends on the count set on the previous line.
        o.setAPoints(reader.readPoints(o.getNumberOfPoint()));
    }

    @Override
    public void writeRecord(WmfObject wmfObject, WmfWriter writer) {
        WmfPolygon o = TypeHelper.tryCast(wmfObject, WmfPolygon.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't write object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        // The written count is the array length cast to short, so a five-point array is preceded
        // by 5.
        writer.writeShort((short) o.getAPoints().length);
        writer.writePoints(o.getAPoints());
    }
}
