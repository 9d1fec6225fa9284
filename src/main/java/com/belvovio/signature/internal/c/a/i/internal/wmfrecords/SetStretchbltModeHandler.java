/*
 * Reads and writes the stretch mode of a WmfSetStretchbltMode record. The mode is read through
 * readUInt16 and written with writeWord, where the poly fill and draw modes use signed reads. An
 * optional reserved word is read when the record size exceeds 4.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetStretchbltMode;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class SetStretchbltModeHandler extends WmfRecordHandler {
    @Override
    public void read(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // A mismatched object type stops here with an ArgumentException that names both classes.
        WmfSetStretchbltMode wmfSetStretchbltMode = TypeHelper.tryCast(wmfObject, WmfSetStretchbltMode.class);
        if (wmfSetStretchbltMode == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            wmfSetStretchbltMode.setStretchMode(reader.readUInt16());
            // Size 4 carries only the stretch mode. Size 5 or more means one reserved word follows
            // and is read as well.
            if (wmfRecord.getSize() > 4L) {
                wmfSetStretchbltMode.setReserved(reader.readUInt16());
            }
        }
    }

    @Override
    public void write(WmfObject wmfObject, WmfWriter writer) {
        WmfSetStretchbltMode wmfSetStretchbltMode = TypeHelper.tryCast(wmfObject, WmfSetStretchbltMode.class);
        if (wmfSetStretchbltMode == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // writeWord pairs with the readUInt16 above, so the same 16-bit value goes back out.
            writer.writeWord(wmfSetStretchbltMode.getStretchMode());
        }
    }
}
