/*
 * Parses a header record body: a signature stored in a new GraphicsVersion, unsigned flags, and
 * the horizontal and vertical logical DPI, read in that order as 32-bit values.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.emfplus.GraphicsVersion;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.HeaderRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public final class HeaderOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        HeaderRecord record = new HeaderRecord(emrRecord[0]);
        BinaryReader reader = new BinaryReader(s);
        // The version object must exist before its signature can be set on it.
        record.setVersion(new GraphicsVersion());
        record.getVersion().setSignature(Integer.valueOf(reader.readInt32()));
        record.setEmfPlusFlags(reader.readUInt32());
        record.setLogicalDpiX(reader.readInt32());
        record.setLogicalDpiY(reader.readInt32());
        emrRecord[0] = record;
        return true;
    }
}
