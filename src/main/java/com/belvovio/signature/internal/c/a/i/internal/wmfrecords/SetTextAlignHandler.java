/*
 * Carries the text alignment value of a WmfSetTextAlign record as one unsigned 16-bit word. read
 * type-checks the object, reads the alignment and, when the record size exceeds 4, one reserved
 * word. write type-checks and emits the alignment with writeWord. The record size alone decides
 * whether the reserved word is read.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetTextAlign;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class SetTextAlignHandler extends WmfRecordHandler {
    @Override
    public void read(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // tryCast returns null for an object of another type, which triggers the ArgumentException
        // below before any bytes are read.
        WmfSetTextAlign wmfSetTextAlign = TypeHelper.tryCast(wmfObject, WmfSetTextAlign.class);
        if (wmfSetTextAlign == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            wmfSetTextAlign.setTextAlign(reader.readUInt16());
            // A record of size 4 yields just the alignment. At size 5, the next word goes into the
            // reserved field and the alignment is unaffected.
            if (wmfRecord.getSize() > 4L) {
                wmfSetTextAlign.setReserved(reader.readUInt16());
            }
        }
    }

    @Override
    public void write(WmfObject wmfObject, WmfWriter writer) {
        WmfSetTextAlign wmfSetTextAlign = TypeHelper.tryCast(wmfObject, WmfSetTextAlign.class);
        if (wmfSetTextAlign == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // writeWord mirrors the unsigned read of the alignment.
            writer.writeWord(wmfSetTextAlign.getTextAlign());
        }
    }
}
