/*
 * Carries the mapper values of a WmfSetMapperFlags record as one signed 32-bit integer. read
 * confirms the object type and fills the value from a single Int32. write confirms the type and
 * emits the same value through writeInt. Neither method checks the record size, so both handle
 * exactly four bytes of parameters.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetMapperFlags;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class SetMapperFlagsHandler extends WmfRecordHandler {
    @Override
    public void read(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // A failed cast throws an ArgumentException naming both classes. The mismatch is therefore
        // reported before any bytes are taken from the stream.
        WmfSetMapperFlags wmfSetMapperFlags = TypeHelper.tryCast(wmfObject, WmfSetMapperFlags.class);
        if (wmfSetMapperFlags == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // The value is read as a signed int, so a pattern with the top bit set, such as
            // 0x80000001, becomes a negative number. writeInt then puts the same 32 bits back.
            wmfSetMapperFlags.setMapperValues(reader.readInt32());
        }
    }

    @Override
    public void write(WmfObject wmfObject, WmfWriter writer) {
        WmfSetMapperFlags wmfSetMapperFlags = TypeHelper.tryCast(wmfObject, WmfSetMapperFlags.class);
        if (wmfSetMapperFlags == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            writer.writeInt(wmfSetMapperFlags.getMapperValues());
        }
    }
}
