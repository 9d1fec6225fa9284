/*
 * Converts the generic record in the first slot of the input array into a restore-state record,
 * reading one unsigned 32-bit value from the record data as its stack index.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.RestoreStateRecord;

public class RestoreStateLoader extends RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] input, Stream2 recordDataReader) {
        RestoreStateRecord image = new RestoreStateRecord(input[0]);
        BinaryReader reader = new BinaryReader(recordDataReader);
        image.setStackIndex(reader.readUInt32());
        // The caller gets the typed record only through this array slot.
        input[0] = image;
        return true;
    }
}
