/*
 * Reads the parameters of a WmfSetRelabs record as a variable-length list of signed 16-bit values
 * whose count comes from the record size. read subtracts 3 from that size and reads the remainder
 * as Int16 values. When nothing remains, the object's parameters are left as they were. write
 * confirms the object type.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetRelabs;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class SetRelabsHandler extends WmfRecordHandler {
    @Override
    public void read(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        WmfSetRelabs wmfSetRelabs = TypeHelper.tryCast(wmfObject, WmfSetRelabs.class);
        if (wmfSetRelabs == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // Worked example: a size of 5 leaves 2, so two Int16 values are read. A size of 3
            // leaves 0, and a size below 3 goes negative; both skip the read.
            long size = (wmfRecord.getSize() - 3L);
            if (size > 0L) {
                wmfSetRelabs.setParameters(reader.readInt16Array((int) size));
            }
        }
    }

    @Override
    public void write(WmfObject wmfObject, WmfWriter writer) {
        // This applies the same type check as read, throwing an ArgumentException for any other
        // object.
        WmfSetRelabs wmfSetRelabs = TypeHelper.tryCast(wmfObject, WmfSetRelabs.class);
        if (wmfSetRelabs == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(wmfObject).getName()}));
        }
    }
}
