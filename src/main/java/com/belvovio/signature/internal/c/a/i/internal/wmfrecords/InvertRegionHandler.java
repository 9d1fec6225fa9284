/*
 * Reads and writes an invert-region record whose body is a single unsigned 16-bit region index
 * kept on a WmfInvertRegion. readRecord narrows the object, reads the index and stores it.
 * writeRecord narrows it again and emits the stored index as a word, so both directions cover the
 * same two-byte body. Objects of any other type raise an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfInvertRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.array.TypeExtensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class InvertRegionHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // The type check comes before the read, so a mismatched object throws without consuming
        // any bytes.
        WmfInvertRegion o = TypeHelper.tryCast(wmfObject, WmfInvertRegion.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't read object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        o.setRegionIndex(reader.readUInt16());
    }

    @Override
    public void writeRecord(WmfObject wmfObject, WmfWriter writer) {
        WmfInvertRegion o = TypeHelper.tryCast(wmfObject, WmfInvertRegion.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't write object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        // Written as a word to mirror the unsigned 16-bit read in readRecord.
        writer.writeWord(o.getRegionIndex());
    }
}
