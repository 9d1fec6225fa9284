/*
 * Reads and writes the paint-region record, whose body is one unsigned 16-bit region index stored
 * on a WmfPaintRegion. readRecord narrows the object and stores the index it reads. writeRecord
 * narrows it and writes the same index back as a word, so the body is two bytes in both
 * directions. Other object types are rejected with an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPaintRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.array.TypeExtensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class PaintRegionHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // Throwing before the read keeps a mismatched call from consuming the index bytes.
        WmfPaintRegion o = TypeHelper.tryCast(wmfObject, WmfPaintRegion.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't read object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        o.setRegionIndex(reader.readUInt16());
    }

    @Override
    public void writeRecord(WmfObject wmfObject, WmfWriter writer) {
        WmfPaintRegion o = TypeHelper.tryCast(wmfObject, WmfPaintRegion.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't write object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        // A word here matches the unsigned 16-bit read in readRecord.
        writer.writeWord(o.getRegionIndex());
    }
}
