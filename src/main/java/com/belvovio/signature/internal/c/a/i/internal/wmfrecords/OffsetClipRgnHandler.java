/*
 * Reads and writes the offset-clip-region record, whose body is a single point held on a
 * WmfOffsetClipRgn. readRecord narrows the object and fills its point from readPointYX, and
 * writeRecord narrows it and emits that point with writePointYx. An object of the wrong type makes
 * either method throw an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfOffsetClipRgn;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.array.TypeExtensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class OffsetClipRgnHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // The cast is checked before anything is read, so a rejected object leaves the reader's
        // position unchanged.
        WmfOffsetClipRgn o = TypeHelper.tryCast(wmfObject, WmfOffsetClipRgn.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't read object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        o.setPoint(reader.readPointYX());
    }

    @Override
    public void writeRecord(WmfObject wmfObject, WmfWriter writer) {
        WmfOffsetClipRgn o = TypeHelper.tryCast(wmfObject, WmfOffsetClipRgn.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't write object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        // The point is the whole body, so the read and the write here must keep the same
        // coordinate order for the record to round-trip.
        writer.writePointYx(o.getPoint());
    }
}
