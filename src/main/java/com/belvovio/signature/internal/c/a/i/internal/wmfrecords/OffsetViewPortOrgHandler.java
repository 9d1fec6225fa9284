/*
 * Transfers the offset-viewport-origin record between the stream and a WmfOffsetViewPortOrg, where
 * the entire body is one point. readRecord reads the point via readPointYX and writeRecord writes
 * it via writePointYx; neither method touches any other field. Passing an object of another class
 * to either method raises an ArgumentException whose message names the handler and that class.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfOffsetViewPortOrg;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.array.TypeExtensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class OffsetViewPortOrgHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // The failing cast throws before the reader is used, so no bytes of the record are
        // consumed.
        WmfOffsetViewPortOrg o = TypeHelper.tryCast(wmfObject, WmfOffsetViewPortOrg.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't read object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        o.setPoint(reader.readPointYX());
    }

    @Override
    public void writeRecord(WmfObject wmfObject, WmfWriter writer) {
        WmfOffsetViewPortOrg o = TypeHelper.tryCast(wmfObject, WmfOffsetViewPortOrg.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't write object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        writer.writePointYx(o.getPoint());
    }
}
