/*
 * Transfers the char extra value of a WmfSetTextCharExtra record as a single unsigned 16-bit word.
 * read type-checks the object and reads that word without consulting the record size. write
 * type-checks and writes the word back with writeWord.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetTextCharExtra;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class SetTextCharExtraHandler extends WmfRecordHandler {
    @Override
    public void read(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // An object of any other type gets an ArgumentException naming the handler and the
        // object's class, before any bytes are read.
        WmfSetTextCharExtra wmfSetTextCharExtra = TypeHelper.tryCast(wmfObject, WmfSetTextCharExtra.class);
        if (wmfSetTextCharExtra == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // Exactly one word is consumed whatever the declared record size, so this handler
            // reads no reserved word.
            wmfSetTextCharExtra.setCharExtra(reader.readUInt16());
        }
    }

    @Override
    public void write(WmfObject wmfObject, WmfWriter writer) {
        WmfSetTextCharExtra wmfSetTextCharExtra = TypeHelper.tryCast(wmfObject, WmfSetTextCharExtra.class);
        if (wmfSetTextCharExtra == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // writeWord mirrors the readUInt16 above.
            writer.writeWord(wmfSetTextCharExtra.getCharExtra());
        }
    }
}
