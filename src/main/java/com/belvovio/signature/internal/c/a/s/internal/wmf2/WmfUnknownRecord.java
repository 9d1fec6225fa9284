/*
 * Reads nothing from the stream. It replaces destination[0] with an EmptyRecord built from the
 * previous element and always returns true, so it has the same shape as WmfNoOpRecord but yields a
 * different record type.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.EmptyRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfUnknownRecord extends RecordReader
{
    @Override
    public boolean readRecord(RecordBase[] destination, Stream2 reader)
    {
        destination[0] = new EmptyRecord(destination[0]);

        return true;
    }
}
