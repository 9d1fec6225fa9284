/*
 * Transfers the draw mode of a WmfSetRop2 record. read takes a signed 16-bit draw mode and, when
 * the record size exceeds 4, also a reserved word. write writes the draw mode back as one short.
 * Both methods begin with the same type check, so neither touches the stream for a mismatched
 * object.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetRop2;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class SetRop2Handler extends WmfRecordHandler {
    @Override
    public void read(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        WmfSetRop2 wmfSetRop2 = TypeHelper.tryCast(wmfObject, WmfSetRop2.class);
        if (wmfSetRop2 == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            wmfSetRop2.setDrawMode(reader.readInt16());
            // At a size of exactly 4, the draw mode is the only parameter read. Any larger size
            // makes read take one more unsigned word into the reserved field, and no further
            // words.
            if (wmfRecord.getSize() > 4L) {
                wmfSetRop2.setReserved(reader.readUInt16());
            }
        }
    }

    @Override
    public void write(WmfObject wmfObject, WmfWriter writer) {
        WmfSetRop2 wmfSetRop2 = TypeHelper.tryCast(wmfObject, WmfSetRop2.class);
        if (wmfSetRop2 == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // The cast keeps the low 16 bits, which reproduces the word that read consumed
            // unchanged.
            writer.writeShort((short) wmfSetRop2.getDrawMode());
        }
    }
}
