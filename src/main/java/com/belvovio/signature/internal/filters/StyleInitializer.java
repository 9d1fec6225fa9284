/*
 * Reads a HeaderRecord from four 32-bit values. The first goes into a fresh PackedVersionHeader as
 * its magic value, and the other three set flags, width and height in that order.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PackedVersionHeader;
import com.belvovio.signature.internal.c.a.b.internal.records.HeaderRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public final class StyleInitializer extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] records, AsyncStream stream) {
        HeaderRecord obj = new HeaderRecord(records[0]);
        BinaryReader sr = new BinaryReader(stream);

        // The extra header must be set before the next line calls getExtra(), since the magic
        // value is stored on that object.
        obj.setExtra(new PackedVersionHeader());
        obj.getExtra().setMagic(sr.readInt32());
        obj.setFlags(sr.readInt32());
        obj.setWidth(sr.readInt32());
        obj.setHeight(sr.readInt32());

        records[0] = obj;
        return true;
    }
}
