/*
 * Handles a record that carries a single unsigned 16-bit object index naming an object to delete.
 * Reading stores the index in a WmfDeleteObject and then releases that handle in the reader.
 * Writing emits only the index.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDeleteObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.lang.Type;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Operators;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

/**
 * Represents a record handler for deleting object meta record.
 */
public class DeleteObjectHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject obj, WmfBinaryReader reader, WmfRecord r) {
        WmfDeleteObject wmfDeleteObject = Operators.as(obj, WmfDeleteObject.class);
        if (wmfDeleteObject == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't read object ", Type.getType(obj).getName()}));
        }
        // The index is stored first because the release call takes it back from the object's
        // getter.
        wmfDeleteObject.setObjectIndex(reader.readUInt16());
        // The handle is released during parsing, at the point where this record appears in the
        // stream.
        reader.releaseHandle(wmfDeleteObject.getObjectIndex());
    }

    @Override
     public void writeRecord(WmfObject obj, WmfWriter wmfWriter) {
        WmfDeleteObject wmfDeleteObject = Operators.as(obj, WmfDeleteObject.class);
        if (wmfDeleteObject == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't write object ", Type.getType(obj).getName()}));
        }
        // Writes the index as one 16-bit word; this path releases no handle.
        wmfWriter.writeWord(wmfDeleteObject.getObjectIndex());
    }
}
