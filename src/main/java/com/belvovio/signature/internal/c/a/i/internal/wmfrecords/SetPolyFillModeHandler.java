/*
 * Handles the poly fill mode of a WmfSetPolyFillMode record. read stores a signed 16-bit mode and,
 * only when the record size exceeds 4, a second reserved word. write emits the mode alone, masked
 * to its low byte. The record size is what decides whether the reserved word is read.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetPolyFillMode;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class SetPolyFillModeHandler extends WmfRecordHandler {
    @Override
    public void read(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // An object of any other type stops here with an ArgumentException, before the reader is
        // touched.
        WmfSetPolyFillMode wmfSetPolyFillMode = TypeHelper.tryCast(wmfObject, WmfSetPolyFillMode.class);
        if (wmfSetPolyFillMode == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            wmfSetPolyFillMode.setPolyFillMode(reader.readInt16());
            // At size 4 the mode word is the only parameter and reading stops there. At size 5 or
            // more, one further unsigned word is read into the reserved field.
            if (wmfRecord.getSize() > 4L) {
                wmfSetPolyFillMode.setReserved(reader.readUInt16());
            }
        }
    }

    @Override
    public void write(WmfObject wmfObject, WmfWriter writer) {
        WmfSetPolyFillMode wmfSetPolyFillMode = TypeHelper.tryCast(wmfObject, WmfSetPolyFillMode.class);
        if (wmfSetPolyFillMode == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // The & 255 keeps the low eight bits: a mode of 2 is written as 2, while 0x0102 is
            // written as 0x0002. The result is then narrowed to a short for the 16-bit slot.
            writer.writeShort((short) (wmfSetPolyFillMode.getPolyFillMode() & 255));
        }
    }
}
