/*
 * Handles the offset-window-origin record by moving its single point between the binary stream and
 * a WmfOffsetWindowOrg. readRecord fills the point from readPointYX and writeRecord emits it with
 * writePointYx, so the two methods share one coordinate layout. Either method throws an
 * ArgumentException when handed an object that is not a WmfOffsetWindowOrg.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfOffsetWindowOrg;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.array.TypeExtensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class OffsetWindowOrgHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // The type test runs first, and on failure nothing is read, so the reader stays at the
        // start of the record body.
        WmfOffsetWindowOrg o = TypeHelper.tryCast(wmfObject, WmfOffsetWindowOrg.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't read object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        o.setPoint(reader.readPointYX());
    }

    @Override
    public void writeRecord(WmfObject wmfObject, WmfWriter writer) {
        WmfOffsetWindowOrg o = TypeHelper.tryCast(wmfObject, WmfOffsetWindowOrg.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't write object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        writer.writePointYx(o.getPoint());
    }
}
