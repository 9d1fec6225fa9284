/*
 * Transfers the map mode of a WmfSetMapMode record as one signed 16-bit word. read checks the
 * object type, reads the word and normalizes it before storing it. write checks the type and
 * writes the stored value back as it is. Normalization happens only on read, so an input word of 0
 * comes out as 1 after a read-then-write round trip. Every other value, negatives included, passes
 * through with the same bits.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetMapMode;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class SetMapModeHandler extends WmfRecordHandler {
    @Override
    public void read(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // Anything that is not a WmfSetMapMode is rejected with an ArgumentException before the
        // reader is consumed.
        WmfSetMapMode wmfSetMapMode = TypeHelper.tryCast(wmfObject, WmfSetMapMode.class);
        if (wmfSetMapMode == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // The word is read as signed, so a raw 0xFFFF arrives as -1 and is kept as it is. Only
            // an exact 0 triggers the fallback below.
            short mapmode = reader.readInt16();
            // a zero map mode falls back to 1
            wmfSetMapMode.setMapMode(mapmode != 0 ? mapmode : (short) 1);
        }
    }

    @Override
    public void write(WmfObject wmfObject, WmfWriter writer) {
        WmfSetMapMode wmfSetMapMode = TypeHelper.tryCast(wmfObject, WmfSetMapMode.class);
        if (wmfSetMapMode == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // This writes whatever the object holds. A map mode set to 0 by other code is written
            // as 0, because the fallback exists only in read.
            writer.writeShort(wmfSetMapMode.getMapMode());
        }
    }

}
