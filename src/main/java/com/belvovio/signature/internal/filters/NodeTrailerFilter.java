/*
 * Wraps refChain[0] in a FloatPointRecord, reads two single-precision floats from the stream into
 * its offset fields, X then Y, and stores the record back in slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.FloatPointRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class NodeTrailerFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        FloatPointRecord record = new FloatPointRecord(refChain[0]);

        BinaryReader reader = new BinaryReader(stream);
        // X must be read before Y, because swapping the two reads swaps the coordinates.
        record.setOffsetX(reader.readSingle());
        record.setOffsetY(reader.readSingle());
        refChain[0] = record;

        return true;
    }

}
