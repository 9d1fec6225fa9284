/*
 * Reads and writes a polyline record on a WmfPolyLine: a signed 16-bit point count followed by
 * that many points. readRecord stores the count first and then uses it to size the point read.
 * writeRecord derives the count from the point array it holds rather than from the stored count.
 * Other object types are refused with an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPolyLine;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.array.TypeExtensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class PolyLineHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        WmfPolyLine o = TypeHelper.tryCast(wmfObject, WmfPolyLine.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't read object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        // The count must be set before readPoints runs, because the point read is sized from
        // getNumberOfPoint.
        o.setNumberOfPoint(reader.readInt16());
        o.setAPoints(reader.readPoints(o.getNumberOfPoint()));
    }

    @Override
    public void writeRecord(WmfObject wmfObject, WmfWriter writer) {
        WmfPolyLine o = TypeHelper.tryCast(wmfObject, WmfPolyLine.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't write object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        // The count written is the array length narrowed to short, so three points are preceded by
        // the value 3.
        writer.writeShort((short) o.getAPoints().length);
        writer.writePoints(o.getAPoints());
    }
}
