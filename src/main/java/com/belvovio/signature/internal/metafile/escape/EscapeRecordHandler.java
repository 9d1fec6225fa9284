/*
 * Template for escape parsing: readRecord reads the 16-bit ByteCount into the base record, rejects
 * it if it exceeds twice RecordSize, and only then delegates to the subclass's parseRecord.
 */
package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public abstract class EscapeRecordHandler
{
    public final boolean readRecord(IntPairRecord[] record, com.belvovio.signature.internal.io4.BinaryReader reader)
    {
        record[0].setByteCount(reader.readUInt16());
        // E.g. RecordSize 10 allows up to 20 bytes; a ByteCount of 22 fails before parseRecord
        // runs.
        if ((record[0].getByteCount() & 0xffff) > ((record[0].getRecordSize() & 0xffffffffL) * 2L & 0xffffffffL))
        {
            Debug2.error("Invalid WmfEscapeRecord. record.ByteCount > 2*record.RecordSize");
            return false;
        }

        return parseRecord(record, reader);
    }

    protected abstract boolean parseRecord(IntPairRecord[] record, com.belvovio.signature.internal.io4.BinaryReader reader);
}
